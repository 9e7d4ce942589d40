/*
 * Custom ConstraintLayout that inflates the remote-controller layout, which holds the corner
 * buttons, direction keys and OK key. It adds that layout as a child sized to fill this view in
 * both directions.
 */
package com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.view.lcd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.NonNull;
import org.jetbrains.annotations.NotNull;
import androidx.annotation.Nullable;

public class RemoteControllerView extends ConstraintLayout {
    public RemoteControllerView(@NonNull @NotNull Context context) {
        // Lets the view be created from code without XML attributes.
        this(context, null);
    }

    public RemoteControllerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent, so no layout params come from the layout root; they are set
        // explicitly below.
        View view = LayoutInflater.from(context).inflate(R.layout.dsl_remote_controller, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Overrides the WRAP_CONTENT height just given, so the inflated layout fills this view
        // vertically as well as horizontally.
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        addView(view, layoutParams);
    }
}
