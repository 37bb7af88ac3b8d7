/*
 * Evaluates an infix expression in three passes: parse pulls nodes from an ExpressionParser until
 * it returns null, toRPN reorders them into reverse Polish order with an operator stack, and
 * calculate folds that list on a value stack, calling operate for each operator. The helpers text,
 * toNumber, number, bool and compare convert operand values, so numbers, quoted strings and
 * booleans can mix in one expression. Eval is the only public entry point and turns any exception
 * into a null result after printing it; no state is kept between calls.
 */
package com.jz.bpm.util.Algorithm.ExpressionEvaluator;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 表达式计算: 由 ExpressionParser 取出节点, 转为逆波兰式后求值.
 * 结果为 Boolean(比较、逻辑), BigDecimal(算术) 或带双引号的字符串; 表达式有误时为 null.
 */
public class ExpressionEvaluator {

    /**
     * Bad syntax, a zero divisor or an empty expression all give null, so callers cannot tell
     * these cases apart from the result.
     */
    public static Object Eval(String expression) {
        try {
            return calculate(toRPN(parse(expression)), expression);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Keeps the parser's order; an ExpressionException from the parser propagates to Eval.
     */
    private static List<ExpressionNode> parse(String expression) throws ExpressionException {
        ExpressionParser parser = new ExpressionParser(expression);
        List<ExpressionNode> nodes = new ArrayList<ExpressionNode>();
        ExpressionNode node;
        while ((node = parser.ReadNode()) != null) {
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * Operands go straight to the output; every other node type is handled as a parenthesis or an
     * operator.
     */
    private static boolean isOperand(ExpressionNodeType type) {
        return type == ExpressionNodeType.Numeric || type == ExpressionNodeType.String || type == ExpressionNodeType.Datetime;
    }

    //中缀转逆波兰式, 运算符按 ExpressionNode 的优先级出栈
    private static List<ExpressionNode> toRPN(List<ExpressionNode> nodes) throws ExpressionException {
        List<ExpressionNode> out = new ArrayList<ExpressionNode>();
        Stack<ExpressionNode> ops = new Stack<ExpressionNode>();
        ExpressionNode last = null;
        for (int i = 0; i < nodes.size(); i++) {
            ExpressionNode node = nodes.get(i);
            ExpressionNodeType type = node.getType();
            if (isOperand(type)) {
                out.add(node);
            } else if (type == ExpressionNodeType.LParentheses) {
                ops.push(node);
            } else if (type == ExpressionNodeType.RParentheses) {
                // Flushes operators back to the nearest '('; if the stack empties first, the ')'
                // has no partner and the expression is rejected.
                while (!ops.isEmpty() && ops.peek().getType() != ExpressionNodeType.LParentheses) {
                    out.add(ops.pop());
                }
                if (ops.isEmpty()) throw new ExpressionException("表达式\"" + node.getValue() + "\"括号不匹配!");
                // Drops the '(' itself, so parentheses never reach the output.
                ops.pop();
            } else if (type == ExpressionNodeType.Not) {
                // Not is pushed without popping anything and leaves only when an operator of
                // priority no higher than its own arrives, at a ')' or at the end.
                ops.push(node);
            } else {
                // An operator is unary at the start or right after anything but a value or ')';
                // after those it is binary.
                boolean unitary = last == null || (!isOperand(last.getType()) && last.getType() != ExpressionNodeType.RParentheses);
                if (unitary && ExpressionNode.IsUnitaryNode(type)) {
                    // 正负号: 跟数字时记到数字上, 否则按 0+x / 0-x 计算
                    ExpressionNode next = i + 1 < nodes.size() ? nodes.get(i + 1) : null;
                    // Example -5: the sign is attached to the numeric node 5 and is not pushed, so
                    // the number carries its own sign.
                    if (next != null && next.getType() == ExpressionNodeType.Numeric) {
                        next.setUnitaryNode(node);
                        last = node;
                        continue;
                    }
                    // Example -(2+3): a 0 is emitted and the minus pushed, giving 0 2 3 + - and
                    // thus -5.
                    out.add(new ExpressionNode("0"));
                } else {
                    // Popping on equal priority makes operators left-associative: 2-3-4 becomes 2
                    // 3 - 4 - and gives -5.
                    while (!ops.isEmpty() && ops.peek().getType() != ExpressionNodeType.LParentheses
                            && ops.peek().getPri() >= node.getPri()) {
                        out.add(ops.pop());
                    }
                }
                ops.push(node);
            }
            last = node;
        }
        while (!ops.isEmpty()) {
            ExpressionNode node = ops.pop();
            // A '(' still on the stack at the end never met its ')'.
            if (node.getType() == ExpressionNodeType.LParentheses) throw new ExpressionException("表达式括号不匹配!");
            out.add(node);
        }
        return out;
    }

    private static Object calculate(List<ExpressionNode> rpn, String expression) throws ExpressionException {
        if (rpn.size() == 0) return null;
        Stack<Object> values = new Stack<Object>();
        for (ExpressionNode node : rpn) {
            ExpressionNodeType type = node.getType();
            if (isOperand(type)) {
                values.push(node.getNumeric());
                continue;
            }
            // Not takes one value, every other operator two; the first pop is the right operand,
            // so for 7 2 - a is 7 and b is 2.
            int count = type == ExpressionNodeType.Not ? 1 : 2;
            if (values.size() < count) throw new ExpressionException("表达式\"" + expression + "\"缺少操作数!");
            Object b = values.pop();
            Object a = count == 2 ? values.pop() : null;
            values.push(operate(type, a, b));
        }
        // More than one value left means operands with no operator between them, as in 1 2.
        if (values.size() != 1) throw new ExpressionException("表达式\"" + expression + "\"缺少运算符!");
        return values.pop();
    }

    private static Object operate(ExpressionNodeType type, Object a, Object b) throws ExpressionException {
        switch (type) {
            case Plus:
                // With a string on either side, + joins the unquoted texts and quotes the result,
                // so the string ab plus 1 gives the quoted text ab1; otherwise both sides must
                // convert to numbers.
                if (a instanceof String || b instanceof String) return "\"" + text(a) + text(b) + "\"";
                return number(a).add(number(b));
            case Subtract:
                return number(a).subtract(number(b));
            case MultiPly:
                return number(a).multiply(number(b));
            case Divide:
                // DECIMAL64 keeps 16 significant digits, so 1/3 gives 0.3333333333333333; a zero
                // divisor throws ArithmeticException.
                return number(a).divide(number(b), MathContext.DECIMAL64);
            case Mod:
                return number(a).remainder(number(b));
            case Power:
                try {
                    // A fractional, out-of-range or negative exponent makes this throw and falls
                    // back to double: 2^-1 gives 0.5, while (-8)^0.5 yields NaN, which new
                    // BigDecimal rejects, so Eval returns null.
                    return number(a).pow(number(b).intValueExact());
                } catch (ArithmeticException e) {
                    return new BigDecimal(Math.pow(number(a).doubleValue(), number(b).doubleValue()));
                }
            case BitwiseAnd:
                // If either side is boolean, & and | act as logical operators; otherwise both
                // sides are truncated to long, so 6.9 & 3 is 6 & 3 = 2.
                if (a instanceof Boolean || b instanceof Boolean) return bool(a) & bool(b);
                return BigDecimal.valueOf(number(a).longValue() & number(b).longValue());
            case BitwiseOr:
                if (a instanceof Boolean || b instanceof Boolean) return bool(a) | bool(b);
                return BigDecimal.valueOf(number(a).longValue() | number(b).longValue());
            case LShift:
                // Java uses only the low six bits of a long's shift distance, so 1 << 64 gives 1.
                return BigDecimal.valueOf(number(a).longValue() << number(b).intValue());
            case RShift:
                return BigDecimal.valueOf(number(a).longValue() >> number(b).intValue());
            case And:
                // Both sides were already evaluated in RPN order, so && and || only combine
                // results and skip no work.
                return bool(a) && bool(b);
            case Or:
                return bool(a) || bool(b);
            case Not:
                return !bool(b);
            case Equal:
                return compare(a, b) == 0;
            case Unequal:
                return compare(a, b) != 0;
            case GT:
                return compare(a, b) > 0;
            case LT:
                return compare(a, b) < 0;
            case GTOrEqual:
                return compare(a, b) >= 0;
            case LTOrEqual:
                return compare(a, b) <= 0;
            case Like:
                // % 为通配符, 没有 % 时按包含判断
                String pattern = text(b);
                // Without %, the pattern may match anywhere: abc LIKE b is true.
                if (!pattern.contains("%")) return text(a).contains(pattern);
                // Each % becomes .* between quoted literal runs, and matches() must cover the
                // whole text, so abc LIKE a% is true but abc LIKE b% is false.
                return text(a).matches(("\\Q" + pattern + "\\E").replace("%", "\\E.*\\Q"));
        }
        throw new ExpressionException("不支持的运算符: " + type);
    }

    //去掉字符串两端的双引号
    private static String text(Object o) {
        // Numbers print without exponent, so 1E+3 reads 1000; other values lose one pair of
        // surrounding quotes, and null becomes the text null.
        if (o instanceof BigDecimal) return ((BigDecimal) o).toPlainString();
        String s = String.valueOf(o);
        if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) s = s.substring(1, s.length() - 1);
        return s;
    }

    private static BigDecimal toNumber(Object o) {
        if (o instanceof BigDecimal) return (BigDecimal) o;
        // Booleans never count as numbers, so true + 1 fails in number().
        if (o instanceof Boolean) return null;
        try {
            // A quoted, padded 12 converts to 12 after unquoting and trimming; unparsable text
            // gives null.
            return new BigDecimal(text(o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal number(Object o) throws ExpressionException {
        BigDecimal n = toNumber(o);
        if (n == null) throw new ExpressionException("\"" + text(o) + "\"不是数值!");
        return n;
    }

    private static boolean bool(Object o) {
        if (o instanceof Boolean) return (Boolean) o;
        // Numbers are true when non-zero; text is true only when it reads true in any case, so yes
        // is false.
        if (o instanceof BigDecimal) return ((BigDecimal) o).signum() != 0;
        return "true".equalsIgnoreCase(text(o));
    }

    //两边都是数值时按数值比较, 否则按文本比较(日期格式固定, 文本顺序即时间顺序)
    private static int compare(Object a, Object b) {
        BigDecimal x = toNumber(a);
        BigDecimal y = toNumber(b);
        // 9 and a quoted 10 both convert, so 9 < 10; if either side is not numeric, the texts
        // compare by UTF-16 order, where 9 sorts after 10.
        if (x != null && y != null) return x.compareTo(y);
        return text(a).compareTo(text(b));
    }
}
