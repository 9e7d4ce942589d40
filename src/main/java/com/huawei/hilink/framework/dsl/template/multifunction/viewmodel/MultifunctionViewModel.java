/*
 * Drives a multi-step control card: it reads an integer status from device service data at a
 * configured path, uses it to choose one variation of the card's multiple command, and treats the
 * first and second commands of that variation as the left and right actions. The host is expected
 * to call createView first to cache the views, then bindEvents to link the card and model and do
 * the first render, then loadData to attach click handlers. updateUiByChange re-reads the status
 * when tracked services change. The status value stored on the model is the shared state that
 * text, icons and outgoing commands are all derived from.
 */
package com.huawei.hilink.framework.dsl.template.multifunction.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.command.Action;
import com.huawei.hilink.framework.dsl.material.command.Multiple;
import com.huawei.hilink.framework.dsl.material.command.MultipleCommand;
import com.huawei.hilink.framework.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.dsl.material.command.VariationCommand;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.MultifunctionCard;
import com.huawei.hilink.framework.dsl.parse.MaterialParser;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.template.multifunction.model.MultifunctionModel;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * Description: 控制器 MultifunctionViewModel
 */
public class MultifunctionViewModel extends BaseViewModel implements ViewModelProduct {
    public final static String TAG = MultifunctionViewModel.class.getSimpleName();

    /**
     * mMultifunctionModel
     */
    public MultifunctionModel multifunctionModel;

    /**
     * Taken from the card in bindEvents and passed into every CommandModel built by
     * getMultipleCommandModel.
     */
    public NormalCommand preCommand;

    /**
     * mContainer
     */
    public ViewGroup container;

    /**
     * mDisplayItem
     */
    public DisplayItemView displayItemView;

    /**
     * mIcon
     */
    public ImageView icon;

    /**
     * mSmallIconLayout
     */
    public View iconSmallLayout;

    /**
     * mIconLeft
     */
    public ImageView iconSmallLeft;

    /**
     * mIconRight
     */
    public ImageView iconSmallRight;

    /**
     * mMultipleCommand
     */
    public MultipleCommand multipleCommand;

    /**
     * mMultifunctionCard
     */
    public MultifunctionCard multifunctionCard;

    public MultifunctionViewModel(Context context, View containerView, Card card,
                                  HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations) {
        super(context, containerView, card, hiLinkDeviceEntity, relations);
    }

    public MultifunctionViewModel(ViewModelProduceParam param) {
        super(param);
    }

    /**
     * <获取界面上需要操作的控件，避免多次调用findViewById>
     */
    @Override
    public void createView() {
        // Without an inflated view every lookup below would fail, so the view fields stay null and
        // loadData later skips binding clicks for them.
        if (view == null) {
            return;
        }
        container = view.findViewById(R.id.template_multifunction_container);
        displayItemView = view.findViewById(R.id.template_multifunction_display);
        icon = view.findViewById(R.id.template_multifunction_icon);
        iconSmallLayout = view.findViewById(R.id.template_multifunction_icon_small_ll);
        iconSmallLeft = view.findViewById(R.id.template_multifunction_icon_small_left);
        iconSmallRight = view.findViewById(R.id.template_multifunction_icon_small_right);
    }

    /**
     * Redraws the icons for the current status once the base class has handled disabling.
     */
    @Override
    public void onDisable() {
        super.onDisable();
        updatePicture();
    }

