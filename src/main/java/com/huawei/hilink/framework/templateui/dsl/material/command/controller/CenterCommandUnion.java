/*
 * Models a center block as five NormalCommand slots under the JSON keys up, down, left, right and
 * ok. Each field, getter and setter carries the same key name, so fastjson reads and writes a slot
 * under that key through either path. A key missing from the JSON leaves its slot null.
 */
package com.huawei.hilink.framework.templateui.dsl.material.command.controller;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;

public class CenterCommandUnion {
    @JSONField(name = "up")
    public NormalCommand up;
    @JSONField(name = "down")
    public NormalCommand down;
    @JSONField(name = "left")
    public NormalCommand left;
    @JSONField(name = "right")
    public NormalCommand right;
    @JSONField(name = "ok")
    public NormalCommand ok;

    /**
     * Each accessor here repeats the key of its field, so renaming a method does not change the
     * JSON name.
     */
    @JSONField(name = "down")
    public NormalCommand getDown() {
        return down;
    }

    @JSONField(name = "left")
    public NormalCommand getLeft() {
        return left;
    }

    @JSONField(name = "ok")
    public NormalCommand getOk() {
        return ok;
    }

    @JSONField(name = "right")
    public NormalCommand getRight() {
        return right;
    }

    @JSONField(name = "up")
    public NormalCommand getUp() {
        return up;
    }

    @JSONField(name = "down")
    public void setDown(NormalCommand mDown) {
        this.down = mDown;
    }

    @JSONField(name = "left")
    public void setLeft(NormalCommand mLeft) {
        this.left = mLeft;
    }

    @JSONField(name = "ok")
    public void setOk(NormalCommand mOk) {
        this.ok = mOk;
    }

    @JSONField(name = "right")
    public void setRight(NormalCommand mRight) {
        this.right = mRight;
    }

    @JSONField(name = "up")
    public void setUp(NormalCommand mUp) {
        this.up = mUp;
    }

    @Override
    public String toString() {
        // Each slot prints through its own toString and a null slot prints as "null", so a partly
        // filled block can still be logged.
        return "ControllerCommandUnion{" + ", mUp='" + up + '\'' + ", mDown='" + down + '\'' + ", mLeft='" + left
            + '\'' + ", mRight='" + right + '\'' + ", mOk='" + ok + '\'' + '}';
    }
}
