/*
 * Edits one timer: a start time, an end time, a repeat mask and an optional function, each behind
 * its own setting row, with start and end each gated by a switch. loadTimerData reads a JSON timer
 * from the "timer_data" string extra, or marks a new timer when that extra is empty, and initView
 * binds the rows. onCreate then calls refreshViews, which fills in a default timer when needed and
 * copies its values into the rows. Time, repeat and function choices go through dialogs shown by
 * the TimerDelayDialogManager singleton, whose callbacks write back into both the fields and the
 * Timer object. Saving or deleting hands the Timer to that manager and closes the screen.
 */
package com.huawei.hilink.framework.dsl.template.timer.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.template.countdown.callback.TimerDelayDialogCallback;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.countdown.model.TimerDelayDialogModel;
import com.huawei.hilink.framework.dsl.template.record.view.HwAppBar;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.view.semimodal.SettingItemView;
import com.huawei.hilink.framework.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import unnamed.ToastUtils;

/**
 * 定时设置界面
 */
public class TimerSetActivity extends TimerBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = TimerSetActivity.class.getSimpleName();

    /**
     * Alpha for a time row whose switch is off; the row is also disabled, so it ignores clicks.
     */
    private static final float DISABLED_ALPHA = 0.2f;

    private static final float ENABLED_ALPHA = 1.0f;

    private static final int MINUTES_PER_HOUR = 60;

    private static final int MODE_OFF = 0;

    private static final int MODE_ON = 1;

    /**
     * Selects the start time in showTimeDialog; any other value means the end time.
     */
    private static final int START_TYPE = 0;

    private HwAppBar appBar;

    // 活动页
    private Activity hostActivity;

    /**
     * Last chosen end time. It is kept while the end switch is off, so turning the switch back on
     * and saving restores it.
     */
    private String endTime;

    private HwButton deleteButton;

    private HwSwitch endSwitch;

    private SettingItemView endTimeItem;

    private SettingItemView functionItem;

    private FunctionItemModel selectedFunction;

    private SettingItemView repeatItem;

    // 重复周期
    private int repeatWeek;

    private HwSwitch startSwitch;

    private SettingItemView startTimeItem;

    private String startTime;

    /**
     * Set only when the intent has no timer JSON; it decides create versus update on save and
     * hides the delete button.
     */
    private boolean isNewTimer;

    private Timer timer;

    private TimerViewModel viewModel;

    /**
     * Start and end both get getUtcTime(0). A new timer saved with both switches on and neither
     * time changed is therefore rejected by isSameConfig.
     */
    private void initDefaultTimer() {
        timer = new Timer();
        timer.setWeek(0);
        startTime = DateFormatUtil.getUtcTime(0);
        endTime = DateFormatUtil.getUtcTime(0);
        repeatWeek = 0;
        timer.setStart(startTime);
        timer.setEnd(endTime);
        timer.setIsEnable(true);
    }

    private void refreshStartTime() {
        // An empty start means the timer has no start action, so the switch is turned off and the
        // row dimmed; otherwise the stored time is shown.
        if (TextUtils.isEmpty(timer.getStart())) {
            startSwitch.setChecked(false);
            startTimeItem.setAlpha(DISABLED_ALPHA);
            startTimeItem.setEnabled(false);
        } else {
            startTime = timer.getStart();
            startTimeItem.setItemValue(formatTime(timer.getStart()));
        }
    }

    private void refreshEndTime() {
        // Same as refreshStartTime, but for the end time and its switch.
        if (TextUtils.isEmpty(timer.getEnd())) {
            endSwitch.setChecked(false);
            endTimeItem.setAlpha(DISABLED_ALPHA);
            endTimeItem.setEnabled(false);
        } else {
            endTime = timer.getEnd();
            endTimeItem.setItemValue(formatTime(timer.getEnd()));
        }
    }

    private void showTimeDialog(final int timeType) {
        TimerDelayDialogModel model = new TimerDelayDialogModel();
        Resources resource = getResources();
        String time;
        if (timeType == START_TYPE) {
            model.setTitle(resource.getString(R.string.hw_common_device_timing_open_timing_text));
            time = timer.getStart();

        } else {
            model.setTitle(resource.getString(R.string.hw_common_device_timing_close_timing_text));
            time = timer.getEnd();
        }

        int[] intTime = DateFormatUtil.parseTimerInfo(time);
        model.setIsTimer(true);
        if (intTime.length == 2) {
            // The dialog takes its initial time in minutes of the day. Example: a parsed [7, 30]
            // gives 7 * 60 + 30 = 450. Any other array length leaves the dialog's own default.
            model.setInitTime(intTime[0] * MINUTES_PER_HOUR + intTime[1]);
        }
        TimerDelayDialogManager.getInstance().showTimerDelayDialog(this, model, new TimerDelayDialogCallback() {
            // Cancel and delete only log; the timer is left untouched.
            @Override
            public void onCancel(int hours, int minutes, int time) {
                Log.info(true, TAG, "onCancel hour = ", hours, " minute = ", minutes, " time = ", time);
            }

            @Override
            public void onConfirm(int hours, int minutes, int time) {
                Log.info(true, TAG, "onConfirm hour = ", hours, " minute = ", minutes, " time = ", time);
                int[] cacheTime = {hours, minutes};
                String text = DateFormatUtil.getTimeText(hostActivity, cacheTime);
                if (timeType == START_TYPE) {
                    // The field and the Timer get the same converted value, while the row shows
                    // text built from the hours and minutes.
                    startTime = DateFormatUtil.getUtcTime(time);
                    timer.setStart(startTime);
                    startTimeItem.setItemValue(text);
                } else {
                    endTime = DateFormatUtil.getUtcTime(time);
                    timer.setEnd(endTime);
                    endTimeItem.setItemValue(text);
                }
            }

            @Override
            public void onDelete(int hours, int minutes, int time) {
                Log.info(true, TAG, "onDelete hour = ", hours, " minute = ", minutes, " time = ", time);
            }
        });
    }

    private void refreshViews() {
        // Also covers an extra whose JSON could not be parsed, since timer is then null.
        if (isNewTimer || timer == null) {
            initDefaultTimer();
        }

        // The displayed text is computed from the timer before repeatWeek is synced from it.
        repeatItem.setItemValue(DateFormatUtil.getRepeatText(this, timer));
        repeatWeek = timer.getWeek();
        refreshStartTime();
        refreshEndTime();
    }

    private void saveTimer() {
        if (timer == null) {
            return;
        }
        // The week is written before the checks below, so it stays in timer even when the save is
        // then refused.
        timer.setWeek(repeatWeek);
        if (isStartAndEndEmpty()) {
            ToastUtils.showToastWithDuration(this, R.string.timer_no_start_end_msg);
            return;
        }
        if (startSwitch.isChecked() == false) {
            // An unchecked switch is saved as an empty string, which refreshStartTime and
            // refreshEndTime read as off. The startTime and endTime fields keep their values.
            timer.setStart("");
        } else {
            timer.setStart(startTime);
        }
        if (endSwitch.isChecked() == false) {
            timer.setEnd("");
        } else {
            timer.setEnd(endTime);
        }
        // Runs after the blanking above, so with one switch off, the empty side only matches when
        // the other time is also empty.
        if (isSameConfig(timer)) {
            ToastUtils.showToastWithDuration(this, R.string.timer_same_config_msg);
            return;
        }

        timer.setIsEnable(true);
        if (isNewTimer) {
            TimerDelayDialogManager.getInstance().onTimerCreate(timer);
        } else {
            TimerDelayDialogManager.getInstance().onTimerUpdate(timer);
        }
        // The screen closes only after a create or update; each refusal above leaves it open.
        finish();
    }

    private boolean isStartAndEndEmpty() {
        if (startSwitch.isChecked() == false && endSwitch.isChecked() == false) {
            return true;
        } else {
            return false;
        }
    }

    private void deleteTimer() {
        if (timer == null) {
            return;
        }
        // Writes the current working values back before handing the timer to the manager for
        // deletion.
        timer.setWeek(repeatWeek);
        timer.setStart(startTime);
        timer.setEnd(endTime);
        int id = timer.getId();
        TimerDelayDialogManager.getInstance().onTimerDelete(timer);
    }

    private void showRepeatDialog() {
        // The dialog starts from repeatWeek, and its result goes to setRepeat.
        TimerDelayDialogManager.getInstance().showTimerRepeatDialog(this, repeatWeek,
                repeat -> setRepeat(repeat));
    }

    private void showFunctionDialog() {
        TimerDelayDialogManager.getInstance().showTimerFunctionDialog(this, selectedFunction,
                function -> applyFunction(function));
    }

    @Override
    public void loadTimerData() {
        if (getIntent() == null) {
            Log.warn(TAG, "getIntent() is null");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Holds the timer as a JSON string; an empty or missing value means a new timer.
        String extra = safeIntent.getStringExtra("timer_data");

        // The view model is fetched even for a new timer, because initView uses it to decide
        // whether the function row appears.
        viewModel = TimerDelayDialogManager.getInstance().getTimerViewModel();
        if (TextUtils.isEmpty(extra)) {
            isNewTimer = true;
            return;
        }
        // Parsing may yield null; refreshViews then builds a default timer.
        timer = JsonUtil.parseObject(extra, Timer.class);
        // Without a view model no function lookup is possible, so selectedFunction stays null.
        if (timer == null || viewModel == null) {
            return;
        }
        startTime = timer.getStart();
        endTime = timer.getEnd();

        String sid = timer.getSid();
        String para = timer.getPara();
        int paraValue = timer.getParaValue();
        // Matches the timer's service, property and value against the view model's functions to
        // preselect one for the function dialog.
        selectedFunction = viewModel.findTimerFunction(sid, para, paraValue);
    }

    @Override
    public void initView() {
        Log.info(TAG, "initView");
        setContentView(R.layout.activity_timer_set_layout);
        hostActivity = this;
        appBar = findViewById(R.id.device_timer_set_title);
        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                finish();
            }

            @Override
            public void onRightIconClick() {
                saveTimer();
            }
        });

        // The function row is bound and shown only when functions exist. Otherwise functionItem
        // stays null and its click branch cannot fire.
        if (viewModel != null && !viewModel.isFunctionEmpty()) {
            functionItem = findViewById(R.id.timer_config_function);
            functionItem.setOnClickListener(this);
            functionItem.setSettingItemLineVisible(View.GONE);
            functionItem.setVisibility(View.VISIBLE);
            findViewById(R.id.timer_config_function_split).setVisibility(View.VISIBLE);
        }

        repeatItem = findViewById(R.id.time_config_repeat);
        repeatItem.setOnClickListener(this);
        repeatItem.setSettingItemLineVisible(View.GONE);

        startTimeItem = findViewById(R.id.time_config_start_time);
        startTimeItem.setOnClickListener(this);
        startTimeItem.setSettingItemLineVisible(View.GONE);

        startSwitch = findViewById(R.id.time_config_open_switch);
        startSwitch.setOnCheckedChangeListener(this);

        endTimeItem = findViewById(R.id.time_config_end_time);
        endTimeItem.setOnClickListener(this);
        endTimeItem.setSettingItemLineVisible(View.GONE);
        endSwitch = findViewById(R.id.time_config_close_switch);
        endSwitch.setOnCheckedChangeListener(this);

        deleteButton = findViewById(R.id.time_delete_sure_btn);
        deleteButton.setOnClickListener(this);

        // Called last because it uses deleteButton and appBar, which are bound above.
        updateTitle(isNewTimer);
    }

    private String formatTime(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            Log.warn(true, TAG, "time == null");
            return "";
        }
        int[] intTime = DateFormatUtil.parseTimerInfo(timeStr);
        return DateFormatUtil.getTimeText(this, intTime);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Enabling follows the switch at once, but the time written on save is decided by the
        // switch state in saveTimer.
        if (buttonView == startSwitch) {
            if (isChecked) {
                startTimeItem.setAlpha(ENABLED_ALPHA);
                startTimeItem.setEnabled(true);
            } else {
                startTimeItem.setAlpha(DISABLED_ALPHA);
                startTimeItem.setEnabled(false);
            }
        } else if (buttonView == endSwitch) {
            if (isChecked) {
                endTimeItem.setAlpha(ENABLED_ALPHA);
                endTimeItem.setEnabled(true);
            } else {
                endTimeItem.setAlpha(DISABLED_ALPHA);
                endTimeItem.setEnabled(false);
            }
        } else {
            Log.warn(true, TAG, "unexpected buttonView");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        if (view.getId() == R.id.time_config_start_time) {
            showTimeDialog(START_TYPE);

        } else if (view.getId() == R.id.time_config_end_time) {
            // MODE_ON is 1, so this takes the end-time branch of showTimeDialog.
            showTimeDialog(MODE_ON);

        } else if (view.getId() == R.id.time_config_repeat) {
            showRepeatDialog();

        } else if (view.getId() == R.id.time_delete_sure_btn) {
            deleteTimer();
            // Closes right after deleting, unlike save, which may stay open.
            finish();
        } else if (view.getId() == R.id.timer_config_function) {
            showFunctionDialog();
        } else {
            Log.warn(true, TAG, "unexpected id");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // refreshViews uses rows bound in initView, so those must be bound by the time
        // super.onCreate returns.
        refreshViews();
    }

    private void applyFunction(FunctionItemModel selection) {
        this.selectedFunction = selection;
        // A null selection clears the field but leaves the timer's function values and the row
        // text as they were.
        if (selection == null) {
            return;
        }
        timer.setSid(selectedFunction.getServiceId());
        timer.setPara(selectedFunction.getCharacterId());
        timer.setParaValue(selectedFunction.getValue());
        functionItem.setItemValue(selectedFunction.getName());
    }

    private void updateTitle(boolean isNewTimer) {
        if (isNewTimer) {
            deleteButton.setVisibility(View.GONE);
            appBar.setTitle(R.string.new_timer);
        } else {
            deleteButton.setVisibility(View.VISIBLE);
            appBar.setTitle(R.string.edit_timer);
        }
    }

    private boolean isSameConfig(Timer timer) {
        // Compares the stored strings, so equal start and end count as the same config; a null
        // timer never does.
        if (timer != null && TextUtils.equals(timer.getStart(), timer.getEnd())) {
            return true;
        }
        return false;
    }

    private void setRepeat(int repeat) {
        // Keeps repeatWeek and the timer's week in step so the row text reflects the new mask.
        repeatWeek = repeat;
        timer.setWeek(repeatWeek);
        repeatItem.setItemValue(DateFormatUtil.getRepeatText(this, timer));
    }
}
