package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 遥控LCD:功能按键视图控件
 */
public class FunctionControlView extends RemoteControlView {
    public FunctionControlView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The remote control layout holds the ids that FunctionControlViewModel looks up.
     */
    public FunctionControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
