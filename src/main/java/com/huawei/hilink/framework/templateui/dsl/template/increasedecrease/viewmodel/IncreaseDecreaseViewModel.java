/*
 * Drives a card with a minus button and a plus button that step one device value, show it, and
 * send it to the device. initViews creates a main-looper handler and loads the model,
 * bindListeners finds the views, and initData attaches the touch, click and hot-word setup. Each
 * press or hold queues messages on the handler: value messages change operationValue locally, a
 * delayed operation message sends it as one command, and a reset message later resyncs the display
 * with the model. pendingValue keeps device reports from overwriting a stepped value until the
 * device confirms it or the reset fires. All message work runs on the main thread.
 */
package com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.annotation.Nullable;

/**
 * 加减控制的模板viewmodel.
 *
 */
public class IncreaseDecreaseViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = "IncreaseDecreaseViewModel";

    /**
     * Rotation in degrees applied to both icons when the model's UI type is "UP_DOWN", turning the
     * left and right icons into down and up arrows.
     */
    public static final float ROTATION_UP_DOWN = -90.0f;

    /**
     * Handler message codes. MSG_OPERATION sends operationValue as a command,
     * MSG_INCREASE_DECREASE_VALUE applies one step in the direction held in arg1,
     * MSG_VALUE_AND_OPERATION steps and sends at once, MSG_UPDATE_UI re-runs refreshModel, and
     * MSG_RESET drops the pending value.
     */
    public static final int MSG_OPERATION = 0;
    public static final int MSG_INCREASE_DECREASE_VALUE = 1;
    public static final int MSG_VALUE_AND_OPERATION = 2;
    public static final int MSG_UPDATE_UI = 3;
    public static final int MSG_RESET = 4;

    /**
     * Directions carried in Message.arg1; the handler treats any arg1 other than
     * DIRECTION_INCREASE as a decrease.
     */
    public static final int DIRECTION_DECREASE = 0;
    public static final int DIRECTION_INCREASE = 1;

    /**
     * RESET_MS_DELAY runs from the last step. OPERATION_MS_DELAY is re-armed on every step, so one
     * command goes out after stepping stops. CLICK_THRESHOLD is both the longest press still
     * treated as a tap and the interval between repeated steps while a button is held.
     */
    public static final long RESET_MS_DELAY = 3000L;
    public static final long OPERATION_MS_DELAY = 500L;
    public static final long CLICK_THRESHOLD = 200L;

    /**
     * Group 1 is the leading signed number, such as "-12.5", and group 3 is everything after it,
     * such as "°C"; updateDisplayText re-rounds group 1 and appends group 3.
     */
    public static final Pattern PATTERN = Pattern
        .compile("(-?\\d+(\\.\\d+)?)(.*)");

    /**
     * One static monitor shared by all instances; it guards handler creation and writes to the
     * touching flags.
     */
    public static final Object LOCK = new Object();

    public ViewGroup container;
    public TextView upText;
    public TextView downText;
    public ImageView iconLeft;
    public ImageView iconRight;

    /**
     * pressed backgrounds of the icons
     */
    public View leftClickBg;
    public View rightClickBg;

    /**
     * Left-button press state: the touching flag is set on down and cleared on up, and the two
     * timestamps give the press length that is compared with CLICK_THRESHOLD.
     */
    public boolean isLeftTouching = false;
    public long leftDownStartTime = 0L;
    public long leftDownEndTime = 0L;

    public boolean isRightTouching = false;
    public long rightDownStartTime = 0L;
    public long rightDownEndTime = 0L;

    /**
     * Set in initViews only when the wrapper model is an IncreaseDecreaseModel; most methods
     * return early while it is null.
     */
    public IncreaseDecreaseModel increaseDecreaseModel;

    public ProgressCommand command;

    public IncreaseDecreaseHandler handler;

    /**
     * Value being stepped and sent in commands. It starts from the model value, is moved by each
     * step, and is restored from the model after a failed command or a reset.
     */
    public float operationValue;

    /**
     * Last stepped value that the device has not yet reported back. Integer.MIN_VALUE marks that
     * nothing is pending, which lets refreshModel show device reports again.
     */
    public float pendingValue;


    /**
     * construct.
     *
     * @param context context
     * @param card card
     * @param deviceEntity entity
     * @param relations relations
     */
    public IncreaseDecreaseViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    /**
     * construct.
     *
     * @param context context
     * @param card card
     * @param model wrapper model of viewmodel
     * @param deviceEntity entity
     * @param relations relations
     */
    public IncreaseDecreaseViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, card, model, deviceEntity, relations);
    }

    /**
     * produce param
     *
     * @param produceParam param
     */
    public IncreaseDecreaseViewModel(@Nullable ViewModeProduceParam produceParam) {
        super(produceParam);
    }

    /**
     * renew viewmodel when operation
     */
    public static void delayNewViewModelOperation() {
        // Runs operationDelay on the view model that ControlStatus holds as the new one, if any;
        // onOperationResponse calls this on the main thread after every command result.
        BaseViewModel newViewModel = ControlStatus.getInstance().getNewViewModel();
        if (newViewModel != null) {
            newViewModel.operationDelay();
        }
    }

    private boolean onIconLeftTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Returning false lets the view's own touch handling run, which is what turns a short
        // press into a click.
        int action = event.getAction();
        Log.info(true, TAG, "onIconLeftTouch action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A refused press returns true, so the view never sees this down and no click step
                // follows. checkClickEnable has already reported any network or controlling error.
                if (!checkClickEnable(false)) {
                    Log.warn(true, TAG, "!isClickEnable return!");
                    return true;
                }
                synchronized (IncreaseDecreaseViewModel.LOCK) {
                    isLeftTouching = true;
                }
                leftDownStartTime = System.currentTimeMillis();
                leftClickBg.setVisibility(View.VISIBLE);
                // The first step is queued CLICK_THRESHOLD ms out; a release before then cancels
                // it and the click listener steps instead.
                sendValueMessageDelayed(DIRECTION_DECREASE);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press gets no click, so the step queued on the down must not fire.
                if (action == MotionEvent.ACTION_CANCEL && handler != null) {
                    handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
                }
                leftClickBg.setVisibility(View.GONE);
                // The result decides whether the view also gets the up event, and with it a click:
                // false for a short tap, true after a hold.
                return onIconLeftUp();
            default:
                break;
        }
        return false;
    }

    private boolean onIconRightTouch(MotionEvent event) {
        if (event == null) {
            Log.warn(true, TAG, "event is null");
            return false;
        }
        int action = event.getAction();
        Log.info(true, TAG, "onIconRightTouch action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Same flow as the left icon, but the direction is increase.
                if (!checkClickEnable(true)) {
                    Log.warn(true, TAG, "isClickEnable : false; return!");
                    return true;
                }

                synchronized (IncreaseDecreaseViewModel.LOCK) {
                    isRightTouching = true;
                }
                rightDownStartTime = System.currentTimeMillis();
                rightClickBg.setVisibility(View.VISIBLE);
                sendValueMessageDelayed(DIRECTION_INCREASE);
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancelled press gets no click, so the step queued on the down must not fire.
                if (action == MotionEvent.ACTION_CANCEL && handler != null) {
                    handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
                }
                rightClickBg.setVisibility(View.GONE);
                return onIconRightUp();
            default:
                break;
        }
        return false;
    }

    /**
     * Ends a left press. It tells a tap from a hold by press length, and returns whether the up
     * event is consumed.
     */
    private boolean onIconLeftUp() {
        Log.info(true, TAG, "iconLeftDownEnd()");
        synchronized (IncreaseDecreaseViewModel.LOCK) {
            // 没有处于按下的状态，即为长按抬起
            if (!isLeftTouching) {
                Log.warn(true, TAG, "!mIsIconLeftTouch return!");
                return false;
            }
            isLeftTouching = false;
        }
        leftDownEndTime = System.currentTimeMillis();

        Log.info(true, TAG, "mIconLeftDownEndTime - mIconLeftDownStartTime = ",
            leftDownEndTime - leftDownStartTime);
        // A release under 200 ms cancels the value message still queued from the down and returns
        // false, so the click listener, if any, makes the single step.
        if (leftDownEndTime - leftDownStartTime < IncreaseDecreaseViewModel.CLICK_THRESHOLD) {
            if (handler != null) {
                handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return false;
        }

        // A hold already stepped the value, so only the delayed command is armed; returning true
        // keeps the view from adding a click step.
        postOperationDelay();
        return true;
    }

    private boolean onIconRightUp() {
        Log.info(true, TAG, "iconRightDownEnd()");
        synchronized (IncreaseDecreaseViewModel.LOCK) {
            // 没有处于按下的状态，即为长按抬起
            if (!isRightTouching) {
                Log.warn(true, TAG, "!mIsIconRightTouch return!");
                return false;
            }
            isRightTouching = false;
        }
        rightDownEndTime = System.currentTimeMillis();

        Log.info(true, TAG, "mIconRightDownEndTime - mIconRightDownStartTime = ",
            rightDownEndTime - rightDownStartTime);
        // Example: down at 1000 ms and up at 1150 ms gives 150 < 200, so this is a tap; the queued
        // step is dropped and the click listener sends the single increase.
        if (rightDownEndTime - rightDownStartTime < IncreaseDecreaseViewModel.CLICK_THRESHOLD) {
            if (handler != null) {
                handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return false;
        }

        postOperationDelay();
        return true;
    }

    /**
     * Called when a hold ends. It stops the repeating step and arms one MSG_OPERATION, so the
     * final held value is sent OPERATION_MS_DELAY ms later.
     */
    private void postOperationDelay() {
        if (handler != null) {
            handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            handler.removeMessages(MSG_VALUE_AND_OPERATION);

            handler.removeMessages(MSG_OPERATION);
            handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_MS_DELAY);
        }
    }

    /**
     * Runs RESET_MS_DELAY ms after the last step. Clearing pendingValue makes refreshModel redraw
     * from the model, which also resets operationValue to the model value.
     */
    public final void reset() {
        Log.info(true, TAG, "reset(): ", operationValue);
        pendingValue = Integer.MIN_VALUE;
        // 数值Model需要执行更新数据
        refreshModel();
    }

    /**
     * Click path for one step. It clears queued step and operation messages, applies the step at
     * once, and arms the command OPERATION_MS_DELAY ms later. A burst of taps therefore sends only
     * one command, 500 ms after the last tap.
     */
    private void sendIncreaseDecreaseMessage(int type) {
        if (handler != null) {
            handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            handler.removeMessages(MSG_OPERATION);

            handler.removeMessages(MSG_VALUE_AND_OPERATION);
            Message m = handler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            m.arg1 = type;
            handler.sendMessage(m);
            handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_MS_DELAY);
        }
    }

    /**
     * Queues the first held step CLICK_THRESHOLD ms out, replacing any queued step message.
     */
    private void sendValueMessageDelayed(int msgValue) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        Message m = handler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
        m.arg1 = msgValue;
        handler.sendMessageDelayed(m, CLICK_THRESHOLD);
    }

    /**
     * Dims an icon to 40% opacity when the model is disabled or the model's own value already sits
     * at that bound, and makes it fully opaque otherwise.
     */
    public final void updateIconAlpha() {
        if (increaseDecreaseModel == null || iconLeft == null || iconRight == null) {
            return;
        }

        if (!canDecrease() || increaseDecreaseModel.getIsDisable()) {
            iconLeft.setAlpha(0.4f);
        } else {
            iconLeft.setAlpha(1.0f);
        }

        if (!canIncrease() || increaseDecreaseModel.getIsDisable()) {
            iconRight.setAlpha(0.4f);
        } else {
            iconRight.setAlpha(1.0f);
        }
    }

    /**
     * Compares against the device-reported getValueF, not the local operationValue, so the dimming
     * follows the model until refreshModel runs again.
     */
    private boolean canDecrease() {
        float uiValue = TemplateUtils.getUiValueFloatByValue(increaseDecreaseModel.getValueF(),
            increaseDecreaseModel.getRatio());
        // The float bounds apply only in float mode; otherwise the integer min is used, scaled by
        // the same ratio.
        if (isFloatMode()) {
            if (uiValue > increaseDecreaseModel.getMinF() * increaseDecreaseModel.getRatio()) {
                return true;
            }
            return false;
        } else if (uiValue > increaseDecreaseModel.getMin() * increaseDecreaseModel.getRatio()) {
            return true;
        }
        return false;
    }

    private boolean canIncrease() {
        float uiValue = TemplateUtils.getUiValueFloatByValue(increaseDecreaseModel.getValueF(),
            increaseDecreaseModel.getRatio());
        if (isFloatMode()) {
            if (uiValue < increaseDecreaseModel.getMaxF() * increaseDecreaseModel.getRatio()) {
                return true;
            }
            return false;
        } else if (uiValue < increaseDecreaseModel.getMax() * increaseDecreaseModel.getRatio()) {
            return true;
        }
        return false;
    }

    /**
     * Applies one step for a message. It updates the shown value, re-arms the reset timer, and,
     * while the matching button is still held, queues the next step and pushes the command back.
     */
    private void increaseDecreaseValue(boolean isIncrease) {
        if (handler == null) {
            return;
        }

        // Steps are dropped while the blue-device check blocks the device.
        if (isBlueDeviceBlocked()) {
            return;
        }

        float value = calculateOperationValue(isIncrease);
        // At a bound the clamped result equals the current value, so this ends the repeat loop.
        // The MSG_OPERATION already queued then fires and sends the bound value.
        if (value == operationValue) {
            Log.warn(true, TAG, "value not change operationValue = ", value);
            return;
        }
        // 加减需要刷新UI
        operationValue = value;
        pendingValue = value;
        updateCommandDisplay();

        // Each step pushes the reset back by RESET_MS_DELAY, so the pending value is only dropped
        // three seconds after the last step.
        handler.removeMessages(MSG_RESET);
        handler.sendEmptyMessageDelayed(MSG_RESET, RESET_MS_DELAY);

        Log.info(true, TAG, " isIncrease = ", isIncrease, ", mIsIconLeftTouch = ", isLeftTouching,
            ", mIsIconRightTouch = ", isRightTouching);
        // Only a hold in the same direction repeats. The step comes back every 200 ms and the
        // command is re-armed at 500 ms, so no command goes out while the value keeps changing.
        if (isIncrease && isRightTouching || !isIncrease && isLeftTouching) {
            // 只有加按钮, 减按钮被按下，才会发消息
            handler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            Message m = handler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            m.arg1 = isIncrease ? DIRECTION_INCREASE : DIRECTION_DECREASE;
            handler.sendMessageDelayed(m, CLICK_THRESHOLD);

            handler.removeMessages(MSG_OPERATION);
            handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_MS_DELAY);
        }
    }

    /**
     * Steps and then sends the result at once; only the MSG_VALUE_AND_OPERATION message reaches
     * this path.
     */
    private void increaseDecreaseAndOperate(boolean isIncrease) {
        increaseDecreaseValue(isIncrease);
        onIncreaseDecreaseOperation();
    }

    /**
     * Created once on the main looper, so every message and every UI change it triggers runs on
     * the main thread. The shared lock keeps a second handler from being made.
     */
    private void initHandler() {
        synchronized (IncreaseDecreaseViewModel.LOCK) {
            if (handler == null) {
                Log.info(true, TAG, "initHandler");
                handler = new IncreaseDecreaseHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * increase decrease data
     *
     * @return command model
     */
    public final CommandModel createIncreaseDecreaseCommand() {
        if (increaseDecreaseModel == null) {
            Log.warn(true, TAG, "getIncreaseDecreaseCommandModel == null");
            return null;
        }

        // Float mode sends operationValue as is; integer mode sends Math.round of it, so 20.6
        // becomes 21 and 20.4 becomes 20.
        if (isFloatMode()) {
            return createCommandModel(increaseDecreaseModel.getServiceId(),
                increaseDecreaseModel.getCharacterId(), operationValue);
        }

        return createCommandModel(increaseDecreaseModel.getServiceId(),
            increaseDecreaseModel.getCharacterId(), Math.round(operationValue));
    }

    /**
     * Checks run in order: model present, not disabled, room to move in that direction, network
     * available, no control already running. The last two report error codes -3 and -41 through
     * handleErrorCode before refusing.
     */
    private boolean checkClickEnable(boolean isIncrease) {
        Log.info(true, TAG, "isClickEnable()");
        if (increaseDecreaseModel == null) {
            return false;
        }

        if (increaseDecreaseModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", increaseDecreaseModel.getIsDisable(), " getIsLock = ",
                increaseDecreaseModel.getIsLock());
            return false;
        }

        if (!isValueEnable(isIncrease)) {
            Log.warn(true, TAG, "!isValueEnable return!");
            return false;
        }

        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "IncreaseDecreaseViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return false;
        }

        if (ControlStatus.getInstance().getIsControlling()) {
            Log.warn(true, TAG, "IncreaseDecreaseViewModel isControlling");
            handleErrorCode(-41);
            return false;
        }

        return true;
    }

    /**
     * Uses the local operationValue, so a press is refused as soon as local stepping reaches a
     * bound, even before the device reports it.
     */
    private boolean isValueEnable(boolean isIncrease) {
        // 无效数据
        if (increaseDecreaseModel == null) {
            return false;
        }
        float uiValue = TemplateUtils.getUiValueFloatByValue(operationValue, increaseDecreaseModel.getRatio());

        Log.info(true, TAG, "isValueEnable, isIncrease=", isIncrease, " value=",
            operationValue, " uiValue=", uiValue, "min=", increaseDecreaseModel.getMin(), " max=",
            increaseDecreaseModel.getMax(), "minF=", increaseDecreaseModel.getMinF(), "maxF=",
            increaseDecreaseModel.getMaxF());

        boolean isFloatMode = isFloatMode();
        if (isIncrease) {
            if (isFloatMode) {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMaxF() <= uiValue");
                if (uiValue < increaseDecreaseModel.getMaxF() * increaseDecreaseModel.getRatio()) {
                    return true;
                }
            } else {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMax() <= uiValue");
                if (uiValue < increaseDecreaseModel.getMax() * increaseDecreaseModel.getRatio()) {
                    return true;
                }
            }
        } else {
            if (isFloatMode) {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMinF() <= uiValue");
                if (uiValue > increaseDecreaseModel.getMinF() * increaseDecreaseModel.getRatio()) {
                    return true;
                }
            } else {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMin() <= uiValue");
                if (uiValue > increaseDecreaseModel.getMin() * increaseDecreaseModel.getRatio()) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Float mode is chosen by maxF alone: any value other than Float.MIN_VALUE turns it on, and a
     * missing model means integer mode.
     */
    public final boolean isFloatMode() {
        if (increaseDecreaseModel == null) {
            return false;
        }

        return Float.compare(increaseDecreaseModel.getMaxF(), Float.MIN_VALUE) != 0;
    }

    @Override
    public void initViews() {
        // The handler is made before the type check, so onDestroyed and the touch code can use it
        // even when the model has another type.
        initHandler();

        if (!(model instanceof IncreaseDecreaseModel)) {
            return;
        }

        increaseDecreaseModel = (IncreaseDecreaseModel) model;
        command = increaseDecreaseModel.getCommand();
        // Seeds the local value from the model; pendingValue starts as nothing pending.
        operationValue = increaseDecreaseModel.getValue();
        pendingValue = Integer.MIN_VALUE;

        Log.info(true, TAG, "mIncreaseDecreaseCard = ", increaseDecreaseModel);
        updateLayout();
    }

    @Override
    public void initData() {
        if (iconLeft != null) {
            // The touch listener runs first for every event. The click listener fires only when
            // the touch handler returns false for the up, that is, for a tap.
            iconLeft.setOnTouchListener((view, event) -> onIconLeftTouch(event));
            iconLeft.setOnClickListener(view -> onIconLeftClick(view));
            setupHotWord(iconLeft, false);
        }

        if (iconRight != null) {
            iconRight.setOnTouchListener((view, event) -> onIconRightTouch(event));
            iconRight.setOnClickListener(view -> onIconRightClick(view));
            setupHotWord(iconRight, true);
        }
    }

    @Override
    public void bindListeners() {
        // Looks up views only after the base view exists. It reads increaseDecreaseModel without a
        // null check, so it needs initViews to have set the model.
        if (this.view == null) {
            return;
        }

        container = view.findViewById(R.id.template_increase_decrease_container);
        upText = view.findViewById(R.id.up_text);
        downText = view.findViewById(R.id.down_text);
        iconLeft = view.findViewById(R.id.template_increase_decrease_icon_left);
        iconRight = view.findViewById(R.id.template_increase_decrease_icon_right);
        if (TextUtils.equals(increaseDecreaseModel.getUiType(), "UP_DOWN")) {
            iconLeft.setRotation(ROTATION_UP_DOWN);
            iconRight.setRotation(ROTATION_UP_DOWN);
        }

        leftClickBg = view.findViewById(R.id.left_click_bg);
        rightClickBg = view.findViewById(R.id.right_click_bg);
    }

    /**
     * Shows the stepped value before the device confirms it. A command with a display JSON is
     * rendered from a device entity built from operationValue, and otherwise a plain text display
     * uses operationValue with the model name underneath.
     */
    private void updateCommandDisplay() {
        if (command == null) {
            return;
        }

        DisplayItemModel displayItemModel;
        JSONObject display = command.getDisplay();
        if (display != null) {
            /**指定显示*/
            displayItemModel = ModelParser
                .getDisplayItemModel(display, buildDeviceEntity());
            if (displayItemModel != null && displayItemModel
                .getTextDisplay() != null) {
                displayItemModel.getTextDisplay().setDownLeft(model.getName());
            }
        } else {
            /**默认显示*/
            displayItemModel = new DisplayItemModel();
            displayItemModel.setDisplayType("text");
            TextDisplayModel textDisplayModel = new TextDisplayModel();
            // A float is printed with a decimal, such as "21.0"; updateDisplayText then rounds it
            // to "21" in integer mode.
            textDisplayModel.setUpLeft(operationValue + "");
            textDisplayModel.setDownLeft(model.getName());
            displayItemModel.setTextDisplay(textDisplayModel);
        }
        updateDisplayText(displayItemModel);
    }

    /**
     * display model.
     *
     * @param displayItemModel model
     */
    public final void updateDisplayText(DisplayItemModel displayItemModel) {
        // Rounds the up-left number to the mode's precision and writes both text lines to the
        // views. When the up-left text is missing or holds no number, nothing is shown.
        if (displayItemModel == null) {
            return;
        }

        if (displayItemModel.getTextDisplay() != null
            && displayItemModel.getTextDisplay().getUpLeft() != null) {
            Matcher matcher = PATTERN
                .matcher(displayItemModel.getTextDisplay().getUpLeft());
            if (!matcher.find()) {
                return;
            }

            // Example in float mode: "23.45°C" becomes 23.5 plus "°C". In integer mode, "23.5°C"
            // becomes "24°C" because the rounding is HALF_UP.
            if (isFloatMode()) {
                // 浮点型
                BigDecimal bigDecimal = new BigDecimal(matcher.group(1))
                    .setScale(1, RoundingMode.HALF_UP);
                displayItemModel.getTextDisplay()
                    .setUpLeft(bigDecimal.toString() + matcher.group(3));
            } else {
                // 整形
                BigDecimal bigDecimal = new BigDecimal(matcher.group(1))
                    .setScale(0, RoundingMode.HALF_UP);
                displayItemModel.getTextDisplay().
                    setUpLeft(bigDecimal + matcher.group(3));
            }

            String cardInfoUpLeft;
            String cardInfoDownLeft;
            TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
            if (textDisplayModel != null) {
                cardInfoUpLeft = textDisplayModel.getUpLeft();
                cardInfoDownLeft = textDisplayModel.getDownLeft();
            } else {
                cardInfoUpLeft = displayItemModel.getText();
                cardInfoDownLeft = displayItemModel.getSecondTex();
            }

            upText.setText(cardInfoUpLeft);
            // An empty second line hides the lower text view instead of leaving a blank row.
            if (TextUtils.isEmpty(cardInfoDownLeft)) {
                downText.setVisibility(View.GONE);
            } else {
                downText.setVisibility(View.VISIBLE);
                downText.setText(cardInfoDownLeft);
            }
        }
    }

    /**
     * Target of MSG_OPERATION. It builds the command from operationValue and sends it, and the
     * result comes back through onOperationResponse.
     */
    private void onIncreaseDecreaseOperation() {
        Log.info(true, TAG, "onIncreaseDecreaseOperation mOperationValue = ", operationValue);
        CommandModel cm = createIncreaseDecreaseCommand();
        if (cm == null) {
            Log.warn(true, TAG, "onIncreaseDecreaseOperation commandModel == null");
            return;
        }

        command(cm, (errorCode, message, data) -> {
            onOperationResponse(errorCode, message, data);
        });
    }

    /**
     * Handles a command result. Both the global and the local controlling flags are cleared
     * whatever the code, so the next press can pass checkClickEnable.
     */
    public final void onOperationResponse(int errorCode, String message, ControlResponse data) {
        Log.info(true, TAG, "onIncreaseDecreaseOperation errorCode = ", errorCode);
        handleErrorCode(errorCode);

        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;
        // On failure the local value goes back to the model's value, and MSG_UPDATE_UI redraws
        // through the handler; with nothing pending, refreshModel shows the model value.
        if (errorCode != 0) {
            pendingValue = Integer.MIN_VALUE;
            if (increaseDecreaseModel != null) {
                operationValue = increaseDecreaseModel.getValueF();
                Log.info(true, TAG, "fail mOperationValue = ", operationValue);
            }

            if (handler != null) {
                // 操作失败需要恢复到上次记录值，更新UI
                handler.removeMessages(MSG_UPDATE_UI);
                handler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }
        ThreadPoolUtil.executeInMainThread(() -> delayNewViewModelOperation());
    }

    /**
     * return tag
     *
     * @return tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Computes one step from operationValue in UI units and clamps it. Integer mode rounds max,
     * min and step before scaling them by the ratio, and float mode uses maxF, minF and stepF. The
     * result is converted back from UI units. Example with integer max 30 and step 1: 29.6 goes to
     * 30.6, which is clamped to 30.
     */
    public final float calculateOperationValue(boolean isIncrease) {
        if (increaseDecreaseModel == null) {
            return operationValue;
        }
        float uiValue = TemplateUtils
            .getUiValueFloatByValue(operationValue, increaseDecreaseModel.getRatio());
        float max = Math.round(increaseDecreaseModel.getMax()) * increaseDecreaseModel.getRatio();
        float min = Math.round(increaseDecreaseModel.getMin()) * increaseDecreaseModel.getRatio();
        float step = Math.round(increaseDecreaseModel.getStep()) * increaseDecreaseModel.getRatio();

        if (isFloatMode()) {
            max = increaseDecreaseModel.getMaxF() * increaseDecreaseModel.getRatio();
            min = increaseDecreaseModel.getMinF() * increaseDecreaseModel.getRatio();
            step = increaseDecreaseModel.getStepF() * increaseDecreaseModel.getRatio();
        }

        Log.info(true, TAG, " getOperationValue() isIncrease = ", isIncrease,
            " value = ", operationValue, " uiValue = ", uiValue, " max = ",
            increaseDecreaseModel.getMax(), " min = ", increaseDecreaseModel.getMin(), "minF=",
            increaseDecreaseModel.getMinF(), "maxF=", increaseDecreaseModel.getMaxF());

        if (isIncrease) {
            uiValue = uiValue + step;
            if (uiValue > max) {
                uiValue = max;
            }
        } else {
            uiValue = uiValue - step;
            if (uiValue < min) {
                uiValue = min;
            }
        }

        float value = TemplateUtils
            .getValueFloatByUiValue(uiValue, increaseDecreaseModel.getRatio());

        Log.info(true, TAG, " operationValue = ",
            value, " uiValue = ", uiValue);
        return value;
    }

    /**
     * Builds a one-service device entity holding operationValue under the model's service and
     * character IDs, so the command's display template renders the stepped value rather than the
     * device's.
     */
    public final HiLinkDeviceEntity buildDeviceEntity() {
        if (increaseDecreaseModel == null) {
            return null;
        }

        String serviceId = increaseDecreaseModel.getServiceId();
        String characterId = increaseDecreaseModel.getCharacterId();

        float flCurVal = operationValue;
        ArrayList<ServiceEntity> serviceEntityList = new ArrayList<>(1);

        ServiceEntity valueServiceEntity;
        if (isFloatMode()) {
            valueServiceEntity = ServiceDataParser.createServiceEntity(serviceId, characterId, String.valueOf(flCurVal));
        } else {
            // The value is rounded to the nearest whole number as in the command, so 20.6 becomes 21 here.
            valueServiceEntity = ServiceDataParser
                .createServiceEntity(serviceId, characterId, Math.round(flCurVal));
        }
        ServiceDataParser.updateService(serviceEntityList, valueServiceEntity);

        HiLinkDeviceEntity deviceEntity = new HiLinkDeviceEntity();
        deviceEntity.setServices(serviceEntityList);
        return deviceEntity;
    }

    @Override
    public void onDisable() {
        // After the base class disables the card, the icons are re-dimmed to match.
        super.onDisable();
        updateIconAlpha();
    }

    @Override
    public int getDefaultHeightType() {
        // Height type 1 on a 4-inch screen, 2 otherwise.
        boolean is4Inch = DensityUtils.is4InchesScreen(context);
        return is4Inch ? 1 : 2;
    }

    @Override
    public void onDestroyed() {
        if (handler == null) {
            return;
        }

        // A null token removes every pending step, operation, reset and refresh message, so none
        // of them runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Adapter with a View parameter; the view is ignored and only the event is passed on.
     */
    private boolean onLeftTouch(View view, MotionEvent event) {
        return onIconLeftTouch(event);
    }

    private void onIconLeftClick(View view) {
        Log.info(true, TAG, "onIconLeft click");
        sendIncreaseDecreaseMessage(DIRECTION_DECREASE);
    }

    private boolean onRightTouch(View view, MotionEvent event) {
        return onIconRightTouch(event);
    }

    private void onIconRightClick(View view) {
        Log.info(true, TAG, "onIconRight click");
        sendIncreaseDecreaseMessage(DIRECTION_INCREASE);
    }

    /**
     * Registers voice hot words for one icon. The text inserted into the word list is the card's
     * lower line, or its upper line when the lower one is empty. The words are stored locally
     * first, and they are pushed to the visible adapter only if one is registered.
     */
    private void setupHotWord(View view, boolean isIncrease) {
        if (view == null) {
            return;
        }

        DisplayItemModel displayItemModel = increaseDecreaseModel.getCardInfo();
        if (displayItemModel == null) {
            return;
        }

        String xValue = "";
        if (displayItemModel.getTextDisplay() != null) {
            TextDisplayModel textDisplayModel = displayItemModel.getTextDisplay();
            if (TextUtils.isEmpty(textDisplayModel.getDownLeft())) {
                xValue = textDisplayModel.getUpLeft();
            } else {
                xValue = textDisplayModel.getDownLeft();
            }
        }

        int hotWordId = isIncrease ? R.array.hotword_dsl_increase : R.array.hotword_dsl_decrease;
        ArrayList<String> list = new ArrayList<>();
        list.addAll(BaseVisibleAdapter.getFormatArrays(view, hotWordId, xValue));
        updateHotWords(list);

        BaseVisibleAdapter mAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (mAdapter == null) {
            return;
        }

        HotWordParam param = new HotWordParam.Builder()
            .tag(getVisibleTag())
            .view(view)
            .hotWords(list)
            .isCommit(true)
            .scene("common")
            .build();
        mAdapter.setHotWord(param);
        mAdapter.commitHotWord();
    }

    /**
     * increase decrease handler
     */
    public static class IncreaseDecreaseHandler extends StaticHandler<IncreaseDecreaseViewModel> {
        public IncreaseDecreaseHandler(IncreaseDecreaseViewModel increaseDecreaseViewModel,
            Looper looper) {
            super(increaseDecreaseViewModel, looper);
        }

        @Override
        public void handleMessage(IncreaseDecreaseViewModel increaseDecreaseViewModel, Message msg) {
            // Dispatches on msg.what to the view model that the static handler passes in; both
            // step messages read the direction from arg1.
            if (increaseDecreaseViewModel == null || msg == null) {
                Log.error(true, TAG, "object or msg is null !");
                return;
            }

            switch (msg.what) {
                case MSG_OPERATION :
                    Log.info(true, TAG, "MSG_OPERATION");
                    onOperationMessage(increaseDecreaseViewModel);
                    break;
                case MSG_INCREASE_DECREASE_VALUE :
                    Log.info(true, TAG, "INCREASE_DECREASE_VALUE");
                    boolean isIncreaseI = msg.arg1 == IncreaseDecreaseViewModel.DIRECTION_INCREASE;
                    onIncreaseValueMessage(increaseDecreaseViewModel, isIncreaseI);
                    break;
                case MSG_VALUE_AND_OPERATION :
                    Log.info(true, TAG,
                        "MSG_INCREASE_DECREASE_VALUE_AND_OPERATION");
                    boolean isIncreaseIO = msg.arg1 == IncreaseDecreaseViewModel.DIRECTION_INCREASE;
                    onValueAndOperationMessage(increaseDecreaseViewModel, isIncreaseIO);
                    break;
                case MSG_UPDATE_UI :
                    Log.info(true, TAG, "MSG_UPDATE_UI");
                    // Redraws from the model; it only replaces the text when nothing is pending or
                    // the model has reached the pending value.
                    increaseDecreaseViewModel.refreshModel();
                    break;
                case MSG_RESET :
                    onResetMessage(increaseDecreaseViewModel);
                    break;
                default :
                    getTag();
                    break;
            }
        }
    }

    /**
     * Static entry points that forward each message type to the view model's private methods.
     */
    public static void onOperationMessage(IncreaseDecreaseViewModel increaseDecreaseViewModel) {
        increaseDecreaseViewModel.onIncreaseDecreaseOperation();
    }

    public static void onIncreaseValueMessage(IncreaseDecreaseViewModel increaseDecreaseViewModel,
        boolean isIncrease) {
        increaseDecreaseViewModel.increaseDecreaseValue(isIncrease);
    }

    public static void onValueAndOperationMessage(IncreaseDecreaseViewModel increaseDecreaseViewModel,
        boolean isIncrease) {
        increaseDecreaseViewModel.increaseDecreaseAndOperate(isIncrease);
    }

    public static void onResetMessage(IncreaseDecreaseViewModel increaseDecreaseViewModel) {
        increaseDecreaseViewModel.reset();
    }

    /**
     * Called on device updates, on reset and after a failed command. Icon alpha is always
     * refreshed.
     */
    @Override
    public void refreshModel() {
        if (increaseDecreaseModel == null) {
            return;
        }
        Log.info(true, TAG, "updateView, value = ", increaseDecreaseModel.getValue());
        // Example: stepping to 25 sets pendingValue to 25. A report of 24 leaves the text alone,
        // and a report of 25, or a reset, redraws it.
        boolean isReseted = pendingValue == Integer.MIN_VALUE;
        boolean isValueChanged = pendingValue != increaseDecreaseModel.getValue();

        // 更新数据
        if (isReseted || !isValueChanged) {
            updateTextUi();
        }
        updateIconAlpha();
    }

    /**
     * Resyncs operationValue with the model, so the next step starts from the device value, and
     * redraws from the card info rather than the command's display.
     */
    public final void updateTextUi() {
        DisplayItemModel displayItemModel = increaseDecreaseModel.getCardInfo();
        operationValue = increaseDecreaseModel.getValue();
        Log.info(true, TAG, "updateTextUi:", operationValue);
        updateDisplayText(displayItemModel);
    }
}
