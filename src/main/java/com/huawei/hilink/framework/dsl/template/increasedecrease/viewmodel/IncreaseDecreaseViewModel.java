/*
 * Drives a minus/plus control for one device characteristic. bindEvents copies range, step, ratio
 * and default from the card's ProgressCommand into the model, then loads the current value from
 * service data. Touches on the two icons become messages on a main-looper handler. A quick tap
 * changes the value by one step and sends the command at once. A held press repeats the step every
 * 200 ms and sends the command on release, or once stepping stops. currentValue holds the pending
 * value shown to the user, while the model's value follows reported service data, and a failed
 * command puts the former back to the latter.
 */
package com.huawei.hilink.framework.dsl.template.increasedecrease.viewmodel;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.ProgressCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ProgressCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.increasedecrease.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.kit.utils.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

public class IncreaseDecreaseViewModel extends BaseViewModel implements ViewModelProduct {
    private static final String TAG = "IncreaseDecreaseViewModel";

    /**
     * Message codes read by IncreaseDecreaseHandler: send the command, take one step, take one
     * step then send, and redraw from the model.
     */
    private static final int MSG_OPERATION = 0;

    private static final int MSG_INCREASE_DECREASE_VALUE = 1;

    private static final int MSG_VALUE_AND_OPERATION = 2;

    private static final int MSG_UPDATE_UI = 3;

    /**
     * Delay after the latest repeated step before the command goes out during a hold; every step
     * pushes it back, so no command is sent while steps keep coming.
     */
    private static final long CONTINUOUS_DELAY = 500L;

    /**
     * Used both as the tap/hold boundary (a press shorter than this is a tap) and as the interval
     * between repeated steps while an icon is held.
     */
    private static final long CLICK_THRESHOLD = 200L;

    /**
     * Icon codes are stored in msg.arg1 and read back as arg1 == 1 meaning increase, so the right
     * icon increases the value and the left one decreases it.
     */
    private static final int ICON_LEFT = 0;

    private static final int ICON_RIGHT = 1;

    /**
     * Static, so one lock guards handler creation and the touch flags of every instance.
     */
    private static final Object LOCK = new Object();

    /**
     * Side, in pixels, of a box starting at the icon's own top-left corner; a moving finger
     * outside it ends the press. The 40 dp is converted once, when the class loads.
     */
    private static final int ICON_TOUCH_SLOP = DensityUtilsBase.dipToPx(40.0F);

    private IncreaseDecreaseHandler increaseDecreaseHandler;

    private IncreaseDecreaseModel model;

    private ProgressCard progressCard;

    private ProgressCommand command;

    private DisplayItemView displayView;

    private ImageView iconLeft;

    private ImageView iconRight;

    private ViewGroup container;

    /**
     * Set on an accepted ACTION_DOWN and cleared when the press ends; changeValue schedules
     * another step only while the flag for its direction is set.
     */
    private boolean isIconLeftTouch = false;

    /**
     * Start and end of a press in milliseconds; their difference decides between tap and hold.
     */
    private long leftTouchStartTime = 0L;

    private long leftTouchEndTime = 0L;

    private boolean isIconRightTouch = false;

    private long rightTouchStartTime = 0L;

    private long rightTouchEndTime = 0L;

    /**
     * Pending value in device units: it is drawn, moved by each step and sent as the command,
     * while the model's value keeps what the services last reported.
     */
    private int currentValue;

    /**
     * Bound to the main looper in ensureHandler, so every step, command and redraw runs on the UI
     * thread in delivery order.
     */
    public static class IncreaseDecreaseHandler extends StaticHandler<IncreaseDecreaseViewModel> {
        public IncreaseDecreaseHandler(IncreaseDecreaseViewModel model, Looper looper) {
            super(model, looper);
        }

        @Override
        public void handleMessage(IncreaseDecreaseViewModel model, Message msg) {
            if (model == null || msg == null) {
                Log.error(TAG, "model or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_OPERATION:
                    Log.info(TAG, "MSG_OPERATION");
                    model.executeOperation();
                    break;
                case MSG_INCREASE_DECREASE_VALUE:
                    Log.info(TAG, "INCREASE_DECREASE_VALUE");
                    // arg1 carries an icon code, so ICON_RIGHT means increase and ICON_LEFT means
                    // decrease.
                    boolean isIncrease1 = msg.arg1 == 1;
                    model.changeValue(isIncrease1);
                    break;
                case MSG_VALUE_AND_OPERATION:
                    Log.info(TAG, "MSG_INCREASE_DECREASE_VALUE_AND_OPERATION");
                    boolean isIncrease2 = msg.arg1 == 1;
                    model.changeValueAndOperate(isIncrease2);
                    break;
                case MSG_UPDATE_UI:
                    Log.info(TAG, "MSG_UPDATE_UI");
                    model.setupLayout();
                    break;
                default:
                    break;
            }
        }
    }

