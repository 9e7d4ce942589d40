/*
 * Shows a card with hour and minute wheels for picking a delay, and turns the pick into an end
 * time handed to a ButtonClickCallback. The owner calls initParentViewModel first and
 * refreshParentViewModel on later updates. Both take the wheel ranges from the DelayViewModel's
 * DelayTemplateCommand and preset the wheels from a DelayCommandValue's end or start time. Wheel
 * changes update the hour and minute fields and the OK button. OK submits, and the second button
 * deletes or closes depending on isModifyMode.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayCommandValue;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.view.delayview.DelayViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.huawei.uikit.hwadvancednumberpicker.widget.PickerHelper;

import java.util.Calendar;
import java.util.Date;

import unnamed.ColorResolver;

/**
 * 延时设置弹窗视图
 */
public class DelayView extends LinearLayout implements View.OnClickListener, HwAdvancedNumberPicker.OnValueChangeListener {
    public static final String TAG = "DelayView";

    public static final String SPACE = " ";

    public static final int MAX_HOUR = 23;

    public static final int MAX_MINUTE = 59;

    public static final int HOURS_PER_DAY = 24;

    public static final int MINUTES_PER_HOUR = 60;

    public static final int MILLIS_PER_SECOND = 1000;

    /** AppBar 右侧 padding，单位 dp */
    public static final int APP_BAR_END_PADDING_DP = 52;

    public Context context;

    public View rootView;

    public HwAdvancedCardView cardView;

    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker hourPicker;

    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker minutePicker;

    /**
     * Chosen duration in hours, kept in step with the hour wheel by onValueChange and
     * updatePickersFromCommand.
     */
    public int hour = 0;

    /**
     * A real minute count, not the wheel position; with a step above 1 the two differ, see
     * onValueChange.
     */
    public int minute = 0;

    /**
     * Minimum and step of the minute range, saved by updateMinuteRange for converting between
     * wheel positions and minutes.
     */
    private int minuteMinValue = 0;

    private int minuteStep = 1;

    public HwAppBar appBar;

    public Button okButton;

    public Button cancelButton;

    /**
     * True when the dialog edits an existing delay: OK then calls modifyDelay and the second
     * button calls deleteDelay; set by updateCancelButton.
     */
    public boolean isModifyMode = false;

    public ButtonClickCallback clickCallback;

    public DelayViewModel viewModel;

    public DelayCommandValue commandValue;

    public DelayView(Context context) {
        this(context, null);
    }

    public DelayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews runs inside the constructor, so an override of getLayoutId runs before any
     * subclass field is set.
     */
    public DelayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with this as root attaches the layout here and returns this, so rootView is
        // this view itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        cardView = rootView.findViewById(R.id.delay_dialog_layout);
        hourPicker = rootView.findViewById(R.id.device_control_delay_dialog_hour);
        minutePicker = rootView.findViewById(R.id.device_control_delay_dialog_min);
        appBar = findViewById(R.id.activity_app_bar);
        okButton = rootView.findViewById(R.id.device_control_delay_dialog_btn_horizontal_ok);
        cancelButton = rootView.findViewById(R.id.device_control_delay_dialog_btn_horizontal_cancle);
        hourPicker.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
        minutePicker.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
        hourPicker.setSelectionDivider(ColorResolver.getDrawable(context, R.drawable.time_wheel_divider));
        minutePicker.setSelectionDivider(ColorResolver.getDrawable(context, R.drawable.time_wheel_divider));
        hourPicker.setStringUnit(SPACE + context.getString(R.string.hour));
        minutePicker.setStringUnit(SPACE + context.getString(R.string.minute));
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Layout ID
     *
     * @return ID
     */
    public int getLayoutId() {
        // Public and non-final, so a subclass can supply another layout; it must still contain
        // every id looked up in initViews.
        return R.layout.view_delay_dialog;
    }

