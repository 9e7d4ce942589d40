/*
 * Builds an AlertDialog with an EMUI alert theme whose custom content view is capped at 90% of the
 * usable screen height. Builder.setDialogContentView stores a layout id. create inflates that
 * layout, sets it as the dialog view, attaches a layout listener that shrinks the view when it
 * grows past the cap, and turns off cancelling on an outside touch. Cancelling, for example with
 * the back key, is routed to an optional OnBackPressedListener, and show logs window errors
 * instead of throwing them.
 */
package com.huawei.hilink.framework.iotplatform.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * EMUI风格的弹窗，自适应页面高度
 */
public class EmuiAlertDialog extends AlertDialog {

    public static final String logTag = EmuiAlertDialog.class.getSimpleName();

    /**
     * Share of the screen height, after the status and navigation bars are removed, that the
     * content view may take.
     */
    private static final double SCREEN_HEIGHT_RATIO = 0.9;

    private OnBackPressedListener mBackPressedListener;

    protected EmuiAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The cancel listener is the only hook for back presses, so any later setOnCancelListener
        // call would cut OnBackPressedListener off.
        setOnCancelListener(this::dispatchBackPressed);
    }

    private static void applyMaxHeight(Context context, View view) {
        addHeightLimitListener(context, view);
    }

    private static int getMaxHeight(Context context) {
        return computeMaxHeight(context);
    }

    /**
     * Example: a 2400 px screen with a 100 px status bar and a 140 px navigation bar gives (2400 -
     * 100 - 140) * 0.9 = 1944 px, and the int cast truncates any fraction.
     */
    private static int computeMaxHeight(Context context) {
        return (int) ((DensityUtils.getScreenPixelHeight(context) - DensityUtils.getStatusBarHeight(context)
            - DensityUtils.getNavigationBarHeight(context)) * SCREEN_HEIGHT_RATIO);
    }

    private static void addHeightLimitListener(Context context, View view) {
        view.addOnLayoutChangeListener(
            new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The cap is recomputed on every layout, so it follows changes in screen or
                    // bar sizes. Setting new params causes another layout, in which the height
                    // equals the cap and the check no longer fires.
                    int currentHeight = view.getHeight();
                    int maxHeight = getMaxHeight(context);
                    if (currentHeight > maxHeight) {
                        // Width is reset to MATCH_PARENT and the view's earlier params are
                        // replaced entirely.
                        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            maxHeight));
                    }
                }
            });
    }

    public <T extends View> T dialogFindViewById(@IdRes int id) {
        return findViewById(id);
    }

    private void dispatchBackPressed(DialogInterface dialog) {
        if (mBackPressedListener != null) {
            mBackPressedListener.onBackPressed();
        }
    }

    public void setOnBackPressedListener(OnBackPressedListener backPressedListener) {
        this.mBackPressedListener = backPressedListener;
    }

    @Override
    public void show() {
        // show can fail once the owning window is gone; both exceptions are logged and the dialog
        // stays hidden instead of crashing the caller.
        try {
            super.show();
            Log.info(false, logTag, "show");
        }
        catch (IllegalArgumentException exception) {
            Log.error(true, logTag, "show IllegalArgumentException");
        }
        catch (WindowManager.BadTokenException exception) {
            Log.error(true, logTag, "BadTokenException");
        }
    }

    public static class Builder {
        private EmuiAlertDialog dialog;

        private Context context;

        private int contentViewId;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        private EmuiAlertDialog createDialog() {
            // The theme is looked up by name at run time, and getIdentifier returns 0 when no such
            // resource exists.
            @SuppressLint("DiscouragedApi") int themeResId =
                context.getResources().getIdentifier("androidhwext:style/Theme.Emui.Dialog.Alert", null, null);
            return new EmuiAlertDialog(context, themeResId);
        }

        /**
         * setDialogContentView must be called first, because contentViewId starts at 0, which
         * names no layout, and inflating it fails. Each call builds a new dialog and overwrites
         * the dialog field.
         */
        public EmuiAlertDialog create() {
            // 创建弹窗
            dialog = createDialog();
            // 加载内容视图
            View contentView = View.inflate(context, contentViewId, null);
            dialog.setView(contentView);
            // 限制最大高度
            applyMaxHeight(context, contentView);
            // 设置触屏不自动取消
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * 设置弹窗内容布局
         *
         * @param contentViewId 内容界面id
         * @return 构造器
         */
        public Builder setDialogContentView(@LayoutRes int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }
    }

    /**
     * 返回按键监听
     */
    public interface OnBackPressedListener {
        void onBackPressed();
    }
}
