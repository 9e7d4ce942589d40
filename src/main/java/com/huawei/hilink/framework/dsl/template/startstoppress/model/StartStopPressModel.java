/*
 * Subclass of StartStopPressCard whose only addition is a toString that wraps the parent's text in
 * StartStopPressModel{...}.
 */
package com.huawei.hilink.framework.dsl.template.startstoppress.model;

import com.huawei.hilink.framework.dsl.material.view.StartStopPressCard;

/**
 * Start-stop touch model
 */
public class StartStopPressModel extends StartStopPressCard {
    @Override
    public String toString() {
        return "StartStopPressModel{" + super.toString() + '}';
    }
}