    /**
     * 初始化父页面 ViewModel 数据
     *
     * @param viewModel 页面 ViewModel 数据
     * @param deviceName 标题
     * @param commandValue 预约传递的命令值
     */
    public void initParentViewModel(DelayViewModel viewModel, String deviceName,
        DelayCommandValue commandValue) {
        this.viewModel = viewModel;
        this.commandValue = commandValue;
        if (appBar != null) {
            // 设置 AppBar 右侧 padding
            appBar.setPadding(appBar.getPaddingLeft(), appBar.getPaddingTop(),
                DensityUtilsBase.dipToPx(APP_BAR_END_PADDING_DP), appBar.getPaddingBottom());
            appBar.setCenterTitle(deviceName);
        }
        // Ranges must be set before updatePickersFromCommand, which converts minutes to a wheel
        // position using the minimum and step saved by updateMinuteRange.
        updateHourRange();
        updateMinuteRange();
        updatePickersFromCommand();
    }

    /**
     * 刷新父页面 ViewModel 数据
     *
     * @param viewModel 页面 ViewModel 数据
     * @param deviceName 标题
     * @param commandValue 预约传递的命令值
     */
    public void refreshParentViewModel(DelayViewModel viewModel, String deviceName,
        DelayCommandValue commandValue) {
        this.viewModel = viewModel;
        // Must run before commandValue is replaced, since the comparison is against the stored
        // command.
        final boolean isNeedRefresh = isCommandChanged(commandValue);
        Log.info(true, TAG, "refreshParentViewModel isNeedRefresh:", isNeedRefresh);
        this.commandValue = commandValue;
        if (appBar != null) {
            appBar.setTitle(deviceName);
        }
        // Ranges and wheel values are rebuilt only when start or end changed, so a refresh with
        // the same times keeps the user's current selection.
        if (isNeedRefresh) {
            updateHourRange();
            updateMinuteRange();
            updatePickersFromCommand();
        }
    }

    /**
     * 更新小时选择范围
     */
    public final void updateHourRange() {
        int hourMin = 0;
        int hourMax = 0;
        if (viewModel != null) {
            final DelayTemplateCommand delayCommand = viewModel.getDelayTemplateCommand();
            if (delayCommand != null) {
                hourMax = delayCommand.getHourMax();
                hourMin = delayCommand.getHourMin();
            }
        }
        // A negative maximum is replaced by MAX_HOUR, so min 2, max -1 gives 2..23.
        if (hourMax < 0) {
            hourMax = MAX_HOUR;
        }
        // Bounds out of order, or both 0 as when no command is available, fall back to
        // 0..MAX_HOUR: min 1, max 12 is kept, while min 5, max 3 gives 0..23.
        if (hourMin >= hourMax) {
            hourMin = 0;
            hourMax = MAX_HOUR;
        }
        hourPicker.setMinValue(hourMin);
        hourPicker.setMaxValue(hourMax);
    }

    /**
     * 更新分钟选择范围
     */
    public final void updateMinuteRange() {
        int step = 1;
        int minuteMin = 0;
        int minuteMax = 0;
        if (viewModel != null) {
            final DelayTemplateCommand delayCommand = viewModel.getDelayTemplateCommand();
            if (delayCommand != null) {
                minuteMax = delayCommand.getMinuteMax();
                minuteMin = delayCommand.getMinuteMin();
                step = delayCommand.getStep();
            }
        }
        // A step of 0 would divide by zero below and in buildDisplayValues, so any step up to 0
        // becomes 1.
        if (step <= 0) {
            step = 1;
        }
        if (minuteMax < 0) {
            minuteMax = MAX_MINUTE;
        }
        // Same fallback as the hours: bounds that are out of order or both 0 become 0..MAX_MINUTE.
        if (minuteMin >= minuteMax) {
            minuteMin = 0;
            minuteMax = MAX_MINUTE;
        }
        minuteMinValue = minuteMin;
        minuteStep = step;

        // With step 1, wheel positions equal minutes. Otherwise the wheel holds one position per
        // label, numbered from minuteMin, and shows labels from buildDisplayValues: min 0, max 59,
        // step 5 gives 59 / 5 + 1 = 12 positions, 0..11, labelled 0, 5 … 55.
        if (step == 1) {
            minutePicker.setMinValue(minuteMin);
            minutePicker.setMaxValue(minuteMax);
        } else {
            minutePicker.setMinValue(minuteMin);
            // Integer division drops a partial step at the top: min 10, max 59, step 5 gives 49 /
            // 5 + 1 = 10 positions, 10..19, with 55 as the last label.
            int showValueCount = ((minuteMax - minuteMin) / step) + 1;
            minutePicker.setMaxValue(minuteMin + showValueCount - 1);
            String[] displayedValues = buildDisplayValues(minuteMin, minuteMax, step);
            minutePicker.setDisplayedValues(displayedValues);
        }
    }