    /**
     * <解析卡片的命令配置，并初始化模型数据>
     */
    @Override
    public void bindEvents() {
        // 模型数据类型错误
        if (!(card instanceof MultifunctionCard)) {
            // Leaving here keeps multifunctionCard and both commands null, so later rendering and
            // command building return early.
            return;
        }
        multifunctionCard = (MultifunctionCard) card;
        preCommand = multifunctionCard.getPreCommand();
        multipleCommand = multifunctionCard.getCommand();
        Log.info(true, TAG, "mMultifunctionCard = ", multifunctionCard);
        // 模型数据类型错误
        if (!(baseModel instanceof MultifunctionModel)) {
            return;
        }
        // The model keeps its own reference to the pre-command and the multiple command.
        multifunctionModel = (MultifunctionModel)baseModel;
        multifunctionModel.setPreCommand(preCommand);
        multifunctionModel.setCommand(multipleCommand);
        // 获取多步控制设置的statusPath
        Multiple multiple = multipleCommand == null ? null : multipleCommand.getMultiple();
        if (multiple != null) {
            multifunctionModel.setStatusPath(multiple.getPath());
        }
        // Passing null makes refreshStatusValue read the full service list from getServices
        // instead of only the changed services.
        refreshStatusValue(null);
        refreshLayout();
    }

    /**
     * updateUiByChange
     *
     * 根据变化的服务数据刷新状态值和界面
     *
     * @param services 变化的服务数据
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> services) {
        super.updateUiByChange(services);

        // Only reacts when a changed service touches a characteristic in uiUpdateTrustList; the
        // changed values are copied into that list, which then becomes the source for the new
        // status.
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, services)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, services);
            refreshStatusValue(uiUpdateTrustList);
            setupLayout();
        }
    }

    /**
     * <为界面上的图标设置点击事件>
     */
    @Override
    public void loadData() {
        // Each listener is attached only if createView found that view; the main and small-left
        // icons send the first command and the small-right icon sends the second.
        if (icon != null) {
            bindMainIconClick();
        }
        if (iconSmallLeft != null) {
            bindLeftIconClick();
        }
        if (iconSmallRight != null) {
            bindRightIconClick();
        }
    }

    /**
     * <卡片的属性刷新后此函数会被调用，此函数一般由框架调用。根据控制器所需要的数据，从设备属性中取到这些数据，display显示出来>
     */
    @Override
    public void setupLayout() {
        // multifunctionModel is set only after bindEvents succeeds, so any earlier call draws
        // nothing.
        if (view == null || multifunctionModel == null) {
            return;
        }
        updateDisplayText();
        updatePicture();
    }

