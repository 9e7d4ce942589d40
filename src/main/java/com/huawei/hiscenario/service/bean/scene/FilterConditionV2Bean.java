/*
 * Holds a second-form filter condition as a type and value string pair, with myClone returning a
 * new instance that carries the same values.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * FilterConditionV2Bean
 *
 */
@Data
@EqualsAndHashCode
public class FilterConditionV2Bean {
    /**
     * type
     */
    private String type;

    /**
     * value
     */
    private String value;

    /**
     * myClone
     *
     * @return FilterConditionV2Bean
     */
    public FilterConditionV2Bean myClone() {
        FilterConditionV2Bean bean = new FilterConditionV2Bean();
        // Both fields are immutable strings, so copying the references is enough to make the clone
        // independent.
        bean.setType(this.type);
        bean.setValue(this.value);
        return bean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