    /**
     * Labels start at minVal and advance by step, and the count comes from the span minVal to maxValRange. For
     * example, (0, 59, 5) gives 12 entries "0", "5", … "55". Step must be positive, and
     * updateMinuteRange passes at least 1.
     */
    public final String[] buildDisplayValues(int minVal, int maxValRange, int step) {
        int size = ((maxValRange - minVal) / step) + 1;
        String[] showValues = new String[size];
        for (int i = 0; i < size; i++) {
            showValues[i] = "" + (minVal + (i * step));
        }
        return showValues;
    }

    /**
     * Only start and end are compared, and TextUtils.equals treats two nulls as equal. Either
     * command being null while the other is not counts as changed.
     */
    public final boolean isCommandChanged(DelayCommandValue newCommandValue) {
        if (newCommandValue == null && commandValue == null) {
            return false;
        }
        if (newCommandValue == null) {
            return true;
        }
        if (commandValue == null) {
            return true;
        }
        if (!TextUtils.equals(commandValue.getStart(), newCommandValue.getStart())) {
            return true;
        }
        return !TextUtils.equals(commandValue.getEnd(), newCommandValue.getEnd());
    }

    /**
     * 设置监听回调
     *
     * @param clickCallback 回调接口
     */
    public void setClickCallback(ButtonClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        // Registers the app bar's left-icon handler, which calls close only once a callback is
        // set; appBar must exist by this point.
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                // 关闭弹窗
                if (getClickCallback(DelayView.this) != null) {
                    DelayView.this.clickCallback.close();
                }
            }
        });
        Log.info(true, TAG, "setClickCallback");
    }

    public final void submitDelay() {
        // Converts the wheels to a total in minutes, for example 1 hour 30 minutes gives 90, and
        // passes it to DateFormatUtil.getSpecificFormatTime for the end-time string.
        final int deltaMinute = hour * MINUTES_PER_HOUR + minute;
        final String endTime = DateFormatUtil.getSpecificFormatTime(deltaMinute);
        // isModifyMode is true after updatePickersFromCommand loaded a future time, so OK then
        // edits that delay instead of creating one.
        if (isModifyMode) {
            // 修改预约
            clickCallback.modifyDelay(endTime);
        } else {
            // 新建预约
            clickCallback.createDelay(endTime);
        }
    }

    private void onCancelClicked() {
        if (isModifyMode) {
            // 删除预约
            clickCallback.deleteDelay();
        } else {
            // 关闭弹窗
            if (clickCallback != null) {
                clickCallback.close();
            }
        }
    }

    /**
     * 设置弹窗样式
     */
    public void setViewDialog() {
        // The same dimension sets the corner radius and both side margins. Margins change only
        // when the card sits in a LinearLayout; otherwise just the radius is applied.
        cardView.setRadius(DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius));
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        if (!(params instanceof LayoutParams)) {
            return;
        }
        LayoutParams linearLayoutParams = (LayoutParams) params;
        // 设置弹窗左右边距
        linearLayoutParams.leftMargin = (int) DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius);
        linearLayoutParams.rightMargin = (int) DensityUtils.getDimension(context, R.dimen.panel_dialog_bg_radius);
        cardView.setLayoutParams(linearLayoutParams);
    }

    /**
     * 按钮点击回调
     */
    public interface ButtonClickCallback {
        /**
         * 关闭弹窗
         */
        void close();

        /**
         * 新建预约
         */
        void createDelay(String endTime);

        /**
         * 修改预约
         */
        void modifyDelay(String endTime);

        /**
         * 删除预约
         */
        void deleteDelay();
    }

    @Override
    public void onClick(View view) {
        if (null == view) {
            return;
        }
        final int viewId = view.getId();

        if (viewId == R.id.device_control_delay_dialog_btn_horizontal_ok) {
            submitDelay();
        } else if (viewId == R.id.device_control_delay_dialog_btn_horizontal_cancle) {
            onCancelClicked();
        }
    }

    /**
     * 获取弹窗接口回调，仅用于获取回调实例
     *
     * @param view DelayView
     * @return DelayView 弹窗接口回调
     */
    public static ButtonClickCallback getClickCallback(DelayView view) {
        return view.clickCallback;
    }

    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        if (picker == hourPicker) {
            hour = newVal;
        } else if (picker == minutePicker) {
            // Turns a wheel position into minutes: with min 0 and step 5, position 3 gives 0 + 3 *
            // 5 = 15; with min 10, position 12 gives 10 + 2 * 5 = 20.
            minute = minuteMinValue + (newVal - minuteMinValue) * minuteStep;
        } else {
            Log.warn(true, TAG, "invalid wheel parameter");
        }
        updateOkButtonState();
    }

    public final void updatePickersFromCommand() {
        // With no command, or with neither an end nor a start time, the wheels and fields reset to
        // 0, OK is disabled and the dialog is in create mode.
        if (commandValue == null || (TextUtils.isEmpty(commandValue.getEnd()) && TextUtils.isEmpty(commandValue.getStart()))) {
            hourPicker.setValue(0);
            minutePicker.setValue(0);
            hour = 0;
            minute = 0;
            updateOkButtonState();
            updateCancelButton(false);
            return;
        }
        // The end time is preferred; the start time is used only when no end is given.
        String timeStr = TextUtils.isEmpty(commandValue.getEnd()) ? commandValue.getStart() : commandValue.getEnd();
        Calendar calendar = toCalendar(timeStr);
        if (calendar == null) {
            Log.warn(true, TAG, "calendar == null");
            return;
        }
        long now = Calendar.getInstance().getTimeInMillis();
        long delta = calendar.getTimeInMillis() - now;
        // A time already reached zeroes the fields and the wheels and returns to create mode.
        if (delta <= 0) {
            hourPicker.setValue(0);
            minutePicker.setValue(0);
            hour = 0;
            minute = 0;
            updateOkButtonState();
            updateCancelButton(false);
            return;
        }
        // Whole minutes of the remaining time are split into hours and minutes, dropping seconds:
        // 5,430,000 ms is 90 minutes, so hour 1 and minute 30.
        hour = (int) ((delta / MILLIS_PER_SECOND / MINUTES_PER_HOUR) / MINUTES_PER_HOUR);
        minute = (int) (delta / MILLIS_PER_SECOND / MINUTES_PER_HOUR % MINUTES_PER_HOUR);
        Log.info(true, TAG, "parse time, hour = ", hour, ", minute = ", minute);
        // Values outside a day or an hour are not written to the wheels, though the fields still
        // keep them.
        if (hour >= 0 && hour < HOURS_PER_DAY) {
            hourPicker.setValue(hour);
        }
        if (minute >= 0 && minute < MINUTES_PER_HOUR) {
            // Reverse of onValueChange, rounding down to a step: with min 0 and step 5, minute 17
            // gives position 3, which shows the label 15.
            minutePicker.setValue(minuteMinValue + (minute - minuteMinValue) / minuteStep);
        }
        updateOkButtonState();
        // A future time switches to modify mode, so the second button offers deletion.
        updateCancelButton(true);
    }

    public final Calendar toCalendar(String timeStr) {
        Calendar calendar = null;
        Date date = DateFormatUtil.convertUtcToLocal(timeStr);
        if (date != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }
        return calendar;
    }

    public final void updateOkButtonState() {
        boolean enabled = !(hour == 0 && minute == 0);

        okButton.setEnabled(enabled);
    }

    public final void updateCancelButton(boolean isModify) {
        isModifyMode = isModify;

        if (isModify) {
            cancelButton.setText(R.string.delay_dialog_cancel_delay);
            cancelButton.setTextColor(context.getColor(R.color.delay_close_button_red));
        } else {
            cancelButton.setText(R.string.alert_cancel_button);
            cancelButton.setTextColor(context.getColor(R.color.delay_text_blue));
        }
    }
}
