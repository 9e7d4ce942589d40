/*
 * Gives activities a common base: on creation it picks a window background from the panel theme
 * style, and on resume and pause it plays open or close dialog animations when a subclass reports
 * dialog style. By default it finishes itself whenever it is stopped, which callers can switch off
 * through setFinishOnStop. It also offers helpers to finish an activity on the UI thread and to
 * lay the window out full screen.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * Base activity classes can be derived from
 *
 */
public class BaseActivity extends ThemedActivity {
    public static final String TAG = "BaseActivity";
    /**
     * Starts true, so every instance finishes in onStop unless setFinishOnStop(false) is called
     * first.
     */
    public boolean finishOnStop = true;

    /**
     * 子类重写 返回true 则在onResume/onPause时应用对话框动画
     *
     * @return 是否对话框样式
     */
    public boolean isDialogStyle(){
        return false;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 2 gives the control panel color, 3 the dialog drawable, 4 the popup drawable, and
        // any other value the plain panel color.
        int themeStyle = getPanelThemeStyle();
        setWindowBackgroundRes(
                themeStyle == 2 ? R.color.themed_control_panel_bg_color
                        : themeStyle == 3 ? R.drawable.themed_dialog_bg
                        :  themeStyle == 4 ?  R.drawable.themed_popup_bg :
                                R.color.themed_panel_bg_color);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing false selects the close animation pair for the pause transition.
        applyDialogTransition(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing true selects the open animation pair for the resume transition.
        applyDialogTransition(true);
    }

    public final void applyDialogTransition(boolean isEnter){
        // Non-dialog activities keep the system's default transition.
        if(!isDialogStyle()){
            return ;
        }
        int open_enter = R.anim.dialog_open_enter;
        int open_exit = R.anim.dialog_open_exit;
        // The open pair is the default and is swapped for the close pair when leaving.
        if(!isEnter){
            open_enter = R.anim.dialog_close_enter;
            open_exit = R.anim.dialog_close_exit;
        }
        overridePendingTransition(open_enter, open_exit);
    }

    public void finishActivityOnUiThread(final View view, final Activity activity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // A null activity is only logged, so the posted runnable does nothing.
                if (activity == null) {
                    Log.warn(true, getLogTag(), "finishWithoutBackground activity == null!");
                    return;
                }
                activity.finish();
            }
        };
        runOnUiThread(runnable);
    }

    public void hideNavigationBar() {
        Window window = getWindow();
        if (window == null) {
            Log.warn(true, TAG, "hideNavigationBar window is not exists.");
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(systemUiVisibility);
        WindowManager.LayoutParams params = window.getAttributes();
        // The flags are ORed in, so any flags already set on the window stay in place.
        params.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }

    public static String getLogTag() {
        return TAG;
    }

    public boolean shouldFinishOnStop() {
        return finishOnStop;
    }

    public void setFinishOnStop(boolean finishOnStop) {
        this.finishOnStop = finishOnStop;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping, such as when another activity covers this one, ends it unless finishing on
        // stop was turned off.
        if (shouldFinishOnStop()) {
            finish();
        }
    }
}
