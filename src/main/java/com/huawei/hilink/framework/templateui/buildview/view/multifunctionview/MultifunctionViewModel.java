/*
 * Binds a two-command multifunction template card to its views and sends device control commands
 * when its icons are clicked. prepareData looks up the child views from hostView. initViews and
 * updateUi dereference those view fields, so prepareData has to run first. initViews takes the
 * MultifunctionModel from baseModel, and updateUi fills the two display items and then calls
 * refreshDisableState, which sets the alpha and the icons. A click goes through
 * handleCommandClick, then dispatchOperation and onOperation, and the callback ends in
 * onControlFinished. onControlFinished clears the local and global controlling flags and posts
 * delayCurrentOperation to the main thread.
 */
package com.huawei.hilink.framework.templateui.buildview.view.multifunctionview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.LockEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.MultifunctionTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.MultifunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 多功能（Multifunction view）Model
 *
 */

public class MultifunctionViewModel extends BaseViewModel {
    public static final String TAG = "MultifunctionViewModel";

    /**
     * Set only in initViews, and only when baseModel is a MultifunctionModel. Until then,
     * refreshDisableState, updateUi and handleCommandClick return early.
     */
    public MultifunctionModel multifunctionModel;

    /**
     * Taken from multifunctionModel in initViews. isInvalidCommand reads the device's current
     * value from it.
     */
    public MultifunctionTemplateEntity multifunctionTemplateEntity;

    public ViewGroup containerView;

    public DisplayItemView displayItemOneView;
    public DisplayItemView displayItemTwoView;

    /**
     * Holds smallIconLeft and smallIconRight. It is shown instead of iconView whenever a second
     * command exists.
     */
    public View smallIconLayout;

    public ImageView iconView;
    public ImageView smallIconLeft;
    public ImageView smallIconRight;

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param view 父view
     */
    public MultifunctionViewModel(Context context, View view) {
        this(context, null, view);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param deviceId 设备id
     * @param view 父view
     */
    public MultifunctionViewModel(Context context, String deviceId, View view) {
        super(context, deviceId, view);
    }

    /**
     * 通知当前正在控制的视图模型执行延迟操作
     */
    public static void delayCurrentOperation() {
        // ControlStatus is a singleton, so the model it returns may be a different view model from
        // this one.
        BaseViewModel viewModel = ControlStatus.getInstance().getViewModel();
        if (viewModel != null) {
            viewModel.operationDelay();
        }
    }

    @Override
    public void refreshComponents() {
    }

    @Override
    public String getViewModeType() {
        return "MULTIFUNCTION";
    }

    /**
     * Chooses the icon URLs for each command. In dark mode the night icons are tried first, and an
     * empty one falls back to the day icon. A disabled icon that is still empty falls back to the
     * normal icon chosen for that command. For example, in dark mode with disableIconNight and
     * disableIcon both empty and icon set to "a", the disabled URL becomes "a".
     */
    @Override
    public void refreshDisableState() {
        if (hostView == null || multifunctionModel == null) {
            return;
        }

        MultifunctionTemplateCommand commandOne = multifunctionModel.getCommandOne();
        MultifunctionTemplateCommand commandTwo = multifunctionModel.getCommandTwo();

        // An absent command leaves its URLs as empty strings.
        String iconUrlOne = "";
        String disableIconUrlOne = "";

        String iconUrlTwo = "";
        String disableIconUrlTwo = "";

        if (commandOne != null) {
            if (TemplateUtils.getIsDarkMode()) {
                iconUrlOne = commandOne.getIconNight();
                disableIconUrlOne = commandOne.getDisableIconNight();
            }
            if (TextUtils.isEmpty(iconUrlOne)) {
                iconUrlOne = commandOne.getIcon();
            }
            if (TextUtils.isEmpty(disableIconUrlOne)) {
                disableIconUrlOne = commandOne.getDisableIcon();
            }
            if (TextUtils.isEmpty(disableIconUrlOne)) {
                disableIconUrlOne = iconUrlOne;
            }
        }

        if (commandTwo != null) {
            if (TemplateUtils.getIsDarkMode()) {
                iconUrlTwo = commandTwo.getIconNight();
                disableIconUrlTwo = commandTwo.getDisableIconNight();
            }
            if (TextUtils.isEmpty(iconUrlTwo)) {
                iconUrlTwo = commandTwo.getIcon();
            }
            if (TextUtils.isEmpty(disableIconUrlTwo)) {
                disableIconUrlTwo = commandTwo.getDisableIcon();
            }
            if (TextUtils.isEmpty(disableIconUrlTwo)) {
                disableIconUrlTwo = iconUrlTwo;
            }
        }
        // The alpha is 1.0 when enabled and 0.38 when disabled. Whether commandTwo is null decides
        // between the one-icon and two-icon layout.
        if (!multifunctionModel.getIsDisable()) {
            hostView.setAlpha(1.0F);
            updateIconImages(commandTwo, iconUrlOne, iconUrlTwo);
        } else {
            hostView.setAlpha(0.38F);
            updateIconImages(commandTwo, disableIconUrlOne, disableIconUrlTwo);
        }
    }

    /**
     * 点击事件是否可操作
     *
     * @param command 命令模板
     * @return true = 无效 false = 有效
     */
    public final boolean isInvalidCommand(MultifunctionTemplateCommand command) {
        // A command missing its serviceId or characteristic is always invalid.
        if (command == null || TextUtils.isEmpty(command.getServiceId())
            || TextUtils.isEmpty(command.getCharacteristic())) {
            return true;
        }
        List<LockEntity> lockList = command.getLockList();
        // A non-empty lock list makes the command valid without comparing any values.
        if (lockList != null && !lockList.isEmpty()) {
            return false;
        }
        DynamicContentEntity multifunctionInfo = multifunctionTemplateEntity.getMultifunctionInfo();
        if (multifunctionInfo == null) {
            return false;
        }
        // The dynamic value is looked up with a null second argument. If there is no info or no
        // value, the command is treated as valid.
        ValueEntity valueEntity = TemplateUtils.getValueEntityByDynamic(multifunctionInfo, null);
        if (valueEntity == null) {
            return false;
        }
        String actualValue = valueEntity.getTarget();
        // The command counts as invalid when the device's current target value already equals the
        // command's value.
        return matchesCommandValue(multifunctionInfo.getPath(), actualValue, command);
    }

    /**
     * path 对比 ServiceId/Characteristic，actualValue对比模板里面的value
     *
     * @param path 设备属性路径
     * @param actualValue 设备属性实际的值
     * @param command 命令模板
     * @return true=相同，false=不相同
     */
    public final boolean matchesCommandValue(String path, String actualValue, BaseTemplateCommand command) {
        // Empty inputs or a null command give false, never a match.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(actualValue) || command == null) {
            return false;
        }
        // The path must equal serviceId + "/" + characteristic. For example, serviceId "switch"
        // and characteristic "on" need path "switch/on".
        if (!TextUtils.equals(path, command.getServiceId() + "/"
            + command.getCharacteristic())) {
            return false;
        }
        // A non-empty valueString is compared as text. Otherwise the int value is compared in
        // decimal form, so a value of 1 matches "1" but not "1.0".
        final String commandValue = command.getValueString();
        if (!TextUtils.isEmpty(commandValue)) {
            return TextUtils.equals(commandValue, actualValue);
        } else {
            return TextUtils.equals(Integer.toString(command.getValue()), actualValue);
        }
    }

