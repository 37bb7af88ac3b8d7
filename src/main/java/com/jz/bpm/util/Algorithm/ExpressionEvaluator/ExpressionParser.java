/*
 * Splits an expression string into ExpressionNode tokens one call at a time, keeping a cursor that
 * each ReadNode call advances past the token it returns. Character grouping follows
 * ExpressionNode.IsCongener and NeedMoreOperator, quoted text is read as one token, and tokens
 * whose type comes out Unknown raise ExpressionException.
 */
package com.jz.bpm.util.Algorithm.ExpressionEvaluator;

import java.text.MessageFormat;

public class ExpressionParser {
    private String expression;
    private int position;
    public ExpressionParser(String expression){
        this.expression = expression;
        this.position = 0;
    }
    public String getExpression(){ return expression; }
    public int getPosition(){ return position; }

    /**
     * Returns null once the cursor reaches the end; for "12>=3" successive calls give "12", ">="
     * and "3" because each switch between digits and operator characters stops the token.
     */
    public ExpressionNode ReadNode() throws ExpressionException {
        ExpressionNode expNode;
        char c;
        boolean isString = false;
        int whileSpacePos = -1;
        StringBuilder buffer = new StringBuilder(10);
        while (position < expression.length()){
            c = expression.charAt(position);

            // An opening quote met after other characters ends the current token without consuming
            // it; otherwise quotes are kept in the token and the closing one is consumed and ends
            // it.
            if(c == '"'){
                if(!isString) isString = true;
                else isString = false;

                if(!isString){
                    position++;
                    buffer.append(c);
                    break;
                }
                else if(buffer.length() != 0) break;
            }

            if(isString) {
                position++;
                buffer.append(c);
                continue;
            }

            if(ExpressionNode.IsWhileSpace(c))
            {
                // Whitespace met after the token has started records its position; a later
                // whitespace in the same call more than one character past that position is
                // reported as illegal.
                if(whileSpacePos >= 0 && position - whileSpacePos > 1) {
                    throw new ExpressionException( MessageFormat.format("表达式\"{0}\"在位置({1})上的字符非法!", expression, position));
                }
                if(buffer.length() == 0) whileSpacePos = -1;
                else whileSpacePos = this.position;
                position++;
                continue;
            }
            if(buffer.length() == 0 || ExpressionNode.IsCongener(c, buffer.charAt( buffer.length() - 1) ))
            {
                position++;
                buffer.append(c);
                // A character that cannot extend a token, such as '+' or '(', is the last one
                // taken.
                if(!ExpressionNode.NeedMoreOperator(c)) break;
                continue;
            }
            break;
        }

        if(buffer.length() == 0){
            expNode = null;
        }
        else {
            expNode = new ExpressionNode(buffer.toString());
            if(expNode.getType() == ExpressionNodeType.Unknown) {
                // The reported position is where the rejected token began.
                throw new ExpressionException(MessageFormat.format("表达式\"{0}\"在位置({1})上的字符\"{2}\"非法!", expression, position - expNode.getValue().length(), expNode.getValue()));
            }
        }
        return expNode;
    }
}
