/*
 * Drives the dialog that creates a new device timer or edits an existing one. createContentView
 * inflates the layout, and bindViews wires the clicks, sets up the app bar and calls resetParams.
 * resetParams fills the shared TimerInfoParams map from the current TimerInfo, or from a default
 * one, and stores its JSON in initialJson. Pickers, switches and the frequency and function
 * selectors then change that map. Cancel, back and outside clicks compare it with the snapshot and
 * ask whether to save. Confirm validates the map and sends it as a one-element JSON array command,
 * using command type 1 to create and 0 to update.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.controller;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.HwAppBar;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.RemindDialog;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimePickerDialog;
import com.huawei.hilink.framework.templateui.dsl.template.timer.dialog.TimerDialogStackManager;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DataChangedListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.interfaces.DialogRemindListener;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.TimerInfo;
import com.huawei.hilink.framework.templateui.dsl.template.timer.viewmodel.TimerViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import unnamed.ToastUtils;

/**
 * 创建/编辑定时任务页面控制器
 */
public class TimerCreateDialogController extends AbsDialogController implements View.OnClickListener {
    public static final String TAG = "TimerCreateDialogController";

    /**
     * The confirm icon's size: 48 dp turned into pixels once, when the class is loaded.
     */
    public static final int CONFIRM_ICON_SIZE = DensityUtilsBase.dipToPx(48.0F);

    /**
     * Minute step passed to both time pickers; setTimerStep only affects pickers opened after the
     * call.
     */
    public int timerStep = 1;

    public HwAppBar appBar;

    public View endTimeContainer;

    public View frequencyContainer;

    public View functionContainer;

    public TextView endTimeText;

    public TextView frequencyText;

    public TextView functionText;

    public View startTimeContainer;

    public TextView startTimeText;

    public HwSwitch startSwitch;

    public HwSwitch stopSwitch;

    /**
     * JSON of params taken at the end of each resetParams; it is the baseline for isParamsChanged
     * and the source that syncStartSwitch and syncStopSwitch restore times from.
     */
    public String initialJson;

    /**
     * Null means create mode (create title, default content, command type 1); otherwise its timer
     * id is put into the saved JSON and the command updates that timer.
     */
    public TimerInfo timerInfo;

    /**
     * Editable copy of the form's values; created once, then cleared and refilled on each
     * resetParams.
     */
    public TimerInfoParams params;

    /**
     * Currently chosen device function; passed to the function or mode selector so it can show the
     * current choice.
     */
    public FunctionItem functionItem;

    public TimerCreateDialogController(Activity activity) {
        super(activity);
    }

    /**
     * Fields must be assigned before resetParams runs, because refreshTitleAndContent and
     * bindTimerInfo write to appBar, the text views and both switches; initAppBar must also come
     * first for the same reason.
     */
    private void bindViews(final View contentView) {
        // A click on the root view is treated in onClick like leaving the dialog.
        contentView.setOnClickListener(this);
        functionContainer = contentView.findViewById(R.id.ll_timer_function);
        functionContainer.setOnClickListener(this);
        functionText = contentView.findViewById(R.id.tv_timer_function);
        frequencyText = contentView.findViewById(R.id.tv_timer_frequency);
        frequencyContainer = contentView.findViewById(R.id.ll_timer_frequency);
        frequencyContainer.setOnClickListener(this);
        startTimeText = contentView.findViewById(R.id.tv_timer_start_time);
        startTimeContainer = contentView.findViewById(R.id.ll_timer_start_time);
        startTimeContainer.setOnClickListener(this);
        endTimeText = contentView.findViewById(R.id.tv_timer_end_time);
        endTimeContainer = contentView.findViewById(R.id.ll_timer_end_time);
        endTimeContainer.setOnClickListener(this);

        startSwitch = contentView.findViewById(R.id.timer_switch_button_start);
        startSwitch.setOnClickListener(this);
        stopSwitch = contentView.findViewById(R.id.timer_switch_button_stop);
        stopSwitch.setOnClickListener(this);

        initAppBar(contentView);
        resetParams();
    }

