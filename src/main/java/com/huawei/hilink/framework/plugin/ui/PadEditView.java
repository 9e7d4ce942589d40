/*
 * Hosts an IotEditViewOnPad in its own window: when this view becomes visible as the first child
 * of its parent, the edit view is added to the WindowManager, and when it is hidden or detached
 * the edit view is removed. The constructor prepares the window manager, the layout parameters and
 * the edit view, and does so only when the context supplies a WindowManager. Each visibility
 * change also shows or dismisses the control-center sub panel through the DevAdapter that
 * DevPlugin holds.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.systemui.DevPlugin;

import androidx.annotation.NonNull;

/**
 * EditView的最上层类
 */
public class PadEditView extends View {
    public static final String TAG = "PadEditView";

    public static final int LAYOUT_GRAVITY = Gravity.CENTER;

    /**
     * Added through LayoutParamsEx as a vendor flag, not through the standard flags field.
     */
    public static final int HW_FLAG_FLOATING = 0x00000080;

    /**
     * Created in the constructor and reused for every add and remove, so one window at most is
     * attached at a time.
     */
    public IotEditViewOnPad editView;

    public WindowManager.LayoutParams layoutParams;

    public WindowManager windowManager = null;

    public PadEditView(Context context) {
        super(context);

        // With no context, the window manager, layout parameters and edit view all stay null.
        if (context == null) {
            return;
        }

        Object localState = context.getSystemService(Context.WINDOW_SERVICE);
        if (localState instanceof WindowManager) {
            windowManager = (WindowManager) localState;

            // Parameters are built once per instance and kept for every later addView call.
            if (layoutParams != null) {
                return;
            }
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.format = PixelFormat.RGBA_8888;
            layoutParams.type = 2017;
            layoutParams.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            layoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            layoutParams.flags = -2138831040;
            WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(layoutParams);
            layoutParamsEx.addHwFlags(HW_FLAG_FLOATING);
            // LayoutParamsEx wraps the same layoutParams object that addView later receives.
            layoutParamsEx.setDisplaySideMode(1);

            if (editView == null) {
                editView = new IotEditViewOnPad(context);
            }
        }
    }

    /**
     * When the adapter is missing, a warning is logged and the panel state is left unchanged.
     */
    public final void setSubPanelShown(boolean isShown) {
        final ControlCenterPlugin.DevAdapter devAdapter = DevPlugin.getDevAdapter();
        if (devAdapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        if (isShown) {
            devAdapter.showSubPanel();
        } else {
            LogUtil.warn(TAG, "dismissSubPanel ");
            devAdapter.dismissSubPanel();
        }
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil.info(TAG, "onAttachedToWindow start");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil.info(TAG, "onDetachedFromWindow start");
        super.onDetachedFromWindow();
        // Detaching removes the edit window, so it does not remain on screen after this view is
        // gone.
        if (windowManager != null && editView != null) {
            try {
                windowManager.removeView(editView);
                LogUtil.info(TAG, "removeView");
            } catch (IllegalArgumentException ex) {
                LogUtil.error(TAG, "not attached to window manager");
            }
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View view, int visibility) {
        // The change is handled only when it comes from a ViewGroup whose first child is this
        // view; any other change is ignored before the super call.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (viewGroup.getChildAt(0) != this) {
            return;
        }
        super.onVisibilityChanged(view, visibility);
        LogUtil.info(TAG, "onVisibilityChanged visibility is ", visibility);
        try {
            if (visibility == android.view.View.VISIBLE) {
                windowManager.addView(editView, layoutParams);
            } else {
                windowManager.removeView(editView);
            }
        } catch (IllegalArgumentException | IllegalStateException ex) {
            LogUtil.error(TAG, "onVisibilityChanged");
        }
        setSubPanelShown(visibility == VISIBLE);
    }
}
