/*
 * Sets up the window of timer dialog activities as a dimmed dialog whose placement depends on the
 * device. On a spread fold screen or a pad in portrait it is centered with a width built from
 * columns. On other non-pad devices it sits at the bottom at full width, and in pad landscape the
 * work goes to HalfScreenUtils. updateWindowLayout runs after super.onCreate and again on each
 * configuration change, so folding, unfolding or rotating applies the layout again. The activity
 * also finishes when the user touches outside the window.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiBaseActivity;
import com.huawei.hilink.framework.dsl.utils.CommonSystemUtil;
import com.huawei.hilink.framework.dsl.utils.DarkModeUtils;
import com.huawei.hilink.framework.dsl.utils.HalfScreenUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import unnamed.BaseDeviceEnvironment;
import androidx.annotation.NonNull;

public class TimerDialogBaseActivity extends SemiBaseActivity {
    public static final String TAG = TimerDialogBaseActivity.class.getSimpleName();

    // 屏幕全部列数
    public static final int DIALOG_TOTAL_COLUMNS = 12;

    /**
     * Number of columns the dialog spans, passed with the total column count and the gutter to
     * DensityUtils.getColumnWidth.
     */
    public static final int DIALOG_COLUMN_SPAN = 12;

    // 面板宽度占列数的倍数
    public static final int WIDTH_COLUMN_MULTIPLIER = 4;

    // dialog栅格间距colums
    public static final int DIALOG_GUTTER_COLUMNS = 8;

    /**
     * Total column count used instead of DIALOG_TOTAL_COLUMNS when sizing the dialog in pad
     * portrait.
     */
    public static final int PAD_TOTAL_COLUMNS = 24;

    /**
     * Dim-behind strength used when DarkModeUtils reports dark mode; LIGHT_MODE_DIM_AMOUNT is used
     * otherwise.
     */
    public static final float DARK_MODE_DIM_AMOUNT = 0.4f;

    public static final float LIGHT_MODE_DIM_AMOUNT = 0.2f;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateWindowLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateWindowLayout();

        setFinishOnTouchOutside(true);
    }

    private void updateWindowLayout() {
        Window window = getWindow();
        // With no window or no layout params yet, the method leaves the window as it is and skips
        // the dimming too.
        if (window == null || window.getAttributes() == null) {
            return;
        }

        LayoutParams attributes = window.getAttributes();
        if (DensityUtilsBase.isMateX() && DensityUtilsBase.isScreenSpreaded(this)) {
            // Fold phone
            window.setGravity(Gravity.CENTER);
            // The width in dp is the column width times WIDTH_COLUMN_MULTIPLIER plus 36, then
            // converted to pixels; for example, a column width of 80 gives 80 * 4 + 36 = 356 dp.
            int widthColumns = DensityUtils.getColumnWidth(this, DIALOG_TOTAL_COLUMNS, DIALOG_COLUMN_SPAN,
                    DIALOG_GUTTER_COLUMNS);
            attributes.width = DensityUtilsBase.dipToPx(this,
                    widthColumns * WIDTH_COLUMN_MULTIPLIER + 36);
        } else if (!DensityUtilsBase.isPad()) {
            window.setGravity(Gravity.BOTTOM);
            attributes.width = LayoutParams.MATCH_PARENT;
            // Only this branch writes the edited attributes back with setAttributes, using y to
            // raise the dialog by the navigation bar height.
            if (BaseDeviceEnvironment.isHuawei() && CommonSystemUtil.isEmui10()) {
                Log.info(false, TAG, "isEmui10 =", "true");
                attributes.y = DensityUtilsBase.getNavigationBarHeight(this);
                window.setAttributes(attributes);
            } else {
                Log.info(false, TAG, "isEmui10 =", "false");
            }
        } else if (DensityUtilsBase.isPadLandscape(this)) {
            // Pad Landscape
            HalfScreenUtils halfScreenUtils = new HalfScreenUtils();
            halfScreenUtils.setWindowInfo(this, false, false, true);
        } else {
            // Pad Portrait
            window.setGravity(Gravity.CENTER);
            int widthColumns = DensityUtils.getColumnWidth(this, PAD_TOTAL_COLUMNS, DIALOG_COLUMN_SPAN,
                    DIALOG_GUTTER_COLUMNS);
            attributes.width = DensityUtilsBase.dipToPx(this,
                    widthColumns * WIDTH_COLUMN_MULTIPLIER + 36);
        }
        // Dimming is applied after the placement in every branch, including pad landscape.
        window.addFlags(LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(DarkModeUtils.isDarkMode(this) ? DARK_MODE_DIM_AMOUNT : LIGHT_MODE_DIM_AMOUNT);
    }
}
