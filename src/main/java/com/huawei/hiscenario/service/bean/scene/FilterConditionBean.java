/*
 * Holds a filter condition as a type and value string pair, with a method that builds an
 * independent copy field by field.
 */
package com.huawei.hiscenario.service.bean.scene;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * filterCondition part
 *
 */
@Data
@EqualsAndHashCode
public class FilterConditionBean {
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
     * @return myClone
     */
    public FilterConditionBean myClone() {
        FilterConditionBean bean = new FilterConditionBean();
        // Strings are immutable, so sharing references leaves the copy unaffected by later changes
        // to this instance.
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
