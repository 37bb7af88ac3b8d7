/*
 * Token kinds for ExpressionNode: operators, parentheses, the operand kinds Numeric, String and
 * Datetime, and Unknown for text matching none of them.
 */
package com.jz.bpm.util.Algorithm.ExpressionEvaluator;

public enum ExpressionNodeType{
    Unknown,
    Plus,
    Subtract,
    MultiPly,
    Divide,
    LParentheses,
    RParentheses,
    Mod,
    Power,
    BitwiseAnd,
    BitwiseOr,
    And,
    Or,
    Not,
    Equal,
    Unequal,
    GT,
    LT,
    GTOrEqual,
    LTOrEqual,
    LShift,
    RShift,
    Numeric,
    String,
    Datetime,
    Like
}
