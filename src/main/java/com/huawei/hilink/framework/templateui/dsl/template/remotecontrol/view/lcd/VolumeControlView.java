package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 遥控LCD:音量加减视图控件
 */
public class VolumeControlView extends ConstraintLayout {
    public VolumeControlView(@NonNull Context context) {
        this(context, null);
    }

    public VolumeControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The remote control layout holds the ids that VolumeControlViewModel looks up.
        LayoutInflater.from(context).inflate(R.layout.dsl_view_control_remote, this, true);
    }
}
