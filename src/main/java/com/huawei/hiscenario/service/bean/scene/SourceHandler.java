/*
 * Mutable holder for a single expression string.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.Data;

@Data
public class SourceHandler {
    /**
     * 表达式
     */
    private String expression;

    /**
     * Copies the expression into a fresh instance; Java strings are immutable, so sharing the
     * reference is enough.
     */
    public SourceHandler myClone(){
        SourceHandler clonedValue = new SourceHandler();
        clonedValue.expression = expression;
        return clonedValue;
    }
}
