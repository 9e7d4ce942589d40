/*
 * Drives a stepper control. Touch and click listeners on two icons feed a main-looper handler,
 * which steps a local pending value and later sends that value through onOperation. The pending
 * value, operationValue, moves in UI units between the model's min and max. It is shown at once
 * through a synthetic device entity, and it is reset from the model on refresh or on a failed
 * control result. Per-side touch flags and times decide whether a release was a hold or a tap.
 * Messages are removed before being re-queued, so at most one step and one send are pending at a
 * time.
 */
package com.huawei.hilink.framework.templateui.buildview.view.increasedecreaseview;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.templateui.buildview.model.TextDisplayModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;

/**
 * Template control with a decrease button and an increase button around a value display.
 * A tap changes the value by one step; holding a button keeps stepping until it is released.
 */
public class IncreaseDecreaseViewModel extends BaseViewModel {
    public static final String TAG101 = "IncreaseDecreaseViewModel";

    /**
     * Handler message codes. MSG_VALUE_CHANGE carries the side in arg1, where 1 means increase and
     * any other value means decrease.
     */
    public static final int MSG_OPERATION = 0;

    public static final int MSG_VALUE_CHANGE = 1;

    /**
     * Steps the value and sends it in one go, without the wait that MSG_OPERATION adds.
     */
    public static final int MSG_VALUE_AND_OPERATION = 2;

    public static final int MSG_UPDATE_UI = 3;

    /**
     * Wait between the last step and sending the value, so a run of taps or a hold sends the final
     * value once rather than once per step.
     */
    public static final long OPERATION_DELAY_MS = 500L;

    /**
     * Both the press length that counts as a hold and the interval between repeated steps while a
     * button stays down.
     */
    public static final long TOUCH_MIN_DURATION_MS = 200L;

    /**
     * Passed as arg1. The handler treats only 1 as increase, so LEFT_SIDE decreases and RIGHT_SIDE
     * increases.
     */
    public static final int LEFT_SIDE = 0;

    public static final int RIGHT_SIDE = 1;

    /**
     * Static, so every instance shares one monitor. It guards handler creation and the touching
     * flags.
     */
    public static final Object LOCK = new Object();

    public ImageView iconRight;

    public DisplayItemView rightDisplayView;

    public DisplayItemView leftDisplayView;

    public RelativeLayout topTextLayout;

    /**
     * Bound to the main looper, so steps, sends and UI refreshes queued here run on the UI thread.
     */
    public IncreaseDecreaseHandler handler;

    public IncreaseDecreaseTemplateEntity templateEntity3;

    public IncreaseDecreaseTemplateCommand increaseDecreaseCommand;

    /**
     * Pending raw value as the user steps it. It can run ahead of the model's value, and
     * refreshComponents and a failed control result reset it from the model.
     */
    public int operationValue;

    public View leftClickBg;

    public View rightClickBg;

    public IncreaseDecreaseModel increaseDecreaseModel;

    public ViewGroup container;

    public DisplayItemView displayView;

    public ImageView iconLeft;

    /**
     * Set between an accepted ACTION_DOWN and the following UP or CANCEL. changeValue keeps
     * re-queuing steps only while the flag for its side is set.
     */
    public boolean isLeftTouching = false;

    /**
     * Start and end times in ms. On release, their difference is compared with
     * TOUCH_MIN_DURATION_MS to tell a hold from a tap.
     */
    public long leftTouchStartTime = 0L;

    public long leftTouchEndTime = 0L;

    public boolean isRightTouching = false;

    public long rightTouchStartTime = 0L;

    public long rightTouchEndTime = 0L;

    public IncreaseDecreaseViewModel(Context context, View view) {
        this(context, null, view);
    }

    public IncreaseDecreaseViewModel(Context context, String visibleTag, View view) {
        super(context, visibleTag, view);
    }

    @Override
    public String getViewModeType() {
        return "INCREASE_DECREASE";
    }

