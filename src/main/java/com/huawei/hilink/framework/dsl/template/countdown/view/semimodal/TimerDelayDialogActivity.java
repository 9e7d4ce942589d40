/*
 * Shows a semi-modal dialog where the user picks a time span as hours and minutes on two wheels,
 * within bounds from a TimerDelayDialogModel passed in the intent, and reports the total in
 * minutes to TimerDelayDialogManager when it closes. onCreate inflates the layout, then runs
 * initViews, initData and setListeners in that order; initData must come after initViews because
 * it writes to the found views. Wheel changes update selectedHour and selectedMinute, from which
 * getResultTime derives minutes and updateOkButtonState enables confirm. Buttons and outside taps
 * set resultFlag through finishWithResult, and finish picks onConfirm, onDelete or onCancel from
 * that flag.
 */
package com.huawei.hilink.framework.dsl.template.countdown.view.semimodal;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.base.view.semimodal.SemiBaseActivity;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.countdown.model.TimerDelayDialogModel;
import com.huawei.hilink.framework.dsl.utils.CommonSystemUtil;
import com.huawei.hilink.framework.dsl.utils.DarkModeUtils;
import com.huawei.hilink.framework.dsl.utils.HalfScreenUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.huawei.uikit.hwadvancednumberpicker.widget.PickerHelper;

import java.io.Serializable;
import java.util.Arrays;

import unnamed.ColorResolver;
import unnamed.BaseDeviceEnvironment;
import unnamed.MathUtils;

/**
 * 设置定时（延时）弹窗<br>
 *
 */
