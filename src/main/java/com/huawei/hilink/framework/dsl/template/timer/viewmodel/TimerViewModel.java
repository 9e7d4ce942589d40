/*
 * Backs a timer card: it turns the card's configuration into a TimerModel, shows the timer name
 * and one enabled timer's time range, and sends timer create, update and delete commands to the
 * device. bindEvents fills mTimerModel from the TimerCard, starts a background task that fills
 * mFunctionMap from the first timer's targets, requests the maximum timer count, and refreshes the
 * layout. loadData makes the container clickable; a click registers callbacks with
 * TimerDelayDialogManager and starts TimerListActivity with the serialized model and the current
 * timer list. When device data changes, updateUiByChange reads the timer list JSON into
 * mTimerListJson, passes it to the dialog manager and redraws the display. createView must run
 * before setupLayout, which draws into the icon and display views it looks up.
 */
package com.huawei.hilink.framework.dsl.template.timer.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Timer;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.TimerCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.countdown.manager.TimerDelayDialogManager;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.timer.activity.TimerListActivity;
import com.huawei.hilink.framework.dsl.template.timer.callback.TimerUpdateCallback;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.model.ParseTimerFunctionTask;
import com.huawei.hilink.framework.dsl.template.timer.model.TimerModel;
import com.huawei.hilink.framework.dsl.utils.CommonSystemUtil;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TimerViewModel extends BaseViewModel {
    public static final String TAG = "TimerViewModel";
    /**
     * Upper limit given to the model when the card's own max is 0.
     */
    public static final int MAX_MINUTE_VALUE = 1439;
    /**
     * Step given to the model when the card's own step is 0.
     */
    public static final int DEFAULT_STEP = 1;

    // 当前定时器内容
    public String mTimerListJson;

    // 定时器总容器
    public ViewGroup mTimerContainer;
    // 显示定时器名称与当前定时器状态
    public DisplayItemView mDisplayItem;
    // 显示图标
    public ImageView mIconView;

    /**
     * Filled asynchronously by ParseTimerFunctionTask, so it stays null until that task calls
     * back; lookups treat null or empty as no functions.
     */
    public Map<String, List<FunctionItemModel>> mFunctionMap;
    /**
     * Set only in bindEvents when baseModel is a TimerModel; openTimerList, createSaveCommand and
     * setupLayout do nothing while it is null.
     */
    public TimerModel mTimerModel;

    /**
     * 定时器组件构造方法
     *
     * @param context      上下文
     * @param cardView     卡片视图
     * @param card         组件对象
     * @param deviceEntity deviceEntity
     * @param groups       相关业务模型对象
     */
    public TimerViewModel(final Context context, final View cardView, final Card card,
        final HiLinkDeviceEntity deviceEntity, final Relation[] groups) {
        super(context, cardView, card, deviceEntity, groups);
    }

    public TimerViewModel(ViewModelProduceParam initBuilder) {
        super(initBuilder);
    }

    /**
     * Shared error handler for every command sent here; it clears the global controlling flag so
     * later controls are not blocked after a failure.
     */
    private void onCommandError(int code, String message, Object object) {
        Log.info(true, TAG, "dealCommand errorCode = ", code);
        handleErrorCode(code);
        StateManager.getInstance().setIsControlling(false);
    }

    private void onTimerClick(View vg) {
        openTimerList();
    }

    /**
     * A null model comes from the create methods rejecting a null timer or a missing TimerModel,
     * so nothing is sent in that case.
     */
    private void sendCommand(CommandModel cmdModel) {
        if (cmdModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(cmdModel, this::onCommandError);
    }

    /**
     * A null list falls back to the view model's current services, so the timer list is always
     * read from some service list.
     */
    private void handleServiceResult(List<ServiceEntity> services) {
        if (services == null) {
            services = getServices();
        }
        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(services);
        // The timer list is the value of characteristic "timer" under service "timer"; it is kept
        // as raw JSON and parsed later by getRecentTimeText.
        mTimerListJson = ModelParser.getValueBySidAndCharacteristicAndEntity(
            "timer", "timer",
            ModelParser.createHiLinkDeviceEntity(services));
        // Keeps an open timer dialog in step with the device's latest list.
        TimerDelayDialogManager.getInstance().onCommandResult(mTimerListJson);
    }

    /**
     * Callbacks are registered on the singleton manager before the activity starts, so create,
     * delete and update actions taken in the list screen come back here as commands.
     */
    private void openTimerList() {
        if (mTimerModel == null || context == null) {
            return;
        }
        TimerDelayDialogManager.getInstance().setTimerViewModel(this);
        TimerDelayDialogManager.getInstance().setUpdateCallback(new TimerUpdateCallback() {
            @Override
            public void onTimerCreate(Timer timer) {
                saveTimer(timer, true);
            }

            @Override
            public void onTimerDelete(Timer timer) {
                deleteTimer(timer);
            }

            // A null timer is ignored here, whereas create and delete pass it on and are stopped
            // later in the create methods.
            @Override
            public void onTimerUpdate(Timer timer) {
                Log.info(TAG, "onTimerUpdate ", timer);
                if (timer == null) {
                    return;
                }
                saveTimer(timer, false);
            }
        });
        // The activity receives the model as a JSON string plus the raw timer list JSON, under the
        // keys "timer_data" and "timer_list".
        String timerModelJson = JsonUtil.getJsonString(mTimerModel);
        Log.info(TAG, "start TimerListActivity, data is empty: ", TextUtils.isEmpty(timerModelJson));
        Intent intent = new Intent(context, TimerListActivity.class);
        intent.putExtra("timer_data", timerModelJson);
        intent.putExtra("timer_list", mTimerListJson);
        CommonSystemUtil.toStartActivity(context, intent);
    }

    /**
     * Returns text for the first enabled timer in list order, not the earliest one. Example: for
     * [disabled A, enabled B, enabled C] the text is built from B's start and end; with no enabled
     * timer, or an empty or null list, the result is "".
     */
    private String getRecentTimeText() {
        if (TextUtils.isEmpty(mTimerListJson)) {
            return "";
        }
        List<Timer> timerList = JsonUtil.parseArray(mTimerListJson, Timer.class);
        if (timerList == null || timerList.size() == 0) {
            return "";
        }
        for (Timer timer : timerList) {
            if (timer != null && timer.getIsEnable()) {
                int[] startTime = DateFormatUtil.parseTimerInfo(timer.getStart());
                int[] endTime = DateFormatUtil.parseTimerInfo(timer.getEnd());
                return DateFormatUtil.resetTimeText(context, startTime, endTime);
            }
        }
        return "";
    }

    /**
     * Only the first timer is used as the source of targets for parsing the function map.
     */
    public final Timer getFirstTimer(Timer[] timers) {
        if (timers == null || timers.length == 0) {
            return null;
        }
        return timers[0];
    }

    /**
     * Switch functions are searched before mode functions and the first item that matches sid,
     * para and paraValue wins; null items are skipped, and null is returned when neither list
     * matches.
     */
    public final FunctionItemModel findFunctionItem(String sid, String para, int paraValue) {
        List<FunctionItemModel> switchList = getSwitchFunctionList();
        if (switchList != null && !switchList.isEmpty()) {
            for (FunctionItemModel item : switchList) {
                if (item == null) {
                    continue;
                }
                if (item.isSame(sid, para, paraValue)) {
                    return item;
                }
            }
        }

        List<FunctionItemModel> modeList = getModeFunctionList();
        if (modeList != null && !modeList.isEmpty()) {
            for (FunctionItemModel item : modeList) {
                if (item == null) {
                    continue;
                }
                if (item.isSame(sid, para, paraValue)) {
                    return item;
                }
            }
        }
        return null;
    }

    public final void deleteTimer(Timer timer) {
        CommandModel cmdModel = createDeleteCommand(timer);
        sendCommand(cmdModel);
    }

    public final void saveTimer(Timer timer, boolean isCreate) {
        CommandModel cmdModel = createSaveCommand(timer, isCreate);
        sendCommand(cmdModel);
    }

    public final void setFunctionMap(Map<String, List<FunctionItemModel>> functionMap) {
        mFunctionMap = functionMap;
    }

    /**
     * Delete sends action 2 with a one-element timer array holding only the id, e.g. [{"id": 5}]
     * for a timer whose id is 5.
     */
    public final CommandModel createDeleteCommand(Timer timer) {
        if (timer == null) {
            Log.warn(true, TAG, "getDeleteTimerCommandModel time == null");
            return null;
        }
        JSONObject param = new JSONObject();
        param.put("id", timer.getId());
        JSONArray timerList = new JSONArray();
        timerList.add(param);
        return MaterialParser.createCommandModel(null,
            MaterialParser.createCommandModelItem("timer", "action", 2),
            MaterialParser.createCommandModelItem("timer", "timer", timerList));
    }

    /**
     * Both create and update send the model's service and characteristic ids with paraValue fixed
     * at -1, plus the timer's start, end, week and enable flag.
     */
    public final CommandModel createSaveCommand(Timer timer, boolean isCreate) {
        if (timer == null || mTimerModel == null) {
            Log.warn(true, TAG, "getCreateUpdateTimerCommandModel time == null");
            return null;
        }
        JSONObject param = new JSONObject();
        param.put("sid", mTimerModel.getServiceId());
        param.put("para", mTimerModel.getCharacterId());
        param.put("paraValue", -1);
        param.put("start", timer.getStart());
        param.put("end", timer.getEnd());
        param.put("week", timer.getWeek());
        param.put("enable", timer.getIsEnable());
        // The id is only sent for an update, so a created timer carries no id.
        if (!isCreate) {
            param.put("id", timer.getId());
        }
        JSONArray timerList = new JSONArray();
        timerList.add(param);
        // Create sends action 1 and update sends action 0, alongside the same one-element timer
        // array.
        int action = isCreate ? 1 : 0;
        return MaterialParser.createCommandModel(null,
            MaterialParser.createCommandModelItem("timer", "action", action),
            MaterialParser.createCommandModelItem("timer", "timer", timerList));
    }

    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        mTimerContainer = view.findViewById(R.id.template_timer_container);
        mDisplayItem = view.findViewById(R.id.template_timer_display);
        mIconView = view.findViewById(R.id.template_timer_icon);
    }

    public FunctionItemModel findTimerFunction(String sid, String para, int paraValue) {
        if (isFunctionEmpty()) {
            return null;
        }
        return findFunctionItem(sid, para, paraValue);
    }

    public List<FunctionItemModel> getModeFunctionList() {
        if (isFunctionEmpty()) {
            return null;
        }
        return mFunctionMap.get("functionMode");
    }

    public List<FunctionItemModel> getSwitchFunctionList() {
        if (isFunctionEmpty()) {
            return null;
        }
        return mFunctionMap.get("functionSwitch");
    }

    /**
     * Both the switch and mode getters return null through this check, so callers must handle null
     * as well as empty lists.
     */
    public boolean isFunctionEmpty() {
        return mFunctionMap == null || mFunctionMap.isEmpty();
    }

    @Override
    public void bindEvents() {
        // A card that is not a TimerCard, or a model that is not a TimerModel, leaves mTimerModel
        // null, which disables the click, save and layout paths.
        if (!(card instanceof TimerCard)) {
            return;
        }
        TimerCard timerCard = (TimerCard) card;
        if (!(baseModel instanceof TimerModel)) {
            return;
        }
        mTimerModel = (TimerModel) baseModel;
        // A card max of 0 means unset, e.g. max 0 becomes 1439 while max 60 stays 60; min is
        // copied as given.
        mTimerModel.setMax(timerCard.getMax() == 0 ? MAX_MINUTE_VALUE : timerCard.getMax());
        mTimerModel.setMin(timerCard.getMin());
        mTimerModel.setStep(timerCard.getStep() == 0 ? DEFAULT_STEP : timerCard.getStep());
        Timer[] timers = timerCard.getTimer();
        mTimerModel.setTimer(timers);
        Timer firstTimer = getFirstTimer(timers);
        // The function map is only built when the first timer has targets; otherwise mFunctionMap
        // stays null and every function lookup returns null.
        if (firstTimer != null && firstTimer.getTarget() != null) {
            ParseTimerFunctionTask timerFunctionTask =
                new ParseTimerFunctionTask(groups, Arrays.asList(firstTimer.getTarget()));
            timerFunctionTask.setTimerFunctionCallback(functionMap -> {
                setFunctionMap(functionMap);
            });
            // The parse runs on the thread pool, so mFunctionMap may still be null for lookups
            // made right after bindEvents returns.
            ThreadPoolUtil.execute(timerFunctionTask);
        }
        if (deviceEntity != null) {
            // The maximum timer count is requested by the device's product id, so it is skipped
            // when no device entity is bound.
            mTimerModel.requestMaxTimerNum(deviceEntity.getProdId());
        }
        refreshLayout();
    }

    public void setTimerFunctionSelected(String sid, String para, int paraValue) {
        findFunctionItem(sid, para, paraValue);
    }

    /**
     * Only changes that touch characteristics in uiUpdateTrustList trigger work here; the tracked
     * values are updated first so the timer list is read from the new data.
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> services) {
        super.updateUiByChange(services);
        boolean isContainsCharacters =
            ServiceDataParser.isContainsCharacters(uiUpdateTrustList, services);
        if (isContainsCharacters) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, services);
            handleServiceResult(uiUpdateTrustList);
            setupLayout();
        }
    }

    @Override
    public void refreshLayout() {
        super.refreshLayout();
    }

    /**
     * Requires createView to have found the container; otherwise the card never becomes clickable.
     */
    @Override
    public void loadData() {
        if (mTimerContainer == null) {
            return;
        }
        mTimerContainer.setOnClickListener(this::onTimerClick);
    }

    /**
     * Needs both the model and a bound device; the icon switches to the "on" image only when an
     * enabled timer exists.
     */
    @Override
    public void setupLayout() {
        if (mTimerModel == null || deviceEntity == null) {
            return;
        }
        JSONObject name = null;
        if (!TextUtils.isEmpty(mTimerModel.getName())) {
            name = ModelParser.createNormalText(mTimerModel.getName(), "MEDIUM");
        }
        JSONObject nearTime = null;
        if (!TextUtils.isEmpty(getRecentTimeText())) {
            mIconView.setImageResource(R.drawable.ic_timer_on);
            nearTime = ModelParser.createNormalText(getRecentTimeText(), "SMALL");
        } else {
            mIconView.setImageResource(R.drawable.ic_timer);
        }
        Log.info(TAG, "most recent time ", nearTime);
        JSONObject textContent = null;
        // Without a name no display content is built, so the time text alone is never shown.
        if (name != null) {
            textContent = ModelParser.createTextDisplayContent(name, nearTime);
        }
        if (textContent != null) {
            DisplayItemModel displayItemModel =
                ModelParser.getDisplayItemModel(context, textContent, uiUpdateTrustList);
            // Text is aligned to the start before being drawn into mDisplayItem.
            RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
            RenderUtils.fillingItemView(context, displayItemModel, mDisplayItem);
        }
        deviceEntity.getServices();
    }
}
