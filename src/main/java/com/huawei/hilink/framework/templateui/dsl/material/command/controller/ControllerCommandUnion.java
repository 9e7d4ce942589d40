/*
 * Models a controller layout as four corner buttons, each a ControllerSingleCommand, plus a center
 * block held as a CenterCommandUnion. They sit under the JSON keys leftTop, rightTop, leftBottom,
 * rightBottom and center. Parsing nests: the center object is filled as its own CenterCommandUnion
 * with five directional commands.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command.controller;

import com.alibaba.fastjson.annotation.JSONField;

public class ControllerCommandUnion {
    @JSONField(name = "leftTop")
    public ControllerSingleCommand leftTop;
    @JSONField(name = "rightTop")
    public ControllerSingleCommand rightTop;
    @JSONField(name = "leftBottom")
    public ControllerSingleCommand leftBottom;
    @JSONField(name = "rightBottom")
    public ControllerSingleCommand rightBottom;
    @JSONField(name = "center")
    public CenterCommandUnion center;

    /**
     * The accessors are named after buttons, so without this annotation the JSON key would come
     * from the method name, such as centerButton. Naming it center keeps the getter, the setter
     * and the field on one key.
     */
    @JSONField(name = "center")
    public CenterCommandUnion getCenterButton() {
        return center;
    }

    @JSONField(name = "leftBottom")
    public ControllerSingleCommand getLeftBottomButton() {
        return leftBottom;
    }

    @JSONField(name = "leftTop")
    public ControllerSingleCommand getLeftTopButton() {
        return leftTop;
    }

    @JSONField(name = "rightBottom")
    public ControllerSingleCommand getRightBottomButton() {
        return rightBottom;
    }

    @JSONField(name = "rightTop")
    public ControllerSingleCommand getRightTopButton() {
        return rightTop;
    }

    /**
     * Setters follow the same rule, so a JSON object under key center reaches this setter and is
     * not looked up as centerButton.
     */
    @JSONField(name = "center")
    public void setCenterButton(CenterCommandUnion mCenterButton) {
        this.center = mCenterButton;
    }

    @JSONField(name = "leftBottom")
    public void setLeftBottomButton(ControllerSingleCommand mLeftBottomButton) {
        this.leftBottom = mLeftBottomButton;
    }

    @JSONField(name = "leftTop")
    public void setLeftTopButton(ControllerSingleCommand mLeftTopButton) {
        this.leftTop = mLeftTopButton;
    }

    @JSONField(name = "rightBottom")
    public void setRightBottomButton(ControllerSingleCommand mRightBottomButton) {
        this.rightBottom = mRightBottomButton;
    }

    @JSONField(name = "rightTop")
    public void setRightTopButton(ControllerSingleCommand mRightTopButton) {
        this.rightTop = mRightTopButton;
    }

    @Override
    public String toString() {
        return "ControllerCommandUnion{" + ", mLeftTopButton='" + leftTop + '\'' + ", mRightTopButton='" + rightTop
            + '\'' + ", mLeftBottomButton='" + leftBottom + '\'' + ", mRightBottomButton='" + rightBottom + '\''
            + ", mCenterButton='" + center + '\'' + '}';
    }
}
