package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 遥控LCD:音量加减视图控件
 */
public class VolumeControlView extends RemoteControlView {
    public VolumeControlView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The remote control layout holds the ids that VolumeControlViewModel looks up.
     */
    public VolumeControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