    @Override
    public void prepareData() {
        if (hostView == null) {
            return;
        }
        // Looks up every view the other methods use. initViews, updateUi and the touch handlers
        // dereference these without null checks, so this has to run first.
        container = hostView.findViewById(R.id.template_increase_decrease_container);
        displayView = hostView.findViewById(R.id.template_increase_decrease_display);
        updateDisplayItemVisibleTag(displayView);
        iconLeft = hostView.findViewById(R.id.template_increase_decrease_icon_left);
        iconRight = hostView.findViewById(R.id.template_increase_decrease_icon_right);
        rightDisplayView = hostView.findViewById(R.id.template_display_right);
        updateDisplayItemVisibleTag(rightDisplayView);
        leftDisplayView = hostView.findViewById(R.id.template_display_left);
        updateDisplayItemVisibleTag(leftDisplayView);
        topTextLayout = hostView.findViewById(R.id.top_text_layout);
        leftClickBg = hostView.findViewById(R.id.left_click_bg);
        rightClickBg = hostView.findViewById(R.id.right_click_bg);
    }

    @Override
    public void initViews() {
        // The handler is created before the model check. So it exists even when the model is of
        // another type, and the value methods then return early on the null model.
        initHandler();
        if (!(baseModel instanceof IncreaseDecreaseModel)) {
            return;
        }
        increaseDecreaseModel = (IncreaseDecreaseModel) baseModel;
        templateEntity3 = increaseDecreaseModel.getIncreaseDecreaseTemplateEntity();
        if (templateEntity3 == null) {
            return;
        }
        templateCommands = increaseDecreaseModel.getNormalTemplateCommands();
        // Seeds the pending value with the model's current value.
        operationValue = increaseDecreaseModel.getValueOfModel();
        DisplayItemEntity displayItem = templateEntity3.getDisplayItem();
        // Without a display item in the template, the centre value view is hidden.
        if (displayItem == null) {
            displayView.setVisibility(View.GONE);
        } else {
            displayView.setSubType(displayItem.getSubType());
        }
    }

    @Override
    public void updateUi() {
        if (hostView == null || increaseDecreaseModel == null) {
            return;
        }
        layoutContainer(increaseDecreaseModel, container);
        updateSideDisplays();
        DisplayItemModel displayItemModel = increaseDecreaseModel.getDisplayItemModel();
        TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
        TemplateUtils.fillingItemView(context, displayItemModel, displayView, getIconUrl());
        // Dimming follows the model's reported value, while touches are gated by isValueEnable on
        // the pending operationValue. At the model's min, for example, the left icon is drawn at
        // 40% opacity.
        if (canDecrease()) {
            iconLeft.setAlpha(1.0F);
        } else {
            iconLeft.setAlpha(0.4F);
        }
        if (canIncrease()) {
            iconRight.setAlpha(1.0F);
        } else {
            iconRight.setAlpha(0.4F);
        }
        refreshDisableState();
    }

    @Override
    public void refreshDisableState() {
        if (hostView == null || increaseDecreaseModel == null) {
            return;
        }
        // A disabled model fades the whole control to 38%, which compounds with any per-icon
        // dimming.
        if (!increaseDecreaseModel.getIsDisable()) {
            hostView.setAlpha(1.0F);
        } else {
            hostView.setAlpha(0.38F);
        }
    }

    /**
     * Returns the disable-state icon when one is set, and falls back to the normal decrease icon
     * when it is null or empty.
     */
    public String getDecreaseIcon() {
        String iconStr = increaseDecreaseModel.getDisableIconDecrease();
        if (TextUtils.isEmpty(iconStr)) {
            return increaseDecreaseModel.getIconDecrease();
        } else {
            return iconStr;
        }
    }

    /**
     * Same fallback for the increase side.
     */
    public String getIncreaseIcon() {
        String iconStr = increaseDecreaseModel.getDisableIconIncrease();
        if (TextUtils.isEmpty(iconStr)) {
            return increaseDecreaseModel.getIconIncrease();
        } else {
            return iconStr;
        }
    }

