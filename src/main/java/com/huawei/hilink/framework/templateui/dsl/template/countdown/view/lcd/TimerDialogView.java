/*
 * A LinearLayout that lets the user pick a countdown length in hours and minutes on two number
 * wheels and reports the choice through a ButtonClickCallback. The host calls initParentViewModel,
 * and later refreshParentViewModel, with a mode, a title resource and a DelayEntity. refreshWheel
 * then turns the entity's start or end UTC time into the hours and minutes left from now, sets
 * both wheels, and records in hasDelay whether a live delay exists. Wheel changes update the hours
 * and minutes fields. OK sends the total minutes to createDelay or modifyDelay, and cancel either
 * deletes the delay or closes.
 */
package com.huawei.hilink.framework.templateui.dsl.template.countdown.view.lcd;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.dsl.material.card.DelayEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.uikit.hwadvancednumberpicker.widget.HwAdvancedNumberPicker;
import com.huawei.uikit.hwadvancednumberpicker.widget.PickerHelper;

import java.util.Calendar;
import java.util.Date;

import unnamed.ColorResolver;

/**
 * 定时时间选择界面
 */
public class TimerDialogView extends LinearLayout
        implements View.OnClickListener, HwAdvancedNumberPicker.OnValueChangeListener {
    public static final String LOG_TAG;
    public static final String SPACE = " ";
    /**
     * 小时的最大值
     */
    public static final int HOUR_MAX = 23;
    /**
     * 分钟的最大值
     */
    public static final int MINUTE_MAX = 59;
    /**
     * 一天小时数
     */
    public static final int HOURS_PER_DAY = 24;
    /**
     * 一个小时分钟数
     */
    public static final int MINUTES_PER_HOUR = 60;
    /**
     * 一秒的毫秒数
     */
    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * 取消定时按钮颜色
     */
    public static final int CANCEL_DELAY_COLOR = 0xFFD94838;
    /**
     * 小时数
     */
    public int hours = 0;
    /**
     * 分钟数
     */
    public int minutes = 0;
    /**
     * 是否存在定时
     */
    public boolean hasDelay = false;
    /**
     * 上下文
     */
    public Context context;
    /**
     * view的根布局
     */
    public View rootView;
    /**
     * 数字选择器的主布局
     */
    public HwAdvancedCardView cardLayout;
    /**
     * 小时数字选择器
     */
    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker hourPicker;
    /**
     * 分钟数字选择器
     */
    public com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker minutePicker;
    /**
     * 标题视图
     */
    public TextView titleView;
    /**
     * 显示小时放到滚轮
     */
    public TextView hourLabel;
    /**
     * 显示分钟放到滚轮
     */
    public TextView minuteLabel;
    /**
     * 确定按钮
     */
    public Button okButton;
    /**
     * 取消按钮
     */
    public Button cancelButton;
    /**
     * 定时信息
     */
    public DelayEntity delayEntity;
    /**
     * 按钮点击回调
     */
    public ButtonClickCallback clickCallback;
    /**
     * 模式：开始或结束
     */
    public int pickerMode;

    static {
        // The tag is set in a static initializer, so every log call in this class uses the same
        // value.
        LOG_TAG = "TimerDialogView";
    }

    /**
     * The two shorter constructors chain to the three-argument one, so the layout is inflated
     * exactly once whichever constructor is used.
     */
    public TimerDialogView(Context context) {
        this(context, null);
    }

    public TimerDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Child views exist once construction finishes, but the wheel ranges and values stay unset
        // until initParentViewModel or refreshParentViewModel runs.
        initViews();
    }

    /**
     * When a delay exists, cancel acts as delete and calls the callback directly. Only the close
     * branch checks for null, so setClickCallback must be called before cancel can be tapped with
     * a delay present.
     */
    private void onCancelClicked() {
        if (hasDelay) {
            clickCallback.deleteDelay();
        } else {
            if (clickCallback != null) {
                clickCallback.close();
            }
        }
    }

    /**
     * 设定滚轮中小时的显示
     */
    private void setHourRange() {
        // Hours run from 0 to 23, so one wheel turn cannot hold a full day or more.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(HOUR_MAX);
    }

    /**
     * 设定滚轮中分钟的显示
     */
    private void setMinuteRange() {
        // Minutes run from 0 to 59. With the two-digit formatter set in initViews, a value of 5
        // shows as "05".
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(MINUTE_MAX);
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this LinearLayout, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this);
        cardLayout = (HwAdvancedCardView) rootView.findViewById(R.id.delay_dialog_layout);
        // The fields hold the phone variant of the picker. The listener callback receives the base
        // type, and onValueChange tells the wheels apart by reference equality.
        hourPicker = (com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker) rootView.findViewById(R.id.device_control_delay_dialog_hour);
        minutePicker = (com.huawei.uikit.phone.hwadvancednumberpicker.widget.HwAdvancedNumberPicker) rootView.findViewById(R.id.device_control_delay_dialog_min);
        titleView = (TextView) rootView.findViewById(R.id.title);
        okButton = (Button) rootView.findViewById(R.id.device_control_delay_dialog_btn_horizontal_ok);
        okButton.setTextColor(ColorResolver.getColor(context, R.color.timer_text_color_blue));
        cancelButton = (Button) rootView.findViewById(R.id.device_control_delay_dialog_btn_horizontal_cancle);
        // Only the minute wheel gets zero-padding, so hours show without a leading zero.
        minutePicker.setFormatter(PickerHelper.TWO_DIGIT_FORMATTER);
        hourPicker.setSelectionDivider(ColorResolver.getDrawable(context, R.drawable.time_wheel_divider));
        hourPicker.setSelectedFocusedTextColor(
                ColorResolver.getColor(context, R.color.timer_text_color_blue));
        minutePicker.setSelectionDivider(ColorResolver.getDrawable(context, R.drawable.time_wheel_divider));
        minutePicker.setSelectedFocusedTextColor(
                ColorResolver.getColor(context, R.color.timer_text_color_blue));
        // Both wheels share this view as their listener, and onValueChange dispatches on which
        // picker fired.
        hourPicker.setOnValueChangedListener(this);
        minutePicker.setOnValueChangedListener(this);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        hourLabel = (TextView) rootView.findViewById(R.id.string_hour);
        hourLabel.setText(context.getString(R.string.hour));
        minuteLabel = (TextView) rootView.findViewById(R.id.string_min);
        minuteLabel.setText(context.getString(R.string.minute));
    }

    private void onOkClicked() {
        // The selection is sent as total minutes, for example 2 hours and 5 minutes gives 125.
        // clickCallback must be set before OK is tapped, because neither branch checks it for
        // null.
        String time = DateFormatUtil.getSpecificFormatTime(hours * MINUTES_PER_HOUR + minutes);
        if (hasDelay) {
            clickCallback.modifyDelay(time);
        } else {
            clickCallback.createDelay(time);
        }
    }

    /**
     * 将UTC时间转化为日期，并向Calendar类赋值
     *
     * @param utcTime utc时间
     * @return Calendar
     */
    private Calendar parseUtcToCalendar(String utcTime) {
        // A null date from the converter yields a null Calendar. refreshWheel then logs a warning
        // and returns, leaving the wheels as they were.
        Date date = DateFormatUtil.convertUtcToLocal(utcTime);
        Calendar calendar = null;
        if (date != null) {
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 更新取消按钮的文字和颜色
     *
     * @param result 返回结果
     */
    private void updateCancelButton(boolean result) {
        // Storing the flag here decides later behaviour: OK modifies rather than creates, and
        // cancel deletes rather than closes.
        hasDelay = result;
        if (result) {
            cancelButton.setText(R.string.delay_dialog_cancel_delay);
            cancelButton.setTextColor(CANCEL_DELAY_COLOR);
        } else {
            cancelButton.setText(R.string.alert_cancel_button);
            cancelButton.setTextColor(ColorResolver.getColor(context, R.color.timer_text_color_blue));
        }
    }

    /**
     * 重置滚轮显示的值
     */
    private void refreshWheel() {
        String dateTime;
        // The entity counts as present if either start or end is non-empty. Mode 0 then reads
        // start, and any other mode reads end.
        if (delayEntity != null && (!TextUtils.isEmpty(delayEntity.getEnd()) || (!TextUtils.isEmpty(delayEntity.getStart())))) {
            if (pickerMode == 0) {
                dateTime = delayEntity.getStart();
            } else {
                dateTime = delayEntity.getEnd();
            }
            Calendar calendar = parseUtcToCalendar(dateTime);
            if (calendar == null) {
                Log.warn(true, LOG_TAG, new Object[]{"refreshWheel parseUtcTime, calendar == null"});
                return;
            }
            Calendar now = Calendar.getInstance();
            long startTime = calendar.getTimeInMillis();
            long nowTime = now.getTimeInMillis();
            // The remaining time is the target minus now. A zero or negative result means the
            // delay has already passed, so the wheels reset to zero and the view behaves as if no
            // delay existed.
            long dltTime = startTime - nowTime;
            if (dltTime <= 0) {
                hourPicker.setValue(0);
                minutePicker.setValue(0);
                hours = 0;
                minutes = 0;
                updateOkButton();
                updateCancelButton(false);
                return;
            }
            int secondsPerMinute = 60;
            // Seconds are truncated. For example, 5,430,000 ms is 5430 s, which is 90 whole
            // minutes, giving hours = 1 and minutes = 30.
            int hourTemp = (int) (dltTime / MILLIS_PER_SECOND / secondsPerMinute / MINUTES_PER_HOUR);
            hours = hourTemp;
            int minute = (int) ((dltTime / MILLIS_PER_SECOND / secondsPerMinute) % MINUTES_PER_HOUR);
            minutes = minute;
            Log.info(true, LOG_TAG, new Object[]{"refreshWheel parse time, hour = ",
                    hourTemp, ", min = ", minute});
            // If more than a day remains, hours can be 24 or more. The wheel then keeps its
            // previous position while the hours field keeps the larger count, and OK sends that
            // field.
            if (hours >= 0 && hours < HOURS_PER_DAY) {
                hourPicker.setValue(hours);
            }
            if (minutes >= 0 && minutes < MINUTES_PER_HOUR) {
                minutePicker.setValue(minutes);
            }
            updateOkButton();
            updateCancelButton(true);
            return;
        }
        // This is reached when there is no entity or both of its times are empty. The wheels go to
        // 0:00, OK is disabled, and cancel shows the plain label.
        hourPicker.setValue(0);
        minutePicker.setValue(0);
        hours = 0;
        minutes = 0;
        updateOkButton();
        updateCancelButton(false);
    }

    private void updateOkButton() {
        // A zero-length countdown cannot be confirmed. OK is disabled and drawn at 40% opacity,
        // and any non-zero hour or minute re-enables it at full opacity.
        if (hours == 0 && minutes == 0) {
            okButton.setEnabled(false);
            okButton.setAlpha(0.4f);
        } else {
            okButton.setEnabled(true);
            okButton.setAlpha(1f);
        }
    }

    /**
     * 创建显示用的数组
     *
     * @param from 起始值
     * @param to 终点
     * @param step 每次的步进值
     * @return 字符串数组
     */
    public final String[] buildDisplayValues(int from, int to, int step) {
        // The entry count is to / step + 1 and does not subtract from. For example, from 0, to 55,
        // step 5 gives 12 entries "0" to "55", while from 5 with the same to and step gives 12
        // entries "5" to "60". A step of 0 throws ArithmeticException.
        int loop = to / step;
        int size = loop + 1;
        String[] strings = new String[size];
        for (int i = 0; i < size; i++) {
            strings[i] = (from + (i * step)) + "";
        }
        return strings;
    }

    /**
     * 是否需要更新
     *
     * @param delay 定时实体类
     * @return 是否需要更新
     */
    public final boolean isNeedRefresh(DelayEntity delay) {
        // Two nulls mean no change, and exactly one null means a change. Otherwise start and end
        // are compared with TextUtils.equals, which treats two nulls as equal.
        if (delay == null && delayEntity == null) {
            return false;
        }
        if (delay == null) {
            return true;
        }
        if (delayEntity == null) {
            return true;
        }
        if (!TextUtils.equals(delayEntity.getStart(), delay.getStart())) {
            return true;
        }
        if (!TextUtils.equals(delayEntity.getEnd(), delay.getEnd())) {
            return true;
        }
        return false;
    }

    /**
     * initViews calls this during construction, so a subclass override runs before the subclass's
     * own fields are initialized.
     */
    public int getLayoutId() {
        return R.layout.view_countdown_dialog;
    }

    /**
     * 初始化外部传入的参数
     *
     * @param mode 模式
     * @param titleRes 标题资源
     * @param delayEntity 定时实体类
     */
    public void initParentViewModel(int mode, int titleRes, DelayEntity delayEntity) {
        // Unlike refreshParentViewModel, this always reapplies the ranges and recomputes the
        // wheels from the entity.
        this.pickerMode = mode;
        this.delayEntity = delayEntity;
        if (titleView != null) {
            titleView.setText(titleRes);
        }
        setHourRange();
        setMinuteRange();
        refreshWheel();
    }

    @Override
    public void onClick(View v) {
        // A null view is logged and ignored. Clicks from views other than the two buttons fall
        // through with no action.
        if (v == null) {
            Log.info(true, LOG_TAG, new Object[]{"view is null!"});
            return;
        }
        int id = v.getId();
        if (id == R.id.device_control_delay_dialog_btn_horizontal_ok) {
            onOkClicked();
        } else if (id == R.id.device_control_delay_dialog_btn_horizontal_cancle) {
            onCancelClicked();
        }
    }

    @Override
    public void onValueChange(HwAdvancedNumberPicker picker, int oldVal, int newVal) {
        // A change from an unknown picker is logged, but updateOkButton still runs with the
        // unchanged hours and minutes.
        if (picker == hourPicker) {
            hours = newVal;
        } else if (picker == minutePicker) {
            minutes = newVal;
        } else {
            Log.warn(true, LOG_TAG, new Object[]{"invalid wheel parameter"});
        }
        updateOkButton();
    }

    /**
     * 更新外部传入的参数
     *
     * @param mode 模式
     * @param titleRes 标题资源
     * @param delayEntity 定时实体类
     */
    public void refreshParentViewModel(int mode, int titleRes, DelayEntity delayEntity) {
        this.pickerMode = mode;
        // The comparison must run before delayEntity is overwritten, otherwise the new entity
        // would be compared with itself and never trigger a refresh.
        boolean isNeedRefresh = isNeedRefresh(delayEntity);
        Log.info(true, LOG_TAG, new Object[]{"refreshParentViewModel isNeedRefresh:", isNeedRefresh});
        this.delayEntity = delayEntity;
        if (titleView != null) {
            titleView.setText(titleRes);
        }
        // When start and end are unchanged, the user's current wheel selection is kept. A change
        // of mode alone updates pickerMode but does not move the wheels.
        if (isNeedRefresh) {
            setHourRange();
            setMinuteRange();
            refreshWheel();
        }
    }

    public void setClickCallback(ButtonClickCallback clickCallback) {
        // Only stores the reference. Callbacks fire only from onOkClicked and onCancelClicked, so
        // replacing it later takes effect on the next tap.
        this.clickCallback = clickCallback;
        Log.info(true, LOG_TAG, new Object[]{"setClickCallback"});
    }

    /**
     * 按钮和确认操作回调
     */
    public interface ButtonClickCallback {
        /**
         * 创建定时
         *
         * @param time 时间
         */
        void createDelay(String time);

        /**
         * 修改定时
         *
         * @param time 时间
         */
        void modifyDelay(String time);

        /**
         * 删除定时
         */
        void deleteDelay();

        /**
         * 关闭
         */
        void close();
    }

}
