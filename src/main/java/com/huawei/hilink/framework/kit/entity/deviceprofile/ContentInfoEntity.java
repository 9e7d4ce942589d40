/*
 * Describes one piece of displayed content, a text and an icon, together with the conditions it is
 * tied to and the logic string that combines them. Each ConditionInfo in the list carries its own
 * type, path, operator and value. The fields map to the JSON keys text, icon, logic and conditions
 * through the annotated accessors.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

import unnamed.StringBuilderAppender;

public class ContentInfoEntity implements Serializable {
    private static final long serialVersionUID = 8557603946042460583L;

    /**
     * 显示的文本信息
     */
    @JSONField(name = "text")
    private String mText;

    /**
     * 图标
     */
    @JSONField(name = "icon")
    private String mIcon;

    /**
     * 条件的组合逻辑
     */
    @JSONField(name = "logic")
    private String mLogic;

    /**
     * 关联的条件
     */
    @JSONField(name = "conditions")
    private List<ConditionInfo> mConditions;

    /**
     * Returns the list as held, or null when the JSON had no conditions key, and changes made
     * through it affect this object.
     */
    @JSONField(name = "conditions")
    public List<ConditionInfo> getConditions() {
        return mConditions;
    }

    @JSONField(name = "icon")
    public String getIcon() {
        return mIcon;
    }

    @JSONField(name = "logic")
    public String getLogic() {
        return mLogic;
    }

    @JSONField(name = "text")
    public String getText() {
        return mText;
    }

    @JSONField(name = "conditions")
    public void setConditions(List<ConditionInfo> conditions) {
        this.mConditions = conditions;
    }

    @JSONField(name = "icon")
    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    @JSONField(name = "logic")
    public void setLogic(String logic) {
        this.mLogic = logic;
    }

    @JSONField(name = "text")
    public void setText(String text) {
        this.mText = text;
    }

    @Override
    public String toString() {
        // Prints text, icon and logic in quotes, then passes the builder, the condition list and
        // the closing brace to StringBuilderAppender.appendListAndChar and returns its result.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ContentInfoEntity{text='").append(mText).append('\'')
                .append(", icon='").append(mIcon).append('\'')
                .append(", logic='").append(mLogic).append('\'')
                .append(", conditions=");
        return StringBuilderAppender.appendListAndChar(stringBuilder, mConditions, '}');
    }
}