    public void updateSideDisplays() {
        // The row above the value is hidden only when neither side display is defined; otherwise
        // each side is shown or hidden on its own. It needs a non-null increaseDecreaseModel,
        // which updateUi checks before calling.
        if (increaseDecreaseModel.getLeftDisplayModel() == null
            && increaseDecreaseModel.getRightDisplayModel() == null) {
            topTextLayout.setVisibility(View.GONE);
            return;
        }
        topTextLayout.setVisibility(View.VISIBLE);
        if (increaseDecreaseModel.getLeftDisplayModel() != null) {
            leftDisplayView.setVisibility(View.VISIBLE);
            TemplateUtils.fillingItemView(context, increaseDecreaseModel.getLeftDisplayModel(), leftDisplayView,
                getIconUrl(), "defaultTarget");
        } else {
            leftDisplayView.setVisibility(View.GONE);
        }
        if (increaseDecreaseModel.getRightDisplayModel() != null) {
            rightDisplayView.setVisibility(View.VISIBLE);
            TemplateUtils.fillingItemView(context, increaseDecreaseModel.getRightDisplayModel(), rightDisplayView,
                getIconUrl(), "defaultTarget");
        } else {
            rightDisplayView.setVisibility(View.GONE);
        }
    }

    public void setContainerHeight(int height) {
        TemplateUtils.setContainerHeightByHeightType(context, container, height);
    }

