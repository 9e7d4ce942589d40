/*
 * Drives a device card with two value display areas and one or two tappable command icons.
 * initDataSource binds the views from the root view, initModel casts the template entity and base
 * model and builds the model, and initListeners routes icon taps to sendCommand. refreshData
 * rebuilds the model from current device data, and refreshUiState and refreshView then apply size,
 * display areas, icons and the disabled look. The model's two main commands and their normal
 * command lists are picked from the value entity matched to the device data. A tap queues the
 * group's normal commands into the inherited mCommandList and sends its main command, while the
 * FaTemplateManager controlling flag rejects taps during a control and is cleared on failure.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.DisableEntity;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.DynamicContentEntity;
import com.huawei.hilink.framework.template.entity.LockEntity;
import com.huawei.hilink.framework.template.entity.MultifunctionTemplateCommand;
import com.huawei.hilink.framework.template.entity.MultifunctionTemplateEntity;
import com.huawei.hilink.framework.template.entity.ValueEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.manager.PlayClickStyleManager;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.MultifunctionModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能模板ViewModel
 */
public class MultifunctionViewModel extends BaseViewModel {
    /**
     * Returned by getLogTag, which the anonymous click listeners use for their log lines.
     */
    public static final String LOG_TAG = "MultifunctionViewModel";

    /**
     * Set in initModel only when mBaseModel is a MultifunctionModel; while it is null,
     * sendCommand, updateCommandDisableState, refreshData, refreshUiState and refreshView return
     * early.
     */
    public MultifunctionModel mMultifunctionModel;

    /**
     * Set in initModel only; isInvalidCommand and updateMultifunctionModel dereference it without
     * a null check, so they must run only after initModel has set it.
     */
    public MultifunctionTemplateEntity mMultifunctionTemplateEntity;

    /**
     * Container whose width and height refreshUiState sets from the model's span and height type.
     */
    public ViewGroup mContainerView;

    public DisplayItemView mDisplayItemViewOne;

    public DisplayItemView mDisplayItemViewTwo;

    public ImageView mIcon;

    public ImageView mIconLeft;

    public ImageView mIconRight;

    /**
     * Holds mIconLeft and mIconRight; updateIcons shows it when a second command exists and shows
     * the single mIcon otherwise.
     */
    public View mRootEllipsisCircleIcon;

