/*
 * Drives a countdown card in one of two modes. If the parsed card carries a Delay entry, the
 * device runs a delay task that switches a target characteristic on or off at a set time.
 * Otherwise the card shows a work-time value read from lock, set and report commands. bindEvents
 * copies the card's fields into countDownModel, fills values from the device services and
 * refreshes. setupLayout renders the title and remaining time into a SemiCountDownView, and
 * updateUiByChange repeats both steps when a tracked characteristic changes. loadData needs
 * createView and bindEvents to have run first; clicks open a timer dialog whose buttons send delay
 * or work-time commands.
 */
package com.huawei.hilink.framework.dsl.template.countdown.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Delay;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.ReversalCommand;
import com.huawei.hilink.framework.dsl.material.command.WorkTime;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.CountDownCard;
import com.huawei.hilink.framework.dsl.material.view.ReversalCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.countdown.callback.TimerDelayDialogCallback;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.countdown.model.CountDownModel;
import com.huawei.hilink.framework.dsl.template.countdown.model.TimerDelayDialogModel;
import com.huawei.hilink.framework.dsl.template.countdown.view.semimodal.SemiCountDownView;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

import androidx.annotation.Nullable;

/**
 * countDownModel holds all state shared by these methods: mode flags, service ids, on/off value,
 * remaining seconds, delay and work-time commands.
 */
public class CountDownViewModel extends BaseViewModel {
    public static final String TAG = CountDownViewModel.class.getSimpleName();

    /**
     * Same object as baseModel, cast in bindEvents when baseModel is a CountDownCard; the card's
     * limits, delay and work time are read from it.
     */
    public CountDownCard countDownCard;

    /**
     * baseModel cast a second time, set only when baseModel is both a CountDownCard and a
     * CountDownModel; until then it is null and the guarded methods return early.
     */
    public CountDownModel countDownModel;

    /**
     * View-model reference passed to createReportText for the work-time mode (isHilink false).
     */
    public static final String hmKey = "HM{" + TAG + "/" + "CountDownViewModel" + "}";

    /**
     * View-model reference passed to createReportText for the delay mode (isHilink true).
     */
    public static final String hmsKey = "HMS{" + TAG + "/" + "CountDownViewModel" + "}";


    /**
     * Looked up in createView; loadData attaches the click listener to it.
     */
    public ViewGroup countDownContainer;

    public CountDownViewModel(ViewModelProduceParam viewModelProduceParam) {
        super(viewModelProduceParam);
    }

    public CountDownViewModel(Context context, View view, Card mBaseModel, HiLinkDeviceEntity entity, Relation[] relationList) {
        super(context, view, mBaseModel, entity,relationList);
    }

    /**
     * Work-time rendering takes the first positive value in the order report, set, lock. For
     * example, report 0 and set 30 gives 30, stores 1800 as seconds and enables the delay display.
     * If no value is positive, the value stays 0 and the card shows only its name.
     */
    private void updateHideState() {
        WorkTime workTime = countDownModel.getWorkTime();
        long hour = 0;

        if (workTime != null) {
            NormalCommand report = workTime.getReport();
            NormalCommand set = workTime.getSet();
            NormalCommand lock = workTime.getLock();

            if (report != null && report.getValue() > 0) {

                hour = report.getValue();
            } else if (set != null && set.getValue() > 0) {

                hour = set.getValue();
            } else if (lock != null && lock.getValue() > 0) {

                hour = lock.getValue();
            }
        }

        boolean isDelayEnable = hour > 0;

        Log.info(true, TAG, "updateUiByWorkTime name = ", countDownModel.getName(),
            " inlineTime = ", hour, " isDelayEnable = ", isDelayEnable);

        // The stored seconds are divided by 60 again in scheduleDelayUpdate, so the dialog opens
        // on the same value that was picked here.
        countDownModel.setSeconds(hour * 60);

        updateUi(countDownModel.getName(), hour, false, isDelayEnable);
    }

    /**
     * Only phone clients render; on other client types this does nothing.
     */
    public final void updateUi(String title, long seconds, boolean isHilink, boolean isDelayEnable) {
        if (RenderUtils.isClientTypePhone()) {
            updateUiByPhone(title, seconds, isHilink, isDelayEnable);
        }
    }

