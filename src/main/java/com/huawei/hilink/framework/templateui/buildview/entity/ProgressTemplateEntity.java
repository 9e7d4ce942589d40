/*
 * Holds the progress-template description that fastjson binds from JSON. It has four optional
 * display slots (left, right, bottom-left, bottom-right) and the list under the "command" key,
 * added to whatever BaseTemplateEntity carries. Each property repeats its JSON key on the public
 * field, the getter and the setter, so the same key binds whichever way fastjson reaches it.
 * Renaming a key means changing all three annotations together. A key absent from the JSON leaves
 * its field null.
 */
package com.huawei.hilink.framework.templateui.buildview.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ProgressTemplateEntity extends BaseTemplateEntity {
    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity mDisplayItemLeft;

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity mDisplayItemRight;

    @JSONField(name = "displayItemBottomRight")
    public DisplayItemEntity mDisplayItemBottomRight;

    @JSONField(name = "displayItemBottomLeft")
    public DisplayItemEntity mDisplayItemBottomLeft;

    /**
     * Bound from the JSON array under "command", element by element as ProgressTemplateCommand. It
     * stays null, not empty, when the key is missing, so readers should check for null.
     */
    @JSONField(name = "command")
    public List<ProgressTemplateCommand> mProgressTemplateCommandList;

    @JSONField(name = "command")
    public List<ProgressTemplateCommand> getProgressTemplateCommandList() {
        return mProgressTemplateCommandList;
    }

    @JSONField(name = "command")
    public void setProgressTemplateCommandList(List<ProgressTemplateCommand> progressTemplateCommandList) {
        mProgressTemplateCommandList = progressTemplateCommandList;
    }

    @JSONField(name = "displayItemBottomRight")
    public DisplayItemEntity getDisplayItemBottomRight() {
        return mDisplayItemBottomRight;
    }

    @JSONField(name = "displayItemBottomRight")
    public void setDisplayItemBottomRight(DisplayItemEntity displayItemBottomRight) {
        mDisplayItemBottomRight = displayItemBottomRight;
    }

    @JSONField(name = "displayItemBottomLeft")
    public DisplayItemEntity getDisplayItemBottomLeft() {
        return mDisplayItemBottomLeft;
    }

    @JSONField(name = "displayItemBottomLeft")
    public void setDisplayItemBottomLeft(DisplayItemEntity displayItemBottomLeft) {
        mDisplayItemBottomLeft = displayItemBottomLeft;
    }

    @JSONField(name = "displayItemLeft")
    public DisplayItemEntity getDisplayItemLeft() {
        return mDisplayItemLeft;
    }

    @JSONField(name = "displayItemLeft")
    public void setDisplayItemLeft(DisplayItemEntity displayItemLeft) {
        mDisplayItemLeft = displayItemLeft;
    }

    @JSONField(name = "displayItemRight")
    public DisplayItemEntity getDisplayItemRight() {
        return mDisplayItemRight;
    }

    @JSONField(name = "displayItemRight")
    public void setDisplayItemRight(DisplayItemEntity displayItemRight) {
        mDisplayItemRight = displayItemRight;
    }

    /**
     * The text shows the left item, the right item and the command list. The two bottom items are
     * not included.
     */
    @Override
    public String toString() {
        return "ProgressTemplateEntity{" + "mDisplayItemLeft='" + mDisplayItemLeft + '\'' + "mDisplayItemRight='"
                + mDisplayItemRight + '\'' + ", mProgressTemplateCommandList='" + mProgressTemplateCommandList + '\''
                + '}';
    }
}