    public MultifunctionViewModel(Context context, String productId, int spanCount, View rootView) {
        super(context, productId, spanCount, rootView);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Static bridge used by the anonymous click listeners; isCommand1 true selects the first
     * command group, false the second.
     */
    public static void clickFromModel(MultifunctionViewModel modelControl, boolean isCommand1) {
        modelControl.sendCommand(isCommand1);
    }

    /**
     * 校验指令是否无效
     *
     * @param command 设备指令对象
     * @return 是否是无效指令
     */
    public final boolean isInvalidCommand(MultifunctionTemplateCommand command) {
        // 对指令进行空安全校验
        if (command == null || TextUtils.isEmpty(command.getServiceId())
                || TextUtils.isEmpty(command.getCharacteristic())) {
            // A command without a service id or characteristic cannot be addressed, so it is
            // always invalid, including when null; sendCommand relies on this null check.
            return true;
        }

        // Any lock entry makes the command valid at once, skipping the match against the current
        // device value.
        List<LockEntity> lockList = command.getLockList();
        if (lockList != null && !lockList.isEmpty()) {
            return false;
        }

        // 校验功能信息是否为空
        DynamicContentEntity multifunctionInfo = mMultifunctionTemplateEntity.getMultifunctionInfo();
        if (multifunctionInfo == null) {
            return false;
        }

        // 根据设备数据获取当前值
        ValueEntity valueEntity = TemplateUtils.getValueEntityByDynamic(multifunctionInfo, mDeviceEntity);
        if (valueEntity == null) {
            return false;
        }
        String target = valueEntity.getTarget();
        String dynamicPath = multifunctionInfo.getPath();
        // Invalid only when the command targets the dynamic path and carries the same value as the
        // matched target, e.g. path "a/b", target "1", command serviceId "a", characteristic "b",
        // value 1 gives "1" equals "1", so nothing is sent.
        return isValueMatch(dynamicPath, target, command);
    }

    /**
     * 校验设备状态和当前命令是否匹配
     *
     * @param dynamicPath 动态数据路径
     * @param target value值
     * @param baseCommand 命令数据
     * @return 是否匹配
     */
    public final boolean isValueMatch(String dynamicPath, String target, BaseTemplateCommand baseCommand) {
        // Target和动态参数都不能为空字符串
        boolean isEmpty = TextUtils.isEmpty(dynamicPath) || TextUtils.isEmpty(target) || baseCommand == null;
        if (isEmpty) {
            return false;
        }
        // The dynamic path must equal "serviceId/characteristic" exactly; a command for another
        // characteristic never matches.
        String serviceCharacteristic = baseCommand.getServiceId() + "/" + baseCommand.getCharacteristic();
        if (!TextUtils.equals(dynamicPath, serviceCharacteristic)) {
            return false;
        }
        // A non-empty string value takes precedence, mirroring the choice in sendCommandValue;
        // otherwise the int value is compared as its decimal text, e.g. 0 against "0".
        String valueString = baseCommand.getValueString();
        if (!TextUtils.isEmpty(valueString)) {
            return TextUtils.equals(valueString, target);
        }
        int value = baseCommand.getValue();
        return TextUtils.equals(Integer.toString(value), target);
    }

    /**
     * 指令下发结果回调
     *
     * @param errorCode 错误码
     */
    public final void onControlFailed(int errorCode) {
        // Receives the error code from the operation callbacks; after handling the code, the
        // controlling flag is reset so the next tap is not rejected with -41.
        Log.info(true, LOG_TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        // 设置控制状态为false
        FaTemplateManager.getInstance().setIsControlling(false);
    }

    /**
     * 对模板中的禁用条件进行合并
     *
     * @param first 禁用条件1
     * @param second 禁用条件2
     * @return 合并后结果
     */
    public final DisableEntity mergeDisableEntity(DisableEntity first, DisableEntity second) {
        // When either side is null, or has a null or empty name list, the other input object is
        // returned itself rather than a new merged entity.
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        List<String> firstNameList = first.getNameList();
        List<String> secondNameList = second.getNameList();
        if (firstNameList == null || firstNameList.isEmpty()) {
            return second;
        }
        if (secondNameList == null || secondNameList.isEmpty()) {
            return first;
        }
        int firstNamesCount = firstNameList.size();
        int secondNamesCount = secondNameList.size();
        int resultNamesCount = firstNamesCount + secondNamesCount;
        // Union of both name lists: the first list is kept whole in order, then each non-empty
        // name of the second not yet present is appended, e.g. [a, b] and [b, "", c] give [a, b,
        // c].
        List<String> resultNames = new ArrayList<>(resultNamesCount);
        resultNames.addAll(firstNameList);
        for (String secondName : secondNameList) {
            if (TextUtils.isEmpty(secondName)) {
                continue;
            }
            if (!resultNames.contains(secondName)) {
                resultNames.add(secondName);
            }
        }
        Log.info(true, LOG_TAG, " mergeDisable resultNames = ", resultNames);
        // Only the merged name list is set on the new entity.
        DisableEntity disable = new DisableEntity();
        disable.setNameList(resultNames);
        return disable;
    }

    /**
     * 发送Action
     *
     * @param isCommand1 是否为指令1
     */
    public final void sendCommand(boolean isCommand1) {
        // Returns before vibrating when there is no model or the model is disabled, so disabled
        // taps give no feedback.
        if (mMultifunctionModel == null) {
            return;
        }
        if (mMultifunctionModel.getIsDisable()) {
            Log.warn(true, LOG_TAG, "getIsDisable = ", mMultifunctionModel.getIsDisable());
            return;
        }
        // 震动反馈
        PlayClickStyleManager.getInstance().vibrate();
        boolean isAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(LOG_TAG, "MultifunctionViewModel isNetworkAvailable = ", isAvailable);
        // 如果网络不可用，则调用错误码处理方法进行处理，然后 return
        if (!isAvailable) {
            // -3 is passed to handleErrorCode when the network is unavailable; no command list is
            // touched.
            handleErrorCode(-3);
            return;
        }
        // 判断当前是否正在执行控制指令
        if (FaTemplateManager.getInstance().getIsControlling()) {
            Log.warn(LOG_TAG, "MultifunctionViewModel isControlling");
            // -41 is passed while FaTemplateManager reports a control in progress, so a second tap
            // cannot overlap the first.
            handleErrorCode(-41);
            return;
        }
        MultifunctionTemplateCommand mainTemplateCommand;
        List<BaseTemplateCommand> normalCommandList;
        if (isCommand1) {
            mainTemplateCommand = mMultifunctionModel.getCommandOne();
            normalCommandList = mMultifunctionModel.getNormalCommandOnes();
        } else {
            mainTemplateCommand = mMultifunctionModel.getCommandTwo();
            normalCommandList = mMultifunctionModel.getNormalCommandTwos();
        }
        // Also rejects a null main command, so sendCommandValue below always receives a non-null
        // command.
        if (isInvalidCommand(mainTemplateCommand)) {
            Log.warn(true, LOG_TAG, "onClick() isInvalidCommand");
            return;
        }
        // The inherited list is created lazily and cleared on every send so normal commands from
        // an earlier tap never carry over; it is filled before sendCommandValue so onOperation
        // runs with this group's normal commands already queued.
        if (mCommandList == null) {
            mCommandList = new ArrayList<>(10);
        }
        mCommandList.clear();
        // 加入普通指令
        if (normalCommandList != null) {
            mCommandList.addAll(normalCommandList);
        }

        // 发送主指令
        sendCommandValue(mainTemplateCommand);
    }

    /**
     * 发送指令
     *
     * @param templateCommand 命令数据
     */
    public final void sendCommandValue(MultifunctionTemplateCommand templateCommand) {
        // A non-empty string value selects the string overload of onOperation; otherwise the int
        // value is sent. The lock list is passed along in both cases.
        String valueString = templateCommand.getValueString();
        if (!TextUtils.isEmpty(valueString)) {
            onOperation(templateCommand.getServiceId(), templateCommand.getCharacteristic(), valueString,
                templateCommand.getLockList(),
                (errorCode, message, data) -> onCommandErrorString(errorCode, message, data));
        } else {
            onOperation(templateCommand.getServiceId(), templateCommand.getCharacteristic(),
                templateCommand.getValue(), templateCommand.getLockList(),
                (errorCode, message, data) -> onCommandErrorValue(errorCode, message, data));
        }
    }

    /**
     * Both error callbacks ignore the message and data and route only the code to onControlFailed.
     */
    public final void onCommandErrorValue(int errorCode, String errorString, Object errorObject) {
        onControlFailed(errorCode);
    }

    /**
     * Same handling as onCommandErrorValue, used for commands sent with a string value.
     */
    public final void onCommandErrorString(int errorCode, String errorString, Object errorObject) {
        onControlFailed(errorCode);
    }

    /**
     * 更新多功能模板数据模型
     */
    public final void updateMultifunctionModel() {
        // mMultifunctionModel must be non-null here; initModel and refreshData only call this
        // after it is set.
        Log.info(true, LOG_TAG, "updateMultifunctionModel mIsBlueDevice = ", mIsBleDevice);
        // 第一个数值区域
        DisplayItemEntity firstDisplayItem = mMultifunctionTemplateEntity.getDisplayItemOne();
        // Display models are rebuilt on every call, even when the early returns below leave the
        // commands and disable state from the previous call unchanged.
        DisplayItemModel displayItemModelOne = createDisplayItemModel(firstDisplayItem);
        mMultifunctionModel.setDisplayItemModelOne(displayItemModelOne);

        // 第二个数值区域
        DisplayItemEntity secondDisplayItem = mMultifunctionTemplateEntity.getDisplayItemTwo();
        DisplayItemModel displayItemModelTwo = createDisplayItemModel(secondDisplayItem);
        mMultifunctionModel.setDisplayItemModelTwo(displayItemModelTwo);

        // 获取功能信息
        DynamicContentEntity multifunctionInfo = mMultifunctionTemplateEntity.getMultifunctionInfo();
        if (multifunctionInfo == null) {
            return;
        }
        ValueEntity valueEntity = TemplateUtils.getValueEntityByDynamic(multifunctionInfo, mDeviceEntity);
        if (valueEntity == null) {
            return;
        }
        // 第一组指令
        List<MultifunctionTemplateCommand> multifunctionCommandOneList = valueEntity.getCommandOneList();
        // 第二组指令
        List<MultifunctionTemplateCommand> multifunctionCommandTwoList = valueEntity.getCommandTwoList();

        // A missing or empty first group clears both its normal list and main command, so a tap on
        // mIcon or mIconLeft is then rejected as invalid.
        if (multifunctionCommandOneList == null || multifunctionCommandOneList.isEmpty()) {
            mMultifunctionModel.setNormalCommandOnes(null);
            mMultifunctionModel.setCommandOne(null);
        } else {
            // 第一组普通指令
            List<BaseTemplateCommand> normalCommandOnes =
                TemplateUtils.getNormalTemplateCommandList(multifunctionCommandOneList);
            mMultifunctionModel.setNormalCommandOnes(normalCommandOnes);
            // 获取第一组主指令
            BaseTemplateCommand commandOne =
                TemplateUtils.getMainTemplateCommand(multifunctionCommandOneList, "ACTION_MULTIFUNCTION");
            if (commandOne instanceof MultifunctionTemplateCommand) {
                mMultifunctionModel.setCommandOne((MultifunctionTemplateCommand) commandOne);
            } else {
                mMultifunctionModel.setCommandOne(null);
            }
        }

        // Same handling as the first group, driving the mIconRight tap and the two-icon layout in
        // refreshView.
        if (multifunctionCommandTwoList == null || multifunctionCommandTwoList.isEmpty()) {
            mMultifunctionModel.setNormalCommandTwos(null);
            mMultifunctionModel.setCommandTwo(null);
        } else {
            // 第二组普通指令
            List<BaseTemplateCommand> normalCommandTwos =
                TemplateUtils.getNormalTemplateCommandList(multifunctionCommandTwoList);
            mMultifunctionModel.setNormalCommandTwos(normalCommandTwos);
            // 获取第二组主指令
            BaseTemplateCommand commandTwo =
                TemplateUtils.getMainTemplateCommand(multifunctionCommandTwoList, "ACTION_MULTIFUNCTION");
            if (commandTwo instanceof MultifunctionTemplateCommand) {
                mMultifunctionModel.setCommandTwo((MultifunctionTemplateCommand) commandTwo);
            } else {
                mMultifunctionModel.setCommandTwo(null);
            }
        }

        // 更新是否禁用状态
        updateCommandDisableState();
    }

    /**
     * 更新多功能模板是否可用的状态
     */
    public final void updateCommandDisableState() {
        if (mMultifunctionModel == null) {
            return;
        }
        MultifunctionTemplateCommand mainTemplateCommand1 = mMultifunctionModel.getCommandOne();
        MultifunctionTemplateCommand mainTemplateCommand2 = mMultifunctionModel.getCommandTwo();
        // With no first command, the model's disable state is left as it was.
        if (mainTemplateCommand1 == null) {
            return;
        }
        if (mainTemplateCommand2 == null) {
            // With only the first command, its disable entity is used as is, possibly null.
            mMultifunctionModel.setDisable(mainTemplateCommand1.getDisable());
            return;
        }
        DisableEntity disable1 = mainTemplateCommand1.getDisable();
        DisableEntity disable2 = mainTemplateCommand2.getDisable();
        // With both commands, their disable name lists are merged so the card tracks both groups'
        // conditions.
        mMultifunctionModel.setDisable(mergeDisableEntity(disable1, disable2));
    }

    /**
     * The second command decides the layout: null shows the single mIcon with the first icon;
     * otherwise the left and right icons show both icons. The image views must already be bound by
     * initDataSource.
     */
    public final void updateIcons(MultifunctionTemplateCommand command, String icon, String secondIcon) {
        if (command == null) {
            mIcon.setVisibility(View.VISIBLE);
            mRootEllipsisCircleIcon.setVisibility(View.GONE);
            TemplateUtils.loadImage(mIcon, getProductId(), icon);
        } else {
            mIcon.setVisibility(View.GONE);
            mRootEllipsisCircleIcon.setVisibility(View.VISIBLE);
            TemplateUtils.loadImage(mIconLeft, getProductId(), icon);
            TemplateUtils.loadImage(mIconRight, getProductId(), secondIcon);
        }
    }

    @Override
    public void initModel() {
        // A template entity of another type leaves both entity and model fields null, so the later
        // refresh methods return early.
        if (!(mTemplateEntity instanceof MultifunctionTemplateEntity)) {
            return;
        }
        mMultifunctionTemplateEntity = (MultifunctionTemplateEntity) mTemplateEntity;
        Log.info(true, LOG_TAG, "mMultifunctionTemplateEntity = ", mMultifunctionTemplateEntity);
        DisplayItemEntity firstDisplayItem = mMultifunctionTemplateEntity.getDisplayItemOne();
        // Uses views bound in initDataSource without null checks, so initDataSource must have run
        // first; an absent display item hides its view, otherwise the view's subtype is set.
        if (firstDisplayItem == null) {
            mDisplayItemViewOne.setVisibility(View.GONE);
        } else {
            mDisplayItemViewOne.setSubType(firstDisplayItem.getSubType());
        }
        DisplayItemEntity secondDisplayItem = mMultifunctionTemplateEntity.getDisplayItemTwo();
        if (secondDisplayItem == null) {
            mDisplayItemViewTwo.setVisibility(View.GONE);
        } else {
            mDisplayItemViewTwo.setSubType(secondDisplayItem.getSubType());
        }
        // The model is only built when the base model has the right type; the display views above
        // are configured either way.
        if (!(mBaseModel instanceof MultifunctionModel)) {
            return;
        }
        mMultifunctionModel = (MultifunctionModel) mBaseModel;
        updateMultifunctionModel();
    }

    @Override
    public void initListeners() {
        // mIcon and mIconLeft both send the first command group and mIconRight sends the second;
        // each listener is set only if its view was found.
        if (mIcon != null) {
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.info(true, getLogTag(), "onClick() mIcon");
                    clickFromModel(MultifunctionViewModel.this, true);
                }
            });
        }
        if (mIconLeft != null) {
            mIconLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.info(true, getLogTag(), "onClick() mIconLeft");
                    clickFromModel(MultifunctionViewModel.this, true);
                }
            });
        }
        if (mIconRight != null) {
            mIconRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.info(true, getLogTag(), "onClick() mIconRight");
                    clickFromModel(MultifunctionViewModel.this, false);
                }
            });
        }
    }

    @Override
    public void initDataSource() {
        // Without a root view no view fields are bound, so later calls that use them without
        // checks would fail.
        if (mView == null) {
            return;
        }
        mContainerView = mView.findViewById(R.id.template_multifunction_container);
        mDisplayItemViewOne = mView.findViewById(R.id.template_multifunction_display_one);
        mDisplayItemViewTwo = mView.findViewById(R.id.template_multifunction_display_two);
        mIcon = mView.findViewById(R.id.template_multifunction_icon);
        mRootEllipsisCircleIcon = mView.findViewById(R.id.template_multifunction_icon_small_ll);
        mIconLeft = mView.findViewById(R.id.template_multifunction_icon_small_left);
        mIconRight = mView.findViewById(R.id.template_multifunction_icon_small_right);
    }

    @Override
    public void refreshData() {
        // Both fields come from initModel; refreshing before it succeeds does nothing.
        if (mMultifunctionTemplateEntity == null || mMultifunctionModel == null) {
            return;
        }
        updateMultifunctionModel();
    }

    @Override
    public void refreshUiState() {
        if (mView == null || mMultifunctionModel == null) {
            return;
        }
        // 设置容器宽度
        TemplateUtils.setContainerWidthBySpan(mContext, mMultifunctionModel, mContainerView);
        // 设置容器高度
        TemplateUtils.setContainerHeightByHeightType(mContext, mMultifunctionModel, mContainerView);

        // 单个数值区域1
        DisplayItemModel display1 = mMultifunctionModel.getDisplayItemModelOne();
        // 设置数值/文本对齐方式
        TemplateUtils.setDisplayItemModelGravity(display1, "start");
        // 填充单个数值区域
        TemplateUtils.fillingItemView(mContext, display1, mDisplayItemViewOne, getProductId());

        // 单个数值区域2
        DisplayItemModel displayItemModelTwo = mMultifunctionModel.getDisplayItemModelTwo();
        // 设置数值/文本对齐方式
        TemplateUtils.setDisplayItemModelGravity(displayItemModelTwo, "center");
        // 填充单个数值区域
        TemplateUtils.fillingItemView(mContext, displayItemModelTwo, mDisplayItemViewTwo, getProductId());
        // 更新多功能模板视图状态
        refreshView();
    }

    @Override
    public void refreshView() {
        if (mView == null || mMultifunctionModel == null) {
            return;
        }
        // Empty defaults mean a missing command yields empty icon names for loadImage.
        String icon1 = "";
        String disableIcon1 = "";
        String icon2 = "";
        String disableIcon2 = "";

        MultifunctionTemplateCommand commandOne = mMultifunctionModel.getCommandOne();
        MultifunctionTemplateCommand commandTwo = mMultifunctionModel.getCommandTwo();
        if (commandOne != null) {
            // Dark mode prefers night icons; an empty night icon falls back to the day icon, and
            // the disabled icon falls back from night disabled to day disabled to the chosen
            // normal icon, e.g. iconNight "", icon "a.png", no disabled icons gives "a.png" for
            // both.
            if (TemplateUtils.getIsDarkMode()) {
                icon1 = commandOne.getIconNight();
                disableIcon1 = commandOne.getDisableIconNight();
            }
            if (TextUtils.isEmpty(icon1)) {
                icon1 = commandOne.getIcon();
            }
            if (TextUtils.isEmpty(disableIcon1)) {
                disableIcon1 = commandOne.getDisableIcon();
            }
            if (TextUtils.isEmpty(disableIcon1)) {
                disableIcon1 = icon1;
            }
        }
        // The second command resolves its icons with the same fallback order as the first.
        if (commandTwo != null) {
            if (TemplateUtils.getIsDarkMode()) {
                icon2 = commandTwo.getIconNight();
                disableIcon2 = commandTwo.getDisableIconNight();
            }
            if (TextUtils.isEmpty(icon2)) {
                icon2 = commandTwo.getIcon();
            }
            if (TextUtils.isEmpty(disableIcon2)) {
                disableIcon2 = commandTwo.getDisableIcon();
            }
            if (TextUtils.isEmpty(disableIcon2)) {
                disableIcon2 = icon2;
            }
        }

        // 禁用时降低透明度并使用禁用图标
        if (!mMultifunctionModel.getIsDisable()) {
            mView.setAlpha(1.0f);
            updateIcons(commandTwo, icon1, icon2);
        } else {
            mView.setAlpha(0.38f);
            updateIcons(commandTwo, disableIcon1, disableIcon2);
        }
    }
}