    /**
     * A group delay uses a centered layout with the count first and a larger unit. Otherwise the
     * title comes first, aligned to start, and the count appears only when a delay is active. The
     * seconds are handed to the display parser as a decimal string.
     */
    public final void updateUiByPhone(String title, long seconds, boolean isHilink, boolean isDelayEnable) {
        // 是否整个模板字体都大
        boolean isBigSize = countDownModel.getIsGroupDelay();

        String mainTextSize = isBigSize ? "SMALL" : "MEDIUM";
        JSONObject mainTextContent = ModelParser.createNormalText(title, mainTextSize);

        String textUnit = isBigSize ? "SUPER" : "SMALL";
        // Picks which view-model reference the count text binds to, so both modes render through
        // the same text builder.
        String viewModelRef = isHilink ? hmsKey : hmKey;
        JSONObject reportCount = ModelParser.createReportText(viewModelRef, textUnit, true, null);

        JSONObject textDisplayContent;
        if (isBigSize) {
            textDisplayContent = ModelParser.createTextDisplayContent(reportCount, mainTextContent);
        } else {
            if (isDelayEnable) {
                textDisplayContent = ModelParser.createTextDisplayContent(mainTextContent, reportCount);
            } else { // 非延时不会显示时间, 故只显示模板名称即可
                textDisplayContent = ModelParser.createTextDisplayContent(mainTextContent);
            }
        }

        DisplayItemModel textDisplayItemModel = ModelParser.getDisplayItemModel(context, textDisplayContent, uiUpdateTrustList,
            createDisplayParseEntity(Long.toString(seconds)));

        RenderUtils.setDisplayItemModelGravity(textDisplayItemModel, isBigSize ? "center" : "start");

        Log.info(true, TAG, "dealUpdateUiByPhone() textDisplayItemModel = ", textDisplayItemModel, " isDelayEnable = ", isDelayEnable);

        // Other view types receive no update; the display model is built and then discarded.
        if (view instanceof SemiCountDownView) {
            ((SemiCountDownView) view).updateTextIcon(countDownModel, textDisplayItemModel, isDelayEnable);
        }
    }

    /**
     * When given null, the view model reads its own current services, which is what happens when
     * bindEvents calls this. The mode flag chosen in bindEvents decides whether delay or work-time
     * values are refreshed.
     */
    private void updateUiByServices(List<ServiceEntity> serviceEntityList) {
        if (countDownModel == null) {
            return;
        }

        if (serviceEntityList == null) {
            serviceEntityList = getServices();
        }

        if (countDownModel.getIsHilinkDelay()) {
            updateDelay(serviceEntityList);
        } else {
            updateWorkTime(serviceEntityList);
        }
        Log.info(true, TAG, "mCountDownModel = ", countDownModel);
    }

    /**
     * Refreshes the lock, set and report command values in place from the service list. If a
     * command is null it is skipped, and the setters write back the same instance.
     */
    public final void updateWorkTime(List<ServiceEntity> serviceEntityList) {
        WorkTime workTime = countDownModel.getWorkTime();
        if (workTime == null) {
            Log.warn(true, TAG, "workTime == null");
            return;
        }

        NormalCommand lock = workTime.getLock();
        if (lock != null) {
            updateCommandValue(lock, serviceEntityList);
            workTime.setLock(lock);
        }

        NormalCommand set = workTime.getSet();
        if (set != null) {
            updateCommandValue(set, serviceEntityList);
            workTime.setSet(set);
        }

        NormalCommand report = workTime.getReport();
        if (report != null) {
            updateCommandValue(report, serviceEntityList);
            workTime.setReport(report);
        }
    }

    /**
     * First stores the current on/off value of the target characteristic (1 is treated as on
     * elsewhere). It then parses the "delay" characteristic as a JSON array and keeps only the
     * first entry whose sid and para match the target ids. An empty string, an unparsable or empty
     * array, or no match clears the delay. Clearing it makes createDelayCommand build a create
     * action (1) instead of an update (0).
     */
    public final void updateDelay(List<ServiceEntity> serviceEntityList) {
        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(countDownModel.getServiceId(), countDownModel.getCharacterId(),
            ModelParser.createHiLinkDeviceEntity(serviceEntityList), countDownModel.getValue());
        countDownModel.setValue(value);

        String serviceId = "delay";
        String characterId = "delay";
        String delayValue = ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId,
            ModelParser.createHiLinkDeviceEntity(serviceEntityList));
        if (TextUtils.isEmpty(delayValue)) {
            countDownModel.setDelay(null);
            return;
        }

