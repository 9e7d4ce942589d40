/*
 * ConstraintLayout that inflates the remote-control layout into itself while it is constructed;
 * the one-argument constructor passes null attributes to the two-argument one, so both paths
 * inflate.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 遥控LCD视图控件
 **/
public class RemoteControlView extends ConstraintLayout {
    public RemoteControlView(@NonNull Context context) {
        this(context, null);
    }

    public RemoteControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // The inflated content is attached directly under this view, so its children are reachable
        // through findViewById on this instance.
        LayoutInflater.from(context).inflate(R.layout.dsl_view_control_remote, this, true);
    }
}
