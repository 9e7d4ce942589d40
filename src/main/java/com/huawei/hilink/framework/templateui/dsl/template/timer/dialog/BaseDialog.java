/*
 * Base dialog for the timer panel. Both constructors build the dialog with the floating_dialog
 * style and, unless told to skip it, apply the panel theme when PanelThemeUtils calls for it and
 * then set the themed background. show and dismiss are overridden to do nothing when the dialog is
 * already in the wanted state. They also log, rather than throw, the argument, bad-token and state
 * exceptions the platform can raise for an invalid or detached window. Subclasses in this package
 * pass getDialogName as the key for their hot words.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.NonNull;

/**
 * 对话框基类
 *
 */
public class BaseDialog extends Dialog {
    public static final String TAG = "BaseDialog";

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public BaseDialog(@NonNull Context context) {
        super(context, R.style.floating_dialog);
        Window window = getWindow();
        // getWindow can return null; in that case neither the panel theme nor the themed
        // background is applied.
        if (window == null) {
            return;
        }
        if (PanelThemeUtils.shouldApplyPanelTheme(context)) {
            final int gravity = 3;
            PanelThemeUtils.applyPanelTheme(window, gravity);
        }
        window.setBackgroundDrawableResource(R.drawable.themed_dialog_bg);
    }

    /**
     * 构造函数
     *
     * @param context         上下文
     * @param isAddToTopWords 为true时不设置窗口主题与背景
     */
    public BaseDialog(@NonNull Context context, boolean isAddToTopWords) {
        super(context, R.style.floating_dialog);
        // Returning before getWindow leaves the window with only what the floating_dialog style
        // sets.
        if (isAddToTopWords) {
            return;
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (PanelThemeUtils.shouldApplyPanelTheme(context)) {
            final int gravity = 3;
            PanelThemeUtils.applyPanelTheme(window, gravity);
        }
        window.setBackgroundDrawableResource(R.drawable.themed_dialog_bg);
    }

    /**
     * 获取Dialog类名
     *
     * @return 返回Dialog类名
     */
    public String getDialogName() {
        // This uses the runtime class, so each subclass gets its own name without overriding, e.g.
        // RemindDialog or TimePickerDialog, and hot words keyed by it stay separate per dialog
        // type.
        return getClass().getSimpleName();
    }

    @Override
    public void dismiss() {
        // Dismissing a dialog that is not showing is a no-op. The catches keep a window that is
        // already gone from crashing the caller and only log it.
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                Log.error(TAG, "dismiss(),exception");
            } catch (WindowManager.BadTokenException e) {
                Log.error(TAG, "dismiss(),exception");
            } catch (IllegalStateException e) {
                Log.error(TAG, "dismiss(),exception");
            }
        }
    }

    @Override
    public void show() {
        // A second show while visible returns early, so the window is never added twice.
        if (isShowing()) {
            return;
        }
        try {
            super.show();
        } catch (IllegalArgumentException e) {
            Log.error(TAG, "show(),exception");
        } catch (WindowManager.BadTokenException e) {
            Log.error(TAG, "show(),exception");
        } catch (IllegalStateException e) {
            Log.error(TAG, "show(),exception");
        }
    }

}