    /**
     * Handles the single large icon and sends command one.
     */
    public final void onIconClick(View view) {
        Log.info(true, TAG, "onClick() mIcon");
        handleCommandClick(true);
    }

    /**
     * The left small icon also sends command one.
     */
    private void onIconLeftClick(View view) {
        Log.info(true, TAG, "onClick() mIconLeft");
        handleCommandClick(true);
    }

    /**
     * The right small icon sends command two.
     */
    public final void onIconRightClick(View view) {
        Log.info(true, TAG, "onClick() mIconRight");
        handleCommandClick(false);
    }

    public final void handleCommandClick(boolean isOne) {
        if (multifunctionModel == null) {
            return;
        }
        // Checks run in order: disabled state, then network (an unavailable network passes -3 to
        // handleErrorCode), then command validity. Nothing is sent if any check fails.
        if (multifunctionModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", multifunctionModel.getIsDisable());
            return;
        }
        if (!isNetworkAvailable()) {
            handleErrorCode(-3);
            return;
        }
        // Command one and its normal command list are the defaults. Both are switched to the
        // second pair only when isOne is false.
        MultifunctionTemplateCommand command = multifunctionModel.getCommandOne();
        List<BaseTemplateCommand> commands = multifunctionModel.getNormalCommandOnes();
        if (!isOne) {
            command = multifunctionModel.getCommandTwo();
            commands = multifunctionModel.getNormalCommandTwos();
        }
        if (isInvalidCommand(command)) {
            Log.warn(true, TAG, "onClick() isInvalidCommand");
            return;
        }
        // templateCommands is created the first time it is needed. It is cleared on every click,
        // so it holds only the normal commands of the side that was clicked.
        if (templateCommands == null) {
            templateCommands = new ArrayList<>(10);
        }
        templateCommands.clear();
        if (commands != null) {
            templateCommands.addAll(commands);
        }
        dispatchOperation(command);
    }

    /**
     * Expects a non-null command, which handleCommandClick guarantees through isInvalidCommand. A
     * non-empty valueString uses the string overload of onOperation, and otherwise getValue's int
     * is sent. Both callbacks ignore the message and the response and forward only the error code.
     */
    public final void dispatchOperation(MultifunctionTemplateCommand command) {
        String valueString = command.getValueString();
        if (!TextUtils.isEmpty(valueString)) {
            onOperation(command.getServiceId(), command.getCharacteristic(), valueString,
                command.getLockList(), new BaseCallback<ControlResponse>() {
                    @Override
                    public void onResult(int errorCode, String errorMessage, ControlResponse controlResponse) {
                        onControlFinished(errorCode);
                    }
                });
        } else {
            onOperation(command.getServiceId(), command.getCharacteristic(), command.getValue(),
                command.getLockList(), new BaseCallback<ControlResponse>() {
                    @Override
                    public void onResult(int errorCode, String errorMessage, ControlResponse controlResponse) {
                        onControlFinished(errorCode);
                    }
                });
        }
    }

