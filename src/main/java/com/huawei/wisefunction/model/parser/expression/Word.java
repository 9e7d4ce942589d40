package com.huawei.wisefunction.model.parser.expression;

/**
 * One token read from an expression: its type and its value.
 *
 * @param <T> type of the value
 */
public class Word<T> {
    public final TokenType type;

    public final T value;

    public Word(TokenType type, T value) {
        this.type = type;
        this.value = value;
    }

    public TokenType getType() {
        return type;
    }

    public T getValue() {
        return value;
    }
}
