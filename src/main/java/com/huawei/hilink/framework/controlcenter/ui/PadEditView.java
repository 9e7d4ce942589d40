/*
 * Shows a floating edit window over the screen while this view's parent is visible. The view
 * itself is only a trigger: it holds the WindowManager, the window layout parameters and the
 * IoTEditViewOnPad instance that becomes the actual window. The constructor must set these up
 * before onVisibilityChanged can add or remove that window. On each visibility change it also
 * tells the control center's dev adapter to show or dismiss its sub panel. onDetachedFromWindow
 * removes the floating window so it does not outlive this view.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.android.view.WindowManagerEx;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.DevPlugin;

import androidx.annotation.NonNull;

public class PadEditView extends View {
    /**
     * Extra platform window flag added through the LayoutParamsEx wrapper in the constructor.
     */
    public static final int FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS = 0x00000080;

    public static final String TAG = "PadEditView";

    /**
     * Offset added to FIRST_SYSTEM_WINDOW to form the system window type of the floating edit
     * window.
     */
    public static final int TYPE_STATUS_BAR_SUB_PANEL = 17;

    public WindowManager.LayoutParams mFloatLayoutParams;

    public WindowManager mWindowManager = null;

    public IoTEditViewOnPad mView;

    /**
     * 构造函数。
     *
     * @param context 构造view所需要的上下文信息
     */
    public PadEditView(Context context) {
        super(context);
        // With a null context, or no WindowManager service, the fields stay null and
        // onDetachedFromWindow returns at its null check.
        if (context == null) {
            return;
        }
        Object windowManager = context.getSystemService(Context.WINDOW_SERVICE);

        if (windowManager instanceof WindowManager) {
            mWindowManager = (WindowManager) windowManager;
        } else {
            return;
        }
        if (mFloatLayoutParams != null) {
            return;
        }
        mFloatLayoutParams = new WindowManager.LayoutParams();
        mFloatLayoutParams.format = PixelFormat.RGBA_8888;
        mFloatLayoutParams.type = WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW + TYPE_STATUS_BAR_SUB_PANEL;
        mFloatLayoutParams.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        mFloatLayoutParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        mFloatLayoutParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
                | WindowManager.LayoutParams.FLAG_SPLIT_TOUCH
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_TOUCHABLE_WHEN_WAKING;
        // Applies the extra platform flag and display side mode through a wrapper around the same
        // params object that addView later uses.
        WindowManagerEx.LayoutParamsEx layoutParamsEx = new WindowManagerEx.LayoutParamsEx(mFloatLayoutParams);
        layoutParamsEx.addHwFlags(FLAG_ALLOW_SHOW_NON_SYSTEM_OVERLAY_WINDOWS);
        layoutParamsEx.setDisplaySideMode(1);
        if (mView == null) {
            mView = new IoTEditViewOnPad(context);
        }
    }

    /**
     * True calls showSubPanel and false calls dismissSubPanel; without a dev adapter it only logs
     * a warning.
     */
    private void dismissPanel(boolean dismiss) {
        ControlCenterPlugin.DevAdapter devAdapter = DevPlugin.getDevAdapter();
        if (devAdapter == null) {
            LogUtil.warn(TAG, "devAdapter is null");
            return;
        }
        if (dismiss) {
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
        if (mWindowManager == null || mView == null) {
            return;
        }
        try {
            mWindowManager.removeView(mView);
            LogUtil.info(TAG, "removeView");
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "not attached to window manager");
        }
    }

    /**
     * 仅当自身为父布局的第一个子视图时,按可见性添加或移除编辑窗口
     */
    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Stops before the super call and the window changes unless the parent ViewGroup's first
        // child is this view.
        if (!(changedView instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) changedView;
        if (viewGroup.getChildAt(0) != this) {
            return;
        }
        super.onVisibilityChanged(changedView, visibility);
        LogUtil.info(TAG, "onVisibilityChanged visibility is ", visibility);
        try {
            // VISIBLE adds the edit window; INVISIBLE or GONE removes it.
            if (visibility == View.VISIBLE) {
                mWindowManager.addView(mView, mFloatLayoutParams);
            } else {
                mWindowManager.removeView(mView);
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            LogUtil.error(TAG, "edit window already added or not attached");
        }

        // Runs even when the add or remove above threw, so the sub panel follows the visibility
        // value rather than the window's real state.
        dismissPanel(visibility == View.VISIBLE);
    }
}
