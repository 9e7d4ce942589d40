package com.huawei.wisefunction.model.parser.expression;

/**
 * The Token type of expression
 *
 */
public enum TokenType {
    /**
     * The number type of token
     */
    NUMBER("number"),

    /**
     * The string type of token
     */
    STRING("string"),

    /**
     * The bool type of token
     */
    BOOL("boolean"),

    /**
     * The null type of token
     */
    NULL("null"),

    /**
     * The sign type of token
     */
    SIGN("sign"),

    /**
     * The error type of token
     */
    ERROR("error");

    String name;

    TokenType(String name) {
        this.name = name;
    }

    /**
     * The lowercase label used in error text, e.g. "'!' not supported value type number".
     */
    public String getName() {
        return name;
    }
}
