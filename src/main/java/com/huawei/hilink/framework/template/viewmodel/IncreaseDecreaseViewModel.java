/*
 * Drives a stepper control with a centered value display between a decrease icon and an increase
 * icon, and sends the chosen value to the device. initModel and updateModel copy the limits, step,
 * ratio and icons from the template's main increase/decrease command into the model. They also
 * make sure the device entity carries the controlled characteristic, then load the starting value.
 * Icon touches become messages for a main-looper handler: a short tap steps once and sends at
 * once, while holding steps every 200 ms and sends when the stepping ends. mValue holds the
 * pending value shown on screen, while the model's value stays the last loaded one and is copied
 * back into mValue when a request fails.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.hilink.framework.iotplatform.utils.DensityUtils;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.IncreaseDecreaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.IncreaseDecreaseModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils;

/**
 * Extends BaseViewModel, which supplies the mView, mContext, mTemplateEntity, mBaseModel,
 * mDeviceEntity, mCommandList and mIsBleDevice fields used below, along with executeOperation,
 * handleErrorCode and createDisplayItemModel.
 */
public class IncreaseDecreaseViewModel extends BaseViewModel {
    // +1、-1 view
    private static final String TAG = "IncreaseDecreaseViewModel";

    /**
     * Handler message codes. MSG_OPERATION sends mValue to the device. MSG_INCREASE_DECREASE_VALUE
     * steps the value once in the direction held in arg1.
     * MSG_INCREASE_DECREASE_VALUE_AND_OPERATION steps once and then sends. MSG_UPDATE_UI redraws
     * from the model.
     */
    private static final int MSG_OPERATION = 0;

    private static final int MSG_INCREASE_DECREASE_VALUE = 1;

    private static final int MSG_INCREASE_DECREASE_VALUE_AND_OPERATION = 2;

    private static final int MSG_UPDATE_UI = 3;

    // 最后一次控制500ms后发送控制请求
    private static final long OPERATION_DELAY_MS = 500L;

    /**
     * Serves as the delay before the first step of a press and the interval between repeated steps
     * while held; a press released sooner counts as a tap. For example, holding for 650 ms fires
     * steps at about 200, 400 and 600 ms, and the release then sends.
     */
    private static final long INCREASE_DECREASE_DELAY_MS = 200L;

    /**
     * Carried in Message.arg1; the handler treats only DIRECTION_RIGHT as increase, so any other
     * value means decrease.
     */
    private static final int DIRECTION_LEFT = 0;

    private static final int DIRECTION_RIGHT = 1;

    /**
     * 锁
     */
    private static final Object LOCK = new Object();

    /**
     * Side, in pixels, of the square measured from the icon's top-left corner that a finger may
     * move within before a hold is ended as if released; 40 dp converted by screen density.
     */
    private static final int ICON_TOUCH_SLOP = DensityUtils.dipToPx(40);

    /**
     * Created once by initHandler on the main looper, so every step, send and redraw runs on the
     * UI thread alongside touch handling; methods that post messages do nothing while it is still
     * null.
     */
    private IncreaseDecreaseHandler mHandler;

    /**
     * True while the decrease icon is pressed; changeValue keeps repeating steps only while it
     * stays set, and the touch-end path clears it under LOCK so one press is ended only once.
     */
    private boolean mIsIconLeftTouch = false;

    /**
     * Down time of the current decrease press, compared with the end time to tell a tap from a
     * hold.
     */
    private long mIconLeftDownStartTime = 0;

    private long mIconLeftDownEndTime = 0;

    /**
     * Same roles as the decrease flag and times, for the increase icon.
     */
    private boolean mIsIconRightTouch = false;

    private long mIconRightDownStartTime = 0;

    private long mIconRightDownEndTime = 0;

    private IncreaseDecreaseModel mIncreaseDecreaseModel;

    private IncreaseDecreaseTemplateEntity mIncreaseDecreaseTemplateEntity;

    /**
     * Main command found by the ACTION_INCREASE_DECREASE action; once it is set, updateModel no
     * longer re-reads the command list.
     */
    private IncreaseDecreaseTemplateCommand mIncreaseDecreaseTemplateCommand;

    // view
    private ViewGroup containerView;

    private DisplayItemView mDisplayItemView;

    private ImageView leftIconImageView;

    private ImageView rightIconImageView;

    // data
    private int mValue;

    /**
     * Only hands the arguments to BaseViewModel; the handler and model are set up later in
     * initModel.
     */
    public IncreaseDecreaseViewModel(Context context, String productId, int presetWidth, View rootView) {
        super(context, productId, presetWidth, rootView);
    }

    /**
     * Routes the four message codes to the view model given at construction; because it runs on
     * the main looper, queued steps and sends never overlap with touch callbacks.
     */
    private static class IncreaseDecreaseHandler extends StaticHandler<IncreaseDecreaseViewModel> {
        public IncreaseDecreaseHandler(IncreaseDecreaseViewModel object, Looper looper) {
            super(object, looper);
        }

