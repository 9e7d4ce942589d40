/*
 * Runs a device panel's countdown tile. It reads a delay timer from the device model, shows the
 * time left as HH:mm:ss, ticks that text once a second on the main looper, and on a click opens a
 * timer dialog to create, modify or delete the delay. initViews must run first, because
 * updateUiByChange and refreshModel do nothing while countdownModel is null, and bindListeners
 * must run before any text update because it creates displayItemView. refreshModel ties the parts
 * together, and dialog buttons become two-part delay commands sent through command().
 */
package com.huawei.hilink.framework.templateui.dsl.template.countdown.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.DateFormatUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.buildview.view.base.LcdDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.CountdownCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.DelayEntity;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.model.CountdownModel;
import com.huawei.hilink.framework.templateui.dsl.template.countdown.view.lcd.TimerDialogView;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.utils.PanelThemeUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener of the countdown container, so one instance owns the
 * tile, its ticking handler and its lazily built dialog.
 */
public class CountdownViewModel extends BaseViewModel implements View.OnClickListener {
    public static final String TAG = CountdownViewModel.class.getSimpleName();

    /**
     * Also serves as minutes per hour when getDownText splits total minutes into hours and
     * minutes.
     */
    public static final int SECONDS_PER_MINUTE = 60;
    public static final int MILLIS_PER_SECOND = 1000;

    /**
     * DELAY create,modify,delete
     */
    public static final int ACTION_MODIFY = 0;
    public static final int ACTION_CREATE = 1;
    public static final int ACTION_DELETE = 2;

    public LinearLayout countdownContainer;
    public DisplayItemView displayItemView;
    public TimerDialogView timerDialogView;
    public AlertDialog timerAlertDialog;
    public CountdownCard countdownCard;
    public CountdownModel countdownModel;
    /**
     * Bound to the main looper; it is created on the first startCountdown call and then reused.
     */
    public Handler refreshHandler;
    /**
     * Built once and reused, so each countdown start posts this same runnable object.
     */
    public Runnable refreshRunnable;
    /**
     * A value of 0 selects the delay's start time, the "start" command key and the countdown_open
     * text; any other value selects end, "end" and countdown_closed.
     */
    public int lightSwitchState;
    public int statusTextRes;
    public DelayEntity delayEntity;
    public DisplayItemModel displayItemModel;
    public int iconResId;
    /**
     * True while updateIconState last saw a non-empty remaining-time text.
     */
    public boolean hasDelayText;

    public int lastStateFlag;
    public int visibleState = 1;

    public CountdownViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
                              Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public CountdownViewModel(ViewModeProduceParam producerParam) {
        super(producerParam);
    }

    @Override
    public void initViews() {
        // An early return here leaves countdownModel null, which turns the update, refresh and
        // click paths into no-ops.
        if (!(card instanceof CountdownCard)) {
            return;
        }

        countdownCard = (CountdownCard) card;

        if (!(model instanceof CountdownModel)) {
            return;
        }

        countdownModel = (CountdownModel) model;
        // Groups are handed to the model before its first value update from the device services.
        countdownModel.setGroups(groups);
        countdownModel.updateModelValue(deviceEntity.getServices());
        delayEntity = countdownModel.getDelayEntity();
    }