    private void updateDisplayText() {
        // The label and status text always come from the first command of the current status's
        // variation, never the second.
        SingleCommand[] singleCommands = getCommandsForStatus(multifunctionModel.getStatusValue());
        SingleCommand singleCommand = pickCommand(singleCommands, true);
        String textJson = "";
        if (singleCommand != null) {
            textJson = ModelParser.getTextJsonByAction(singleCommand.getSingle());
        }
        // Empty text leaves the display as it was; only a warning is logged.
        if (TextUtils.isEmpty(textJson)) {
            Log.warn(true, TAG, "updateText textJson is empty!");
            return;
        }
        JSONObject labelJson = null;
        if (!TextUtils.isEmpty(multifunctionModel.getLabel())) {
            labelJson = ModelParser.createNormalText(multifunctionModel.getLabel(), "MEDIUM");
        }
        JSONObject statusJson = JsonUtil.parseObject(textJson);
        // When the model has a label, the label (in the MEDIUM style) comes before the status
        // text; otherwise only the status text is shown.
        JSONObject valueJson = labelJson == null ? ModelParser.createTextDisplayContent(statusJson)
            : ModelParser.createTextDisplayContent(labelJson, statusJson);
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, valueJson, uiUpdateTrustList);
        Log.info(true, TAG, "update() multifunction displayItemModel = ", displayItemModel);
        RenderUtils.setDisplayItemModelGravity(displayItemModel, "start");
        RenderUtils.fillingItemView(context, displayItemModel, displayItemView);
    }

    private void updatePicture() {
        if (multifunctionModel == null) {
            return;
        }
        // Icons come from the same variation as the text: index 0 gives the left picture and index
        // 1 the right one.
        SingleCommand[] singleCommands = getCommandsForStatus(multifunctionModel.getStatusValue());
        SingleCommand leftSingleCommand = pickCommand(singleCommands, true);
        String leftPic = "";
        if (leftSingleCommand != null) {
            leftPic = ModelParser.getPicJsonByAction(leftSingleCommand.getSingle());
        }
        SingleCommand rightSingleCommand = pickCommand(singleCommands, false);
        String rightPic = "";
        if (rightSingleCommand != null) {
            rightPic = ModelParser.getPicJsonByAction(rightSingleCommand.getSingle());
        }
        // Without a left picture neither the icons nor their visibility change.
        if (TextUtils.isEmpty(leftPic)) {
            Log.warn(true, TAG, "updateText leftPic is empty!");
            return;
        }
        // With one command in the target array, or a second without a picture, rightPic stays
        // empty and only the large icon is shown; with two pictures the pair of small icons is
        // shown instead.
        if (TextUtils.isEmpty(rightPic)) {
            scheduleDelayUpdate(true);
            loadIcon(icon, leftPic);
        } else {
            scheduleDelayUpdate(false);
            loadIcon(iconSmallLeft, leftPic);
            loadIcon(iconSmallRight, rightPic);
        }
    }

    public final void loadIcon(ImageView view, String pic) {
        // A missing view or an empty picture string means nothing is loaded.
        if (view == null || TextUtils.isEmpty(pic)) {
            return;
        }
        // The picture JSON is resolved against uiUpdateTrustList to get the icon name, which is
        // joined with the icon subdirectory to form the URL.
        String picType = ModelParser.getValueByPicJson(pic, uiUpdateTrustList);
        String iconPath = RenderUtils.getIconSubDirectory();
        String iconUrl = RenderUtils.getIconUrl(context, iconPath, picType);
        RenderUtils.loadImage(view, iconUrl);
    }

    public final SingleCommand[] getCommandsForStatus(int status) {
        // For example, a status of 2 looks up the variation matching 2 in multipleCommand, and its
        // target array is returned.
        VariationCommand variationCommand = MaterialParser.getMultipleAction(multipleCommand, status);
        if (variationCommand != null) {
            return variationCommand.getTarget();
        }
        // An empty array rather than null lets pickCommand return null without extra checks.
        return new SingleCommand[0];
    }

    public final SingleCommand pickCommand(SingleCommand[] singleCommands, boolean isLeft) {
        // getTarget may return null, so that case is guarded here as well.
        if (singleCommands == null) {
            return null;
        }

        // Only indexes 0 and 1 are used: left needs at least one entry, right needs at least two,
        // and any further entries are ignored.
        if (isLeft) {
            if (singleCommands.length > 0) {
                return singleCommands[0];
            }
        } else {
            if (singleCommands.length > 1) {
                return singleCommands[1];
            }
        }
        return null;
    }

    /**
     * <设置点击或者其他事件时，会在这个函数中触发对设备的控制>
     */
    public final void sendMultipleCommand(boolean isLeft) {
        // 不允许控制，直接返回
        if (!isControlEnable()) {
            // When control is not allowed, the click is ignored without sending anything.
            Log.warn(true, TAG, "!isControlEnable return!");
            return;
        }

        // 根据当前状态值获取控制的属性、值
        CommandModel multipleCommandModel = getMultipleCommandModel(isLeft);
        // Null when the model or command config is missing, or when the current status has no
        // command on the requested side; otherwise the command is sent with onControlResult as its
        // callback.
        if (multipleCommandModel == null) {
            Log.warn(true, TAG, "multipleCommandModel == null");
            return;
        }
        // 下发控制命令，结果回调处理
        command(multipleCommandModel, this::onControlResult);
    }

    public final CommandModel getMultipleCommandModel(boolean isLeft) {
        // 模型数据错误
        if (multifunctionModel == null || multipleCommand == null || multipleCommand.getMultiple() == null) {
            Log.warn(true, TAG, "getMultipleCommandModel mMultifunctionModel == null");
            return null;
        }

        // 获取模型属性值，并匹配需要控制的属性
        SingleCommand singleCommand = pickCommand(getCommandsForStatus(multifunctionModel.getStatusValue()), isLeft);
        // 不支持的属性
        if (singleCommand == null || singleCommand.getSingle() == null) {
            // A command with no action has no value to send, so it is treated as unsupported.
            return null;
        }
        Action action = singleCommand.getSingle();

        // 构造控制消息体
        return MaterialParser.createCommandModel(preCommand, singleCommand.getServiceId(),
                singleCommand.getCharacterId(), action.getValue());
    }

    /**
     * Callback for the sent command; the error code goes to the base handler, then the shared
     * controlling flag is cleared whatever the result.
     */
    private void onControlResult(int errorCode, String msg, Object obj) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        StateManager.getInstance().setIsControlling(false);
    }

    private void scheduleDelayUpdate(boolean isSingleDraw) {
        // Both views are needed; if either is missing, visibility stays as it was, though
        // updatePicture still tries to load the images.
        if (icon == null || iconSmallLayout == null) {
            Log.warn(true, TAG, "mIcon == null || mSmallIconLayout == null");
            return;
        }
        // True shows the large icon and hides the pair of small icons; false does the opposite,
        // and the change takes effect immediately.
        if (isSingleDraw) {
            icon.setVisibility(View.VISIBLE);
            iconSmallLayout.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            iconSmallLayout.setVisibility(View.VISIBLE);
        }
    }

    // 从服务数据中读取多步控制的状态值
    private void refreshStatusValue(List<ServiceEntity> services) {
        // Nothing to read before bindEvents has set both the model and the command.
        if (multifunctionModel == null || multipleCommand == null) {
            return;
        }
        if (services == null) {
            services = getServices();
        }
        // The services are wrapped in a temporary device entity only so the path lookup can
        // resolve against them.
        HiLinkDeviceEntity hiLinkDeviceEntity = new HiLinkDeviceEntity();
        hiLinkDeviceEntity.setServices(services);
        String statusValue = ModelParser.getValueByPath(multifunctionModel.getStatusPath(), hiLinkDeviceEntity);
        // Only integers update the status: "3" stores 3, while an empty or non-numeric value keeps
        // the previous status and logs an error.
        if (!TextUtils.isEmpty(statusValue)) {
            try {
                multifunctionModel.setStatusValue(Integer.parseInt(statusValue));
            } catch (NumberFormatException e) {
                Log.error(true, TAG, "getStepModel setValue fail value = ", statusValue);
            }
        }
        Log.info(true, TAG, "mMultifunctionModel = ", multifunctionModel);
    }

    private void bindMainIconClick() {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "onClick() mIcon");
                // A click on the icon before its image has loaded is ignored, so no command is
                // sent for an icon the user cannot see.
                if (icon.getDrawable() == null) {
                    Log.warn(true, TAG, "mIcon.getDrawable() == null");
                    return;
                }
                sendMultipleCommand(true);
            }
        });
    }

    private void bindLeftIconClick() {
        iconSmallLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "onClick() mIconLeft");
                // Same guard as the main icon; a left click sends the first command, just as the
                // main icon does.
                if (iconSmallLeft.getDrawable() == null) {
                    Log.warn(true, TAG, "mIconLeft.getDrawable() == null");
                    return;
                }
                sendMultipleCommand(true);
            }
        });
    }

    private void bindRightIconClick() {
        iconSmallRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.info(true, TAG, "onClick() mIconRight");
                // A right click sends the second command of the current status's variation.
                if (iconSmallRight.getDrawable() == null) {
                    Log.warn(true, TAG, "mIconRight.getDrawable() == null");
                    return;
                }
                sendMultipleCommand(false);
            }
        });
    }
}