        @Override
        public void handleMessage(IncreaseDecreaseViewModel object, Message msg) {
            if ((object == null) || (msg == null)) {
                Log.error(TAG, "object or msg is null !");
                return;
            }
            switch (msg.what) {
                case MSG_OPERATION:
                    Log.info(TAG, "MSG_OPERATION");
                    object.onOperation2();
                    break;
                case MSG_INCREASE_DECREASE_VALUE:
                    Log.info(TAG, "INCREASE_DECREASE_VALUE");
                    // Direction travels in arg1; equality with DIRECTION_RIGHT selects increase.
                    object.changeValue(msg.arg1 == DIRECTION_RIGHT);
                    break;
                case MSG_INCREASE_DECREASE_VALUE_AND_OPERATION:
                    Log.info(TAG, "MSG_INCREASE_DECREASE_VALUE_AND_OPERATION");
                    object.changeValueAndOperate(msg.arg1 == DIRECTION_RIGHT);
                    break;
                case MSG_UPDATE_UI:
                    Log.info(TAG, "MSG_UPDATE_UI");
                    object.refreshUiState();
                    break;
                default:
            }
        }
    }

    @Override
    public void initDataSource() {
        // Views are looked up only when a root view exists; initModel later calls methods on
        // mDisplayItemView, so this lookup has to happen first.
        if (mView == null) {
            return;
        }
        containerView = mView.findViewById(R.id.template_increase_decrease_container);
        mDisplayItemView = mView.findViewById(R.id.template_increase_decrease_display);
        leftIconImageView = mView.findViewById(R.id.template_increase_decrease_icon_left);
        rightIconImageView = mView.findViewById(R.id.template_increase_decrease_icon_right);
    }