    /**
     * Used for taps. It drops any pending step or send, applies one step at once, then sends after
     * OPERATION_DELAY_MS. Each tap removes the earlier MSG_OPERATION, so taps 300 ms apart send
     * only once, 500 ms after the last tap.
     */
    public final void sendValueChange(int arg) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_OPERATION);
        handler.removeMessages(MSG_VALUE_CHANGE);
        handler.removeMessages(MSG_VALUE_AND_OPERATION);
        Message msgIncreaseDecreaseValue = handler.obtainMessage(MSG_VALUE_CHANGE);
        msgIncreaseDecreaseValue.arg1 = arg;
        handler.sendMessage(msgIncreaseDecreaseValue);
        handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_DELAY_MS);
    }

    /**
     * Queued on ACTION_DOWN, so the first step fires only if the button is still down after 200
     * ms. A shorter press removes this message on release, so a tap steps once, through the click
     * listener, rather than twice.
     */
    public final void sendDelayedValueChange(int arg) {
        if (handler == null) {
            return;
        }
        // Removing first keeps at most one queued step, so a repeated DOWN cannot stack steps.
        handler.removeMessages(MSG_VALUE_CHANGE);
        Message msgIncreaseDecreaseValue = handler.obtainMessage(MSG_VALUE_CHANGE);
        msgIncreaseDecreaseValue.arg1 = arg;
        handler.sendMessageDelayed(msgIncreaseDecreaseValue, TOUCH_MIN_DURATION_MS);
    }

    public final void initHandler() {
        // Guarded by the shared LOCK, so concurrent callers create at most one handler, and later
        // calls keep the existing one.
        synchronized (LOCK) {
            if (handler == null) {
                Log.info(true, TAG101, "initHandler");
                handler = new IncreaseDecreaseHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Renders operationValue rather than the model's value by building the display model from a
     * synthetic device entity, so each step shows before the device confirms it. Returns early
     * when initViews found no template entity.
     */
    public final void refreshDisplayItem() {
        if (templateEntity3 == null) {
            return;
        }
        DisplayItemModel displayItemModel = createDisplayItemModel(templateEntity3.getDisplayItem(), buildDeviceEntity());
        TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
        TemplateUtils.fillingItemView(context, displayItemModel, displayView, getIconUrl());
    }

    /**
     * In this class the entity only feeds createDisplayItemModel. It holds the base model's ids
     * and a single service built from the pending value.
     */
    public final HiLinkDeviceEntity buildDeviceEntity() {
        HiLinkDeviceEntity instance = new HiLinkDeviceEntity();
        instance.setDeviceId(baseModel.getDeviceId());
        instance.setHomeId(baseModel.getProdId());
        return fillServices(instance);
    }

    public final HiLinkDeviceEntity fillServices(HiLinkDeviceEntity instance) {
        String serviceId = baseModel.getServiceId();
        String characteristic = baseModel.getCharacteristic();
        ArrayList<ServiceEntity> services = new ArrayList<>(10);
        // createServiceEntity receives operationValue, which is how refreshDisplayItem gets the
        // pending value onto the screen.
        services.add(TemplateUtils.createServiceEntity(serviceId, characteristic, operationValue));
        instance.setServices(services);
        return instance;
    }

    public final boolean onLeftTouchEnd() {
        Log.info(true, TAG101, "iconLeftDownEnd start");
        // The flag is checked and cleared under LOCK. A release with no accepted DOWN before it
        // finds the flag clear, returns false and schedules no send.
        synchronized (LOCK) {
            if (!isLeftTouching) {
                Log.warn(true, TAG101, "!mIsIconLeftTouch return");
                return false;
            }
            isLeftTouching = false;
        }
        leftTouchEndTime = System.currentTimeMillis();
        Log.info(true, TAG101, "mIconLeftDownEndTime - mIconLeftDownStartTime = ", leftTouchEndTime - leftTouchStartTime);
        // A press of 200 ms or more was a hold, and its steps are already applied, so only the
        // send is scheduled. Returning true consumes the ACTION_UP, so no click adds an extra
        // step. A shorter press drops the step queued on the DOWN and returns false, and the click
        // listener performs the single step.
        if (leftTouchEndTime - leftTouchStartTime >= TOUCH_MIN_DURATION_MS) {
            scheduleOperation();
            return true;
        }
        if (handler != null) {
            handler.removeMessages(MSG_VALUE_CHANGE);
        }
        return false;
    }

    /**
     * Mirror of onLeftTouchEnd for the increase button, with the same 200 ms split between hold
     * and tap.
     */
    public final boolean onRightTouchEnd() {
        Log.info(true, TAG101, "iconRightDownEnd()");
        synchronized (LOCK) {
            if (!isRightTouching) {
                Log.warn(true, TAG101, "iconRightDownEnd !mIsIconRightTouch return!");
                return false;
            }
            isRightTouching = false;
        }
        rightTouchEndTime = System.currentTimeMillis();
        Log.info(true, TAG101, "mIconRightDownEndTime - mIconRightDownStartTime = ",
            rightTouchEndTime - rightTouchStartTime);
        if (rightTouchEndTime - rightTouchStartTime >= TOUCH_MIN_DURATION_MS) {
            scheduleOperation();
            return true;
        }
        if (handler != null) {
            handler.removeMessages(MSG_VALUE_CHANGE);
        }
        return false;
    }

    /**
     * One step, run from the handler. An unchanged value, as at a limit, ends a hold's repeat
     * chain because nothing is re-queued. While the matching side is still held, it queues the
     * next step 200 ms later and pushes the send back to 500 ms. So the send cannot fire during a
     * steady hold, and it fires 500 ms after the last step.
     */
    public final void changeValue(boolean isIncrease) {
        if (handler == null) {
            return;
        }
        int value = getOperationValue(isIncrease);
        if (value == operationValue) {
            Log.warn(true, TAG101, "value not change operationValue = ", value);
            return;
        }
        operationValue = value;
        refreshDisplayItem();
        Log.info(true, TAG101, new Object[] {"isIncrease = ", isIncrease, " mIsIconLeftTouch = ", isLeftTouching,
            " mIsIconRightTouch = ", isRightTouching});
        // The side must match, increase with the right button or decrease with the left, so
        // holding one button never repeats a step from the other.
        if ((isIncrease && isRightTouching) || (!isIncrease && isLeftTouching)) {
            handler.removeMessages(MSG_VALUE_CHANGE);
            Message msgIncreaseDecreaseValue = handler.obtainMessage(MSG_VALUE_CHANGE);
            msgIncreaseDecreaseValue.arg1 = isIncrease ? 1 : 0;
            handler.sendMessageDelayed(msgIncreaseDecreaseValue, TOUCH_MIN_DURATION_MS);
            handler.removeMessages(MSG_OPERATION);
            handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_DELAY_MS);
        }
    }

    /**
     * Steps and then sends at once. The send still goes out when the step was refused, carrying
     * the unchanged value.
     */
    public final void changeValueAndOperate(boolean isIncrease) {
        changeValue(isIncrease);
        operate();
    }

    /**
     * Sends the pending value with an empty second argument and the model's lock list. It needs a
     * non-null increaseDecreaseModel.
     */
    public final void operate() {
        Log.info(true, TAG101, "onOperation() mOperationValue = ", operationValue);
        onOperation(operationValue, "", increaseDecreaseModel.getLockList());
    }

    /**
     * Called on a held release. It cancels any step still queued, so none lands after the finger
     * lifts, and restarts the 500 ms wait before the send.
     */
    public final void scheduleOperation() {
        if (handler != null) {
            handler.removeMessages(MSG_VALUE_CHANGE);
            handler.removeMessages(MSG_VALUE_AND_OPERATION);
            handler.removeMessages(MSG_OPERATION);
            handler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_DELAY_MS);
        }
    }

    /**
     * Steps in UI units, not raw units: the raw value is converted with the model's ratio, moved
     * by step, clamped to min and max, then converted back. With min 10, max 30 and step 5, a UI
     * value of 28 increases to 30 rather than 33, and 12 decreases to 10 rather than 7. At or
     * beyond a limit it returns operationValue unchanged, which changeValue treats as no change.
     */
    public final int getOperationValue(boolean isIncrease) {
        if (increaseDecreaseModel == null) {
            Log.info(true, TAG101, "getOperationValue mIncreaseDecreaseModel is null");
            return operationValue;
        }
        int uiValue = TemplateUtils.getUiValueByValue(operationValue, increaseDecreaseModel.getRatio());
        Log.info(true, TAG101, " getOperationValue() isIncrease = ", isIncrease, " value = ", operationValue,
            " uiValue = ", uiValue, " max = ", increaseDecreaseModel.getMax(), " min = ",
            increaseDecreaseModel.getMin());
        if (isIncrease) {
            if (uiValue >= increaseDecreaseModel.getMax()) {
                Log.warn(true, TAG101, "uiValue >= mIncreaseDecreaseModel.getMax()");
                return operationValue;
            }
            if (uiValue + increaseDecreaseModel.getStep() > increaseDecreaseModel.getMax()) {
                uiValue = increaseDecreaseModel.getMax();
            } else {
                uiValue += increaseDecreaseModel.getStep();
            }
        } else {
            if (uiValue <= increaseDecreaseModel.getMin()) {
                Log.warn(true, TAG101, "uiValue <= mIncreaseDecreaseModel.getMin()");
                return operationValue;
            }
            if (uiValue - increaseDecreaseModel.getStep() < increaseDecreaseModel.getMin()) {
                uiValue = increaseDecreaseModel.getMin();
            } else {
                uiValue -= increaseDecreaseModel.getStep();
            }
        }
        int rawValue = TemplateUtils.getValueByUiValue(uiValue, increaseDecreaseModel.getRatio());
        Log.info(true, TAG101, " operationValue = ", rawValue, " uiValue = ", uiValue);
        return rawValue;
    }

    /**
     * Checks the pending value against the limits in UI units. Increase is refused once uiValue
     * reaches max, and decrease once it reaches min. A null model disables both sides.
     */
    public final boolean isValueEnable(boolean isIncrease) {
        if (increaseDecreaseModel == null) {
            return false;
        }
        int uiValue = TemplateUtils.getUiValueByValue(operationValue, increaseDecreaseModel.getRatio());
        Log.info(true, TAG101, "isValueEnable, isIncrease=", isIncrease, " value=", operationValue, " uiValue=",
            uiValue, increaseDecreaseModel.getMin(), "min=", " max=", increaseDecreaseModel.getMax());
        if (isIncrease) {
            if (increaseDecreaseModel.getMax() <= uiValue) {
                Log.warn(true, TAG101, "mIncreaseDecreaseModel.getMax() <= uiValue");
                return false;
            }
        } else {
            if (increaseDecreaseModel.getMin() >= uiValue) {
                Log.warn(true, TAG101, "mIncreaseDecreaseModel.getMin() >= uiValue");
                return false;
            }
        }
        return true;
    }

    /**
     * Gate run on ACTION_DOWN. The checks go in order, so the network is tested only when the
     * control is enabled and has room to step. Only a network failure reports an error, code -3,
     * through handleErrorCode.
     */
    public final boolean isClickEnable(boolean isIncrease) {
        Log.info(true, TAG101, "isClickEnable()");
        if (increaseDecreaseModel == null) {
            return false;
        } else if (increaseDecreaseModel.getIsDisable()) {
            Log.warn(true, TAG101, "getIsDisable = ", increaseDecreaseModel.getIsDisable());
            return false;
        } else if (!isValueEnable(isIncrease)) {
            Log.warn(true, TAG101, "!isValueEnable return!");
            return false;
        } else if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return false;
        }
        return true;
    }

    /**
     * Reads the model's value, not operationValue, so the icon dimming in updateUi follows the
     * last state the model reported. Requires a non-null model.
     */
    public boolean canDecrease() {
        int uiValue = TemplateUtils.getUiValueByValue(increaseDecreaseModel.getValueOfModel(),
            increaseDecreaseModel.getRatio());
        if (uiValue <= increaseDecreaseModel.getMin()) {
            return false;
        }
        return true;
    }

    /**
     * Same check as canDecrease, made against max.
     */
    public boolean canIncrease() {
        int uiValue = TemplateUtils.getUiValueByValue(increaseDecreaseModel.getValueOfModel(),
            increaseDecreaseModel.getRatio());
        if (uiValue >= increaseDecreaseModel.getMax()) {
            return false;
        }
        return true;
    }

    @Override
    public void handleControlResult(int errorCode) {
        // A non-zero error code rolls the pending value back to the model's value and posts a UI
        // refresh, replacing any refresh still queued. Code 0 leaves the pending value as it is.
        super.handleControlResult(errorCode);
        if (errorCode != 0) {
            if (increaseDecreaseModel != null) {
                operationValue = increaseDecreaseModel.getValueOfModel();
            }
            // Posted rather than called, so updateUi runs on the main looper.
            if (handler != null) {
                handler.removeMessages(MSG_UPDATE_UI);
                handler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }
    }

    @Override
    public void refreshComponents() {
        // Resyncs the pending value from the model. This is skipped when initViews found no
        // template entity.
        if (templateEntity3 == null) {
            return;
        }

        if (increaseDecreaseModel != null) {
            operationValue = increaseDecreaseModel.getValueOfModel();
        }
    }

    /**
     * Routes each message code to its method on the view model. Unknown codes are ignored.
     */
    public static class IncreaseDecreaseHandler extends StaticHandler<IncreaseDecreaseViewModel> {
        public IncreaseDecreaseHandler(IncreaseDecreaseViewModel object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(IncreaseDecreaseViewModel object, Message msg) {
            if ((object == null) || (msg == null)) {
                Log.error(true, TAG101, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_OPERATION:
                    Log.info(true, TAG101, "MSG_OPERATION");
                    object.operate();
                    break;
                case MSG_VALUE_CHANGE:
                    Log.info(true, TAG101, "INCREASE_DECREASE_VALUE");
                    // arg1 of 1 means increase, so LEFT_SIDE, which is 0, decreases.
                    object.changeValue(msg.arg1 == 1);
                    break;
                case MSG_VALUE_AND_OPERATION:
                    Log.info(true, TAG101, "MSG_INCREASE_DECREASE_VALUE_AND_OPERATION");
                    object.changeValueAndOperate(msg.arg1 == 1);
                    break;
                case MSG_UPDATE_UI:
                    Log.info(true, TAG101, "MSG_UPDATE_UI");
                    object.updateUi();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void bindListeners() {
        // Each icon gets a touch listener for press-and-hold and a click listener for taps, and
        // the touch listener's return value decides whether the click also runs. registerHotWords
        // reads increaseDecreaseModel, so initViews must have set it first.
        if (iconLeft != null) {
            iconLeft.setOnTouchListener((v, event) -> onIconLeftTouch(v, event));
            iconLeft.setOnClickListener(v -> onIconLeftClick(v));
            registerHotWords(iconLeft, false);
        }
        if (iconRight != null) {
            iconRight.setOnTouchListener((v, event) -> onIconRightTouch(v, event));
            iconRight.setOnClickListener(v -> onIconRightClick(v));
            registerHotWords(iconRight, true);
        }
    }

    public final boolean onIconLeftTouch(View v, MotionEvent event) {
        return handleLeftTouch(event);
    }

    /**
     * A tap decreases by one step through sendValueChange.
     */
    public final void onIconLeftClick(View v) {
        sendValueChange(LEFT_SIDE);
    }

    public final boolean onIconRightTouch(View v, MotionEvent event) {
        return handleRightTouch(event);
    }

    public final void onIconRightClick(View v) {
        sendValueChange(RIGHT_SIDE);
    }

    /**
     * Returning true consumes the event, which keeps the view's own click from running; returning
     * false passes the event on.
     */
    public final boolean handleLeftTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        Log.info(true, TAG101, "onIconLeftTouch() : action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A refused DOWN is consumed, so no click follows and a refused tap causes no
                // step.
                if (!isClickEnable(false)) {
                    Log.warn(true, TAG101, "isClickEnable == false; return!");
                    return true;
                }
                synchronized (LOCK) {
                    isLeftTouching = true;
                }
                leftTouchStartTime = System.currentTimeMillis();
                leftClickBg.setVisibility(View.VISIBLE);
                sendDelayedValueChange(LEFT_SIDE);
                // Not consumed, so the view sees the DOWN and can still produce a click for a tap.
                return false;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the queued step before the shared end logic, which
                // still sends when the press lasted 200 ms or more.
                if (handler != null) {
                    handler.removeMessages(MSG_VALUE_CHANGE);
                }
                leftClickBg.setVisibility(View.GONE);
                return onLeftTouchEnd();
            case MotionEvent.ACTION_UP:
                leftClickBg.setVisibility(View.GONE);
                return onLeftTouchEnd();
            default:
                return false;
        }
    }

    /**
     * Mirror of handleLeftTouch for the increase button, gated by isClickEnable(true).
     */
    public final boolean handleRightTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        int action = event.getAction();
        Log.info(true, TAG101, "onIconRightTouch action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!isClickEnable(true)) {
                    Log.warn(true, TAG101, "isClickEnable == false; return!");
                    return true;
                }
                synchronized (LOCK) {
                    isRightTouching = true;
                }
                rightTouchStartTime = System.currentTimeMillis();
                rightClickBg.setVisibility(View.VISIBLE);
                sendDelayedValueChange(RIGHT_SIDE);
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (handler != null) {
                    handler.removeMessages(MSG_VALUE_CHANGE);
                }
                rightClickBg.setVisibility(View.GONE);
                return onRightTouchEnd();
            case MotionEvent.ACTION_UP:
                rightClickBg.setVisibility(View.GONE);
                return onRightTouchEnd();
            default:
                return false;
        }
    }

    /**
     * Builds voice hot words for one button from the centre display's text. It prefers the down
     * text and uses the upper-left text when down is null or empty. With no text display, the
     * words are formatted with an empty string.
     */
    public final void registerHotWords(View view, boolean isIncrease) {
        if (view == null) {
            return;
        }
        String hotWordResult = "";
        DisplayItemModel displayItemModel = increaseDecreaseModel.getDisplayItemModel();
        if (displayItemModel != null && displayItemModel.getTextDisplay() != null) {
            TextDisplayModel model = displayItemModel.getTextDisplay();
            if (TextUtils.isEmpty(model.getDown())) {
                hotWordResult = model.getUpLeft();
            } else {
                hotWordResult = model.getDown();
            }
        }

        // Nothing is registered when no visible adapter is installed.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> hotWords = new ArrayList<>();
        // The increase or decrease word array is formatted with the display text, passed through
        // updateHotWords, then set and committed under this control's visible tag.
        int stringId = isIncrease ? R.array.hotword_dsl_increase : R.array.hotword_dsl_decrease;
        hotWords.addAll(BaseVisibleAdapter.getFormatArrays(view, stringId, hotWordResult));
        updateHotWords(hotWords);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.tag(getVisibleTag()).view(view).hotWords(hotWords).isCommit(true).scene("common");
        visibleAdapter.setHotWord(builder.build());
        visibleAdapter.commitHotWord();
    }
}
