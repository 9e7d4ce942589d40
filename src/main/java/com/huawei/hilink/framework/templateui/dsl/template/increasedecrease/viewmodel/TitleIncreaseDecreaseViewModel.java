/*
 * Drives a title card with a value readout and minus and plus icons that step one device property
 * within a range. It shows the new value at once and sends the control command only after a pause.
 * Touch and click listeners on the icons turn taps and presses into messages on a main-looper
 * handler. Step messages change the pending value locally and repeat every 200 ms while an icon is
 * held, and a delayed operation message, pushed back by each step, sends that value as one
 * command. mOperationValue is shared by the step, command and text code. mResetValue keeps the
 * last local value so that device refreshes which disagree with it do not overwrite the text until
 * the device catches up, a failure arrives or a 3-second reset fires.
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
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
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
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.annotation.Nullable;

/**
 * 标题增减卡片的 ViewModel
 */
public class TitleIncreaseDecreaseViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = TitleIncreaseDecreaseViewModel.class.getSimpleName();

    /**
     * Message codes for IncreaseDecreaseHandler. MSG_OPERATION sends the command, and the two
     * value codes step the pending value with arg1 giving the direction. MSG_UPDATE_UI re-runs
     * refreshModel, and MSG_RESET_VALUE drops the unconfirmed local value.
     */
    public static final int MSG_OPERATION = 0;

    public static final int MSG_INCREASE_DECREASE_VALUE = 1;

    public static final int MSG_INCREASE_DECREASE_VALUE_AND_OPERATION = 2;

    public static final int MSG_UPDATE_UI = 3;

    public static final int MSG_RESET_VALUE = 4;

    // 增减卡片发送指令的延迟时间
    public static final long INCREASE_DECREASE_OPERATION_DELAY = 500;

    // 增减按钮长按操作时间间隔
    public static final long INCREASE_DECREASE_BUTTON_DELAY = 200;

    // 失败回弹延迟时间
    public static final long INCREASE_DECREASE_RESET_DELAY = 3000;

    /**
     * Direction codes carried in Message.arg1. The handler treats any arg1 other than
     * INSTRUCTION_PLUS as a decrease.
     */
    public static final int INSTRUCTION_REDUCE = 0;

    public static final int INSTRUCTION_PLUS = 1;

    /**
     * Static, so every instance shares this monitor. It guards the two touch flags and the lazy
     * creation of the handler.
     */
    public static final Object LOCK = new Object();

    public static final int ICON_HEIGHT = DensityUtilsBase.dipToPx(40.0F);

    /**
     * Applied to both icons when the model's uiType is UP_DOWN.
     */
    public static final float ROTATE_DEGREE_UPDOWN = -90.0F;

    /**
     * Group 1 is an optional minus sign, digits and an optional fraction, and group 3 is all text
     * after that number. Callers use find(), so the number need not start the string.
     */
    public static final Pattern PATTERN = Pattern.compile("(-?\\d+(\\.\\d+)?)(.*)");

    public ViewGroup increaseDecreaseContainer; // 增减卡片容器

    public TextView increaseDecreaseMain; // 增减度数

    public TextView increaseDecreaseSec; // 增减温度下显示文本

    public ImageView increaseDecreaseLeft; // 增减按钮左键

    public ImageView increaseDecreaseRight; // 增减按钮右键

    /**
     * Set only in initViews, and only when the base model is an IncreaseDecreaseModel. Many
     * methods return early while it is null.
     */
    public IncreaseDecreaseModel mTitleIncreaseDecreaseModel;

    /**
     * Its display JSON is the template that renders the pending value before the device confirms
     * it.
     */
    public ProgressCommand mProgressCommand;

    /**
     * Created once on the main looper, so every handled message runs on the main thread.
     */
    public IncreaseDecreaseHandler mHandler;

    /**
     * True from an accepted ACTION_DOWN on the minus icon until its up or cancel. changeValueLocal
     * reads it to keep repeating decreases while the icon is held.
     */
    public boolean mIsIconLeftTouch = false;

    /**
     * Press start and end times. A press shorter than INCREASE_DECREASE_BUTTON_DELAY counts as a
     * tap.
     */
    public long mIconLeftDownStartTime = 0L;

    public long mIconLeftDownEndTime = 0L;

    /**
     * Plus-icon counterparts of the left flag and times, used the same way for increases.
     */
    public boolean mIsIconRightTouch = false;

    public long mIconRightDownStartTime = 0L;

    public long mIconRightDownEndTime = 0L;

    // 缓存需要操作的UI值
    public float mOperationValue;

    // 需要回退的UI值
    public float mResetValue;

    /**
     * 构造函数
     *
     * @param param ViewModeProduceParam 生成ViewModel的参数
     */
    public TitleIncreaseDecreaseViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    /**
     * 构造函数
     *
     * @param deviceEntity 设备实体
     * @param relations 关联关系
     * @param card DSL的卡片
     * @param context 上下文
     */
    public TitleIncreaseDecreaseViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
            Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    /**
     * 构造函数
     *
     * @param model 卡片模型
     * @param card DSL的卡片
     * @param context 上下文
     */
    public TitleIncreaseDecreaseViewModel(Context context, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity,
            Relation[] relations) {
        super(context, card, model, deviceEntity, relations);
    }

    /**
     * Touch listener for the minus icon. The view argument is not used.
     */
    private boolean onLeftTouch(View view, MotionEvent motionEvent) {
        return handleLeftTouch(motionEvent);
    }

    /**
     * Returns whether the touch is consumed. A null event and actions such as ACTION_MOVE fall
     * through unconsumed.
     */
    private boolean handleLeftTouch(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        Log.info(true, TAG, "onIconLeftTouch : action = ", motionEvent.getAction());
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A refused down can come from a disabled model, a value already at the minimum, no
            // network or another control in flight. It is consumed and sets no touch flag, so
            // handleLeftTouchEnd later ignores the matching up.
            if (!isClickEnable(false)) {
                Log.warn(true, TAG, "isClickEnable is false; return!");
                return true;
            }
            synchronized (LOCK) {
                mIsIconLeftTouch = true; // 标识左键按下
            }
            mIconLeftDownStartTime = System.currentTimeMillis();

            // A short tap works like this. DOWN queues one step 200 ms out. If UP comes sooner,
            // that queued step is removed, the touch is not consumed and the click handler runs.
            // scheduleValueChange then sends its own step, so a tap changes the value exactly once.
            scheduleDelayedValueChange(INSTRUCTION_REDUCE);
            // 此处返回不能消费事件，否则长按会失效
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled press gets no click, so the step queued on the down must not fire.
            if (action == MotionEvent.ACTION_CANCEL && mHandler != null) {
                mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return handleLeftTouchEnd();
        }
        return false;
    }

    /**
     * Returns true, consuming the up so no click follows, only for a hold of at least 200 ms.
     * Example: a down at 0 ms and an up at 650 ms give steps at about 200, 400 and 600 ms. The up
     * then clears the queued step, and scheduleOperation sends the value 500 ms later.
     */
    private boolean handleLeftTouchEnd() {
        Log.info(true, TAG, "iconLeftDownEnd()");
        synchronized (LOCK) {
            // Guards against an up whose down was refused or never seen. In that case the queued
            // messages are left as they are.
            if (!mIsIconLeftTouch) {
                Log.warn(true, TAG, "!isIconLeftTouch return!");
                return false;
            }
            mIsIconLeftTouch = false;
        }
        mIconLeftDownEndTime = System.currentTimeMillis();

        // 按下时间小于长按间隔时不消费事件，交由点击处理
        Log.info(true, TAG, "iconLeftDownEndTime - iconLeftDownStartTime = ",
            (mIconLeftDownEndTime - mIconLeftDownStartTime));
        if (mIconLeftDownEndTime - mIconLeftDownStartTime < INCREASE_DECREASE_BUTTON_DELAY) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return false;
        }
        scheduleOperation();
        return true;
    }

    /**
     * Reached only for taps, because longer presses consume the up. The step is applied at once
     * rather than after 200 ms.
     */
    private void onLeftClick(View view) {
        Log.info(true, TAG, "onIconLeft click.");
        scheduleValueChange(INSTRUCTION_REDUCE);
    }

    /**
     * Touch listener for the plus icon. The view argument is not used.
     */
    private boolean onRightTouch(View view, MotionEvent motionEvent) {
        return handleRightTouch(motionEvent);
    }

    /**
     * Mirror of handleLeftTouch for the plus icon, checked against the upper limit instead of the
     * lower one.
     */
    private boolean handleRightTouch(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        Log.info(true, TAG, "onIconRightTouch action = ", motionEvent.getAction());
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            if (!isClickEnable(true)) {
                Log.warn(true, TAG, "!isClickEnable return!");
                return true;
            }
            synchronized (LOCK) {
                mIsIconRightTouch = true; // 标识右键按下
            }
            mIconRightDownStartTime = System.currentTimeMillis();

            scheduleDelayedValueChange(INSTRUCTION_PLUS);
            // 此处返回不能消费事件，否则长按会失效
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // A cancelled press gets no click, so the step queued on the down must not fire.
            if (action == MotionEvent.ACTION_CANCEL && mHandler != null) {
                mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return handleRightTouchEnd();
        }
        return false;
    }

    /**
     * Same timing rule as handleLeftTouchEnd, applied to the plus icon.
     */
    private boolean handleRightTouchEnd() {
        Log.info(true, TAG, "iconRightDownEnd()");
        synchronized (LOCK) {
            if (!mIsIconRightTouch) {
                Log.warn(true, TAG, "!mIsIconRightTouch return");
                return false;
            }
            mIsIconRightTouch = false;
        }
        mIconRightDownEndTime = System.currentTimeMillis();

        // 按下时间小于长按间隔时不消费事件，交由点击处理
        Log.info(true, TAG, "mIconRightDownEndTime - mIconRightDownStartTime = ",
            (mIconRightDownEndTime - mIconRightDownStartTime));
        if (mIconRightDownEndTime - mIconRightDownStartTime < INCREASE_DECREASE_BUTTON_DELAY) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            }
            return false;
        }
        scheduleOperation();
        return true;
    }

    /**
     * Tap on the plus icon, reached only when the touch listener left the up unconsumed.
     */
    private void onRightClick(View view) {
        Log.info(true, TAG, "onIconRight click.");
        scheduleValueChange(INSTRUCTION_PLUS);
    }

    /**
     * Used when a hold ends. It drops any queued step and restarts the 500 ms command timer, so
     * the command carries the value the hold reached.
     */
    private void scheduleOperation() {
        if (mHandler != null) {
            // 移除所有的指令消息
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE_AND_OPERATION);
            mHandler.removeMessages(MSG_OPERATION);
            // 延时发送指令
            mHandler.sendEmptyMessageDelayed(MSG_OPERATION, INCREASE_DECREASE_OPERATION_DELAY);
        }
    }

    /**
     * Each tap cancels the previous command timer and starts a new one, so quick taps are batched.
     * Example: three plus taps 300 ms apart with step 1 move the shown value from 20 to 23. Only
     * one command, for 23, goes out 500 ms after the last tap.
     */
    private void scheduleValueChange(int action) {
        if (mHandler != null) {
            // 移除所有的指令消息
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE_AND_OPERATION);
            mHandler.removeMessages(MSG_OPERATION);

            Message msg = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            msg.arg1 = action;
            // Queued rather than run inline, so the step runs on the main looper after messages
            // already waiting.
            mHandler.sendMessage(msg);

            // 延时发送指令
            mHandler.sendEmptyMessageDelayed(MSG_OPERATION, INCREASE_DECREASE_OPERATION_DELAY);
        }
    }

    /**
     * Replaces only an earlier queued step. Pending operation and reset messages stay in place.
     */
    private void scheduleDelayedValueChange(int action) {
        if (mHandler == null) {
            return;
        }

        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);

        // 发送延时的增减消息
        Message msg = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
        msg.arg1 = action;
        mHandler.sendMessageDelayed(msg, INCREASE_DECREASE_BUTTON_DELAY);
    }

    /**
     * Synchronized on the shared LOCK so that two callers cannot each create a handler.
     */
    private void ensureHandler() {
        synchronized (LOCK) {
            if (mHandler == null) {
                mHandler = new IncreaseDecreaseHandler(this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void initViews() {
        // Runs before the model check, so the handler exists even when the model is of another
        // type.
        ensureHandler();
        if (!(model instanceof IncreaseDecreaseModel)) {
            return;
        }

        mTitleIncreaseDecreaseModel = (IncreaseDecreaseModel) model;
        mProgressCommand = mTitleIncreaseDecreaseModel.getCommand();
        // The pending value starts at the device value. Float.MIN_VALUE in mResetValue is the
        // marker for no unconfirmed local value.
        mOperationValue = mTitleIncreaseDecreaseModel.getValueF();
        mResetValue = Float.MIN_VALUE;

        Log.info(true, TAG, "mTitleIncreaseDecreaseModel = ", mTitleIncreaseDecreaseModel);
        updateLayout();
    }

    @Override
    public View createCardView() {
        return CardBuilder.createTitle(context, card.getUiType());
    }

    @Override
    public void initData() {
        // Null checks skip icons not yet bound. setHotWords also reads
        // mTitleIncreaseDecreaseModel, so initViews must have captured it.
        if (increaseDecreaseLeft != null) {
            setHotWords(increaseDecreaseLeft, false);
            // Each icon gets both listeners. The touch listener times presses and drives repeats,
            // and the click listener handles taps the touch listener leaves unconsumed.
            increaseDecreaseLeft.setOnTouchListener((view, motionEvent) -> onLeftTouch(view, motionEvent));
            increaseDecreaseLeft.setOnClickListener(view -> onLeftClick(view));
        }
        if (increaseDecreaseRight != null) {
            setHotWords(increaseDecreaseRight, true);
            increaseDecreaseRight.setOnTouchListener((view, motionEvent) -> onRightTouch(view, motionEvent));
            increaseDecreaseRight.setOnClickListener(view -> onRightClick(view));
        }
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // Re-dims the icons after the base class handles the disabled state.
        updateIconAlpha();
    }

    @Override
    public void refreshModel() {
        if (mTitleIncreaseDecreaseModel == null) {
            return;
        }
        Log.info(true, TAG, "updateView, value = ", mTitleIncreaseDecreaseModel.getValueF());
        // 本地操作值尚未与设备值一致时只刷新按键状态
        if (mResetValue != Float.MIN_VALUE && mResetValue != mTitleIncreaseDecreaseModel.getValueF()) {
            // Example: after a local step to 21, the device still reports 20. The text stays at 21
            // while only the icon alpha follows the device value. Once the device reports 21, the
            // check passes and updateTextUi runs.
            updateIconAlpha();
            return;
        }
        // updateTextUi also copies the device value into mOperationValue, so later steps start
        // from what the device reports.
        updateTextUi();
        updateIconAlpha();
    }

    @Override
    public void bindListeners() {
        if (view == null) {
            return;
        }
        // Assumes the card view holds all five ids. The uiType check below also needs the model
        // that initViews captured.
        increaseDecreaseContainer = view.findViewById(R.id.template_increase_decrease_container);
        increaseDecreaseMain = view.findViewById(R.id.template_display_main);
        increaseDecreaseSec = view.findViewById(R.id.template_display_sec);
        increaseDecreaseLeft = view.findViewById(R.id.template_increase_decrease_icon_left);
        increaseDecreaseRight = view.findViewById(R.id.template_increase_decrease_icon_right);
        if (TextUtils.equals(mTitleIncreaseDecreaseModel.getUiType(), "UP_DOWN")) {
            increaseDecreaseLeft.setRotation(ROTATE_DEGREE_UPDOWN);
            increaseDecreaseRight.setRotation(ROTATE_DEGREE_UPDOWN);
        }
    }

    @Override
    public void onDestroyed() {
        if (mHandler == null) {
            return;
        }
        // 清空Handler发送的消息
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getDefaultHeightType() {
        return 2;
    }

    /**
     * Reads mOperationValue at send time. The result comes back through onOperationResult.
     */
    private void sendOperation() {
        Log.info(true, TAG, "onIncreaseDecreaseOperation() mOperationValue = ", mOperationValue);
        CommandModel commandModel = getCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel, (result, action, response) -> onOperationResult(result, action, response));
    }

    /**
     * Whatever the code, it clears both the global and the local controlling flags, so
     * isClickEnable accepts new presses again. It then posts TitleRunnable to the main thread.
     */
    private void onOperationResult(int resultCode, String action, ControlResponse response) {
        Log.info(true, TAG, "onIncreaseDecreaseOperation errorCode : ", resultCode);
        handleErrorCode(resultCode);
        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;
        // A non-zero code rolls back. The marker is cleared, the pending value returns to the
        // device value and one MSG_UPDATE_UI repaints through refreshModel. Example: device 20,
        // local 22, failure, and the shown value returns to 20.
        if (resultCode != 0) {
            mResetValue = Float.MIN_VALUE;
            if (mTitleIncreaseDecreaseModel != null) {
                mOperationValue = mTitleIncreaseDecreaseModel.getValueF();
                Log.info(true, TAG, " mOperationValue = ", mOperationValue);
            }
            if (mHandler != null) {
                // 移除所有刷新UI消息
                mHandler.removeMessages(MSG_UPDATE_UI);
                mHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }
        ThreadPoolUtil.executeInMainThread(new TitleRunnable());
    }

    /**
     * The target is whichever view model ControlStatus currently holds as the new one, which need
     * not be this card.
     */
    private static void notifyOperationDelay() {
        operationDelayOnNewViewModel();
    }

    private static void operationDelayOnNewViewModel() {
        BaseViewModel viewModel = ControlStatus.getInstance().getNewViewModel();
        if (viewModel != null) {
            viewModel.operationDelay();
        }
    }

    /**
     * Static bridges that let IncreaseDecreaseHandler call the private instance methods.
     */
    private static void resetValue(TitleIncreaseDecreaseViewModel instance) {
        instance.reset();
    }

    /**
     * Fires 3 s after the last local step. If the device has not confirmed the value by then,
     * refreshModel shows the device value again.
     */
    private void reset() {
        Log.info(true, TAG, "reset(): ", mOperationValue);
        // 清除回退标识后按设备值刷新
        mResetValue = Float.MIN_VALUE;
        refreshModel();
    }

    private static void runOperation(TitleIncreaseDecreaseViewModel instance) {
        instance.sendOperation();
    }

    private static void changeValue(TitleIncreaseDecreaseViewModel instance, boolean isIncrease) {
        instance.changeValueLocal(isIncrease);
    }

    private static void changeValueAndOperate(TitleIncreaseDecreaseViewModel instance, boolean isIncrease) {
        instance.changeValueAndSend(isIncrease);
    }

    /**
     * Integer properties get the pending value through Math.round, so 20.5 is sent as 21 and -20.5
     * as -20.
     */
    private CommandModel getCommandModel() {
        if (mTitleIncreaseDecreaseModel == null) {
            Log.warn(true, TAG, "getIncreaseDecreaseCommandModel == null");
            return null;
        }
        if (isFloatMode()) {
            return createCommandModel(mTitleIncreaseDecreaseModel.getServiceId(),
                    mTitleIncreaseDecreaseModel.getCharacterId(), mOperationValue);
        } else {
            return createCommandModel(mTitleIncreaseDecreaseModel.getServiceId(),
                    mTitleIncreaseDecreaseModel.getCharacterId(), Math.round(mOperationValue));
        }
    }

    /**
     * Works in UI units. It converts the pending value with the model's ratio, adds or subtracts
     * one step, clamps to the scaled range and converts back. Integer mode rounds max, min and
     * step before scaling, so a raw step of 0.6 becomes 1. Float mode uses the float fields
     * unrounded.
     */
    private float calculateOperationValue(boolean isIncrease) {
        if (mTitleIncreaseDecreaseModel == null) {
            return mOperationValue;
        }
        float value = mOperationValue;
        float uiValue = TemplateUtils.getUiValueFloatByValue(value, mTitleIncreaseDecreaseModel.getRatio());
        float max = Math.round(mTitleIncreaseDecreaseModel.getMax()) * mTitleIncreaseDecreaseModel.getRatio();
        float min = Math.round(mTitleIncreaseDecreaseModel.getMin()) * mTitleIncreaseDecreaseModel.getRatio();
        float step = Math.round(mTitleIncreaseDecreaseModel.getStep()) * mTitleIncreaseDecreaseModel.getRatio();
        if (isFloatMode()) {
            max = mTitleIncreaseDecreaseModel.getMaxF() * mTitleIncreaseDecreaseModel.getRatio();
            min = mTitleIncreaseDecreaseModel.getMinF() * mTitleIncreaseDecreaseModel.getRatio();
            step = mTitleIncreaseDecreaseModel.getStepF() * mTitleIncreaseDecreaseModel.getRatio();
        }
        Log.info(true, TAG, " getOperationValue() isIncrease = ", isIncrease, " value = ", value, " uiValue = ",
            uiValue, " max = ", mTitleIncreaseDecreaseModel.getMax(), " min = ", mTitleIncreaseDecreaseModel.getMin(),
            "minF=", mTitleIncreaseDecreaseModel.getMinF(), "maxF=", mTitleIncreaseDecreaseModel.getMaxF());
        // Example in UI units: value 29.5, step 1 and max 30 give 30.5, clamped to 30. When the
        // value is already 30, the result is unchanged and changeValueLocal stops.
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
        float operationValue = TemplateUtils.getValueFloatByUiValue(uiValue, mTitleIncreaseDecreaseModel.getRatio());
        Log.info(true, TAG, " operationValue = ", operationValue, " uiValue = ", uiValue);
        return operationValue;
    }

    /**
     * Builds a separate entity with one service that holds the pending value, so the display
     * template can render it before the device reports back. Returns null without a model.
     */
    private HiLinkDeviceEntity buildDeviceEntity() {
        if (mTitleIncreaseDecreaseModel == null) {
            return null;
        }
        String serviceId = mTitleIncreaseDecreaseModel.getServiceId();
        String property = mTitleIncreaseDecreaseModel.getCharacterId();
        float value = mOperationValue;
        ArrayList<ServiceEntity> services = new ArrayList<>(1);
        if (isFloatMode()) {
            ServiceDataParser.updateService(services,
                ServiceDataParser.createServiceEntity(serviceId, property, String.valueOf(value)));
        } else {
            // Math.round matches the command, so 20.7 is passed on as 21 when building the
            // preview entity for the display text.
            ServiceDataParser.updateService(services,
                ServiceDataParser.createServiceEntity(serviceId, property, Math.round(value)));
        }
        HiLinkDeviceEntity result = new HiLinkDeviceEntity();
        result.setServices(services);
        return result;
    }

    /**
     * Does nothing without a handler or when the base class's isBlueDeviceBlocked reports true.
     */
    private void changeValueLocal(boolean isIncrease) {
        if (mHandler == null || isBlueDeviceBlocked()) {
            return;
        }

        // 本地更新增减业务值，不发送指令
        float operationValue = calculateOperationValue(isIncrease);
        // Reaching a limit ends a hold. No further step or operation is scheduled from here,
        // though an operation queued by an earlier step still runs.
        if (operationValue == mOperationValue) {
            Log.warn(true, TAG, "value not change operationValue=", operationValue);
            return;
        }

        // 缓存操作值
        mOperationValue = operationValue;

        // 记录本地值，设备值同步前不刷新显示文本，防止UI回退
        mResetValue = operationValue;
        // Renders the pending value through the command's display template, not the card model.
        updateUpLeftText();

        // 延时失败回弹还原UI
        mHandler.removeMessages(MSG_RESET_VALUE);
        mHandler.sendEmptyMessageDelayed(MSG_RESET_VALUE, INCREASE_DECREASE_RESET_DELAY);

        Log.info(true, TAG, " isIncrease=", isIncrease, " mIsIconLeftTouch=", mIsIconLeftTouch, " mIsIconRightTouch=",
            mIsIconRightTouch);

        // 对应按键仍按住时继续增减，并延时发送指令
        if ((isIncrease && mIsIconRightTouch) || (!isIncrease && mIsIconLeftTouch)) {
            // Each repeat pushes the command back by 500 ms, so a hold sends nothing until the
            // steps stop.
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            Message message = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            message.arg1 = isIncrease ? INSTRUCTION_PLUS : INSTRUCTION_REDUCE;
            mHandler.sendMessageDelayed(message, INCREASE_DECREASE_BUTTON_DELAY);
            mHandler.removeMessages(MSG_OPERATION);
            mHandler.sendEmptyMessageDelayed(MSG_OPERATION, INCREASE_DECREASE_OPERATION_DELAY);
        }
    }

    /**
     * One local step followed by an immediate command, with no batching delay.
     */
    private void changeValueAndSend(boolean isIncrease) {
        changeValueLocal(isIncrease);
        sendOperation();
    }

    /**
     * Checks run in a fixed order and only the first failure is reported. The network and busy
     * checks pass their codes to handleErrorCode, while the model and limit checks do not.
     */
    private boolean isClickEnable(boolean isIncrease) {
        Log.info(true, TAG, "isClickEnable()");
        if (mTitleIncreaseDecreaseModel == null) {
            return false;
        }
        if (mTitleIncreaseDecreaseModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", mTitleIncreaseDecreaseModel.getIsDisable(), " getIsLock = ",
                mTitleIncreaseDecreaseModel.getIsLock());
            return false;
        }
        // 判断业务值值是否正确
        if (!isValueEnable(isIncrease)) {
            Log.warn(true, TAG, "!isValueEnable return!");
            return false;
        }
        // 判断是否网络已断开
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "IncreaseDecreaseViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return false;
        }
        // 判断是否正在控制中
        if (ControlStatus.getInstance().getIsControlling()) {
            Log.warn(true, TAG, "IncreaseDecreaseViewModel isControlling");
            handleErrorCode(-41);
            return false;
        }
        return true;
    }

    /**
     * Uses the pending local value, so a run of taps is refused once the unconfirmed value reaches
     * a limit, even before the device reports it. The limits are scaled by the ratio without the
     * rounding used in calculateOperationValue.
     */
    private boolean isValueEnable(boolean isIncrease) {
        if (mTitleIncreaseDecreaseModel == null) {
            return false;
        }

        float uiValue = TemplateUtils.getUiValueFloatByValue(mOperationValue, mTitleIncreaseDecreaseModel.getRatio());
        Log.info(true, TAG, "isValueEnable, isIncrease=", isIncrease, " value=", mOperationValue, " uiValue=", uiValue,
            "min=", mTitleIncreaseDecreaseModel.getMin(), " max=", mTitleIncreaseDecreaseModel.getMax(), "minF=",
            mTitleIncreaseDecreaseModel.getMinF(), "maxF=", mTitleIncreaseDecreaseModel.getMaxF());
        boolean isFloat = isFloatMode();
        if (isIncrease) {
            if (isFloat) {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMaxF() <= uiValue");
                return uiValue < mTitleIncreaseDecreaseModel.getMaxF() * mTitleIncreaseDecreaseModel.getRatio();
            } else {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMax() <= uiValue");
                return uiValue < mTitleIncreaseDecreaseModel.getMax() * mTitleIncreaseDecreaseModel.getRatio();
            }
        } else {
            if (isFloat) {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMinF() <= uiValue");
                return uiValue > mTitleIncreaseDecreaseModel.getMinF() * mTitleIncreaseDecreaseModel.getRatio();
            } else {
                Log.warn(true, TAG, "mTitleIncreaseDecreaseModel.getMin() <= uiValue");
                return uiValue > mTitleIncreaseDecreaseModel.getMin() * mTitleIncreaseDecreaseModel.getRatio();
            }
        }
    }

    /**
     * Float.MIN_VALUE in maxF marks a model without float limits. Any other maxF switches the
     * step, limit, command and text code to float handling.
     */
    private boolean isFloatMode() {
        if (mTitleIncreaseDecreaseModel == null) {
            return false;
        }
        return 0 != Float.compare(mTitleIncreaseDecreaseModel.getMaxF(), Float.MIN_VALUE);
    }

    /**
     * Full opacity when a step is possible and the card is enabled, 0.4 otherwise. Unlike
     * isValueEnable, this looks at the device value, so an icon stays bright while only the
     * pending value sits at the limit.
     */
    private void updateIconAlpha() {
        if (mTitleIncreaseDecreaseModel == null) {
            return;
        }
        if (canDecrease() && !mTitleIncreaseDecreaseModel.getIsDisable()) {
            increaseDecreaseLeft.setAlpha(1.0f);
        } else {
            increaseDecreaseLeft.setAlpha(0.4f);
        }

        if (canIncrease() && !mTitleIncreaseDecreaseModel.getIsDisable()) {
            increaseDecreaseRight.setAlpha(1.0f);
        } else {
            increaseDecreaseRight.setAlpha(0.4f);
        }
    }

    /**
     * Strict comparisons, so a value equal to the limit dims that direction.
     */
    private boolean canDecrease() {
        float uiValue = TemplateUtils.getUiValueFloatByValue(mTitleIncreaseDecreaseModel.getValueF(),
                mTitleIncreaseDecreaseModel.getRatio());
        if (isFloatMode()) {
            return uiValue > mTitleIncreaseDecreaseModel.getMinF() * mTitleIncreaseDecreaseModel.getRatio();
        } else {
            return uiValue > mTitleIncreaseDecreaseModel.getMin() * mTitleIncreaseDecreaseModel.getRatio();
        }
    }

    private boolean canIncrease() {
        float uiValue = TemplateUtils.getUiValueFloatByValue(mTitleIncreaseDecreaseModel.getValueF(),
                mTitleIncreaseDecreaseModel.getRatio());
        if (isFloatMode()) {
            return uiValue < mTitleIncreaseDecreaseModel.getMaxF() * mTitleIncreaseDecreaseModel.getRatio();
        } else {
            return uiValue < mTitleIncreaseDecreaseModel.getMax() * mTitleIncreaseDecreaseModel.getRatio();
        }
    }

    /**
     * Discards any pending local value by copying the device value into mOperationValue, even when
     * there is no card info to show.
     */
    private void updateTextUi() {
        DisplayItemModel model = mTitleIncreaseDecreaseModel.getCardInfo();
        mOperationValue = mTitleIncreaseDecreaseModel.getValueF();
        Log.info(true, TAG, "updateTextUi:", mOperationValue);
        if (model == null) {
            return;
        }
        // Float mode only. Integer mode shows the card text here without rounding.
        if (isFloatMode() && model.getTextDisplay() != null && !TextUtils.isEmpty(model.getTextDisplay().getUpLeft())) {
            String result = model.getTextDisplay().getUpLeft();
            Matcher matcher = PATTERN.matcher(result);
            // When the text has no number, nothing is written to the views and they keep their
            // previous text.
            if (!matcher.find()) {
                return;
            }
            // RoundingMode.HALF_UP rounds to one decimal, so "25.34°C" becomes "25.3°C"
            // and "-0.05" becomes "-0.1". The rounded text is written back into the card model
            // itself.
            BigDecimal bigDecimal = new BigDecimal(matcher.group(1));
            model.getTextDisplay().setUpLeft(bigDecimal.setScale(1, RoundingMode.HALF_UP).toString() + matcher.group(3));
        }
        TextDisplayModel textDisplay = model.getTextDisplay();
        if (textDisplay != null) {
            setDisplayTexts(textDisplay.getUpLeft(), textDisplay.getDownLeft());
        }
    }

    /**
     * Does nothing without a progress command or when its display JSON is missing.
     */
    private void updateUpLeftText() {
        if (mProgressCommand == null) {
            return;
        }
        JSONObject display = mProgressCommand.getDisplay();
        if (display != null) {
            DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(display, buildDeviceEntity());
            if (displayItemModel == null) {
                return;
            }
            if (!isFloatMode() && displayItemModel.getTextDisplay() != null
                    && displayItemModel.getTextDisplay().getUpLeft() != null) {
                String value = displayItemModel.getTextDisplay().getUpLeft();
                Matcher matcher = PATTERN.matcher(value);
                // When no number is found, the views keep their previous text.
                if (!matcher.find()) {
                    return;
                }
                // Example: "20.5℃" becomes "21℃", and HALF_UP turns "-20.5" into "-21".
                BigDecimal bigDecimal = new BigDecimal(matcher.group(1));
                // 四舍五入到整数
                displayItemModel.getTextDisplay()
                        .setUpLeft(bigDecimal.setScale(0, RoundingMode.HALF_UP)
                                + matcher.group(3));
            }
            TextDisplayModel textDisplay = displayItemModel.getTextDisplay();
            if (textDisplay != null) {
                // An empty lower text from the template falls back to the card's static one.
                setDisplayTexts(textDisplay.getUpLeft(), resolveDownLeftText(textDisplay.getDownLeft()));
            }
        }
    }

    /**
     * Returns downLeft unless it is empty. Otherwise it returns the card model's downLeft, which
     * may itself be null or empty.
     */
    public final String resolveDownLeftText(String downLeft) {
        if (!TextUtils.isEmpty(downLeft)) {
            return downLeft;
        }
        DisplayItemModel cardModel = mTitleIncreaseDecreaseModel.getCardInfo();
        String textDown = downLeft;
        if (cardModel == null) {
            return textDown;
        }
        TextDisplayModel textDisplay = cardModel.getTextDisplay();
        if (textDisplay != null) {
            return textDisplay.getDownLeft();
        }
        return textDown;
    }

    /**
     * Empty strings hide the matching view rather than show blank space.
     */
    public final void setDisplayTexts(String strUp, String strDown) {
        Log.info(true, TAG, "up: ", strUp);
        if (TextUtils.isEmpty(strUp)) {
            increaseDecreaseMain.setVisibility(View.GONE);
        } else {
            increaseDecreaseMain.setText(strUp);
            increaseDecreaseMain.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(strDown)) {
            increaseDecreaseSec.setVisibility(View.GONE);
        } else {
            increaseDecreaseSec.setText(strDown);
            increaseDecreaseSec.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hot-word title is the card's lower text, or its upper text when the lower one is empty.
     * It stays empty when there is no text display.
     */
    private void setHotWords(View container, boolean isIncrease) {
        if (container == null) {
            return;
        }
        DisplayItemModel cardModel = mTitleIncreaseDecreaseModel.getCardInfo();
        if (cardModel == null) {
            return;
        }
        String title = "";
        if (cardModel.getTextDisplay() != null) {
            TextDisplayModel textDisplay = cardModel.getTextDisplay();
            title = TextUtils.isEmpty(textDisplay.getDownLeft()) ? textDisplay.getUpLeft() : textDisplay.getDownLeft();
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        // Formats the increase or decrease string array with the title and adds the result through
        // the base class's updateHotWords. It then registers and commits the words for this view
        // under the page scene.
        arrayList.addAll(BaseVisibleAdapter.getFormatArrays(container,
            isIncrease ? R.array.hotword_dsl_increase : R.array.hotword_dsl_decrease, title));
        updateHotWords(arrayList);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.tag(getVisibleTag()).view(container).hotWords(arrayList).isCommit(true).scene("page");
        visibleAdapter.setHotWord(builder.build());
        visibleAdapter.commitHotWord();
    }

    /**
     * 在主线程通知新的 ViewModel 执行延迟操作
     */
    private static class TitleRunnable implements Runnable {
        /**
         * Posted after every command result, and only forwards to notifyOperationDelay.
         */
        @Override
        public void run() {
            TitleIncreaseDecreaseViewModel.notifyOperationDelay();
        }
    }

    /**
     * 增减卡片的消息处理
     */
    public static class IncreaseDecreaseHandler extends StaticHandler<TitleIncreaseDecreaseViewModel> {
        /**
         * Bound to the main looper by ensureHandler.
         */
        public IncreaseDecreaseHandler(TitleIncreaseDecreaseViewModel object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(TitleIncreaseDecreaseViewModel object, Message msg) {
            // A null view model or message is logged and dropped.
            if (object == null || msg == null) {
                Log.error(true, TAG, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_OPERATION:
                    Log.info(true, TAG, "MSG_OPERATION");
                    runOperation(object);
                    break;
                case MSG_INCREASE_DECREASE_VALUE:
                    Log.info(true, TAG, "INCREASE_DECREASE_VALUE");
                    // Steps locally only. The command comes from a separate MSG_OPERATION.
                    changeValue(object, (msg.arg1 == INSTRUCTION_PLUS));
                    break;
                case MSG_INCREASE_DECREASE_VALUE_AND_OPERATION:
                    Log.info(true, TAG, "MSG_INCREASE_DECREASE_VALUE_AND_OPERATION");
                    // Steps and sends the command at once.
                    changeValueAndOperate(object, (msg.arg1 == INSTRUCTION_PLUS));
                    break;
                case MSG_UPDATE_UI:
                    Log.info(true, TAG, "MSG_UPDATE_UI");
                    object.refreshModel();
                    break;
                case MSG_RESET_VALUE:
                    resetValue(object);
                    break;
                default:
                    break;
            }
        }
    }
}