    @Override
    public void initListeners() {
        // Touch listeners are used instead of click listeners so that down, move and up events can
        // drive press-and-hold.
        if (leftIconImageView != null) {
            leftIconImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return onIconLeftTouch(motionEvent);
                }
            });
        }
        if (rightIconImageView != null) {
            rightIconImageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return onIconRightTouch(motionEvent);
                }
            });
        }
    }

    @Override
    public void refreshData() {
        // Does nothing until initModel has cast both the template entity and the model to the
        // increase/decrease types.
        if (mIncreaseDecreaseTemplateEntity == null || mIncreaseDecreaseModel == null) {
            return;
        }
        updateModel();
    }

    @Override
    public void refreshUiState() {
        if (mView == null || mIncreaseDecreaseModel == null) {
            return;
        }
        // 设置容器宽度
        TemplateUtils.setContainerWidthBySpan(mContext, mIncreaseDecreaseModel, containerView);
        // 设置容器高度
        TemplateUtils.setContainerHeightByHeightType(mContext, mIncreaseDecreaseModel, containerView);
        // 填充value
        DisplayItemModel displayItemModel = mIncreaseDecreaseModel.getDisplayItemModel();
        TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
        TemplateUtils.fillingItemView(mContext, displayItemModel, mDisplayItemView, getProductId());

        // 加载图片::canDecrease
        String leftDisableIcon = getDecreaseIcon();
        // The icon starts as the disabled decrease icon, or the normal one when no disabled icon
        // is set, and becomes the normal icon only while the loaded UI value is above min; with
        // min 16 and a value of 16 the disabled look stays.
        if (canDecrease()) {
            leftDisableIcon = mIncreaseDecreaseModel.getIconDecrease();
        }
        TemplateUtils.loadImage(leftIconImageView, getProductId(), leftDisableIcon);

        // 加载图片：canIncrease
        String rightDrawable = getIncreaseIcon();
        // Same choice for the increase icon, which becomes normal only while the loaded UI value
        // is below max.
        if (canIncrease()) {
            rightDrawable = mIncreaseDecreaseModel.getIconIncrease();
        }
        TemplateUtils.loadImage(rightIconImageView, getProductId(), rightDrawable);

        refreshView();
    }

    @Override
    public void refreshView() {
        if (mView == null || mIncreaseDecreaseModel == null) {
            return;
        }
        // A disabled command dims the whole card to 38% opacity; isClickEnable3 separately refuses
        // touches in that state.
        if (!mIncreaseDecreaseModel.getIsDisable()) {
            mView.setAlpha(1.0F);
        } else {
            mView.setAlpha(0.38F);
        }
    }

    @Override
    public void initModel() {
        // The handler is created before the type checks, so it exists even when the template or
        // model turns out to be of another type.
        initHandler();
        // Stops unless the template is the increase/decrease kind; mIncreaseDecreaseTemplateEntity
        // then stays null and refreshData has no effect.
        if (!(mTemplateEntity instanceof IncreaseDecreaseTemplateEntity)) {
            return;
        }
        mIncreaseDecreaseTemplateEntity = (IncreaseDecreaseTemplateEntity) mTemplateEntity;
        Log.info(true, TAG, "mIncreaseDecreaseTemplateEntity = ", mIncreaseDecreaseTemplateEntity);

        // 初始化布局布局
        DisplayItemEntity increaseDecreaseTemplateEntityDisplayItem = mIncreaseDecreaseTemplateEntity
            .getDisplayItem();
        // Without a display item in the template the value view is hidden; otherwise its sub type
        // is passed to the view.
        if (increaseDecreaseTemplateEntityDisplayItem == null) {
            mDisplayItemView.setVisibility(View.GONE);
        } else {
            mDisplayItemView.setSubType(increaseDecreaseTemplateEntityDisplayItem.getSubType());
        }

        // Only an IncreaseDecreaseModel is filled; mBaseModel and mIncreaseDecreaseModel then
        // refer to the same object, which loadValue and fillServices rely on when reading service
        // id and characteristic from mBaseModel.
        if (!(mBaseModel instanceof IncreaseDecreaseModel)) {
            return;
        }
        mIncreaseDecreaseModel = (IncreaseDecreaseModel) mBaseModel;
        updateModel();
    }

    /**
     * Redraws only the value text for the pending mValue, using a copy of the device entity in
     * which the controlled characteristic holds mValue. The model and mDeviceEntity keep the last
     * loaded value, so a failed request can restore the display from them.
     */
    private void refreshDisplayItem() {
        if (mIncreaseDecreaseTemplateEntity == null) {
            return;
        }
        DisplayItemModel displayItemModel = createDisplayItemModel(
            mIncreaseDecreaseTemplateEntity.getDisplayItem(), buildDeviceEntity());
        TemplateUtils.setDisplayItemModelGravity(displayItemModel, "center");
        TemplateUtils.fillingItemView(mContext, displayItemModel, mDisplayItemView, getProductId());
    }

    /**
     * Rebuilds the model from template and device state; reached from initModel and refreshData.
     */
    private void updateModel() {
        Log.info(true, TAG, "updateIncreaseDecreaseModel mIsBleDevice = ", mIsBleDevice);
        // 创建数据模型
        if (mCommandList == null || mIncreaseDecreaseTemplateCommand == null) {
            List<IncreaseDecreaseTemplateCommand> increaseDecreaseTemplateCommandList = mIncreaseDecreaseTemplateEntity
                .getIncreaseDecreaseTemplateCommandList();
            if (increaseDecreaseTemplateCommandList == null || increaseDecreaseTemplateCommandList.isEmpty()) {
                Log.warn(TAG, "increaseDecreaseTemplateCommandList == null");
                return;
            }
            mCommandList = TemplateUtils.getNormalTemplateCommandList(increaseDecreaseTemplateCommandList);
            BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(
                increaseDecreaseTemplateCommandList, "ACTION_INCREASE_DECREASE");
            if (!(baseTemplateCommand instanceof IncreaseDecreaseTemplateCommand)) {
                return;
            }
            mIncreaseDecreaseTemplateCommand = (IncreaseDecreaseTemplateCommand) baseTemplateCommand;
            mIncreaseDecreaseModel.setServiceId(mIncreaseDecreaseTemplateCommand.getServiceId());
            mIncreaseDecreaseModel.setCharacteristic(mIncreaseDecreaseTemplateCommand.getCharacteristic());
            // Max, min and step are in UI units; ratio is what TemplateUtils uses to convert
            // between UI values and the device values kept in mValue.
            mIncreaseDecreaseModel.setMax(mIncreaseDecreaseTemplateCommand.getMax());
            mIncreaseDecreaseModel.setMin(mIncreaseDecreaseTemplateCommand.getMin());
            mIncreaseDecreaseModel.setRatio(mIncreaseDecreaseTemplateCommand.getRatio());
            mIncreaseDecreaseModel.setStep(mIncreaseDecreaseTemplateCommand.getStep());
            mIncreaseDecreaseModel.setDefaultValue(mIncreaseDecreaseTemplateCommand.getDefaultValue());
            mIncreaseDecreaseModel.setDisable(mIncreaseDecreaseTemplateCommand.getDisable());
            mIncreaseDecreaseModel.setLockList(mIncreaseDecreaseTemplateCommand.getLockList());
        }

        // Order matters: the icons need the command set above, and ensureServiceEntity runs before
        // the display model is built and before loadValue, which reads the characteristic back
        // from mDeviceEntity.
        applyIconsByTheme();
        ensureServiceEntity();

        // 样式
        DisplayItemEntity displayItemEntity = mIncreaseDecreaseTemplateEntity.getDisplayItem();
        DisplayItemModel displayItemModel = createDisplayItemModel(displayItemEntity);
        mIncreaseDecreaseModel.setDisplayItemModel(displayItemModel);

        // 初始赋值
        loadValue();
        Log.info(true, TAG, "mIncreaseDecreaseModel = ", mIncreaseDecreaseModel, " | ",
            mIncreaseDecreaseModel.getServiceId(), " | ", mIncreaseDecreaseModel.getCharacteristic());
    }

    /**
     * 补齐IncreaseDecrease目标控制项的serviceEntity（serviceId+characteristic），data 为 characteristic: defaultValue。
     * 若目标 service 的 data 已包含该 characteristic，则不做修改
     */
    private void ensureServiceEntity() {
        if (mIncreaseDecreaseModel == null || mDeviceEntity == null) {
            return;
        }

        List<ServiceEntity> serviceEntityList = mDeviceEntity.getServices();
        String targetServiceId = mIncreaseDecreaseModel.getServiceId();
        String characteristic = mIncreaseDecreaseModel.getCharacteristic();
        // The template default is a UI value, so it is converted by ratio to the device value
        // written into service data.
        int defaultValue = TemplateUtils.getValueByUiValue(mIncreaseDecreaseModel.getDefaultValue(),
            mIncreaseDecreaseModel.getRatio());

        // With no services at all, a fresh list holding only the target service replaces the
        // device's list.
        if (serviceEntityList == null || serviceEntityList.isEmpty()) {
            List<ServiceEntity> newServices = new ArrayList<>(10);
            ServiceEntity extra = TemplateUtils.createServiceEntity(targetServiceId, characteristic, defaultValue);
            newServices.add(extra);
            mDeviceEntity.setServices(newServices);
            return;
        }

        // Only the first service with the target id is examined, since every path inside the loop
        // returns.
        for (ServiceEntity serviceEntity : serviceEntityList) {
            if (serviceEntity == null) {
                continue;
            }
            if (!TextUtils.equals(targetServiceId, serviceEntity.getServiceId())) {
                continue;
            }
            // 先查看该 service 的 data 里是否已经包含 characteristic
            String exitData = serviceEntity.getData();
            if (TextUtils.isEmpty(exitData)) {
                // 直接把 characteristic: defaultValue 写为新的 data
                setEntityData(serviceEntity, characteristic, defaultValue);
                return;
            }

            // 解析已存在的 data，检查是否包含该 characteristic
            JSONObject node = JsonUtils.parseJsonObject(exitData);
            // Data that is not a JSON object is overwritten with just the default, dropping the
            // old content.
            if (node == null) {
                setEntityData(serviceEntity, characteristic, defaultValue);
                return;
            }

            Object currentValue = node.get(characteristic);
            //已有值，不拼接
            if (currentValue != null) {
                // 已有该 characteristic，无需额外补充
                return;
            }

            //没有该字段，需要拼接
            JSONObject addNode = new JSONObject();
            addNode.put(characteristic, defaultValue);
            String addData = addNode.toJSONString();
            // The one-key object is merged into the existing JSON so the service's other
            // characteristics are kept.
            String newData = TemplateUtils.mergeData(exitData, addData);
            serviceEntity.setData(newData);
            return;
        }

        // 新增一个目标 serviceEntity 给样式值
        ServiceEntity additional = TemplateUtils.createServiceEntity(targetServiceId, characteristic, defaultValue);
        // The new entry is added to the list from getServices, and that list is set back on the
        // device entity.
        serviceEntityList.add(additional);
        mDeviceEntity.setServices(serviceEntityList);
    }

    /**
     * Replaces the service data with a one-key JSON object and discards what was there; for
     * characteristic "x" and value 5 the data becomes {"x":5}.
     */
    private void setEntityData(ServiceEntity serviceEntity, String characteristic, int value) {
        JSONObject defaultNode = new JSONObject();
        defaultNode.put(characteristic, value);
        String defaultData = defaultNode.toJSONString();
        serviceEntity.setData(defaultData);
    }

    /**
     * Takes the device's reported value for the controlled characteristic, or falls back to the
     * template default converted by ratio when the string is empty or not an integer. The result
     * goes into both the model and mValue, so after each update the confirmed and pending values
     * agree.
     */
    private void loadValue() {
        // Nothing is loaded until the main command exists, because the limits and default come
        // from it.
        if (mIncreaseDecreaseTemplateCommand == null) {
            return;
        }
        String valueString = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
            mBaseModel.getServiceId(), mBaseModel.getCharacteristic(), mDeviceEntity);
        Integer valueInteger = null;
        if (!TextUtils.isEmpty(valueString)) {
            try {
                // Integer.valueOf rejects text such as "20.5", which then falls back to the
                // default.
                valueInteger = Integer.valueOf(valueString);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, " NumberFormat fail valueString = ", valueString);
            }
        }
        int value;
        if (valueInteger == null) {
            value = TemplateUtils.getValueByUiValue(mIncreaseDecreaseModel.getDefaultValue(),
                mIncreaseDecreaseModel.getRatio());
        } else {
            value = valueInteger;
        }
        mIncreaseDecreaseModel.setValue(value);
        mValue = value;
        Log.info(true, TAG, " setValue value = ", value);
    }

    /**
     * Picks the night or day icon set from the current dark-mode flag each time the model is
     * updated, so a theme change shows after the next refresh.
     */
    private void applyIconsByTheme() {
        if (mIncreaseDecreaseTemplateCommand == null || mIncreaseDecreaseModel == null) {
            return;
        }
        // 是否启用深色模式：model的iconDecrease/iconIncrease
        if (TemplateUtils.getIsDarkMode()) {
            mIncreaseDecreaseModel.setIconIncrease(mIncreaseDecreaseTemplateCommand.getIconIncreaseNight());
            mIncreaseDecreaseModel.setDisableIconIncrease(
                mIncreaseDecreaseTemplateCommand.getDisableIconIncreaseNight());
            mIncreaseDecreaseModel.setIconDecrease(mIncreaseDecreaseTemplateCommand.getIconDecreaseNight());
            mIncreaseDecreaseModel.setDisableIconDecrease(
                mIncreaseDecreaseTemplateCommand.getDisableIconDecreaseNight());
        } else {
            mIncreaseDecreaseModel.setIconIncrease(mIncreaseDecreaseTemplateCommand.getIconIncrease());
            mIncreaseDecreaseModel.setDisableIconIncrease(mIncreaseDecreaseTemplateCommand.getDisableIconIncrease());
            mIncreaseDecreaseModel.setIconDecrease(mIncreaseDecreaseTemplateCommand.getIconDecrease());
            mIncreaseDecreaseModel.setDisableIconDecrease(mIncreaseDecreaseTemplateCommand.getDisableIconDecrease());
        }
    }

    /**
     * Guarded by the class-wide LOCK, and only creates a handler when none exists, so repeated
     * initModel calls keep the first one.
     */
    private void initHandler() {
        synchronized (LOCK) {
            if (mHandler == null) {
                Log.info(true, TAG, "initHandler");
                mHandler = new IncreaseDecreaseHandler(this, Looper.getMainLooper());
            }
        }
    }

    /**
     * Fallback icon for the decrease button: the disabled icon, or the normal decrease icon when
     * no disabled icon is configured.
     */
    private String getDecreaseIcon() {
        String decreaseIcon = mIncreaseDecreaseModel.getDisableIconDecrease();
        if (TextUtils.isEmpty(decreaseIcon)) {
            decreaseIcon = mIncreaseDecreaseModel.getIconDecrease();
        }
        return decreaseIcon;
    }

    private String getIncreaseIcon() {
        String increaseIcon = mIncreaseDecreaseModel.getDisableIconIncrease();
        if (TextUtils.isEmpty(increaseIcon)) {
            increaseIcon = mIncreaseDecreaseModel.getIconIncrease();
        }
        return increaseIcon;
    }

    /**
     * Uses the model's loaded value rather than the pending mValue, so the icons show the state of
     * the last loaded or rolled-back value.
     */
    private boolean canDecrease() {
        int uiValue = TemplateUtils.getUiValueByValue(mIncreaseDecreaseModel.getValue(),
            mIncreaseDecreaseModel.getRatio());
        return uiValue > mIncreaseDecreaseModel.getMin();
    }

    private boolean canIncrease() {
        int uiValue = TemplateUtils.getUiValueByValue(mIncreaseDecreaseModel.getValue(),
            mIncreaseDecreaseModel.getRatio());
        return uiValue < mIncreaseDecreaseModel.getMax();
    }

    /**
     * Gate checked on ACTION_DOWN, in this order: model present, not disabled, pending value not
     * already at the limit in this direction, network available, and no control request in flight
     * according to FaTemplateManager. Only the network and busy failures report an error code
     * through handleErrorCode; the earlier ones just log.
     */
    private boolean isClickEnable3(boolean isIncrease) {
        Log.info(TAG, "isClickEnable()");
        if (mIncreaseDecreaseModel == null) {
            return false;
        }
        if (mIncreaseDecreaseModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", mIncreaseDecreaseModel.getIsDisable());
            return false;
        }
        if (!isValueEnable3(isIncrease)) {
            Log.warn(true, TAG, "!isValueEnable return!");
            return false;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(TAG, "IncreaseDecreaseViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            // 请选择有效网络
            handleErrorCode(-3);
            return false;
        }

        // 请勿频繁操作
        boolean isControlling = FaTemplateManager.getInstance().getIsControlling();
        if (isControlling) {
            Log.warn(TAG, "IncreaseDecreaseViewModel isControlling");
            handleErrorCode(-41);
            return false;
        }
        return true;
    }

    /**
     * Judges the limit against mValue, so during a run of presses the check uses the value already
     * shown. With max 30, a shown UI value of 30 refuses a further increase and 29 allows it.
     */
    private boolean isValueEnable3(boolean isIncrease) {
        if (mIncreaseDecreaseModel == null) {
            return false;
        }

        int value = mValue;
        int uiValue = TemplateUtils.getUiValueByValue(value, mIncreaseDecreaseModel.getRatio());

        Log.info(true, TAG, " isValueEnable() isIncrease = ", isIncrease, " value = ", value, " uiValue = ", uiValue,
            " max = ", mIncreaseDecreaseModel.getMax(), " min = ", mIncreaseDecreaseModel.getMin());
        if (isIncrease) {
            if (uiValue >= mIncreaseDecreaseModel.getMax()) {
                Log.warn(true, TAG, "uiValue >= mIncreaseDecreaseModel.getMax()");
                return false;
            }
        } else {
            if (uiValue <= mIncreaseDecreaseModel.getMin()) {
                Log.warn(true, TAG, "uiValue <= mIncreaseDecreaseModel.getMin()");
                return false;
            }
        }
        return true;
    }

    /**
     * Steps in UI units and clamps to the range. With min 16, max 30 and step 2, a UI value of 29
     * goes to 30 rather than 31, and 17 goes down to 16 rather than 15. At a limit the unchanged
     * device value is returned, which changeValue treats as no change.
     */
    private int calcOperationValue(boolean isIncrease) {
        if (mIncreaseDecreaseModel == null) {
            return mValue;
        }
        int value = mValue;
        int uiValue = TemplateUtils.getUiValueByValue(value, mIncreaseDecreaseModel.getRatio());

        Log.info(true, TAG, " getOperationValue() isIncrease = ", isIncrease, " value = ", value, " uiValue = ",
            uiValue, " max = ", mIncreaseDecreaseModel.getMax(), " min = ", mIncreaseDecreaseModel.getMin());
        int operationUiValue;
        if (isIncrease) {
            if (uiValue >= mIncreaseDecreaseModel.getMax()) {
                Log.warn(true, TAG, "uiValue >= mIncreaseDecreaseModel.getMax()");
                return value;
            }
            if ((uiValue + mIncreaseDecreaseModel.getStep()) > mIncreaseDecreaseModel.getMax()) {
                operationUiValue = mIncreaseDecreaseModel.getMax();
            } else {
                operationUiValue = uiValue + mIncreaseDecreaseModel.getStep();
            }
        } else {
            if (uiValue <= mIncreaseDecreaseModel.getMin()) {
                Log.warn(true, TAG, "uiValue <= mIncreaseDecreaseModel.getMin()");
                return value;
            }
            if ((uiValue - mIncreaseDecreaseModel.getStep()) < mIncreaseDecreaseModel.getMin()) {
                operationUiValue = mIncreaseDecreaseModel.getMin();
            } else {
                operationUiValue = uiValue - mIncreaseDecreaseModel.getStep();
            }
        }
        // Converted back by ratio, so the caller compares and stores device values.
        int operationValue = TemplateUtils.getValueByUiValue(operationUiValue, mIncreaseDecreaseModel.getRatio());
        Log.info(true, TAG, " operationValue = ", operationValue, " uiValue = ", operationUiValue);
        return operationValue;
    }

    /**
     * Sends the pending mValue through executeOperation together with the command's lock list; the
     * outcome arrives in onOperationResult.
     */
    private void onOperation2() {
        Log.info(true, TAG, "onOperation() mOperationValue = ", mValue);
        executeOperation(mValue,
            "", mIncreaseDecreaseModel.getLockList(),
            (errorCode, errorMessage, data) -> onOperationResult(errorCode, errorMessage, data));
    }

    /**
     * Builds a separate device entity with the same identity fields and a service list that
     * reflects mValue, for display only; mDeviceEntity itself is not modified. Without a device
     * entity an empty one is returned, and fillServices, which reads mDeviceEntity, is not
     * reached.
     */
    private HiLinkDeviceEntity buildDeviceEntity() {
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        if (mDeviceEntity == null) {
            return hiLinkDeviceEntity;
        }
        hiLinkDeviceEntity.setDeviceId(mDeviceEntity.getDeviceId());
        hiLinkDeviceEntity.setHomeId(mDeviceEntity.getHomeId());
        hiLinkDeviceEntity.setRoomId(mDeviceEntity.getRoomId());
        hiLinkDeviceEntity.setDeviceName(mDeviceEntity.getDeviceName());
        hiLinkDeviceEntity.setStatus(mDeviceEntity.getStatus());
        hiLinkDeviceEntity.setDeviceInfo(mDeviceEntity.getDeviceInfo());
        return fillServices(hiLinkDeviceEntity);
    }

    /**
     * Non-matching services are reused as they are. Each matching service is replaced by a new
     * ServiceEntity whose data has the characteristic set to mValue merged into the old data. If
     * none matched, a new service is appended. Null entries are left out of the copy.
     */
    private HiLinkDeviceEntity fillServices(HiLinkDeviceEntity hiLinkDeviceEntity) {
        String sid = mBaseModel.getServiceId();
        String characteristic = mBaseModel.getCharacteristic();
        int value = mValue;
        // Stays true until a service with the target id is seen, and then decides whether one must
        // be appended.
        boolean isNoSid = true;
        // 只改sid和characteristic的值，其他不修改
        List<ServiceEntity> serviceEntityList = new ArrayList<>(10);
        List<ServiceEntity> oldDeviceServiceEntityList = mDeviceEntity.getServices();
        if (oldDeviceServiceEntityList == null || oldDeviceServiceEntityList.isEmpty()) {
            ServiceEntity extra = TemplateUtils.createServiceEntity(sid, characteristic, value);
            serviceEntityList.add(extra);
            hiLinkDeviceEntity.setServices(serviceEntityList);
            return hiLinkDeviceEntity;
        }

        for (ServiceEntity oldDeviceService : oldDeviceServiceEntityList) {
            if (oldDeviceService == null) {
                continue;
            }

            // 修改时，注意json完整性。
            if (!TextUtils.equals(sid, oldDeviceService.getServiceId())) {
                serviceEntityList.add(oldDeviceService);
                continue;
            }

            isNoSid = false;
            String oldData = oldDeviceService.getData();
            JSONObject dataJsonObject = new JSONObject();
            dataJsonObject.put(characteristic, value);
            String data = dataJsonObject.toJSONString();
            String mergedData = TemplateUtils.mergeData(oldData, data);
            ServiceEntity serviceEntity = new ServiceEntity();
            serviceEntity.setServiceId(oldDeviceService.getServiceId());
            serviceEntity.setServiceType(oldDeviceService.getServiceType());
            serviceEntity.setData(mergedData);
            serviceEntityList.add(serviceEntity);
        }
        if (isNoSid) {
            ServiceEntity extra = TemplateUtils.createServiceEntity(sid, characteristic, value);
            serviceEntityList.add(extra);
        }
        hiLinkDeviceEntity.setServices(serviceEntityList);
        return hiLinkDeviceEntity;
    }

    /**
     * Clears the controlling flag on every result, so the next press passes the busy check in
     * isClickEnable3. On success mValue stays as sent. On any non-zero code mValue falls back to
     * the model's value, and one UI refresh is queued in place of any still pending, so the
     * display returns to the last loaded value.
     */
    private void onOperationResult(int code, String errorMessage, Object object) {
        Log.info(true, TAG, "errorCode = ", code);

        handleErrorCode(code);

        // 设置为可操作
        FaTemplateManager.getInstance().setIsControlling(false);
        if (code == 0) {
            Log.info(true, TAG, "common success");
            return;
        }
        if (mIncreaseDecreaseModel != null) {
            mValue = mIncreaseDecreaseModel.getValue();
        }
        if (mHandler != null) {
            mHandler.removeMessages(MSG_UPDATE_UI);
            mHandler.sendEmptyMessage(MSG_UPDATE_UI);
        }
    }

    /**
     * Decrease icon gesture. Down passes the gate, marks the press and queues the first step 200
     * ms ahead; moving outside the slop square, lifting or cancelling ends the press.
     */
    private boolean onIconLeftTouch(MotionEvent me) {
        if (me == null) {
            return false;
        }
        int action = me.getAction();
        Log.info(true, TAG, "onIconLeftTouch action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A refused press returns before the touch flag is set, so the matching up event
                // finds no press and sends nothing.
                if (!isClickEnable3(false)) {
                    Log.warn(true, TAG, "!isClickEnable return!");
                    return false;
                }
                synchronized (LOCK) {
                    mIsIconLeftTouch = true;
                }
                mIconLeftDownStartTime = System.currentTimeMillis();
                sendValueChange(DIRECTION_LEFT);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = me.getX();
                float y = me.getY();
                // x and y are relative to the icon. A move to x = -3, or past the 40 dp slop, ends
                // the hold there, and the later ACTION_UP is ignored because the flag is already
                // clear.
                if (x < 0 || y < 0 || x > ICON_TOUCH_SLOP || y > ICON_TOUCH_SLOP) {
                    //移出View区域
                    return onIconLeftTouchEnd();
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onIconLeftTouchEnd();
                default:
        }
        return false;
    }

    /**
     * Clears the press under LOCK and returns false if it was already cleared, so a move-out and
     * the up cannot both send. A press shorter than INCREASE_DECREASE_DELAY_MS, for example 120
     * ms, has not stepped yet, so it cancels the queued step and steps-and-sends at once. A longer
     * press, for example 450 ms, has already stepped at 200 and 400 ms, so it only stops further
     * steps and sends the current mValue.
     */
    private boolean onIconLeftTouchEnd() {
        Log.info(true, TAG, "iconLeftDownEnd()");
        synchronized (LOCK) {
            if (!mIsIconLeftTouch) {
                Log.warn(true, TAG, "!mIsIconLeftTouch return!");
                return false;
            }
            mIsIconLeftTouch = false;
        }
        mIconLeftDownEndTime = System.currentTimeMillis();
        Log.info(true, TAG, "mIconLeftDownEndTime - mIconLeftDownStartTime = ",
            (mIconLeftDownEndTime - mIconLeftDownStartTime));
        if ((mIconLeftDownEndTime - mIconLeftDownStartTime) < INCREASE_DECREASE_DELAY_MS) {
            sendValueAndOperation(DIRECTION_LEFT); // 按下时间短
        } else {
            scheduleOperation();
        }
        return true;
    }

    /**
     * Increase icon gesture, with the same structure as onIconLeftTouch but using the right-hand
     * flag, times and DIRECTION_RIGHT.
     */
    private boolean onIconRightTouch(MotionEvent me) {
        if (me == null) {
            return false;
        }
        int action = me.getAction();
        Log.info(true, TAG, "onIconRightTouch action = ", action);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!isClickEnable3(true)) {
                    Log.warn(true, TAG, "!isClickEnable return!");
                    return false;
                }
                synchronized (LOCK) {
                    mIsIconRightTouch = true;
                }
                mIconRightDownStartTime = System.currentTimeMillis();
                sendValueChange(DIRECTION_RIGHT);
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = me.getX();
                float y = me.getY();
                if (x < 0 || y < 0 || x > ICON_TOUCH_SLOP || y > ICON_TOUCH_SLOP) {
                    //移出View区域
                    return onIconRightTouchEnd();
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return onIconRightTouchEnd();
                default:
        }
        return false;
    }

    /**
     * Same tap-or-hold decision as onIconLeftTouchEnd, for the increase icon.
     */
    private boolean onIconRightTouchEnd() {
        Log.info(true, TAG, "iconRightDownEnd()");
        synchronized (LOCK) {
            if (!mIsIconRightTouch) {
                Log.warn(true, TAG, "!mIsIconRightTouch return!");
                return false;
            }
            mIsIconRightTouch = false;
        }
        mIconRightDownEndTime = System.currentTimeMillis();
        Log.info(true, TAG, "mIconRightDownEndTime - mIconRightDownStartTime = ",
            (mIconRightDownEndTime - mIconRightDownStartTime));
        if ((mIconRightDownEndTime - mIconRightDownStartTime) < INCREASE_DECREASE_DELAY_MS) {
            sendValueAndOperation(DIRECTION_RIGHT); // 按下时间短
        } else {
            scheduleOperation();
        }
        return true;
    }

    /**
     * Replaces any queued step with one due 200 ms ahead; this delay is what lets a quick release
     * be treated as a tap before any step happens.
     */
    private void sendValueChange(int direction) {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        Message message = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
        message.arg1 = direction;
        mHandler.sendMessageDelayed(message, INCREASE_DECREASE_DELAY_MS);
    }

    /**
     * Clears queued steps and sends, then posts the tap message to run right away; since the touch
     * flag is already clear, the step inside it does not repeat.
     */
    private void sendValueAndOperation(int direction) {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE_AND_OPERATION);
        mHandler.removeMessages(MSG_OPERATION);

        Message message = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE_AND_OPERATION);
        message.arg1 = direction;
        mHandler.sendMessage(message);
    }

    /**
     * Used after a hold: removes the pending step, any pending step-and-send and the delayed send
     * queued by changeValue, then posts one immediate send.
     */
    private void scheduleOperation() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
        mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE_AND_OPERATION);
        mHandler.removeMessages(MSG_OPERATION);

        mHandler.sendEmptyMessage(MSG_OPERATION);
    }

    /**
     * Applies one step to mValue and redraws the value text; nothing happens when a BLE device is
     * not connected or the value is already at a limit. While the matching icon is still held, it
     * queues the next step 200 ms later and pushes the send back to 500 ms from now. During a hold
     * the request therefore goes out at release, or 500 ms after the last step when a limit stops
     * the stepping.
     */
    private void changeValue(boolean isIncrease) {
        if (mHandler == null) {
            return;
        }
        if (isBlueDeviceBlocked()) {
            return;
        }
        int operationValue = calcOperationValue(isIncrease);
        if (operationValue == mValue) {
            Log.warn(true, TAG, "value not change operationValue = ", operationValue);
            return;
        }
        mValue = operationValue;
        refreshDisplayItem();
        Log.info(true, TAG, " isIncrease = ", isIncrease, " mIsIconLeftTouch = ", mIsIconLeftTouch,
            " mIsIconRightTouch = ",
            mIsIconRightTouch);
        if ((isIncrease && mIsIconRightTouch) || ((!isIncrease) && mIsIconLeftTouch)) {
            // 按住不放时继续定时增减，并延时发送控制请求
            mHandler.removeMessages(MSG_INCREASE_DECREASE_VALUE);
            Message message = mHandler.obtainMessage(MSG_INCREASE_DECREASE_VALUE);
            message.arg1 = isIncrease ? DIRECTION_RIGHT : DIRECTION_LEFT;
            mHandler.sendMessageDelayed(message, INCREASE_DECREASE_DELAY_MS);

            mHandler.removeMessages(MSG_OPERATION);
            mHandler.sendEmptyMessageDelayed(MSG_OPERATION, OPERATION_DELAY_MS);
        }
    }

    /**
     * Tap path: one step followed by one send of mValue.
     */
    private void changeValueAndOperate(boolean isIncrease) {
        changeValue(isIncrease);
        onOperation2();
    }

    /**
     * Blocks steps only for a BLE device that is not currently connected; any non-BLE device
     * passes.
     */
    private boolean isBlueDeviceBlocked() {
        if (!mIsBleDevice) {
            return false;
        }
        if (isBluetoothConnected()) {
            return false;
        }
        Log.warn(true, TAG, "isBlueDeviceBlock()");
        return true;
    }
}