    public IncreaseDecreaseViewModel(Context context, View view, Card card, HiLinkDeviceEntity entity, Relation[] relations) {
        super(context, view, card, entity, relations);
    }

    public IncreaseDecreaseViewModel(ViewModelProduceParam param) {
        super(param);
    }

    /**
     * With no inflated view, the container, display and icon fields stay null, and loadData then
     * attaches no listeners.
     */
    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.template_increase_decrease_container);
        displayView = view.findViewById(R.id.template_increase_decrease_display);
        iconLeft = view.findViewById(R.id.template_increase_decrease_icon_left);
        iconRight = view.findViewById(R.id.template_increase_decrease_icon_right);
    }

    @Override
    public void bindEvents() {
        // Done before the type checks, so the handler exists even when the card is not a
        // ProgressCard or the model has another type.
        ensureHandler();
        if (!(card instanceof ProgressCard)) {
            return;
        }
        progressCard = (ProgressCard) card;
        command = progressCard.getCommand();
        Log.info(true, TAG, "mIncreaseDecreaseCard = ", progressCard);
        if (!(baseModel instanceof IncreaseDecreaseModel)) {
            return;
        }
        model = (IncreaseDecreaseModel) baseModel;
        model.setCommand(command);
        if (command != null) {
            model.setServiceId(command.getServiceId());
            model.setCharacterId(command.getCharacterId());

            model.setMax(command.getMax());
            model.setMin(command.getMin());
            model.setRatio(command.getRatio());
            // A zero ratio from the command is replaced with 1 before any UI/device conversion
            // uses it.
            if (model.getRatio() == 0.0F) {
                model.setRatio(1.0F);
            }

            model.setStep(command.getStep());
            model.setDisplay(command.getDisplay());

            // The default starts as min and is replaced only by an integer string; a value such as
            // "abc" is logged and min is kept.
            model.setDefaultValue(command.getMin());
            if (!TextUtils.isEmpty(command.getDefaultValue())) {
                try {
                    int defaultValue = Integer.parseInt(command.getDefaultValue());
                    model.setDefaultValue(defaultValue);
                } catch (NumberFormatException e) {
                    Log.error(true, TAG, "setDefaultValue fail");
                }
            }
        }
        // A null argument means an initial load from getServices, with the default used as a
        // fallback; the redraw follows.
        refreshValue(null);
        refreshLayout();
    }

    /**
     * Input comes only through touch listeners, so taps are told apart from holds by DOWN/UP
     * timing rather than by click events.
     */
    @Override
    public void loadData() {
        if (iconLeft != null) {
            iconLeft.setOnTouchListener((v, event) -> onIconLeftTouchView(v, event));
        }
        if (iconRight != null) {
            iconRight.setOnTouchListener((v, event) -> onIconRightTouchView(v, event));
        }
    }

    /**
     * Draws the model's reported value, not currentValue, which is why onOperationResult rolls
     * currentValue back before posting MSG_UPDATE_UI.
     */
    @Override
    public void setupLayout() {
        if (model == null) {
            return;
        }
        updateDisplay(uiUpdateTrustList, model.getValue());
        updateHideState();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceList) {
        super.updateUiByChange(serviceList);
        // Reacts only when the change touches characteristics in uiUpdateTrustList; those values
        // are merged into that list, which then feeds refreshValue and the redraw.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, serviceList);
            refreshValue(uiUpdateTrustList);
            setupLayout();
        }
    }

    /**
     * A null list means the initial load: getServices is read, and a missing or unparsable value
     * falls back to the default. A supplied list gets no such fallback in syncValueFromServices.
     */
    private void refreshValue(List<ServiceEntity> services) {
        if (model == null || command == null) {
            return;
        }
        List<ServiceEntity> dataList = services;
        if (dataList == null) {
            dataList = getServices();
        }
        checkDelayUpdate(dataList);
        syncValueFromServices(dataList, services == null);
        Log.info(true, TAG, "mIncreaseDecreaseModel = ", model);
    }

    /**
     * When the list lacks this card's characteristic, it builds a service entity holding the
     * default (converted from UI to device units with the ratio) and hands it to updateService for
     * that same list, so later lookups in it find a value. Null or empty lists, and lists that
     * already hold the characteristic, are left as they are.
     */
    private void checkDelayUpdate(List<ServiceEntity> services) {
        if (model == null) {
            return;
        }

        if (services == null || services.isEmpty()) {
            return;
        }

        if (ServiceDataParser.isContainsCharacter(services, model.getServiceId(), model.getCharacterId())) {
            return;
        }
        int defaultValue = ModelParser.getValueByUiValue(model.getDefaultValue(), model.getRatio());
        ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(model.getServiceId(),
                model.getCharacterId(), defaultValue);
        if (serviceEntity == null) {
            return;
        }

        ServiceDataParser.updateService(services, serviceEntity);
    }

    private void syncValueFromServices(List<ServiceEntity> services, boolean isUseDefault) {
        // The value is read through a device entity built from the list and must parse as an int,
        // so "12.5" fails and is only logged.
        String strValue = ModelParser.getValueBySidAndCharacteristicAndEntity(model.getServiceId(),
                model.getCharacterId(), ModelParser.createHiLinkDeviceEntity(services));
        boolean isSuccess = false;
        if (!TextUtils.isEmpty(strValue)) {
            try {
                int value = Integer.parseInt(strValue);
                model.setValue(value);
                currentValue = value;
                isSuccess = true;
                Log.info(true, TAG, " setValue value = ", value);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "getStepModel setValue fail value = ", strValue);
            }
        }

        // Only the initial load uses the default; for pushed updates a failed parse leaves both
        // the model value and currentValue unchanged.
        if (isUseDefault && !isSuccess) {
            // 取默认值
            int defaultValue = ModelParser.getValueByUiValue(model.getDefaultValue(), model.getRatio());
            model.setValue(defaultValue);
            currentValue = defaultValue;
            Log.info(true, TAG, " setValue defaultValue = ", defaultValue);
        }
    }

    /**
     * Created lazily under the lock; changeValue, postValueDelayed, postValueAndOperation and
     * updateLockState all return without doing anything while it is null.
     */
    private void ensureHandler() {
        synchronized (LOCK) {
            if (increaseDecreaseHandler == null) {
                increaseDecreaseHandler = new IncreaseDecreaseHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * A press is accepted only if the pending value can still move in that direction and the
     * inherited isControlEnable check passes.
     */
    private boolean isClickEnable(boolean isIncrease) {
        Log.info(TAG, "isClickEnable()");
        if (!isValueEnable(isIncrease)) {
            Log.warn(true, TAG, "!isValueEnable return!");
            return false;
        }
        if (!isControlEnable()) {
            Log.warn(true, TAG, "!isControlEnable return!");
            return false;
        }
        return true;
    }

    /**
     * Tests the model's reported value against max; updateHideState uses it to set the right
     * icon's alpha.
     */
    private boolean canIncrease() {
        int uiValue = ModelParser.getUiValueByValue(model.getValue(), model.getRatio());
        return uiValue < model.getMax();
    }

    /**
     * Tests the model's reported value against min; updateHideState uses it to set the left icon's
     * alpha.
     */
    private boolean flushOperations() {
        int uiValue = ModelParser.getUiValueByValue(model.getValue(), model.getRatio());
        return uiValue > model.getMin();
    }

    /**
     * Checks currentValue, so steps already taken during a hold count. The limits are inclusive: a
     * UI value equal to max rejects an increase, and one equal to min rejects a decrease.
     */
    private boolean isValueEnable(boolean isIncrease) {
        if (model == null) {
            return false;
        }
        int value = currentValue;
        int uiValue = ModelParser.getUiValueByValue(value, model.getRatio());
        Log.info(true, TAG, " isValueEnable() isIncrease = ", isIncrease, " value = ", value,
                " uiValue = ", uiValue, " max = ", model.getMax(), " min = ", model.getMin());
        if (isIncrease) {
            if (uiValue >= model.getMax()) {
                Log.warn(true, TAG, "uiValue >= mIncreaseDecreaseModel.getMax()");
                return false;
            }
        } else {
            if (uiValue <= model.getMin()) {
                Log.warn(true, TAG, "uiValue <= mIncreaseDecreaseModel.getMin()");
                return false;
            }
        }
        return true;
    }

    /**
     * An icon is dimmed to 0.4 alpha when the model's value sits at that icon's limit or the model
     * is disabled, and is otherwise fully opaque.
     */
    private void updateHideState() {
        if (model == null) {
            return;
        }

        // 检测当前是否可以点击
        if (flushOperations() && !model.getIsDisable()) {
            iconLeft.setAlpha(1f);
        } else {
            iconLeft.setAlpha(0.4f);
        }

        if (canIncrease() && !model.getIsDisable()) {
            iconRight.setAlpha(1f);
        } else {
            iconRight.setAlpha(0.4f);
        }
    }

    /**
     * Steps in UI units, clamps to the range, then converts back to device units. Example: UI
     * value 28, step 5, max 30 gives 30 rather than 33; decreasing from 12 with step 5 and min 10
     * gives 10. At a limit the unchanged value is returned, which changeValue treats as no change.
     */
    private int getOperationValue(boolean isIncrease) {
        int operationValue;
        if (model == null) {
            return currentValue;
        }
        int value = currentValue;
        int uiValue = ModelParser.getUiValueByValue(value, model.getRatio());
        Log.info(true, TAG, " getOperationValue() isIncrease = ", isIncrease, " value = ", value,
                " uiValue = ", uiValue, " max = ", model.getMax(), " min = ", model.getMin());
        if (isIncrease) {
            if (uiValue >= model.getMax()) {
                Log.warn(true, TAG, "uiValue >= mIncreaseDecreaseModel.getMax()");
                return value;
            }
            if (uiValue + model.getStep() > model.getMax()) {
                operationValue = model.getMax();
            } else {
                operationValue = uiValue + model.getStep();
            }
        } else {
            if (uiValue <= model.getMin()) {
                Log.warn(true, TAG, "uiValue <= mIncreaseDecreaseModel.getMin()");
                return value;
            }
            if (uiValue - model.getStep() < model.getMin()) {
                operationValue = model.getMin();
            } else {
                operationValue = uiValue - model.getStep();
            }
        }
        int resultValue = ModelParser.getValueByUiValue(operationValue, model.getRatio());
        Log.info(true, TAG, " operationValue = ", resultValue, " uiValue = ", operationValue);
        return resultValue;
    }

    /**
     * Builds display content from the model's display config with MEDIUM main text, adds the model
     * name as SMALL text when it is set, and renders the result centred into displayView, passing
     * value to createDisplayParseEntity as a decimal string.
     */
    private void updateDisplay(List<ServiceEntity> services, int value) {
        JSONObject nameTextJson = null;
        if (!TextUtils.isEmpty(model.getName())) {
            nameTextJson = ModelParser.createNormalText(model.getName(), "SMALL");
        }
        JSONObject mainTextJson = ModelParser.getMainTextByDisplayContent(model.getDisplay());
        MaterialParser.updateTextSize(mainTextJson, "MEDIUM");

        JSONObject mergeDisplayContent;
        if (nameTextJson == null) {
            mergeDisplayContent = ModelParser.createTextDisplayContent(mainTextJson);
        } else {
            mergeDisplayContent = ModelParser.createTextDisplayContent(mainTextJson, nameTextJson);
        }
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, mergeDisplayContent,
                services, createDisplayParseEntity(Integer.toString(value)));
        Log.info(true, TAG, "update() increase decrease displayItemModel = ", displayItemModel);

        RenderUtils.setDisplayItemModelGravity(displayItemModel, "center");
        RenderUtils.fillingItemView(context, displayItemModel, displayView);
    }

    /**
     * Runs for taps: one step, then the command at once. The touch flag was cleared on release, so
     * changeValue schedules no repeat.
     */
    private void changeValueAndOperate(boolean isIncrease) {
        changeValue(isIncrease);
        executeOperation();
    }

    /**
     * Returns early at a limit, which also ends a hold's chain of repeated steps.
     */
    private void changeValue(boolean isIncrease) {
        if (increaseDecreaseHandler == null) {
            return;
        }
        int operationValue = getOperationValue(isIncrease);
        if (operationValue == currentValue) {
            Log.warn(true, TAG, "value not change operationValue = ", operationValue);
            return;
        }
        currentValue = operationValue;
        refreshDisplay();
        Log.info(true, TAG, " isIncrease = ", isIncrease, ",mIsIconLeftTouch = ", isIconLeftTouch,
                ",mIsIconRightTouch = ", isIconRightTouch);
        // Repeats only while the matching icon is still held. Example with UI values, step 1 and
        // max 13, holding plus from 10: steps land near 200, 400 and 600 ms. At 800 ms nothing
        // changes, so the chain stops, and the command scheduled by the last step goes out near
        // 1100 ms unless a release sends it first.
        if ((isIncrease && isIconRightTouch) || (!isIncrease && isIconLeftTouch)) {
            increaseDecreaseHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            Message message = increaseDecreaseHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            message.arg1 = isIncrease ? 1 : 0;
            increaseDecreaseHandler.sendMessageDelayed(message, CLICK_THRESHOLD);
            increaseDecreaseHandler.removeMessages(MSG_OPERATION);
            increaseDecreaseHandler.sendEmptyMessageDelayed(MSG_OPERATION, CONTINUOUS_DELAY);
        }
    }

    /**
     * DOWN accepts the press and schedules the first step 200 ms out. UP or CANCEL ends the press,
     * and so does a move that leaves the slop box. Any other move falls through to return false.
     */
    private boolean onIconLeftTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        Log.info(true, TAG, "onIconLeftTouch action = ", event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isClickEnable(false)) {
                    Log.warn(true, TAG, "!isClickEnable return!");
                    return false;
                }
                synchronized (LOCK) {
                    isIconLeftTouch = true;
                }
                leftTouchStartTime = System.currentTimeMillis();
                postValueDelayed(ICON_LEFT);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return onIconLeftUp();
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (x < 0 || y < 0 || x > ICON_TOUCH_SLOP || y > ICON_TOUCH_SLOP) {
                    return onIconLeftUp();
                }
            default:
                break;
        }
        return false;
    }

    /**
     * Replaces any pending step with one 200 ms out; a release before then removes it, and the
     * press is handled as a tap.
     */
    private void postValueDelayed(int icon) {
        if (increaseDecreaseHandler == null) {
            return;
        }
        increaseDecreaseHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        Message msg = increaseDecreaseHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
        msg.arg1 = icon;
        increaseDecreaseHandler.sendMessageDelayed(msg, CLICK_THRESHOLD);
    }

    /**
     * Returns false when no accepted press is active, so a second ending event, such as ACTION_UP
     * after a move out of the slop box, does nothing. A press under 200 ms becomes one step plus
     * the command; a longer one sends the command for the value reached so far.
     */
    private boolean onIconLeftUp() {
        Log.info(true, TAG, "iconLeftDownEnd() enter");
        synchronized (LOCK) {
            if (!isIconLeftTouch) {
                Log.warn(true, TAG, "mIsIconLeftTouch is false = return!");
                return false;
            }
            isIconLeftTouch = false;
        }
        leftTouchEndTime = System.currentTimeMillis();
        Log.info(true, TAG, "iconLeftDownEnd, mIconLeftDownEndTime - mIconLeftDownStartTime = ",
                (leftTouchEndTime - leftTouchStartTime));
        long timeDiff = leftTouchEndTime - leftTouchStartTime;
        if (timeDiff < CLICK_THRESHOLD) {
            postValueAndOperation(ICON_LEFT);
        } else {
            updateLockState();
        }
        return true;
    }

    /**
     * Clears every pending step and command, then queues the combined step-and-command message
     * with no delay.
     */
    private void postValueAndOperation(int icon) {
        if (increaseDecreaseHandler == null) {
            return;
        }
        increaseDecreaseHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        increaseDecreaseHandler.removeMessages(MSG_VALUE_AND_OPERATION);
        increaseDecreaseHandler.removeMessages(MSG_OPERATION);
        Message msg = increaseDecreaseHandler.obtainMessage(MSG_VALUE_AND_OPERATION);
        msg.arg1 = icon;
        increaseDecreaseHandler.sendMessage(msg);
    }

    /**
     * Same flow as onIconLeftTouch, but the step goes upward and is checked against max.
     */
    private boolean onIconRightTouch(MotionEvent event) {
        if (event == null) {
            return false;
        }
        Log.info(true, TAG, "onIconRightTouch action = ", event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!isClickEnable(true)) {
                    Log.warn(true, TAG, "!isClickEnable return!");
                    return false;
                }
                synchronized (LOCK) {
                    isIconRightTouch = true;
                }
                rightTouchStartTime = System.currentTimeMillis();
                postValueDelayed(ICON_RIGHT);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                return onIconRightUp();
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (x < 0 || y < 0 || x > ICON_TOUCH_SLOP || y > ICON_TOUCH_SLOP) {
                    return onIconRightUp();
                }
            default:
                break;
        }
        return false;
    }

    private boolean onIconRightTouchView(View view, MotionEvent event) {
        return onIconRightTouch(event);
    }

    private boolean onIconLeftTouchView(View view, MotionEvent event) {
        return onIconLeftTouch(event);
    }

    /**
     * Same tap/hold split as onIconLeftUp, with the end time taken inside the lock.
     */
    private boolean onIconRightUp() {
        Log.info(true, TAG, " iconRightDownEnd()");
        synchronized (LOCK) {
            if (!isIconRightTouch) {
                Log.warn(true, TAG, "!mIsIconRightTouch return!");
                return false;
            }
            isIconRightTouch = false;
            rightTouchEndTime = System.currentTimeMillis();
        }
        Log.info(true, TAG, "(mIconRightDownEndTime - mIconRightDownStartTime) = ",
                (rightTouchEndTime - rightTouchStartTime));
        long timeDiff = rightTouchEndTime - rightTouchStartTime;
        if (timeDiff < CLICK_THRESHOLD) {
            postValueAndOperation(ICON_RIGHT);
        } else {
            updateLockState();
        }
        return true;
    }

    /**
     * Ends a hold: drops any pending step or command and sends the command now, so the value
     * reached is sent once.
     */
    private void updateLockState() {
        if (increaseDecreaseHandler == null) {
            return;
        }
        increaseDecreaseHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        increaseDecreaseHandler.removeMessages(MSG_VALUE_AND_OPERATION);
        increaseDecreaseHandler.removeMessages(MSG_OPERATION);
        increaseDecreaseHandler.sendEmptyMessage(MSG_OPERATION);
    }

    /**
     * Sends currentValue through the inherited command method; the result comes back in
     * onOperationResult.
     */
    private void executeOperation() {
        Log.info(true, TAG, "mOperationValue = ", currentValue);
        CommandModel commandModel = buildCommandModel();
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel, this::onOperationResult);
    }

    /**
     * The StateManager controlling flag is cleared on every result. On a non-zero code, the
     * pending value goes back to the model's reported value, and one redraw is queued in place of
     * any that is pending.
     */
    private void onOperationResult(int errorCode, String path, Object result) {
        Log.info(true, TAG, "onIncreaseDecreaseOperation errorCode = ", errorCode);
        // 处理错误码
        handleErrorCode(errorCode);
        StateManager.getInstance().setIsControlling(false);
        if (errorCode != 0) {
            if (model != null) {
                currentValue = model.getValue();
            }
            if (increaseDecreaseHandler != null) {
                increaseDecreaseHandler.removeMessages(MSG_UPDATE_UI);
                increaseDecreaseHandler.sendEmptyMessage(MSG_UPDATE_UI);
            }
        }
    }

    /**
     * A null model yields null, which executeOperation logs and drops.
     */
    private CommandModel buildCommandModel() {
        if (model == null) {
            Log.warn(true, TAG, "getIncreaseDecreaseCommandModel == null");
            return null;
        }
        return MaterialParser.createCommandModel(model.getServiceId(),
                model.getCharacterId(), currentValue);
    }

    /**
     * Used while stepping to draw the pending value without changing the model.
     */
    private void refreshDisplay() {
        if (command == null) {
            return;
        }
        updateDisplay(buildServiceList(), currentValue);
    }

    /**
     * Copies uiUpdateTrustList into a new list and overlays currentValue on this card's
     * characteristic there, so the display shows the pending value. A null model or list gives an
     * empty list.
     */
    private List<ServiceEntity> buildServiceList() {
        if (model == null || uiUpdateTrustList == null) {
            return new ArrayList<>(10);
        }
        String serviceId = model.getServiceId();
        String characterId = model.getCharacterId();
        int value = currentValue;
        List<ServiceEntity> serviceList = new ArrayList<>(10);
        serviceList.addAll(uiUpdateTrustList);
        ServiceEntity serviceEntity = ServiceDataParser.createServiceEntity(serviceId, characterId, value);
        ServiceDataParser.updateService(serviceList, serviceEntity);
        return serviceList;
    }

    /**
     * After the inherited disable handling, icon alpha is recomputed from the model's disable flag
     * and its limits.
     */
    @Override
    public void onDisable() {
        super.onDisable();
        updateHideState();
    }
}
