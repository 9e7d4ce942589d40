/*
 * Binds a multifunction template card to its layout and sends its commands. bindListeners looks up
 * the container, display item view, single icon, small-icon layout and the two small icons.
 * initViews takes the MultifunctionModel, its pre-command and its single-command list from the
 * base model. initData attaches click handlers only to icons that were already found, so it relies
 * on bindListeners having run first. refreshModel redraws the display item and shows either one
 * centred icon or a left/right pair, registering hot words for each icon shown. The single or left
 * icon sends command 0 and the right icon sends command 1, after disabled, network and index
 * checks.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.hilink.framework.templateui.openapi.visible.IotVisibleConstants;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.List;

import androidx.annotation.Nullable;

public class MultifunctionViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = MultifunctionViewModel.class.getSimpleName();

    public DisplayItemView displayView;

    public ViewGroup container;

    public ImageView icon;

    public ImageView smallLeftIcon;

    public ImageView smallRightIcon;

    public View smallIconLayout;

    /**
     * Stays null until initViews finds a MultifunctionModel in the base model; while it is null,
     * refreshModel and sendCommand do nothing.
     */
    public MultifunctionModel multifunctionModel;

    /**
     * Passed as the first argument to createCommandModel, so every command sent from this card
     * carries it.
     */
    public NormalCommand preCommand;

    /**
     * Index 0 serves the single icon and the left small icon, and index 1 serves the right small
     * icon; refreshModel reloads it from the model each time.
     */
    public List<SingleCommand> singleCommandList;

    public MultifunctionViewModel(Context ctx, Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(ctx, card, deviceEntity, relations);
    }

    public MultifunctionViewModel(Context ctx, Card card, BaseModel model, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(ctx, card, model, deviceEntity, relations);
    }

    public MultifunctionViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public void refreshModel() {
        // Nothing can be drawn until the root view exists and initViews has set the model.
        if (view == null) {
            return;
        }

        if (multifunctionModel == null) {
            return;
        }
        // The list is re-read so later clicks use the current commands, and hot words are cleared
        // on all three icons so that a now-hidden icon keeps no stale hot word.
        singleCommandList = multifunctionModel.getSingleCommandList();
        clearHotWords(icon);
        clearHotWords(smallLeftIcon);
        clearHotWords(smallRightIcon);

        updateDisplayItem();
        updateIcons();
    }

    /**
     * 根据模型中的左右图片名称加载图标，并设置热词提示
     */
    private void updateIcons() {
        // With no commands, the icons keep whatever visibility and images they had before.
        if (singleCommandList == null || singleCommandList.isEmpty()) {
            Log.warn(true, TAG, "updateIcon mSingleCommandList is null");
            return;
        }
        String leftPicName = multifunctionModel.getLeftImage();
        String rightPicName = multifunctionModel.getRightImage();
        // Without a left image, neither layout is shown, even when a right image is set.
        if (TextUtils.isEmpty(leftPicName)) {
            icon.setVisibility(View.GONE);
            smallIconLayout.setVisibility(View.GONE);
            return;
        }
        // 图片排列按1种合成或2种合成显示
        if (TextUtils.isEmpty(rightPicName)) {
            // For example, left "a" with an empty right shows only the single icon with centred
            // tips, while left "a" and right "b" fill both small icons instead.
            setIconVisible(true);
            loadIcon(icon, leftPicName);
            showHotWords(icon, IotVisibleConstants.TipsAlignment.CENTER,
                    RenderUtils.mapPicNameToText(context, leftPicName),
                    RenderUtils.mapPicNameToHotWords(context, leftPicName));
        } else {
            // 左右呈现图片
            setIconVisible(false);
            loadIcon(smallLeftIcon, leftPicName);
            loadIcon(smallRightIcon, rightPicName);
            // 设置热词
            showHotWords(smallLeftIcon, IotVisibleConstants.TipsAlignment.RIGHT,
                    RenderUtils.mapPicNameToText(context, leftPicName),
                    RenderUtils.mapPicNameToHotWords(context, leftPicName));
            // The tips alignments point inward: the left icon's tips align right and the right
            // icon's tips align left.
            showHotWords(smallRightIcon, IotVisibleConstants.TipsAlignment.LEFT,
                    RenderUtils.mapPicNameToText(context, rightPicName),
                    RenderUtils.mapPicNameToHotWords(context, rightPicName));
        }
    }

    /**
     * true shows the single icon and hides the pair layout, and false does the reverse; nothing
     * changes if either view was not found.
     */
    public final void setIconVisible(boolean isShowSingle) {
        if (icon == null || smallIconLayout == null) {
            Log.warn(true, TAG, "mIcon == null || mSmallIconLayout == null");
            return;
        }
        if (isShowSingle) {
            icon.setVisibility(View.VISIBLE);
            smallIconLayout.setVisibility(View.GONE);
        } else {
            icon.setVisibility(View.GONE);
            smallIconLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void showHotWords(View targetView, IotVisibleConstants.TipsAlignment alignment, String text,
                              List<String> hotWords) {
        // Registration is skipped when there is no view, no text or no hot words, or when
        // DeviceTemplateMgr has no visible adapter.
        if (targetView == null || TextUtils.isEmpty(text) || hotWords == null || hotWords.isEmpty()) {
            return;
        }

        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }

        // The hot words are passed to updateHotWords before the adapter receives the parameter
        // that carries them.
        updateHotWords(hotWords);
        // The tips are placed below the target view, with the caller's alignment: centre for the
        // single icon, and right or left for the small ones.
        HotWordParam.TipsInfo tipsInfo = new HotWordParam.TipsInfo.Builder()
                .text(text)
                .gravity(IotVisibleConstants.TipsGravity.BOTTOM)
                // 设置tips的对齐方式
                .alignment(alignment)
                .view(targetView)
                .build();

        HotWordParam hotWordParam = new HotWordParam.Builder()
                // 设置点击
                .isShowClickUi(false)
                // 设置需要添加热词的view
                .view(targetView)
                // 增加热词
                .hotWords(hotWords)
                // 设置tag
                .tag(getVisibleTag())
                // 设置场景
                .scene("settingMode")
                // 设置tips
                .tipsInfo(tipsInfo)
                .build();
        // The parameter uses the "settingMode" scene, hides the click UI, and is tagged with
        // getVisibleTag so hot words can be grouped by this view model.
        visibleAdapter.setHotWord(hotWordParam);
    }

    private void loadIcon(ImageView imageView, String picName) {
        if (imageView == null || TextUtils.isEmpty(picName)) {
            return;
        }
        // The URL is the shared display-icon base URL with the picture name appended directly, so
        // picName must be a name relative to that base.
        DisplayItemUtils.loadImage(imageView, DisplayItemUtils.getDisplayIconUrl() + picName, false);
    }

    private void updateDisplayItem() {
        if (multifunctionModel == null || multifunctionModel.getDisplayItemModel() == null) {
            return;
        }
        DisplayItemModel itemModel = multifunctionModel.getDisplayItemModel();
        // The gravity is forced to "start" on every refresh, before the model is written into the
        // display view.
        itemModel.setItemLayoutGravity("start");
        DisplayItemUtils.fillingItemView(itemModel, displayView);
    }

    @Override
    public void initViews() {
        if (!(model instanceof MultifunctionModel)) {
            return;
        }
        multifunctionModel = (MultifunctionModel) model;
        preCommand = multifunctionModel.getPreCommand();
        singleCommandList = multifunctionModel.getSingleCommandList();
    }

    @Override
    public void initData() {
        if (icon != null) {
            icon.setOnClickListener(this::onIconClick);
        }
        if (smallLeftIcon != null) {
            smallLeftIcon.setOnClickListener(this::onSmallLeftIconClick);
        }
        if (smallRightIcon != null) {
            smallRightIcon.setOnClickListener(this::onSmallRightIconClick);
        }
    }

    @Override
    public void bindListeners() {
        container = view.findViewById(R.id.template_multifunction_container);
        displayView = view.findViewById(R.id.template_multifunction_display);
        icon = view.findViewById(R.id.template_multifunction_icon);

        smallIconLayout = view.findViewById(R.id.template_multifunction_icon_small_ll);
        smallLeftIcon = view.findViewById(R.id.template_multifunction_icon_small_left);
        smallRightIcon = view.findViewById(R.id.template_multifunction_icon_small_right);
    }

    private void onIconClick(View view) {
        Log.info(true, TAG, "onClick() mIcon");
        // The single icon and the left small icon both map to the first command, so a one-command
        // card works in either layout.
        sendCommand(0);
    }

    private void onSmallLeftIconClick(View view) {
        Log.info(true, TAG, "onClick() mIconLeft");
        sendCommand(0);
    }

    private void onSmallRightIconClick(View view) {
        Log.info(true, TAG, "onClick() mIconRight");
        // When the list holds only one command, getMultipleCommandModel rejects index 1, and this
        // click sends nothing.
        sendCommand(1);
    }

    /**
     * The checks run in a fixed order: model present, card not disabled, network available, and
     * command resolvable; only the network failure is reported, through handleErrorCode.
     */
    private void sendCommand(int index) {
        // 没初始化成功不能进行控制
        if (multifunctionModel == null) {
            return;
        }
        if (multifunctionModel.getIsDisable()) {
            // The log includes the lock flag, but only getIsDisable blocks the command here.
            Log.warn(true, TAG, "getIsDisable = ", multifunctionModel.getIsDisable(),
                    " getIsLock = ", multifunctionModel.getIsLock());
            return;
        }
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "MultifunctionViewModel isNetworkAvailable = ", isNetworkAvailable);
        if (!isNetworkAvailable) {
            // 网络不可用的错误码
            handleErrorCode(-3);
            return;
        }
        CommandModel commandModel = getMultipleCommandModel(index);
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }

        command(commandModel);
    }

    private CommandModel getMultipleCommandModel(int index) {
        // A missing list or an out-of-range index yields null, which sendCommand logs and ignores.
        if (multifunctionModel == null || singleCommandList == null || index >= singleCommandList.size() || index < 0) {
            Log.warn(true, TAG, "getMultipleCommandModel mMultifunctionModel == null");
            return null;
        }
        SingleCommand singleCommand = singleCommandList.get(index);
        if (singleCommand == null || singleCommand.getSingle() == null) {
            return null;
        }
        Action finalAction = singleCommand.getSingle();
        // The command is built from the pre-command, the single command's service and
        // characteristic ids, and the value of its single action.
        return createCommandModel(preCommand, singleCommand.getServiceId(),
                singleCommand.getCharacterId(), finalAction.getValue());
    }
}
