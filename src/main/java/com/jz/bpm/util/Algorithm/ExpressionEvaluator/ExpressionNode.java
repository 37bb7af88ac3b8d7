/*
 * Represents one token of an infix expression: the constructor classifies the raw text into an
 * ExpressionNodeType and fixes a precedence number from that type, and getNumeric later turns the
 * text into a value. The static helpers NeedMoreOperator, IsCongener and IsWhileSpace are the
 * character rules ExpressionParser.ReadNode uses to cut tokens, while IsNumerics and IsDatetime
 * back the classification. A Plus or Subtract node can be attached as unitaryNode to a numeric
 * node, and a Subtract one negates the value when it is first read.
 */
package com.jz.bpm.util.Algorithm.ExpressionEvaluator;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class ExpressionNode {
    private String value;
    private ExpressionNodeType type;
    /**
     * Precedence from GetNodeTypePRI, computed once in the constructor; setType does not recompute
     * it.
     */
    private int pri;
    /**
     * Lazily filled cache of the value returned by getNumeric; once set it is returned as is, and
     * setNumeric can replace it.
     */
    private Object numeric;
    private ExpressionNode unitaryNode;//一元计算的节点
    /**
     * Optional sign, then an integer without leading zeros or a decimal with digits on both sides
     * of the point: "-3.5" and "0" match, "007" and "1." do not.
     */
    private static Pattern Numerics = Pattern.compile("^[\\+\\-]?(0|[1-9]\\d*|[1-9]\\d*\\.\\d+|0\\.\\d+)$");
    /**
     * Only the shape is checked, so out-of-range month or hour digits still match; the time part
     * must be complete when present.
     */
    private static  Pattern DatetimeStr = Pattern.compile("\\d{4}\\-\\d{2}\\-\\d{2}(\\s\\d{2}\\:\\d{2}\\:\\d{2})?");

    public ExpressionNode(String value){
        this.value = value;
        this.type = ParseNodeType(value);
        this.pri = GetNodeTypePRI(this.type);
        this.numeric = null;
    }

    public String getValue(){
        return this.value;
    }

    public ExpressionNodeType getType(){
        return this.type;
    }

    public void setType(ExpressionNodeType type){
        this.type = type;
    }

    public  int getPri(){
        return this.pri;
    }

    public  Object getNumeric(){
        // The first call decides and caches the result, so a unitaryNode attached after that no
        // longer changes it.
        if(this.numeric == null){
            // String nodes return their text including the quotes, and Datetime nodes their raw
            // text.
            if(this.type == ExpressionNodeType.String || this.type == ExpressionNodeType.Datetime) return this.value;
            // Operators and Unknown nodes yield Integer 0 rather than null.
            if(this.type != ExpressionNodeType.Numeric) return 0;
            BigDecimal value = new BigDecimal(this.value);
            if(this.unitaryNode != null){
                // Only a Subtract sign changes the value, e.g. text "5" with a "-" unitary node
                // gives -5; a Plus sign leaves it unchanged.
                switch (this.unitaryNode.getType()){
                    case Subtract:
                        value = (new BigDecimal(0)).subtract(value);
                        break;
                }
            }
            this.numeric = value;
        }
        return this.numeric;
    }

    public void setNumeric(Object numeric){
        // A null argument leaves both the cached value and the text untouched; otherwise the text
        // is overwritten with the value's toString while the type and precedence stay as they
        // were.
        if(numeric == null) return;
        this.numeric = numeric;
        this.value = numeric.toString();
    }

    public ExpressionNode getUnitaryNode(){ return this.unitaryNode; }

    public void setUnitaryNode(ExpressionNode node){ this.unitaryNode = node; }

    private static ExpressionNodeType ParseNodeType(String value){
        // Operator tokens must match exactly, and "<>" is another spelling of Unequal; only after
        // all operators are ruled out are numbers, dates and quoted strings tried, in that order,
        // so a quoted date is typed Datetime because IsDatetime strips the quotes first.
        if(value == null || "".equals(value)) return ExpressionNodeType.Unknown;
        if(value.equals("+")) return ExpressionNodeType.Plus;
        if(value.equals("-")) return ExpressionNodeType.Subtract;
        if(value.equals("*")) return ExpressionNodeType.MultiPly;
        if(value.equals("/")) return ExpressionNodeType.Divide;
        if(value.equals("%")) return ExpressionNodeType.Mod;
        if(value.equals("^")) return ExpressionNodeType.Power;
        if(value.equals("(")) return ExpressionNodeType.LParentheses;
        if(value.equals(")")) return ExpressionNodeType.RParentheses;
        if(value.equals("&")) return ExpressionNodeType.BitwiseAnd;
        if(value.equals("|")) return ExpressionNodeType.BitwiseOr;
        if(value.equals("&&")) return ExpressionNodeType.And;
        if(value.equals("||")) return ExpressionNodeType.Or;
        if(value.equals("!")) return ExpressionNodeType.Not;
        if(value.equals("==")) return ExpressionNodeType.Equal;
        if(value.equals("!=") || value.equals("<>")) return ExpressionNodeType.Unequal;
        if(value.equals(">")) return ExpressionNodeType.GT;
        if(value.equals("<")) return ExpressionNodeType.LT;
        if(value.equals(">=")) return ExpressionNodeType.GTOrEqual;
        if(value.equals("<=")) return ExpressionNodeType.LTOrEqual;
        if(value.equals("<<")) return ExpressionNodeType.LShift;
        if(value.equals(">>")) return ExpressionNodeType.RShift;
        if(value.equals("@")) return ExpressionNodeType.Like;
        if(ExpressionNode.IsNumerics(value)) return ExpressionNodeType.Numeric;
        if(IsDatetime(value)) return ExpressionNodeType.Datetime;
        if(value.contains("\"")) return ExpressionNodeType.String;
        return ExpressionNodeType.Unknown;
    }
    /**
     * Maps a type to its precedence number, from 1 for logical And/Or up to 9 for parentheses;
     * bitwise And/Or (3) rank above comparisons (2) and Mod (7) above multiplication, division and
     * Power (6), while operands and Unknown get 0.
     */
    private static int GetNodeTypePRI(ExpressionNodeType nodeType){
        int result = 0;
        switch (nodeType){
            case And:
            case Or:
                result = 1;
                break;
            case BitwiseAnd:
            case BitwiseOr:
                result = 3;
                break;
            case Equal:
            case Unequal:
            case GT:
            case LT:
            case GTOrEqual:
            case LTOrEqual:
            case Like:
                result = 2;
                break;
            case LShift:
            case RShift:
                result = 4;
                break;
            case Subtract:
            case Plus:
                result = 5;
                break;
            case MultiPly:
            case Divide:
            case Power:
                result = 6;
                break;
            case Mod:
                result = 7;
                break;
            case Not:
                result = 8;
                break;
            case LParentheses:
            case RParentheses:
                result = 9;
                break;
        }
        return result;
    }

    public static boolean IsNumerics(String op){ return Numerics.matcher(op).matches(); }
    public static boolean IsDatetime(String op){
        return DatetimeStr.matcher(op.replaceAll("\"","").trim()).matches();
    }
    /**
     * Tells the tokenizer whether a token ending in c may continue: digits and '.' can extend a
     * number, and the listed operator characters can start a two-character operator such as ">="
     * or "&&"; any other character, e.g. '+' or '(', ends the token at once.
     */
    public static boolean NeedMoreOperator(char c){
        switch (c){
            case '=':
            case '&':
            case '|':
            case '>':
            case '<':
            case '!':
            case '.':
                return true;
        }
        return Character.isDigit(c);
    }
    /**
     * Decides whether c1 may follow c2 in the same token: parentheses and quotes never join,
     * digits and '.' join only each other, and other characters join only other non-digit
     * characters, so '=' after '>' joins but '5' after '+' does not.
     */
    public static boolean IsCongener(char c1, char c2){
        if(c1 == '(' || c2 == '(' || c1 == ')' || c2 == ')' || c1 == '"' || c2 == '"') return false;
        if(!Character.isDigit(c1) && c1 != '.') return !(Character.isDigit(c2) || c2 == '.');
        return Character.isDigit(c2) || c2 == '.';
    }
    /**
     * Only space and tab count as whitespace here.
     */
    public static boolean IsWhileSpace(char c){ return c == ' ' || c == '\t'; }
    /**
     * Plus and Subtract are the only types accepted here, matching the unitaryNode handling in
     * getNumeric.
     */
    public static boolean IsUnitaryNode(ExpressionNodeType nodeType){ return nodeType == ExpressionNodeType.Plus || nodeType == ExpressionNodeType.Subtract; }
}
