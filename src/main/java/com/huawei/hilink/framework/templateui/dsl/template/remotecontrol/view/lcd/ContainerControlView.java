/*
 * Custom ConstraintLayout that fills itself with the container-control layout as soon as it is
 * constructed, whichever constructor is used.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontrol.view.lcd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

/**
 * 菜单控制LCD视图控件
 */
public class ContainerControlView extends ConstraintLayout {
    public ContainerControlView(@NonNull @NotNull Context context) {
        this(context, null);
    }

    public ContainerControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public final void inflateLayout(Context context) {
        // Passing this view with attachToRoot true puts the inflated children directly under this
        // ConstraintLayout, so callers can find them with findViewById on this instance.
        LayoutInflater.from(context).inflate(R.layout.dsl_view_control_container, this, true);
    }
}
