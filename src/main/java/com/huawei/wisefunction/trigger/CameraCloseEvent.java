/*
 * Camera-close trigger. It gives CameraStateEvent "CameraCloseEvent" as its state and
 * "CameraOpenEvent" as the opposing state.
 */
package com.huawei.wisefunction.trigger;

import com.huawei.wisefunction.trigger.abs.CameraStateEvent;

public class CameraCloseEvent extends CameraStateEvent {

    @Override
    public String getCameraState() {
        return "CameraCloseEvent";
    }

    @Override
    public String getCameraNegativeState() {
        return "CameraOpenEvent";
    }
}