    public final void showStartTimePicker(final Context context) {
        // The create dialog is dismissed while the picker is open; both picker callbacks switch
        // the status back to STATUS_TIMER_CREATE.
        dismiss();
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog startTimePicker = new TimePickerDialog(context);
        startTimePicker.setTitle(context.getResources().getString(R.string.timer_start_time));
        startTimePicker.setTimerStep(timerStep);
        // The picker starts at the current wall-clock time, not at the time already shown in the
        // form.
        startTimePicker.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        startTimePicker.setOnTimeChangedListener(new TimePickerDialog.OnTimeChangedListener() {
            @Override
            public void onConfirmed(int hour, int minute) {
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
                String startTime = DateFormatUtil.formatTimeText(context, new int[] { hour, minute });
                // An empty formatted time leaves both the label and params unchanged; startEnable
                // is not touched here because onClick only opens this picker while the start
                // switch is on.
                if (TextUtils.isEmpty(startTime)) {
                    return;
                }
                startTimeText.setText(startTime);
                params.setStartTime(startTime);
            }

            @Override
            public void onCanceled() {
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
            }
        });
        startTimePicker.show();
    }

    public final void showEndTimePicker(final Context context) {
        dismiss();
        final Calendar calendar = Calendar.getInstance();
        TimePickerDialog endTimePicker = new TimePickerDialog(context);
        // Mirrors showStartTimePicker but writes the end label and params end time.
        endTimePicker.setTitle(context.getResources().getString(R.string.timer_end_time));
        endTimePicker.setTimerStep(timerStep);
        endTimePicker.setCurrentTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        endTimePicker.setOnTimeChangedListener(new TimePickerDialog.OnTimeChangedListener() {
            @Override
            public void onConfirmed(int hour, int minute) {
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
                String endTime = DateFormatUtil.formatTimeText(context, new int[] { hour, minute });
                if (TextUtils.isEmpty(endTime)) {
                    return;
                }
                endTimeText.setText(endTime);
                params.setEndTime(endTime);
            }

            @Override
            public void onCanceled() {
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_CREATE);
            }
        });
        endTimePicker.show();
    }

    @Override
    public View createContentView(Context context) {
        // Either a null context or a null inflater yields no view, and then bindViews never runs.
        if (context == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }
        // Inflated without a parent, so the caller decides where the view is attached.
        View contentView = inflater.inflate(R.layout.layout_timer_create, null);
        bindViews(contentView);
        return contentView;
    }

    @Override
    public void onDialogCancelled() {
        // A system cancel follows the same rule as the back icon: ask first if anything changed,
        // otherwise close and go back to the timer list.
        if (isParamsChanged()) {
            showSaveRemindDialog();
            return;
        }
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
    }

    @Override
    public void onClick(final View view) {
        // The root view is matched by reference; the function row is also matched by reference;
        // the other views are matched by their ids.
        if (view == contentView) {
            if (isParamsChanged()) {
                showSaveRemindDialog();
                return;
            }
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
            return;
        }

        if (view == functionContainer) {
            openFunctionDialog();
        } else if (view.getId() == R.id.ll_timer_frequency) {
            dismiss();
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_FREQUENCY);
            if (statusListener != null) {
                // Hands over the current week bitmask so the frequency selector can show it; the
                // result comes back through setModifiedFrequency.
                statusListener.onModifyTimerFrequency(params.getWeekPeriod());
            }
        } else if (view.getId() == R.id.ll_timer_start_time) {
            // A time row does nothing while its switch is off, so a time can only be picked for an
            // enabled side.
            if (!startSwitch.isChecked()) {
                return;
            }

            showStartTimePicker(view.getContext());
        } else if (view.getId() == R.id.ll_timer_end_time) {
            if (!stopSwitch.isChecked()) {
                return;
            }

            showEndTimePicker(view.getContext());
        } else if (view.getId() == R.id.timer_switch_button_start) {
            // Switch clicks only copy the switch state at click time, plus the matching time, into
            // params.
            syncStartSwitch();
        } else if (view.getId() == R.id.timer_switch_button_stop) {
            syncStopSwitch();
        }
    }

    public final void notifyTimerDataRefreshing() {
        // Closes this dialog and returns to the list before telling the listener that timer data
        // is about to change.
        dismiss();
        notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
        if (statusListener != null) {
            statusListener.onTimerDataRefreshing();
        }
    }

    public final void saveTimer() {
        final TimerInfoParams infoParams = params;
        // Validation failure shows a toast and keeps the dialog open with nothing sent.
        if (!validateParams(infoParams)) {
            return;
        }

        final TimerInfo newTimer = new TimerInfo();
        final JSONObject jsonObject = new JSONObject();

        jsonObject.put(TimerInfoParams.KEY_SERVICE_ID, infoParams.getServiceId());
        newTimer.setServiceId(infoParams.getServiceId());
        jsonObject.put(TimerInfoParams.KEY_PARA, infoParams.getPara());
        newTimer.setPara(infoParams.getPara());
        final int paraValue = infoParams.getParaValue();
        // -1 is the getter's value when no function value was stored, so the key is left out
        // rather than sent as -1.
        if (paraValue > -1) {
            jsonObject.put(TimerInfoParams.KEY_PARA_VALUE, paraValue);
            newTimer.setParaValue(paraValue);
        }

        // Captured in a local so the lambda below logs the same mode that picked the command type,
        // even if timerInfo changes later.
        boolean createTimer = timerInfo == null;
        if (!createTimer) {
            jsonObject.put("id", timerInfo.getTimerId());
            newTimer.setTimerId(timerInfo.getTimerId());
        }

        // Only enabled sides are sent; for example "08:30" becomes 510 minutes and then a UTC
        // string, while a negative minute count (unparseable text) drops the start key.
        if (infoParams.isStartEnable()) {
            int transformTime = DateFormatUtil.transformTimeToMinutes(infoParams.getStartTime());
            if (transformTime >= 0) {
                String startTime = DateFormatUtil.minutesToUtcTime(transformTime);
                jsonObject.put("start", startTime);
                newTimer.setStartTime(startTime);
            }
        }

        if (infoParams.isStopEnable()) {
            int transformTime = DateFormatUtil.transformTimeToMinutes(infoParams.getEndTime());
            if (transformTime >= 0) {
                String endTime = DateFormatUtil.minutesToUtcTime(transformTime);
                jsonObject.put("end", endTime);
                newTimer.setEndTime(endTime);
            }
        }
        // A saved timer is always sent as enabled, whatever state the edited timer had.
        jsonObject.put("enable", 1);
        jsonObject.put("week", infoParams.getWeekPeriod());
        newTimer.setEnable(true);
        newTimer.setWeekPeriod(infoParams.getWeekPeriod());

        final JSONArray jsonArray = new JSONArray();
        jsonArray.add(jsonObject);
        // The dialog is closed before the command is sent, and the callback below only logs the
        // result.
        notifyTimerDataRefreshing();
        sendCommand(createTimer ? 1 : 0, jsonArray, (resultCode, failureMsg, controlResponse) -> {
            logCreateOrUpdateResult(createTimer, resultCode, failureMsg, controlResponse);
        });
    }

    public static void logCreateOrUpdateResult(boolean create, int resultCode, String failureMsg,
        ControlResponse controlResponse) {
        // Logs the mode flag, result code and failure message; the response object is not used.
        final String result = "create or update: " + resultCode + ", " + failureMsg;
        Log.info(true, TAG, new Object[] { create + ", " + result });
    }

    public final boolean isParamsChanged() {
        // Compares JSON text of the whole map with the snapshot; if either string is empty the
        // form counts as unchanged. For example, choosing weekdays changes week from 0 to 31, so
        // the strings differ.
        String jsonString = JsonUtil.toJsonString(params);
        if (TextUtils.isEmpty(initialJson) || TextUtils.isEmpty(jsonString)) {
            return false;
        }
        return !TextUtils.equals(initialJson, jsonString);
    }

    /**
     * Sets the title only when resources are available; the icons and listener are set in every
     * case.
     */
    public final void initAppBar(final View contentView) {
        appBar = contentView.findViewById(R.id.dialog_app_bar);
        final Resources resources = getResources();
        if (resources != null) {
            final String title = resources.getString(R.string.timer_create_page_title);
            appBar.setCenterTitle(title);
            appBar.setBackHotWords(getTagName(), title);
        }
        appBar.setLeftIconImage(R.drawable.ic_cancel);
        appBar.setRightIconImage(R.drawable.ic_public_confirm, CONFIRM_ICON_SIZE);

        appBar.setAppBarListener(new HwAppBar.HwAppBarListener() {
            @Override
            public void onLeftIconClick() {
                if (isParamsChanged()) {
                    showSaveRemindDialog();
                    return;
                }
                dismiss();
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
            }

            @Override
            public void onRightIconClick() {
                // Confirm saves only when something changed; in create mode a form left at its
                // defaults closes without sending anything.
                super.onRightIconClick();
                if (isParamsChanged()) {
                    saveTimer();
                    return;
                }
                dismiss();
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
            }
        });
    }

    /**
     * 设置当前的定时任务内容
     *
     * @param timerInfo 定时任务内容
     */
    public void setCurrentTimerInfo(final TimerInfo timerInfo) {
        // Passing null switches to create mode; resetParams rebinds the form and takes a new
        // snapshot, so earlier edits are dropped.
        this.timerInfo = timerInfo;
        resetParams();
    }

    public final void refreshTitleAndContent() {
        final TimerInfo infoParams;
        String title;
        Resources resources = getResources();
        // The title and the data to bind are chosen together: create title with default data, or
        // edit title with the stored timer; the title is empty when resources are missing.
        if (timerInfo == null) {
            infoParams = createDefaultTimerInfo();
            title = resources == null ? "" : resources.getString(R.string.timer_create_page_title);
        } else {
            infoParams = timerInfo;
            title = resources == null ? "" : resources.getString(R.string.timer_edit_page_title);
        }
        appBar.setCenterTitle(title);
        bindTimerInfo(infoParams);
    }

    public final TimerInfo createDefaultTimerInfo() {
        final TimerInfo newTimerInfo = new TimerInfo();
        // The default is disabled and has week 0, which getFrequencyText shows as execute only
        // once.
        newTimerInfo.setEnable(false);
        newTimerInfo.setWeekPeriod(0);
        final TimerViewModel viewModel = getTimerViewModel();
        if (viewModel == null) {
            return newTimerInfo;
        }

        final List<FunctionItem> switchList = viewModel.getSwitchFunctionList();
        final List<FunctionItem> modeList = viewModel.getModeFunctionList();
        final FunctionItem functionItem;
        // The first switch function is preferred, then the first mode function; with neither, or a
        // null item, the default has no function fields.
        if (switchList != null && !switchList.isEmpty()) {
            functionItem = switchList.get(0);
        } else if (modeList != null && !modeList.isEmpty()) {
            functionItem = modeList.get(0);
        } else {
            return newTimerInfo;
        }
        if (functionItem == null) {
            return newTimerInfo;
        }

        newTimerInfo.setServiceId(functionItem.getServiceId());
        newTimerInfo.setPara(functionItem.getCharacterId());
        newTimerInfo.setParaValue(functionItem.getValue());
        return newTimerInfo;
    }

    public final void bindTimerInfo(final TimerInfo fillTimerInfo) {
        final Context context = frequencyText.getContext();
        // The repeat label comes from DateFormatUtil here, while later frequency edits use
        // getFrequencyText.
        frequencyText.setText(DateFormatUtil.getRepeatText(context, fillTimerInfo));

        String startTime = DateFormatUtil.formatTimeText(context,
                DateFormatUtil.parseTimerInfo(fillTimerInfo.getStartTime()));
        // A missing or unformattable time turns its switch off and shows the "00:00" placeholder,
        // so switch state reflects only whether the timer had that time.
        if (TextUtils.isEmpty(startTime)) {
            startSwitch.setChecked(false);
            startTimeText.setText("00:00");
        } else {
            startSwitch.setChecked(true);
            startTimeText.setText(startTime);
        }
        String endTime = DateFormatUtil.formatTimeText(context,
                DateFormatUtil.parseTimerInfo(fillTimerInfo.getEndTime()));
        if (TextUtils.isEmpty(endTime)) {
            stopSwitch.setChecked(false);
            endTimeText.setText("00:00");
        } else {
            stopSwitch.setChecked(true);
            endTimeText.setText(endTime);
        }

        // The map then copies the bound values, including the switch states just set, so the
        // snapshot taken after this matches what is on screen.
        final TimerInfoParams infoParams = params;
        infoParams.setServiceId(fillTimerInfo.getServiceId());
        infoParams.setPara(fillTimerInfo.getPara());
        infoParams.setParaValue(fillTimerInfo.getParaValue());
        infoParams.setWeekPeriod(fillTimerInfo.getWeekPeriod());
        infoParams.setStartEnable(startSwitch.isChecked());
        infoParams.setStopEnable(stopSwitch.isChecked());
        // A formatted time that is null is skipped by the setter, and the getter then falls back
        // to "00:00"; an empty string is stored as is.
        infoParams.setStartTime(startTime);
        infoParams.setEndTime(endTime);
        // Must follow the service and para fields, since the function lookup reads them from
        // infoParams.
        applyFunctionParams(infoParams);
        updateFunctionVisibility();
    }

    public final void resetParams() {
        // The same map instance is kept and cleared rather than replaced, so earlier references to
        // params stay valid.
        if (params == null) {
            params = new TimerInfoParams();
        } else {
            params.clear();
        }
        refreshTitleAndContent();
        // The snapshot is taken after binding, so only edits made afterwards count as changes.
        initialJson = JsonUtil.toJsonString(params);
    }

    public final String getFrequencyText(int weekPeriod) {
        final Resources resources = getResources();
        if (resources == null) {
            return "";
        }

        int resId;
        // Treats weekPeriod as a seven-bit mask: 31 has the low five bits set, 96 the top two and
        // 127 all seven. Any other value, such as 1, 65 or a negative number, falls to the custom
        // text.
        switch (weekPeriod) {
            case 0:
                resId = R.string.timer_execute_only_once;
                break;
            case 31:
                resId = R.string.timer_execute_weekday;
                break;
            case 96:
                resId = R.string.timer_execute_weekend;
                break;
            case 127:
                resId = R.string.timer_execute_every_day;
                break;
            default:
                resId = R.string.timer_execute_custom;
                break;
        }
        return resources.getString(resId);
    }

    /**
     * 设置修改后的重复频率
     *
     * @param weekPeriod 针对一个星期的重复周期表示方式
     */
    public void setModifiedFrequency(int weekPeriod) {
        // The snapshot is not refreshed, so a frequency different from the initial one counts as
        // an unsaved change.
        params.setWeekPeriod(weekPeriod);
        frequencyText.setText(getFrequencyText(weekPeriod));
    }

    /**
     * 设置修改后的设备功能
     *
     * @param function 设备功能项
     */
    public void setModifiedFunction(FunctionItem function) {
        // A null selection keeps the previous function and params.
        if (function == null) {
            return;
        }

        this.functionItem = function;
        // The local deliberately shadows the field; it is the same map.
        final TimerInfoParams params = this.params;
        params.setServiceId(function.getServiceId());
        params.setPara(function.getCharacterId());
        params.setParaValue(function.getValue());

        showFunctionText(function);
    }

    public final void openFunctionDialog() {
        // Without a view model the click does nothing and this dialog stays open.
        final TimerViewModel viewModel = getTimerViewModel();
        if (viewModel == null) {
            return;
        }

        final int switchNum = viewModel.getSwitchFunctionAmount();
        dismiss();
        // With no switch functions only modes can be offered, so the mode selector opens;
        // otherwise the function selector opens.
        if (switchNum <= 0) {
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_MODE);
            if (statusListener != null) {
                statusListener.onModifyTimerFunctionMode(functionItem);
            }
        } else {
            notifyStatusChanged(TimerDialogStackManager.Status.STATUS_SELECT_FUNCTION);
            if (statusListener != null) {
                statusListener.onModifyTimerFunction(functionItem);
            }
        }
    }

    public final void showFunctionText(final FunctionItem function) {
        if (function == null) {
            return;
        }

        // Mode items get the localized mode label and a space before their name; switch items show
        // the name alone. The capacity of 8 is only an initial size.
        final StringBuilder builder = new StringBuilder(8);
        if (!function.isSwitch()) {
            final Resources resources = getResources();
            if (resources != null) {
                builder.append(resources.getString(R.string.timer_function_mode)).append(" ");
            }
        }
        builder.append(function.getName());
        functionText.setText(builder.toString());
    }

    public final void updateFunctionVisibility() {
        final TimerViewModel viewModel = getTimerViewModel();
        // The function row is hidden when there is nothing to choose from; for example one switch
        // and no modes hides it, while two switches or any mode shows it.
        if (viewModel == null || viewModel.isFunctionEmpty()) {
            Log.info(true, TAG, new Object[] { "device function data is empty." });
            functionContainer.setVisibility(View.GONE);
            return;
        }
        int switchNum = viewModel.getSwitchFunctionAmount();
        int modeNum = viewModel.getModeFunctionAmount();
        if (switchNum <= 1 && modeNum <= 0) {
            Log.info(true, TAG, new Object[] { "only one device switch function." });
            functionContainer.setVisibility(View.GONE);
            return;
        }

        functionContainer.setVisibility(View.VISIBLE);
    }

    public final void applyFunctionParams(final TimerInfoParams infoParams) {
        final TimerViewModel viewModel = getTimerViewModel();
        if (viewModel == null) {
            return;
        }

        // Marks the selection in the view model, then looks up the matching item. If no item is
        // found, functionItem becomes null and showFunctionText leaves the old label in place.
        viewModel.setTimerFunctionSelected(infoParams.getServiceId(), infoParams.getPara(), infoParams.getParaValue());
        final FunctionItem function = viewModel.findTimerFunction(infoParams.getServiceId(), infoParams.getPara(),
                infoParams.getParaValue());
        this.functionItem = function;
        showFunctionText(function);
    }

    /**
     * 设置定时任务的时间间隔
     *
     * @param timerStep 定时任务的时间间隔
     */
    public void setTimerStep(int timerStep) {
        // Only pickers opened after this call use the new step.
        this.timerStep = timerStep;
    }

    public final void showSaveRemindDialog() {
        // Uses the frequency label's context, so views must already be bound.
        final RemindDialog remindDialog = new RemindDialog(frequencyText.getContext());
        final Resources resources = getResources();
        if (resources != null) {
            remindDialog.setRemindText(resources.getString(R.string.whether_save_modification_remind));
        }
        remindDialog.setRemindListener(new DialogRemindListener() {
            @Override
            public void onConfirm() {
                // Saving runs validation; on failure only a toast appears, and this reminder is no
                // longer relevant.
                saveTimer();
            }

            @Override
            public void onCancel() {
                // Discards the edits and returns to the timer list.
                dismiss();
                notifyStatusChanged(TimerDialogStackManager.Status.STATUS_TIMER_LIST);
            }
        });
        remindDialog.show();
    }

    /**
     * 更新定时任务信息list
     *
     * @param timerInfoList 定时任务信息List
     */
    @Override
    public void updateTimerInfoList(List<TimerInfo> timerInfoList) {
        super.updateTimerInfoList(timerInfoList);
        final TimerInfo oldTimerInfo = timerInfo;
        // Only edit mode cares; it swaps in the refreshed entry with the same timer id. Neither
        // the views nor params are rebound, so on-screen edits are kept.
        if (oldTimerInfo == null || timerInfoList == null || timerInfoList.isEmpty()) {
            return;
        }

        for (TimerInfo timerInfo : timerInfoList) {
            if (timerInfo == null || timerInfo.getTimerId() != oldTimerInfo.getTimerId()) {
                continue;
            }

            this.timerInfo = timerInfo;
            return;
        }
    }

    public final boolean validateParams(final TimerInfoParams infoParams) {
        // A timer needs at least one enabled side; if both are off, it is rejected with a toast.
        if (!infoParams.isStartEnable() && !infoParams.isStopEnable()) {
            if (context != null) {
                ToastUtils.showToastRes(context.getApplicationContext(), R.string.timer_start_stop_same_cancel_tips);
            }
            return false;
        }

        // Both sides on with the same minute is rejected; for example "08:00" and "08:00" both
        // become 480. Toasts need a context, but the result is false either way.
        if (infoParams.isStartEnable() && infoParams.isStopEnable()) {
            int startTime = DateFormatUtil.transformTimeToMinutes(infoParams.getStartTime());
            int endTime = DateFormatUtil.transformTimeToMinutes(infoParams.getEndTime());
            if (startTime == endTime) {
                if (context != null) {
                    ToastUtils.showToastRes(context.getApplicationContext(),
                            R.string.timer_start_stop_time_same_tips);
                }
                return false;
            }
        }
        return true;
    }

    // 定时任务的编辑参数
    public static class TimerInfoParams extends HashMap<String, Object> {
        /**
         * This key and the next two are also used as JSON keys in the command built by saveTimer.
         */
        public static final String KEY_SERVICE_ID = "sid";

        public static final String KEY_PARA = "para";

        public static final String KEY_PARA_VALUE = "paraValue";

        public static final String KEY_WEEK = "week";

        public static final String KEY_START_ENABLE = "startEnable";

        public static final String KEY_START_TIME = "startTime";

        public static final String KEY_STOP_ENABLE = "stopEnable";

        public static final String KEY_END_TIME = "endTime";

        private TimerInfoParams() {
        }

        public String getEndTime() {
            final Object data = get(KEY_END_TIME);
            if (data instanceof String) {
                return (String) data;
            }
            // "00:00" is the fallback time, the same placeholder bindTimerInfo shows for a missing
            // time.
            return "00:00";
        }

        public String getPara() {
            final Object data = get(KEY_PARA);
            if (data instanceof String) {
                return (String) data;
            }
            return "";
        }

        public int getParaValue() {
            final Object data = get(KEY_PARA_VALUE);
            if (data instanceof Integer) {
                return (int) data;
            }
            // -1 marks "no value" and makes saveTimer omit the para value.
            return -1;
        }

        public String getServiceId() {
            final Object data = get(KEY_SERVICE_ID);
            if (data instanceof String) {
                return (String) data;
            }
            return "";
        }

        public String getStartTime() {
            final Object data = get(KEY_START_TIME);
            if (data instanceof String) {
                return (String) data;
            }
            return "00:00";
        }

        public int getWeekPeriod() {
            final Object data = get(KEY_WEEK);
            if (data instanceof Integer) {
                return (int) data;
            }
            // 0 means no repeat days, the same value createDefaultTimerInfo uses.
            return 0;
        }

        public boolean isStartEnable() {
            final Object data = get(KEY_START_ENABLE);
            if (data instanceof Boolean) {
                return (boolean) data;
            }
            return false;
        }

        public boolean isStopEnable() {
            final Object data = get(KEY_STOP_ENABLE);
            if (data instanceof Boolean) {
                return (boolean) data;
            }
            return false;
        }

        public void setEndTime(final String endTime) {
            // Null strings are ignored by this and the other string setters, leaving any previous
            // value in place.
            if (endTime == null) {
                return;
            }
            put(KEY_END_TIME, endTime);
        }

        public void setPara(final String para) {
            if (para == null) {
                return;
            }
            put(KEY_PARA, para);
        }

        public void setParaValue(int paraValue) {
            // Primitive values are always stored, so -1 passed here is saved and later read back
            // as "no value".
            put(KEY_PARA_VALUE, paraValue);
        }

        public void setServiceId(final String serviceId) {
            if (serviceId == null) {
                return;
            }
            put(KEY_SERVICE_ID, serviceId);
        }

        public void setStartEnable(boolean startEnable) {
            put(KEY_START_ENABLE, startEnable);
        }

        public void setStartTime(final String startTime) {
            if (startTime == null) {
                return;
            }
            put(KEY_START_TIME, startTime);
        }

        public void setStopEnable(boolean stopEnable) {
            put(KEY_STOP_ENABLE, stopEnable);
        }

        public void setWeekPeriod(int weekPeriod) {
            put(KEY_WEEK, weekPeriod);
        }
    }

    public final void syncStartSwitch() {
        final TimerInfoParams infoParams = params;
        // Reads the switch after the click, so params follow what the user now sees.
        infoParams.setStartEnable(startSwitch.isChecked());
        if (!startSwitch.isChecked()) {
            // Turning the switch off restores the start time from the snapshot. For example, if an
            // edited timer started at 08:00 and 09:00 was picked, turning the switch off stores
            // 08:00 again, while the label still shows 09:00.
            TimerInfoParams paramsCopy = JsonUtil.parseObject(initialJson, TimerInfoParams.class);
            if (paramsCopy != null) {
                infoParams.setStartTime(paramsCopy.getStartTime());
            }
        } else {
            // Turning the switch on takes whatever the label shows: a picked time or the "00:00"
            // placeholder.
            infoParams.setStartTime(startTimeText.getText().toString());
        }
    }

    public final void syncStopSwitch() {
        final TimerInfoParams infoParams = params;
        // Mirrors syncStartSwitch for the end side.
        infoParams.setStopEnable(stopSwitch.isChecked());
        if (!stopSwitch.isChecked()) {
            TimerInfoParams paramsCopy = JsonUtil.parseObject(initialJson, TimerInfoParams.class);
            if (paramsCopy != null) {
                infoParams.setEndTime(paramsCopy.getEndTime());
            }
        } else {
            infoParams.setEndTime(endTimeText.getText().toString());
        }
    }
}
