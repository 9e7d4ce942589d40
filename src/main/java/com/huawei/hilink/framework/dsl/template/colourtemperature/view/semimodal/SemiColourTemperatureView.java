/*
 * Semi-modal colour-temperature view that adds nothing to SemiColourView and is built exactly as
 * its parent is.
 */
package com.huawei.hilink.framework.dsl.template.colourtemperature.view.semimodal;

import android.content.Context;

import com.huawei.hilink.framework.dsl.template.colour.view.semimodal.SemiColourView;

/**
 * 半模态色彩view
 */
public class SemiColourTemperatureView extends SemiColourView {
    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SemiColourTemperatureView(Context context) {
        super(context);
    }
}
