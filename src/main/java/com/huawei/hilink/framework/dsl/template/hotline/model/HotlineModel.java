/*
 * Model for the hotline template whose only addition is a toString that wraps the parent's text as
 * HotlineModel{...}.
 */
package com.huawei.hilink.framework.dsl.template.hotline.model;

import com.huawei.hilink.framework.dsl.material.view.HotlineCard;

/**
 *
 * hotline素材Java模型对象
 *
 */
public class HotlineModel extends HotlineCard
{
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("HotlineModel{");
        sb.append(super.toString());
        sb.append("}");
        return sb.toString();
    }
}
