/*
 * Drives the card-style multifunction template. It binds the layout's views, turns the model's
 * command list into one of three layouts (a text display, one large icon, or two small icons) and
 * sends the tapped icon's command to the device. bindListeners fills the view fields that
 * initData, onDisable and refreshIconViews use, and initViews caches the MultifunctionModel and
 * its pre-command. refreshModel reads the model's command list again so that the icons on screen
 * and the command a tap sends come from the same list: the large or left icon sends command 0, and
 * the right icon sends command 1.
 */
package com.huawei.hilink.framework.templateui.dsl.template.multifunction.viewmodel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.view.base.DisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.api.CardBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.SingleCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardDisplayItemView;
import com.huawei.hilink.framework.templateui.dsl.template.multifunction.model.MultifunctionModel;
import com.huawei.hilink.framework.templateui.dsl.utils.DisplayItemUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.CardTemplateUtils;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.List;

import unnamed.ToastUtils;
import androidx.annotation.Nullable;

public class CardMultifunctionViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = "CardMultifunctionViewModel";

    public ImageView iconView;

    public TextView iconDownText;

    public ImageView smallLeftIcon;

    public TextView smallLeftDownText;

    public ImageView smallRightIcon;

    public TextView smallRightDownText;

    public View iconSmallLayout;

    public View iconLayout;

    public View textLayout;

    public View leftClickLayout;

    public View rightClickLayout;

    public ViewGroup container;

    public CardDisplayItemView displayItemView;

    /**
     * Set only when the model really is a MultifunctionModel; while it is null, refresh and
     * command paths return early.
     */
    public MultifunctionModel multifunctionModel;

    /**
     * Pre-command taken from the model once in initViews and passed into every CommandModel that
     * getCommandModel builds.
     */
    public NormalCommand preCommand;

    /**
     * Snapshot of the model's command list, refreshed by initViews and refreshModel. Tap indices
     * are looked up in this list.
     */
    public List<SingleCommand> singleCommandList;

    public CardMultifunctionViewModel(Context context, Card card, HiLinkDeviceEntity deviceEntity,
            Relation[] relations) {
        super(context, card, deviceEntity, relations);
    }

    public CardMultifunctionViewModel(@Nullable ViewModeProduceParam param) {
        super(param);
    }

    @Override
    public View createCardView() {
        // CardBuilder picks the card view by the card's UI type.
        return CardBuilder.createCard(context, card.getUiType());
    }

    @Override
    public void initViews() {
        // Any other model type leaves multifunctionModel null, so refreshModel, performCommand and
        // getCommandModel return early.
        if (!(model instanceof MultifunctionModel)) {
            return;
        }
        multifunctionModel = (MultifunctionModel) model;
        singleCommandList = multifunctionModel.getSingleCommandList();
        // Get the command of the multifunction card
        preCommand = multifunctionModel.getPreCommand();
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        // Each click area gets the pressed-state foreground and its tap handler. Areas not found
        // by bindListeners are skipped.
        if (iconLayout != null) {
            iconLayout.setForeground(context.getDrawable(R.drawable.selector_card_dsl_fg));
            iconLayout.setOnClickListener(this::onIconClick);
        }

        if (leftClickLayout != null) {
            leftClickLayout.setForeground(context.getDrawable(R.drawable.selector_card_dsl_fg));
            leftClickLayout.setOnClickListener(this::onLeftIconClick);
        }

        if (rightClickLayout != null) {
            rightClickLayout.setForeground(context.getDrawable(R.drawable.selector_card_dsl_fg));
            rightClickLayout.setOnClickListener(this::onRightIconClick);
        }
    }

    @Override
    public void bindListeners() {
        // Only looks up child views by id and stores them. No listeners are attached here;
        // initData attaches them to the click areas found here.
        container = view.findViewById(R.id.template_multifunction_container);
        // 多合一控件LCD描述视图
        displayItemView = view.findViewById(R.id.template_multifunction_display);
        // 图标view
        iconView = view.findViewById(R.id.template_multifunction_icon);
        // 图标下方描述view
        iconDownText = view.findViewById(R.id.template_multifunction_icon_down_text);

        iconSmallLayout = view.findViewById(R.id.template_multifunction_icon_small_ll);
        textLayout = view.findViewById(R.id.multifunction_text_layout);
        iconLayout = view.findViewById(R.id.multifunction_icon_layout);
        leftClickLayout = view.findViewById(R.id.left_click_layout);
        rightClickLayout = view.findViewById(R.id.right_click_layout);

        smallLeftIcon = view.findViewById(R.id.template_multifunction_icon_small_left);
        smallLeftDownText = view.findViewById(R.id.template_multifunction_icon_small_left_down_text);

        smallRightIcon = view.findViewById(R.id.template_multifunction_icon_small_right);
        smallRightDownText = view.findViewById(R.id.template_multifunction_icon_small_right_down_text);
    }

    @Override
    public DisplayItemView createDisplayItemView() {
        CardDisplayItemView itemView = new CardDisplayItemView(context);
        updateDisplayItemVisibleTag(itemView);
        return itemView;
    }

    @Override
    public void refreshModel() {
        // Skips work until the card view exists and initViews has found a MultifunctionModel.
        if (view == null || multifunctionModel == null) {
            return;
        }
        // Read again because updateModelValue replaces the model's list with a new one rather than
        // editing it.
        singleCommandList = multifunctionModel.getSingleCommandList();
        refreshIconViews();
    }

    @Override
    public void onDisable() {
        super.onDisable();
        // All three click areas follow the model's disable flag: disabled makes each one
        // unclickable, enabled restores it. The right area is handled last and may be absent.
        boolean clickable;
        if (!model.getIsDisable()) {
            clickable = true;
            if (iconLayout != null) {
                iconLayout.setClickable(true);
            }
            if (leftClickLayout != null) {
                leftClickLayout.setClickable(true);
            }
        } else {
            clickable = false;
            if (iconLayout != null) {
                iconLayout.setClickable(false);
            }
            if (leftClickLayout != null) {
                leftClickLayout.setClickable(false);
            }
        }

        if (rightClickLayout == null) {
            return;
        }
        rightClickLayout.setClickable(clickable);
    }

    /**
     * Control response method
     *
     * @param index Index
     */
    private void performCommand(int index) {
        // Checks run in a fixed order: model present, not disabled, device online, network up,
        // then a valid command for the index. The first failed check logs or shows feedback and
        // stops. Example: tapping while the device is offline shows the offline toast and never
        // reaches the network check.
        if (multifunctionModel == null) {
            Log.warn(true, TAG, "mMultifunctionModel == null");
            return;
        }

        // View control
        if (multifunctionModel.getIsDisable()) {
            Log.warn(true, TAG,
                    "getIsDisable = ", multifunctionModel.getIsDisable(), " getIsLock = ", multifunctionModel.getIsLock());
            return;
        }

        // If offline
        if (!isOnline()) {
            Log.warn(true, TAG, "MultifunctionViewModel click offline");
            ToastUtils.showToastRes(context, R.string.house_device_offline);
            return;
        }

        boolean networkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(true, TAG, "MultifunctionViewModel isNetworkAvailable == ", networkAvailable);
        // If no network
        if (!networkAvailable) {
            // A missing network is reported through the inherited error handler with -3, not
            // through a toast here.
            handleErrorCode(-3);
            return;
        }
        // Multi-function card get command
        CommandModel commandModel = getCommandModel(index);
        // A null result means the index was outside the command list or that entry had no action.
        if (commandModel == null) {
            Log.warn(true, TAG, "commandModel == null");
            return;
        }
        command(commandModel);
    }

    /**
     * Method one response to Icon
     *
     * @param view view
     */
    private void onIconClick(View view) {
        Log.info(true, TAG, "onClick() mIcon");
        // The large single icon and the left small icon both stand for the first command, matching
        // updateImages, which takes the left picture from index 0.
        performCommand(0);
    }

    private void onLeftIconClick(View view) {
        Log.info(true, TAG, "onClick() mIconLeft");
        performCommand(0);
    }

    private void onRightIconClick(View view) {
        Log.info(true, TAG, "onClick() mIconRight");
        // The right small icon maps to the second command, whose picture becomes the right image.
        performCommand(1);
    }

    /**
     * Get a single command
     *
     * @param index Index
     * @return Command module
     */
    public final CommandModel getCommandModel(int index) {
        // Bounds check on the cached list. Example: with one command, index 1 returns null, so
        // nothing is sent.
        if (multifunctionModel == null || singleCommandList == null || index >= singleCommandList.size() || index < 0) {
            Log.warn(true, TAG, "getMultipleCommandModel mMultifunctionModel == null");
            return null;
        }
        SingleCommand singleCommand = singleCommandList.get(index);
        if (singleCommand == null || singleCommand.getSingle() == null) {
            return null;
        }
        Action action = singleCommand.getSingle();
        // Builds the command for the entry's service and characteristic IDs, with the action's
        // value as an Integer and the cached pre-command.
        return createCommandModel(preCommand, singleCommand.getServiceId(), singleCommand.getCharacterId(),
                Integer.valueOf(action.getValue()));
    }

    private void refreshIconViews() {
        // With no commands the previous layout stays as it is, because nothing here resets
        // visibility.
        if (singleCommandList == null || singleCommandList.isEmpty()) {
            return;
        }
        String leftImage = multifunctionModel.getLeftImage();
        String rightImage = multifunctionModel.getRightImage();
        // Hot words from an earlier layout are cleared from all three click areas before the
        // chosen branch binds new ones, so hidden areas keep none.
        clearHotWordsWith(iconLayout, false);
        clearHotWordsWith(leftClickLayout, false);
        clearHotWordsWith(rightClickLayout, false);

        // No left picture shows the text display. A left picture alone shows one large icon with
        // its caption. Both pictures show two small icons, each with its caption and hot words.
        // Example: two commands whose right picture resolves empty still take the single-icon
        // branch.
        if (TextUtils.isEmpty(leftImage)) {
            iconSmallLayout.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            textLayout.setVisibility(View.VISIBLE);
            fillDisplayItem();
        } else {
            if (TextUtils.isEmpty(rightImage)) {
                iconSmallLayout.setVisibility(View.GONE);
                iconLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);
                // Icon and caption sizes depend on whether the card is laid out on a single line.
                CardTemplateUtils.setCardIconSize(context, iconView, deviceControlItemModel.isSingleLine());
                CardTemplateUtils.setCardMainTextSize(context, iconDownText, deviceControlItemModel.isSingleLine());
                loadIcon(iconView, leftImage);
                setMainText(iconDownText, RenderUtils.mapPicNameToText(context, leftImage));
                // 绑定多合一左端图标热词
                bindHotWords(iconLayout, RenderUtils.mapPicNameToHotWords(context, leftImage));
            } else {
                iconSmallLayout.setVisibility(View.VISIBLE);
                iconLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.GONE);
                CardTemplateUtils.setCardIconSize(context, smallLeftIcon, deviceControlItemModel.isSingleLine());
                CardTemplateUtils.setCardIconSize(context, smallRightIcon, deviceControlItemModel.isSingleLine());
                CardTemplateUtils.setCardMainTextSize(context, smallLeftDownText, deviceControlItemModel.isSingleLine());
                CardTemplateUtils.setCardMainTextSize(context, smallRightDownText, deviceControlItemModel.isSingleLine());
                loadIcon(smallLeftIcon, leftImage);
                loadIcon(smallRightIcon, rightImage);
                setMainText(smallLeftDownText, RenderUtils.mapPicNameToText(context, leftImage));
                // 绑定多合一左端图标热词
                bindHotWords(leftClickLayout, RenderUtils.mapPicNameToHotWords(context, leftImage));
                setMainText(smallRightDownText, RenderUtils.mapPicNameToText(context, rightImage));
                // 绑定多合一右端图标热词
                bindHotWords(rightClickLayout, RenderUtils.mapPicNameToHotWords(context, rightImage));
            }
        }
    }

    /**
     * Registers picture hot words for a click view through the global visible adapter. It does
     * nothing when the view, the word list or the adapter is missing, and updateHotWords gets the
     * same list before registration.
     */
    public final void bindHotWords(View viewDes, List<String> picNames) {
        if (viewDes == null || picNames == null || picNames.isEmpty()) {
            return;
        }
        BaseVisibleAdapter baseVisibleAdapter = DeviceTemplateMgr.getVisibleAdapter();

        if (baseVisibleAdapter == null) {
            return;
        }
        // 更新热词
        updateHotWords(picNames);

        // 热词
        HotWordParam.Builder builder = new HotWordParam.Builder();
        // The words are tied to this view model's visible tag and the click view, committed, and
        // aimed at the settingMode scene.
        builder.tag(getVisibleTag())
                .view(viewDes)
                .hotWords(picNames) // 热词列表
                .isCommit(true) // 是否提交
                .scene("settingMode"); // 加载到那个页面的场景
        // 绑定热词组件
        baseVisibleAdapter.setHotWord(builder.build());
    }

    /**
     * Null or empty text hides the caption and sets an empty string, so a missing mapping never
     * leaves old text visible.
     */
    public final void setMainText(TextView view, String text) {
        if (view == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            text = "";
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        view.setText(text);
    }

    public final void loadIcon(ImageView view, String picName) {
        if (view == null || TextUtils.isEmpty(picName)) {
            return;
        }
        // The picture name is appended directly to the shared icon base URL with no separator.
        // Example: "fan_on" loads the base URL followed by "fan_on".
        String iconUrl = DisplayItemUtils.getDisplayIconUrl() + picName;
        DisplayItemUtils.loadImage(view, iconUrl, false);
    }

    public final void fillDisplayItem() {
        if (multifunctionModel == null) {
            return;
        }
        // Uses the display item built by the model's updateDisplayItem, sized for single-line or
        // multi-line cards.
        DisplayItemModel displayItemModel = multifunctionModel.getDisplayItemModel();
        DisplayItemUtils.fillingCardItemView(
                context, displayItemModel, displayItemView, deviceControlItemModel.isSingleLine());
    }
}
