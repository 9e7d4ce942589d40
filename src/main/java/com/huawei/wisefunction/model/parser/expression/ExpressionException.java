package com.huawei.wisefunction.model.parser.expression;

import com.huawei.wisefunction.exception.TipException;

/**
 * The exception of expression scan and parser
 *
 */
public class ExpressionException extends TipException {
    /**
     * The reason becomes the exception message; scan errors already carry their position text.
     */
    public ExpressionException(String reason) {
        super(reason);
    }
}
