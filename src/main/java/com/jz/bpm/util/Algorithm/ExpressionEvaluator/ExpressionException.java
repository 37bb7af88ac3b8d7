/*
 * Carries the message of an expression parse or evaluation error.
 */
package com.jz.bpm.util.Algorithm.ExpressionEvaluator;

/**
 * 表达式解析或计算出错
 */
public class ExpressionException extends Exception {

    public ExpressionException(String message) {
        super(message);
    }
}
