/*
 * Model for the filter-element template that adds only toString, which wraps the parent's text as
 * FilterElementModel{...}.
 */
package com.huawei.hilink.framework.dsl.template.filterelement.model;

import com.huawei.hilink.framework.dsl.material.view.FilterElementCard;

/**
 *
 * 滤芯素材Java模型对象
 *
 *
 */
public class FilterElementModel extends FilterElementCard
{

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("FilterElementModel{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }
}