public class TimerDelayDialogActivity extends SemiBaseActivity implements View.OnClickListener,
        HwAdvancedNumberPicker.OnValueChangeListener {
    public static final String TAG = "TimerDelayDialogActivity";

    // 设置窗口所要用到的参数-Start
    public static final float DIM_AMOUNT_LIGHT = 0.2f; // 浅色模式背景变暗
    public static final float DIM_AMOUNT_DARK = 0.4f; // 深色模式背景变暗
    /**
     * Column counts and gutter go to DensityUtils.getColumnWidth; the dialog width is that column
     * width times WIDTH_COLUMN_SPAN plus 36 dp, then converted to pixels.
     */
    public static final int PAD_COLUMN_COUNT = 24; // pad总共24列
    public static final int MATE_X_COLUMN_COUNT = 12; // mateX展开时的列数
    public static final int PHONE_COLUMN_COUNT = 12; // phone总共12列
    public static final int GRID_GUTTER = 8;
    public static final int WIDTH_COLUMN_SPAN = 4; // 宽度的colum参数
    // 设置窗口所要用到的参数-End

    // 返回参数
    public static final int RESULT_CANCEL = 0;
    /**
     * Stored in resultFlag; finish maps CONFIRM and DELETE to their callbacks and treats any other
     * value as cancel.
     */
    public static final int RESULT_CONFIRM = 1;
    public static final int RESULT_DELETE = 2;

    // 组件
    public RelativeLayout rootView;
    public LinearLayout wholeView;
    public TextView titleView;
    /**
     * Hour wheel values are whole hours; minute wheel values are minutes when the step is 1 and
     * step indices otherwise.
     */
    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker hourPicker;
    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker minutePicker;
    public Button cancelButton;
    public Button okButton;

    /**
     * Stays this default instance when the intent carries no usable model, so later reads never
     * see the fields unset by initData.
     */
    public TimerDelayDialogModel model = new TimerDelayDialogModel();
    /**
     * Starts as cancel so a back press, outside tap or early finish reports onCancel unless a
     * button set another flag first.
     */
    public int resultFlag = RESULT_CANCEL;
    public int selectedHour = 0;
    /**
     * Holds a step index rather than minutes whenever the minute step is not 1; getResultTime
     * multiplies it back.
     */
    public int selectedMinute = 0;

    /**
     * 初始化界面
     */
    private void initViews() {
        rootView = findViewById(R.id.timer_delay_dialog_root_view);
        wholeView = findViewById(R.id.timer_delay_dialog_whole_view);
        titleView = findViewById(R.id.timer_delay_dialog_title);

        hourPicker = findViewById(R.id.timer_delay_dialog_hour);
        // Pads wheel labels to two digits, so 5 shows as "05".
        hourPicker.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
        hourPicker.setSelectionDivider(ColorResolver.getDrawable(this, R.drawable.time_wheel_divider));

        minutePicker = findViewById(R.id.timer_delay_dialog_min);
        minutePicker.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
        minutePicker.setSelectionDivider(ColorResolver.getDrawable(this, R.drawable.time_wheel_divider));

        cancelButton = findViewById(R.id.timer_delay_dialog_cancle_btn);
        okButton = findViewById(R.id.timer_delay_dialog_ok_btn);

        // Window size and gravity are set before any data is read, so the dialog is placed even if
        // the model is default.
        updateWindowLayout();
        // An outside tap runs finish with the current resultFlag, which is cancel unless a button
        // changed it.
        setFinishOnTouchOutside(true);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Serializable serializableExtra = new SafeIntent(getIntent()).getSerializableExtra(
                "key_timer_delay_dialog_model");
        // A missing extra or one of another type leaves the default model in place.
        if (serializableExtra instanceof TimerDelayDialogModel) {
            model = (TimerDelayDialogModel) serializableExtra;
        }
        if (model == null) {
            Log.warn(true, TAG, "initData() mModel == null!");
            return;
        }

        // check参数
        if (model.getMinuteStep() <= 0 || model.getMinuteStep() > 60) {
            model.setMinuteStep(1);
        }
        // 23 * 60 + 59 is 1439, the last minute of a day; the bounds here are minutes from zero.
        if (model.getTimeMin() < 0 || model.getTimeMin() > 23 * 60 + 59) {
            model.setTimeMin(0);
        }
        // Runs after timeMin is clamped, so the comparison uses the checked minimum; a max of 0 or
        // one below min becomes 1439.
        if (model.getTimeMax() <= 0 || model.getTimeMax() > 23 * 60 + 59
                || model.getTimeMax() < model.getTimeMin()) {
            model.setTimeMax(23 * 60 + 59);
        }
        // The init time falls back to TimeMin when it is below TimeMin or past TimeMax.
        if (model.getInitTime() < model.getTimeMin() || model.getInitTime() > model.getTimeMax()) {
            // With timeMin 30, timeMax 120 and initTime 200, initTime becomes 30.
            model.setInitTime(model.getTimeMin());
        }

        Log.info(true, TAG, "initData() mModel = ", model);
        // Wheel setup seeds selectedHour and selectedMinute, which updateOkButtonState then reads,
        // so this order matters.
        updateViews();
        updateOkButtonState();
    }

    /**
     * 返回结果
     */
    @Override
    public void finish() {
        super.finish();
        // The result is taken from the wheel selections at close time; for 135 minutes this gives
        // hour 2 and minute 15.
        int resultTime = getResultTime();
        int hour = resultTime / 60;
        int minute = resultTime % 60;
        Log.info(true, TAG, "finish() mResultFlag = ", resultFlag,
                " hour = ", hour, " minute = ", minute, " resultTime = ", resultTime);
        if (resultFlag == RESULT_CONFIRM) {
            TimerDelayDialogManager.getInstance().onConfirm(hour, minute, resultTime);
        } else if (resultFlag == RESULT_DELETE) {
            TimerDelayDialogManager.getInstance().onDelete(hour, minute, resultTime);
        } else {
            TimerDelayDialogManager.getInstance().onCancel(hour, minute, resultTime);
        }
        // Replaces the default close animation with a fade.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 返回结果
     *
     * @param result 结果
     */
    public final void finishWithResult(int result) {
        Log.info(true, TAG, "finish() resultFlag = ", result);
        // Set before finish so finish sends the matching callback.
        resultFlag = result;
        finish();
    }

    /**
     * 生成分钟滚轮的list
     *
     * @param min 最小值
     * @param max 最大值
     * @param stp 步长
     * @return 分钟list
     */
    public final String[] calculateDisplayedValues(int min, int max, int stp) {
        // The label count comes from MathUtils.scaleOffset with max, min, step and 1; label i is
        // min + i * stp as a decimal string, so min 0 and step 15 give "0", "15", "30", "45" when
        // the count is 4.
        int length = MathUtils.scaleOffset(max, min, stp, 1);
        String[] displayedValues = new String[length];
        for (int i = 0; i < length; i++) {
            displayedValues[i] = "" + (min + i * stp);
        }
        Log.info(true, TAG, "calculateDisplayedValues = ", Arrays.toString(displayedValues));
        return displayedValues;
    }

    /**
     * update view
     */
    public final void updateViews() {
        if (model == null) {
            return;
        }
        titleView.setText(model.getTitle());
        initHourWheel();
        initMinuteWheel();

        // In delete mode the cancel button reads delete or close in red, and onClick reports
        // RESULT_DELETE for it.
        if (model.getIsDeleteButton()) {
            // 删除按钮需要根据isTimer切换文字"关闭"和"删除"
            if (!model.getIsTimer()) {
                cancelButton.setText(R.string.device_control_delay_dialog_button_delete);
            } else {
                cancelButton.setText(R.string.device_control_close);
            }
            cancelButton.setTextColor(ColorResolver.getColor(this, R.color.smarthome_emui_functional_red));
        }
    }

    /**
     * 小时滚轮
     */
    public final void initHourWheel() {
        // 最大时间不足一小时时隐藏小时滚轮
        if (model.getTimeMax() < 60) {
            // Hidden when every allowed time is under an hour; selectedHour stays 0, so results
            // count only minutes.
            Log.info(true, TAG, "initHourWheel() getTimeMax = ", model.getTimeMax());
            hourPicker.setVisibility(View.GONE);
            return;
        }

        // Hours come from integer division: min 90, max 300, init 150 give a wheel of 1..5 set to
        // 2.
        int max = model.getTimeMax() / 60;
        int min = model.getTimeMin() / 60;
        int init = model.getInitTime() / 60;
        Log.info(true, TAG, "initHourWheel() max = ", max, " min = ", min, " init = ", init);
        hourPicker.setMaxValue(max);
        hourPicker.setMinValue(min);
        hourPicker.setValue(init);
        // Seeded here so getResultTime is right before any wheel moves.
        selectedHour = init;
        if (model.getIsTimer()) {
            // Timer and delay modes use different unit strings, each after a space.
            hourPicker.setStringUnit(" " + getString(R.string.device_hour));
        } else {
            hourPicker.setStringUnit(" " + getString(R.string.hour));
        }
    }

    /**
     * 分钟滚轮
     */
    public final void initMinuteWheel() {
        // 步长为60时隐藏分钟滚轮
        if (model.getMinuteStep() == 60) {
            // A 60-minute step leaves only whole hours; selectedMinute stays 0.
            Log.info(true, TAG, "initMinuteWheel() step = ", model.getMinuteStep());
            minutePicker.setVisibility(View.GONE);
            return;
        }
        // Normally the minute wheel spans a full hour no matter what timeMin and timeMax allow;
        // updateOkButtonState keeps combined times in range.
        int max = 60 - 1;
        int min = 0;
        // 如果弹窗结束时间小于一小时，以分钟为单位显示
        if (model.getTimeMax() < 60) {
            // With the hour wheel hidden, the minute wheel spans timeMin..timeMax directly.
            max = model.getTimeMax();
            min = model.getTimeMin();
        }
        // Minute part of the start time, e.g. 150 gives 30.
        int initMinuteValue = model.getInitTime() % 60;
        Log.info(true, TAG, "initMinuteWheel() max = ", max, " min = ",
                min, " step = ", model.getMinuteStep(), " initMinuteValue = ", initMinuteValue);
        if (model.getMinuteStep() == 1) {
            minutePicker.setMaxValue(max);
            minutePicker.setMinValue(min);
        } else {
            // Picker values become indices, minutes / step, and the labels show real minutes. For
            // example, with step 15, max 59 gives 3 and init 15 gives index 1 (label "15").
            // Integer division rounds an off-step init time down, and the labels start at min
            // rounded down to a whole step, so each label is its picker value times the step.
            minutePicker.setMaxValue(max / model.getMinuteStep());
            minutePicker.setMinValue(min / model.getMinuteStep());
            minutePicker.setDisplayedValues(calculateDisplayedValues(
                    min / model.getMinuteStep() * model.getMinuteStep(), max, model.getMinuteStep()));
            initMinuteValue /= model.getMinuteStep();
        }
        // Set after the range and labels so the value falls inside the new bounds.
        minutePicker.setValue(initMinuteValue);
        selectedMinute = initMinuteValue;
        if (model.getIsTimer()) {
            minutePicker.setStringUnit(" " + getString(R.string.device_minite));
        } else {
            minutePicker.setStringUnit(" " + getString(R.string.minute));
        }
    }

    /**
     * 设置监听
     */
    public final void setListeners() {
        // Taps on rootView cancel; wholeView also has this listener but reaches the final else
        // branch in onClick, so taps inside the panel are handled there and do not close the
        // dialog.
        rootView.setOnClickListener(this);
        wholeView.setOnClickListener(this);

        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    /**
     * 更新是否可以点击确认按钮
     */
    public final void updateOkButtonState() {
        if (model == null) {
            return;
        }
        int resultTime = getResultTime();
        // Zero is refused outside timer mode; otherwise the total must lie within
        // timeMin..timeMax, so with max 120, picking 2 hours 15 (135) disables confirm.
        if (resultTime == 0 && !model.getIsTimer()) {
            okButton.setEnabled(false);
        } else {
            okButton.setEnabled(resultTime <= model.getTimeMax()
                    && resultTime >= model.getTimeMin());
        }
    }

    /**
     * 处理点击
     *
     * @param view 点击view
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.timer_delay_dialog_cancle_btn) {
            // When the cancel button is in delete mode, it reports delete instead of cancel.
            if (model != null && model.getIsDeleteButton()) {
                Log.info(true, TAG, "click delete");
                finishWithResult(RESULT_DELETE);
            } else {
                Log.info(true, TAG, "click cancel");
                finishWithResult(RESULT_CANCEL);
            }
        } else if (view.getId() == R.id.timer_delay_dialog_ok_btn) {
            Log.info(true, TAG, "click ok");
            finishWithResult(RESULT_CONFIRM);
        } else if (view.getId() == R.id.timer_delay_dialog_root_view) {
            Log.info(true, TAG, "click root");
            finishWithResult(RESULT_CANCEL);
        } else {
            // Taps on wholeView end here and do nothing.
            Log.warn(true, TAG, "unexpected id or do nothing");
        }
    }

    /**
     * 配置更改
     *
     * @param newConfig 配置
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Size and gravity depend on orientation and screen state, so they are recomputed after
        // each configuration change.
        updateWindowLayout();
    }

    /**
     * onCreate
     *
     * @param savedInstanceState 数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer_delay_dialog);
        Log.info(true, TAG, "onCreate()");

        if (getIntent() == null) {
            Log.warn(true, TAG, "onCreate() getIntent() == null");
            // With no intent, finish still reports onCancel with a zero result from the default
            // model.
            finish();
            return;
        }
        // Views must be found before initData fills them and before setListeners attaches to them.
        initViews();
        initData();
        setListeners();
    }

    /**
     * 两个滚轮改变选值
     *
     * @param picker   滚轮
     * @param oldValue 老值
     * @param newValue 新值
     */
    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldValue, int newValue) {
        // Matched by reference against the two stored wheels.
        if (picker == hourPicker) {
            selectedHour = newValue;
        } else if (picker == minutePicker) {
            selectedMinute = newValue;
        } else {
            Log.warn(true, TAG, "invalid wheel parameter");
        }
        // Rechecked on each change so confirm tracks the current total.
        updateOkButtonState();
    }

    /**
     * getResultTime
     *
     * @return getResultTime
     */
    public final int getResultTime() {
        if (model == null) {
            Log.warn(true, TAG, "getResultTime() mModel == null");
            return 0;
        }
        int resultTime = 0;
        if (model.getMinuteStep() == 1) {
            // With step 1 the minute wheel holds minutes directly.
            resultTime = selectedHour * 60 + selectedMinute;
        } else {
            // Otherwise the minute value is an index: hour 1, index 2, step 15 gives 60 + 30 = 90.
            resultTime = selectedHour * 60
                    + selectedMinute * model.getMinuteStep();
        }
        return resultTime;
    }

    /**
     * 更新dialog窗口参数
     */
    public final void updateWindowLayout() {
        Window window = getWindow();
        if (window == null || window.getAttributes() == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Four layouts: spread foldable centred, phone at the bottom, pad landscape by
        // HalfScreenUtils, pad portrait centred.
        if (DensityUtilsBase.isMateX() && DensityUtilsBase.isScreenSpreaded(this)) {
            // 折叠屏展开
            window.setGravity(Gravity.CENTER);
            // Column width in dp times four plus 36 dp, converted to pixels.
            layoutParams.width = DensityUtilsBase.dipToPx(this, DensityUtils.getColumnWidth(
                    this, MATE_X_COLUMN_COUNT, MATE_X_COLUMN_COUNT, GRID_GUTTER)
                    * WIDTH_COLUMN_SPAN + 36);
        } else if (!DensityUtilsBase.isPad()) {
            // phone
            window.setGravity(Gravity.BOTTOM);
            // Phone dialogs span the full width at the bottom.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            // 手机底部适配
            if (BaseDeviceEnvironment.isHuawei() && CommonSystemUtil.isEmui10()) {
                Log.info(false, TAG, "isEmui10 =", "true");
                // Lifts the dialog by the navigation bar height on this system check, then applies
                // the changed attributes.
                layoutParams.y = DensityUtilsBase.getNavigationBarHeight(this);
                window.setAttributes(layoutParams);
            } else {
                Log.info(false, TAG, "isEmui10 =", "false");
            }
        } else if (DensityUtilsBase.isPadLandscape(this)) {
            // pad横屏
            HalfScreenUtils halfScreenUtils = new HalfScreenUtils();
            // Pad landscape layout is handled by HalfScreenUtils with these flags.
            halfScreenUtils.setWindowInfo(this, false, false, true);
        } else {
            // pad竖屏
            window.setGravity(Gravity.CENTER);
            // Pad portrait uses 24 columns with 12 as the second count, then the same span and 36
            // dp padding.
            layoutParams.width = DensityUtilsBase.dipToPx(this, DensityUtils.getColumnWidth(
                    this, PAD_COLUMN_COUNT, PHONE_COLUMN_COUNT, GRID_GUTTER)
                    * WIDTH_COLUMN_SPAN + 36);
        }
        // Dimming applies in every branch, darker in dark mode.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setDimAmount(DarkModeUtils.isDarkMode(this) ? DIM_AMOUNT_DARK : DIM_AMOUNT_LIGHT);
    }
}