        JSONArray delayJsonArray = JsonUtil.parseArray(delayValue);
        if (delayJsonArray == null || delayJsonArray.isEmpty()) {
            countDownModel.setDelay(null);
            return;
        }

        for (int i = 0; i < delayJsonArray.size(); i++) {
            JSONObject delayJsonObject = delayJsonArray.getJSONObject(i);
            if (delayJsonObject == null) {
                continue;
            }

            String jsonSid = JsonUtil.getString(delayJsonObject, "sid");
            String jsonCid = JsonUtil.getString(delayJsonObject, "para");

            if (!TextUtils.equals(jsonSid, countDownModel.getServiceId()) || !TextUtils.equals(jsonCid, countDownModel.getCharacterId())) {
                Log.warn(true, TAG, "!equals serviceId = ", jsonSid, " para = ", jsonCid);
                continue;
            }

            // The matching entry is wrapped as a one-element array, so getFirstDelay always
            // returns it.
            Delay delay = new Delay();
            delay.setId(JsonUtil.getInt(delayJsonObject, "id"));
            delay.setIsEnable(JsonUtil.getBooleanValue(delayJsonObject, "enable"));
            delay.setStart(JsonUtil.getString(delayJsonObject, "start"));
            delay.setEnd(JsonUtil.getString(delayJsonObject, "end"));
            Delay[] delayArray = {delay};
            countDownModel.setDelay(delayArray);

            return;
        }