    public final void onControlFinished(int errorCode) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        // The controlling flags are reset before handleControlResult runs. delayCurrentOperation
        // is then posted to the main thread rather than called inline.
        ControlStatus.getInstance().setIsControlling(false);
        controlling = false;
        handleControlResult(errorCode);
        ThreadPoolUtil.executeInMainThread(() -> delayCurrentOperation());
    }

    public void setContainerHeight(int height) {
        // containerView must already be looked up by prepareData. Subclasses call this from
        // updateContainerHeight.
        TemplateUtils.setContainerHeightByHeightType(context, containerView, height);
    }

    /**
     * Only whether the first argument is null matters. Null shows the single iconView with
     * iconUrlOne, and non-null shows both small icons with their own URLs. getIconUrl() is passed
     * alongside each URL.
     */
    public final void updateIconImages(MultifunctionTemplateCommand commands, String iconUrlOne, String iconUrlTwo) {
        if (commands == null) {
            iconView.setVisibility(View.VISIBLE);
            smallIconLayout.setVisibility(View.GONE);
            loadImage(iconView, getIconUrl(), iconUrlOne);
        } else {
            iconView.setVisibility(View.GONE);
            smallIconLayout.setVisibility(View.VISIBLE);
            loadImage(smallIconLeft, getIconUrl(), iconUrlOne);
            loadImage(smallIconRight, getIconUrl(), iconUrlTwo);
        }
    }

    @Override
    public void initViews() {
        // Any other model type leaves the fields unset, and later UI steps return early.
        if (!(baseModel instanceof MultifunctionModel)) {
            return;
        }
        multifunctionModel = (MultifunctionModel)baseModel;
        multifunctionTemplateEntity = multifunctionModel.getMultifunctionTemplateEntity();
        if (multifunctionTemplateEntity == null) {
            return;
        }
        DisplayItemEntity displayItemOne = multifunctionTemplateEntity.getDisplayItemOne();
        if (displayItemOne == null) {
            // A display item missing from the template is hidden. A present one gets its subType
            // passed to its view.
            displayItemOneView.setVisibility(View.GONE);
        } else {
            displayItemOneView.setSubType(displayItemOne.getSubType());
        }
        DisplayItemEntity displayItemTwo = multifunctionTemplateEntity.getDisplayItemTwo();
        if (displayItemTwo == null) {
            displayItemTwoView.setVisibility(View.GONE);
        } else {
            displayItemTwoView.setSubType(displayItemTwo.getSubType());
        }
    }

    @Override
    public void bindListeners() {
        // Each listener is attached only when prepareData found that view.
        if (iconView != null) {
            iconView.setOnClickListener(view -> onIconClick(view));
        }
        if (smallIconLeft != null) {
            smallIconLeft.setOnClickListener(view -> onIconLeftClick(view));
        }
        if (smallIconRight != null) {
            smallIconRight.setOnClickListener(view -> onIconRightClick(view));
        }
    }

    @Override
    public void prepareData() {
        // Without hostView, every view field stays null.
        if (hostView == null) {
            return;
        }
        containerView = hostView.findViewById(R.id.template_multifunction_container);
        displayItemOneView = hostView.findViewById(R.id.template_multifunction_display_one);
        // updateDisplayItemVisibleTag is called right after each display item is looked up.
        updateDisplayItemVisibleTag(displayItemOneView);
        displayItemTwoView = hostView.findViewById(R.id.template_multifunction_display_two);
        updateDisplayItemVisibleTag(displayItemTwoView);
        smallIconLayout = hostView.findViewById(R.id.template_multifunction_icon_small_ll);
        iconView = hostView.findViewById(R.id.template_multifunction_icon);
        smallIconRight = hostView.findViewById(R.id.template_multifunction_icon_small_right);
        smallIconLeft = hostView.findViewById(R.id.template_multifunction_icon_small_left);
    }

    @Override
    public void updateUi() {
        if (hostView == null || multifunctionModel == null) {
            return;
        }
        // The first display item is aligned "start" and the second "center" before each is filled.
        // refreshDisableState runs last so that the alpha and the icons match the current disable
        // flag.
        layoutContainer(multifunctionModel, containerView);
        DisplayItemModel displayItemModelOne = multifunctionModel.getDisplayItemModelOne();
        TemplateUtils.setDisplayItemModelGravity(displayItemModelOne, "start");
        TemplateUtils.fillingItemView(context, displayItemModelOne, displayItemOneView, getIconUrl());
        DisplayItemModel displayItemModelTwo = multifunctionModel.getDisplayItemModelTwo();
        TemplateUtils.setDisplayItemModelGravity(displayItemModelTwo, "center");
        TemplateUtils.fillingItemView(context, displayItemModelTwo, displayItemTwoView, getIconUrl());

        refreshDisableState();
    }
}