    @Override
    public void initData() {
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> services) {
        if (countdownModel == null) {
            return;
        }

        // The model absorbs the changed services before refreshModel recomputes the state it reads
        // from it.
        countdownModel.updateModelValue(services);
        refreshModel();
    }

    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }

        // The layout must contain countdown_container; the display item fills its height and takes
        // the spare width through weight 1.
        countdownContainer = view.findViewById(R.id.countdown_container);
        displayItemView = getDisplayItemView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        countdownContainer.addView(displayItemView, layoutParams);
        countdownContainer.setOnClickListener(this);
    }

    @Override
    public void refreshModel() {
        if (countdownModel == null) {
            return;
        }
        if (displayItemModel == null) {
            displayItemModel = new DisplayItemModel();
        }
        // The switch state is read before getDownText because it decides whether the start or end
        // time is counted down.
        lightSwitchState = countdownModel.getLightSwitch();
        statusTextRes = (lightSwitchState == 0) ? R.string.countdown_open : R.string.countdown_closed;
        delayEntity = countdownModel.getDelayEntity();
        // This one text drives the icon, label, ticking and dialog; updateIconState runs before
        // updateDisplayItemText so iconResId is set before the posted text update reads it.
        String downText = getDownText(delayEntity);

        // 计时按钮显示状态
        updateIconState(downText);
        // 状态文本内容
        updateDisplayItemText(statusTextRes, downText);

        // 计时倒数开始内容
        startCountdown(downText);
        // 计时对话框内容
        showTimerDialog(statusTextRes, delayEntity);
        // 更新置灰状态
        updateAlphaInMainThread();
        // 更新热词
        refreshHotWords();
    }

    @Override
    public DisplayItemView getDisplayItemView(Context context) {
        // Builds the view from the field context; the context parameter is not used.
        DisplayItemView displayItemView = new LcdDisplayItemView(this.context);
        if (model != null) {
            displayItemView.setViewType(model.getUiType());
            displayItemView.setDeviceName(model.getDeviceName());
            displayItemView.setDeviceTypeName(model.getDeviceTypeName());
        }
        return displayItemView;
    }

    /**
     * 计算倒计时剩余时间文本
     *
     * @param delayEntity 倒计时的相关数据
     * @return 返回剩余时间，格式为HH:mm:ss，无有效倒计时时返回空字符串
     */
    public String getDownText(DelayEntity delayEntity) {
        // Worked example: 3,725,000 ms left gives 3725 s and 62 min, so seconds = 5, hours = 1,
        // minutes = 2, giving "01:02:05". A target at or before now yields "", and above 99 hours
        // the hour field grows past two digits.
        if (hasValidDelay(delayEntity)) {
            Calendar delayCalendar = parseLocalCalendar(
                    (lightSwitchState == 0) ? delayEntity.getStart() : delayEntity.getEnd());
            if (delayCalendar == null) {
                Log.warn(true, TAG, "calendar == null");
                return "";
            }

            // Local time now is subtracted from the delay target after both are expressed as local
            // calendars.
            long remainMillis = delayCalendar.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
            if (remainMillis > 0) {
                long totalSeconds = remainMillis / MILLIS_PER_SECOND;
                long totalMinutes = totalSeconds / SECONDS_PER_MINUTE;

                int seconds = (int) (totalSeconds % SECONDS_PER_MINUTE);
                int hours = (int) (totalMinutes / SECONDS_PER_MINUTE);
                int minutes = (int) (totalMinutes % SECONDS_PER_MINUTE);

                DecimalFormat decimalFormat = new DecimalFormat("00");
                return decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":"
                        + decimalFormat.format(seconds);
            }
        }
        return "";
    }

    /**
     * Returns null when DateFormatUtil cannot convert the string, which getDownText logs and
     * treats as no countdown.
     */
    private static Calendar parseLocalCalendar(String utcString) {
        Date timeData = DateFormatUtil.convertUtcToLocal(utcString);
        Calendar delayCalendar = null;

        if (timeData != null) {
            delayCalendar = Calendar.getInstance();
            delayCalendar.setTime(timeData);
        }

        return delayCalendar;
    }

    /**
     * True when the entity exists and at least one of end or start is non-empty.
     */
    public final boolean hasValidDelay(DelayEntity delayEntity) {
        return delayEntity != null && !(TextUtils.isEmpty(delayEntity.getEnd()) && TextUtils.isEmpty(
                delayEntity.getStart()));
    }

    private void refreshHotWords() {
        if (countdownContainer == null || context == null) {
            return;
        }
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }
        // The capacity of 4 is only a starting size; the list holds the status text followed by
        // every entry of hotword_countdown.
        ArrayList<String> hotWordList = new ArrayList<String>(4);
        hotWordList.add(resources.getString(statusTextRes));
        hotWordList.addAll(Arrays.asList(resources.getStringArray(R.array.hotword_countdown)));
        updateHotWords(hotWordList);

        BaseVisibleAdapter voiceFloatReceiver = DeviceTemplateMgr.getVisibleAdapter();
        if (voiceFloatReceiver == null) {
            return;
        }
        // The words are registered against the container view with page scope; nothing is
        // registered when no adapter is set.
        voiceFloatReceiver.setHotWord(getVisibleTag(), countdownContainer, "page", true, hotWordList);
    }

    private void updateAlphaInMainThread() {
        if (view == null || countdownModel == null) {
            return;
        }
        // The disabled flag is read when the posted runnable runs, so the alpha reflects the model
        // at that moment: 0.38 when disabled, otherwise 1.0.
        ThreadPoolUtil.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                if (!countdownModel.getIsDisable()) {
                    view.setAlpha(1.0f);
                } else {
                    view.setAlpha(0.38f);
                }
            }
        });
    }

    /**
     * Big cards stack the icon above centered text; other cards put the icon beside start-aligned
     * text.
     */
    public final void applyDisplayLayout(DisplayItemModel displayItemModel) {
        if (bigCard) {
            RenderUtils.setDisplayItemModelGravity(displayItemModel, "center");
            displayItemModel.setDisplayType("iconTextVertical");
        } else {
            RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
            displayItemModel.setDisplayType("iconTextHorizontal");
        }
    }

    public final void updateDisplayItemText(final int statusTextRes, final String downText) {
        // A fresh DisplayItemModel is built on each call and pushed into displayItemView on the
        // main thread, with the status as main text and the countdown as smaller second text.
        ThreadPoolUtil.executeInMainThread(new Runnable() {
            @Override
            public void run() {
                DisplayItemModel displayItemModel = new DisplayItemModel();
                applyDisplayLayout(displayItemModel);
                displayItemModel.setText(context.getString(statusTextRes));
                displayItemModel.setTextSize("MEDIUM");
                displayItemModel.setSecondText(downText);
                displayItemModel.setSecondTextSize("SMALL");
                displayItemModel.setItemGravity("center");
                DisplayItemUtils.fillingItemView(displayItemModel, displayItemView);
                displayItemView.setLocalIconTextIcon(iconResId);
                displayItemView.setIconBottomMoreBadgeVisible(true);
            }
        });
    }

    /**
     * Empty text means there is no live countdown, so the unselected delay icon is used.
     */
    public final void updateIconState(String downText) {
        if (TextUtils.isEmpty(downText)) {
            iconResId = R.drawable.ic_delay_noselect;
            hasDelayText = false;
        } else {
            iconResId = R.drawable.ic_delay_select;
            hasDelayText = true;
        }
    }

    public final void ensureRefreshHandler() {
        if (refreshHandler == null) {
            refreshHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * On each tick the runnable reads the current delayEntity and statusTextRes fields, so a
     * refreshModel takes effect on the next tick; the chain reposts itself until the text becomes
     * empty.
     */
    public final void ensureRefreshRunnable() {
        if (refreshRunnable != null) {
            return;
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                String downText = getDownText(delayEntity);
                updateDisplayItemText(statusTextRes, downText);

                if (!TextUtils.isEmpty(downText)) {
                    // Relies on refreshHandler already existing, which startCountdown ensures
                    // before it builds the runnable.
                    refreshHandler.postDelayed(this, 1000);
                }
            }
        };
    }

    /**
     * The handler is created even when there is nothing to count; the first tick comes one second
     * after the post.
     */
    public final void startCountdown(String downText) {
        ensureRefreshHandler();
        if (TextUtils.isEmpty(downText)) {
            return;
        }
        ensureRefreshRunnable();
        refreshHandler.postDelayed(refreshRunnable, 1000);
    }

    /**
     * Each action sends its command and then closes the dialog; delete and modify are ignored
     * without a delayEntity, since their commands need its id.
     */
    public final TimerDialogView.ButtonClickCallback createButtonClickCallback() {
        return new TimerDialogView.ButtonClickCallback() {
            @Override
            public void close() {
                // close acts only while the dialog is showing, so a second call does nothing and
                // the tile is restored just once.
                if (timerAlertDialog != null && timerAlertDialog.isShowing()) {
                    timerAlertDialog.dismiss();

                    // 改变计时布局显示为可见
                    setViewVisibilityAnimated(View.VISIBLE, R.anim.dialog_open_enter);
                }
            }

            @Override
            public void createDelay(String timerCount) {
                // Creating needs no existing delay entity, only the chosen timer value.
                sendCommand(buildCommand(ACTION_CREATE, timerCount));
                close();
            }

            @Override
            public void deleteDelay() {
                if (delayEntity == null) {
                    return;
                }
                sendCommand(buildCommand(ACTION_DELETE, ""));
                close();
            }

            @Override
            public void modifyDelay(String timerCount) {
                if (delayEntity == null) {
                    return;
                }
                sendCommand(buildCommand(ACTION_MODIFY, timerCount));
                close();
            }
        };
    }

    /**
     * The dialog is built on the first refresh only; later calls just push the current switch
     * state, status text and delay into the existing view, and the dialog is shown only from
     * onClick.
     */
    public final void showTimerDialog(final int statusTextRes, DelayEntity delayEntity) {
        if (timerDialogView != null) {
            timerDialogView.refreshParentViewModel(lightSwitchState, statusTextRes, delayEntity);
            return;
        }
        // The fullscreen style is chosen when BaseDeviceUtil.isOpenHarmony() is true, the floating
        // style otherwise.
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                BaseDeviceUtil.isOpenHarmony() ? R.style.fullscreen_dialog : R.style.floating_dialog);
        timerDialogView = createTimerDialogView();
        timerDialogView.initParentViewModel(lightSwitchState, statusTextRes, delayEntity);
        builder.setView(timerDialogView);
        timerAlertDialog = builder.create();
        Window window = timerAlertDialog.getWindow();
        if (window != null) {
            if (PanelThemeUtils.shouldApplyPanelTheme(context)) {
                PanelThemeUtils.applyPanelTheme(window, 3);
            }
            window.setBackgroundDrawableResource(R.drawable.themed_dialog_bg);
        }
        // Cancelling the dialog restores the tile the same way the close button does, so the tile
        // never stays hidden.
        timerAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setViewVisibilityAnimated(View.VISIBLE, R.anim.dialog_open_enter);
            }
        });
        timerDialogView.setClickCallback(createButtonClickCallback());
    }

    /**
     * Kept as a separate factory so a subclass can supply its own dialog view.
     */
    public TimerDialogView createTimerDialogView() {
        return new TimerDialogView(context);
    }

    @Override
    public void onClick(View v) {
        Log.info(true, TAG, "onClick()");
        if (countdownModel == null) {
            return;
        }
        // A disabled tile logs the click and leaves the dialog closed.
        if (countdownModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", countdownModel.getIsDisable());
            return;
        }
        // 改变计时布局显示为不可见
        setViewVisibilityAnimated(View.INVISIBLE, R.anim.dialog_close_exit);
        // The tile is hidden with the close animation before the dialog appears; close or cancel
        // makes it visible again.
        timerAlertDialog.show();
    }

    /**
     * Both the visibility change and the animation are skipped when rootView is null.
     */
    public final void setViewVisibilityAnimated(int visibility, int animResources) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
            rootView.startAnimation(AnimationUtils.loadAnimation(context, animResources));
        }
    }

    public final void sendCommand(CommandModel commandModel) {
        this.command(commandModel);
    }

    /**
     * Example: create with lightSwitchState 0 and "X" gives
     * [{"para":"on","start":"X","sid":"switch"}]. Modify adds the delay id, delete sends only id
     * and sid, and an unknown type sends one empty object.
     */
    public final CommandModel buildCommand(int type, String timerCount) {
        String switchValue = (lightSwitchState == 0) ? "start" : "end";
        JSONObject params = new JSONObject();
        switch (type) {
            case ACTION_CREATE:
                params.put("para", "on");
                params.put(switchValue, timerCount);
                params.put("sid", "switch");
                break;
            case ACTION_MODIFY:
                params.put("para", "on");
                params.put(switchValue, timerCount);
                // delayEntity must be non-null here; the modify and delete callbacks check this
                // before calling.
                params.put("id", delayEntity.getId());
                params.put("sid", "switch");
                break;
            case ACTION_DELETE:
                params.put("id", delayEntity.getId());
                params.put("sid", "switch");
                break;
            default:
                Log.warn(true, TAG, "unknown action");
                break;
        }
        JSONArray jsonArray = new JSONArray();
        jsonArray.add(params);
        return buildCommandModel(jsonArray, type);
    }

    /**
     * Produces two commands on service "delay": "action" carries the action code (0 modify, 1
     * create, 2 delete), then "delay" carries the parameter array, in that order.
     */
    public final CommandModel buildCommandModel(JSONArray params, int type) {
        CommandModel.Command delay = new CommandModel.Command();
        delay.setServiceId("delay");
        delay.setCharacterId("action");
        delay.setValue(type);

        CommandModel.Command usParam = new CommandModel.Command();
        usParam.setServiceId("delay");
        usParam.setCharacterId("delay");
        usParam.setValue(params);

        ArrayList<CommandModel.Command> commandModelList = new ArrayList<>();
        commandModelList.add(delay);
        commandModelList.add(usParam);

        CommandModel commandModel = new CommandModel();
        commandModel.setCommands(commandModelList);
        return commandModel;
    }
}