        countDownModel.setDelay(null);
    }

    /**
     * Start takes priority over end when both are present. A start time counts only while the
     * device is off and an end time only while it is on. For example, a start 90,500 ms ahead with
     * value 0 gives 90 seconds, because the integer division truncates, and switches to the
     * open-title string.
     */
    public final void updateLockState() {
        if (context == null || context.getResources() == null) {
            return;
        }

        Resources resources = context.getResources();
        String title = resources.getString(R.string.device_light_countdown);

        Delay delay = getFirstDelay(countDownModel.getDelay());
        long countTime = 0;
        boolean isDelayEnable = false;
        if (delay != null) {
            boolean isLockOn = countDownModel.getValue() == 1;

            String start = delay.getStart();
            String end = delay.getEnd();

            if (!TextUtils.isEmpty(start)) {
                // Conversion yields milliseconds until the given time; dividing by 1000 gives
                // whole seconds.
                countTime = DateFormatUtil.convertUtcToDelayMillis(start) / 1000;

                isDelayEnable = !isLockOn && countTime > 0;

                if (isDelayEnable) {
                    title = resources.getString(R.string.device_control_delay_dialog_open_title_new);
                }
            } else if (!TextUtils.isEmpty(end)) {
                countTime = DateFormatUtil.convertUtcToDelayMillis(end) / 1000;

                isDelayEnable = isLockOn && countTime > 0;

                if (isDelayEnable) {
                    title = resources.getString(R.string.device_control_delay_dialog_close_title_new);
                }
            }
        }

        // Seconds are stored even when the delay is not enabled. For instance, with value 1 and a
        // start 60 s ahead, seconds becomes 60, so the dialog still shows its delete button.
        countDownModel.setSeconds(countTime);
        updateUi(title, countTime, true, isDelayEnable);
    }

    /**
     * Returns null for a null or empty array, otherwise element 0; callers treat null as "no delay
     * task".
     */
    public final Delay getFirstDelay(Delay[] delayArray) {
        if (delayArray == null || delayArray.length == 0) {
            return null;
        }

        return delayArray[0];
    }

    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        // Must run before loadData, which skips attaching the listener when this container is
        // null.
        countDownContainer = view.findViewById(R.id.template_count_down_container);
    }

    @Override
    public void bindEvents() {
        // Any other card type leaves both fields null, so nothing later renders or reacts to
        // clicks.
        if (!(baseModel instanceof CountDownCard)) {
            return;
        }

        countDownCard = (CountDownCard) baseModel;

        Delay[] delayArray = countDownCard.getDelay();
        WorkTime workTime = countDownCard.getWorkTime();
        Log.info(true, TAG, "CountDownCard = ", countDownCard);

        // A CountDownCard that is not a CountDownModel stops here, leaving countDownModel null.
        if (!(baseModel instanceof CountDownModel)) {
            return;
        }

        countDownModel = (CountDownModel) baseModel;
        countDownModel.setMax(countDownCard.getMax());
        countDownModel.setMin(countDownCard.getMin());
        countDownModel.setStep(countDownCard.getStep());
        countDownModel.setDelay(delayArray);
        countDownModel.setWorkTime(workTime);

        // The presence of a delay entry in the template fixes the mode for the rest of this view
        // model's life; updateDelay clearing the delay later does not switch it back.
        Delay delay = getFirstDelay(delayArray);
        if (delay != null) {
            countDownModel.setIsHilinkDelay(true);
            setServiceIdFromTarget(delay);
        } else {
            countDownModel.setIsHilinkDelay(false);
        }

        String type = countDownModel.getGroupType();
        // Group types "2" and "3" enable the large centered layout, and they also block clicks in
        // delay mode.
        if (TextUtils.equals(type, "2") || TextUtils.equals(type, "3")) {
            countDownModel.setIsGroupDelay(true);
        } else {
            countDownModel.setIsGroupDelay(false);
        }

        // Values must be read before refreshLayout so the first render shows device state rather
        // than template defaults.
        updateUiByServices(null);
        refreshLayout();
    }

    @Override
    public void loadData() {
        // Requires createView (container) and bindEvents (model) to have completed; otherwise the
        // card has no click handling.
        if (context == null || context.getResources() == null || countDownContainer == null || countDownModel == null) {
            Log.warn(true, TAG, " initListener() mContext == null");
            return;
        }

        countDownContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealClick();
            }
        });
    }

    /**
     * Resolves the service and characteristic ids that a delay controls. It takes only the first
     * target id, finds that card among groups, and uses its ReversalCommand's ids. If there are no
     * targets, the card is not a ReversalCard or it has no command, the model's existing ids stay
     * unchanged.
     */
    public final void setServiceIdFromTarget(Delay delay) {
        String[] targets = delay.getTarget();
        if (targets == null || targets.length <= 0) {
            Log.warn(true, TAG, "targets == null || targets.length <= 0");
            return;
        }

        String targetCardId = targets[0];

        Log.info(true, TAG, "targetCardId = ", targetCardId);

        Card targetCard = MaterialParser.getTargetCard(groups, targetCardId);
        if (!(targetCard instanceof ReversalCard)) {
            return;
        }

        Log.info(true, TAG, "targetCard = ", targetCard);

        ReversalCommand command = ((ReversalCard) targetCard).getCommand();

        if (command == null) {
            return;
        }

        countDownModel.setServiceId(command.getServiceId());
        countDownModel.setCharacterId(command.getCharacterId());
        Log.info(true, TAG, "setHilinkDelayServiceId() ", command.getServiceId(), " | ", command.getCharacterId());
    }

    /**
     * A null service list leaves the command untouched; otherwise the looked-up value overwrites
     * the command's value in place, with the current value passed into the lookup.
     */
    public final void updateCommandValue(NormalCommand command, List<ServiceEntity> serviceEntityList) {
        if (command == null || serviceEntityList == null) {
            return;
        }

        int value = ModelParser.getValueIntBySidAndCharacteristicAndEntity(command.getServiceId(), command.getCharacterId(),
            ModelParser.createHiLinkDeviceEntity(serviceEntityList), command.getValue());
        command.setValue(value);
    }

    @Override
    public void setupLayout() {
        if (view == null || countDownModel == null) {
            return;
        }

        // Same mode switch as updateUiByServices, so values refreshed there are rendered here.
        boolean isHilinkDelay = countDownModel.getIsHilinkDelay();

        if (isHilinkDelay) {
            updateLockState();
        } else {
            updateHideState();
        }
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceEntityList) {
        super.updateUiByChange(serviceEntityList);
        // Changes that touch no characteristic in uiUpdateTrustList are ignored. Otherwise the new
        // values are merged into that list, and the list then serves as the service list for the
        // refresh and the re-render.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, serviceEntityList)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, serviceEntityList);
            updateUiByServices(uiUpdateTrustList);
            setupLayout();
        }
    }

    public final void dealClick() {
        // 拿取是否为延时倒计时
        boolean isDelayEnable = countDownModel.getIsHilinkDelay();
        boolean isGroup = countDownModel.getIsGroupDelay();

        Log.info(true, TAG, "CountDownView onClick() isHilinkDelay = ", isDelayEnable, " isGroupDelay = ", isGroup);

        // Group delays in delay mode cannot be edited from this card.
        if (isDelayEnable && isGroup) {
            Log.warn(true, TAG, "CountDownView onClick() hilink group delay return!");
            return;
        }

        if (!isDelayEnable) {
            WorkTime workTime = countDownModel.getWorkTime();
            // Work-time mode needs a set command because createWorkTimeCommand sends to the set
            // command's ids.
            if (workTime == null || workTime.getSet() == null) {
                Log.warn(true, TAG, "CountDownView onClick() workTime set null return!");
                return;
            }
        }

        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }

        if (RenderUtils.isClientTypePhone()) {
            scheduleDelayUpdate(isDelayEnable);
        }
    }

    /**
     * The dialog title depends on the device state in delay mode: an open title when the value is
     * not 1 and a close title when it is. The initial time is seconds divided by 60 and truncated,
     * so 150 seconds opens at 2.
     */
    public final void scheduleDelayUpdate(boolean isDelayEnable) {
        TimerDelayDialogModel timerDelayDialogModel = new TimerDelayDialogModel();
        String title;

        if (countDownModel.getIsHilinkDelay()) {
            if (countDownModel.getValue() != 1) {
                title = context.getResources().getString(R.string.device_control_delay_dialog_open_title_new);
            } else {
                title = context.getResources().getString(R.string.device_control_delay_dialog_close_title_new);
            }
        } else {
            title = countDownModel.getName();
        }

        timerDelayDialogModel.setTitle(title);
        timerDelayDialogModel.setTimeMax(countDownModel.getMax());
        timerDelayDialogModel.setTimeMin(countDownModel.getMin());
        timerDelayDialogModel.setMinuteStep(countDownModel.getStep());
        timerDelayDialogModel.setIsTimer(false);

        int timeInt = (int) (countDownModel.getSeconds() / 60);

        timerDelayDialogModel.setInitTime(timeInt);

        if (isDelayEnable) {
            showHilinkDelayDialog(timerDelayDialogModel);
        } else {
            showWorkTimeDialog(timerDelayDialogModel);
        }
    }

    public final void showHilinkDelayDialog(TimerDelayDialogModel timerDelayDialogModel) {
        Log.info(true, TAG, "onChildOperationByDelay model = ", timerDelayDialogModel);

        // 有延时任务设置, 需要弹出删除按钮
        if (countDownModel.getSeconds() > 0) {
            timerDelayDialogModel.setIsDeleteButton(true);
        }

        TimerDelayDialogManager.getInstance().showTimerDelayDialog(context, timerDelayDialogModel, new TimerDelayDialogCallback() {
            @Override
            public void onCancel(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onCancel hour = ", hour, " minute = ", minute, " time = ", dialogValue);
            }

            @Override
            public void onConfirm(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onConfirm hour = ", hour, " minute = ", minute, " time = ", dialogValue);

                // The dialog value is passed straight to createDelayCommand as the delay time.
                sendDelayTimeCommand(dialogValue);
            }

            @Override
            public void onDelete(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onDelete hour = ", hour, " minute = ", minute, " time = ", dialogValue);

                // Delete sends the delete-delay command for the current delay id; cancel only
                // logs.
                reloadServices();
            }
        });
    }

    private void sendDelayTimeCommand(int delay) {
        // Control enablement is checked again at confirm time, not only when the dialog opened.
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }

        CommandModel commandlist = createDelayCommand(delay);
        sendCommand(commandlist);
    }

    /**
     * Builds a one-entry delay list for the target ids with paraValue -1. The entry carries the
     * existing id when there is one, which gives action 0, and omits it to create a new task with
     * action 1. The time goes under "start" when the device is off and under "end" when it is on.
     * For example, no current delay and value 0 sends action 1 with a start time.
     */
    private CommandModel createDelayCommand(int delayTime) {
        JSONObject delayValueJson = new JSONObject();
        delayValueJson.put("sid", countDownModel.getServiceId());
        delayValueJson.put("para", countDownModel.getCharacterId());
        delayValueJson.put("paraValue", -1);

        Delay firstDelay = getFirstDelay(countDownModel.getDelay());
        boolean isCreate = firstDelay == null;
        if (!isCreate) {
            delayValueJson.put("id", firstDelay.getId());
        }

        boolean isStartUpdate = countDownModel.getValue() != 1;
        String delayValue = DateFormatUtil.getSpecificFormatTime(delayTime);
        if (isStartUpdate) {
            delayValueJson.put("start", delayValue);
        } else {
            delayValueJson.put("end", delayValue);
        }

        JSONArray delayJsonArray = new JSONArray();
        delayJsonArray.add(delayValueJson);

        int action = isCreate ? 1 : 0;

        String serviceId = "delay";
        String characterId = "delay";

        return MaterialParser.createCommandModel(null,
            MaterialParser.createCommandModelItem(serviceId, "action", action),
            MaterialParser.createCommandModelItem(serviceId, characterId, delayJsonArray));
    }

    /**
     * Null commands from the create methods are dropped here, so nothing is sent. After any
     * result, the error code is handled and the global controlling flag is cleared, whether or not
     * the command succeeded.
     */
    public final void sendCommand(CommandModel commandModel) {
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }

        command(commandModel, new BaseCallback<Object>() {
            @Override
            public void onResult(int errorCode, String message, @Nullable Object object) {
                Log.info(true, TAG, "dealCommand errorCode = ", errorCode);

                handleErrorCode(errorCode);

                StateManager.getInstance().setIsControlling(false);
            }
        });
    }

    /**
     * Sends the delete command built by createDeleteDelayCommand, after the same control check as
     * the other senders.
     */
    private void reloadServices() {
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }

        CommandModel commandList = createDeleteDelayCommand();
        sendCommand(commandList);
    }

    /**
     * Deletion needs only the task id, sent with action 2 on the "delay" service. It returns null
     * when no delay task is known, and sendCommand then sends nothing.
     */
    public final CommandModel createDeleteDelayCommand() {
        Delay firstDelay = getFirstDelay(countDownModel.getDelay());
        if (firstDelay == null) {
            Log.warn(true, TAG, "getDeleteDelayCommandModel delay == null");
            return null;
        }

        String serviceId = "delay";
        String characterId = "delay";

        JSONObject delayValueJson = new JSONObject();
        delayValueJson.put("id", firstDelay.getId());

        JSONArray delayJsonArray = new JSONArray();
        delayJsonArray.add(delayValueJson);

        return MaterialParser.createCommandModel(null,
            MaterialParser.createCommandModelItem(serviceId, "action", 2),
            MaterialParser.createCommandModelItem(serviceId, characterId, delayJsonArray));
    }

    /**
     * Work-time mode has no delete button; only confirm sends a command, while cancel and delete
     * just log.
     */
    public final void showWorkTimeDialog(TimerDelayDialogModel timerDelayDialogModel) {
        Log.info(true, TAG, "onChildOperationByWorkTime model = ", timerDelayDialogModel);

        // 工作模式不用删除按钮

        TimerDelayDialogManager.getInstance().showTimerDelayDialog(context, timerDelayDialogModel, new TimerDelayDialogCallback() {
            @Override
            public void onCancel(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onCancel hour = ", hour, " minute = ", minute, " time = ", dialogValue);

            }

            @Override
            public void onConfirm(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onConfirm hour = ", hour, " minute = ", minute, " time = ", dialogValue);

                sendWorkTimeCommand(dialogValue);
            }

            @Override
            public void onDelete(int hour, int minute, int dialogValue) {
                Log.info(true, TAG, "onDelete hour = ", hour, " minute = ", minute, " time = ", dialogValue);

            }
        });
    }

    public final void sendWorkTimeCommand(int setTime) {
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }

        CommandModel commandList = createWorkTimeCommand(setTime);
        sendCommand(commandList);
    }

    /**
     * Sends the dialog value as a single value to the set command's service and characteristic. It
     * returns null when the work time or its set command is missing.
     */
    public final CommandModel createWorkTimeCommand(int setTime) {
        if (countDownModel == null || countDownModel.getWorkTime() == null) {
            Log.warn(true, TAG, "getWorkTimeCommandModel workTime == null");
            return null;
        }

        NormalCommand set = countDownModel.getWorkTime().getSet();
        if (set == null) {
            Log.warn(true, TAG, "getWorkTimeCommandModel set == null");
            return null;
        }

        return MaterialParser.createCommandModel(set.getServiceId(), set.getCharacterId(), setTime);
    }
}
