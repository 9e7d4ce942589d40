package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 遥控LCD:静音视图控件
 */
public class MuteControlView extends RemoteControlView {
    public MuteControlView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The remote control layout holds the ids that MuteControlViewModel looks up.
     */
    public MuteControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
