/*
 * Builds a device control card from DSL card templates: a title bar on top, then a status line and
 * a control area inside the content container. The first updateTemplateViews call, made while no
 * view models, time-status card or switch model exist yet, runs getTemplateViews. That splits the
 * product's cards into a switch model shown in the title, an optional time-status card merged into
 * the status line, and control cards that fit within MAX_CARD_SPAN. initViewModel2 turns the
 * control cards into view models and a CardControlView; later calls only push the new device
 * entity into the stored models. updateTitle must store a titleEntity first, because the title and
 * status refreshes rely on it.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.view.base.TitleView;
import com.huawei.hilink.framework.templateui.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.RelationParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.DeviceControlItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardControlView;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.CardStatusView;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.ReversalViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

/**
 * 设备控制卡片视图
 */
public class DeviceControlItemView extends LinearLayout {
    public static final String TAG = DeviceControlItemView.class.getSimpleName();

    /**
     * 卡片间允许的最大空间
     */
    public static final int MAX_CARD_SPAN = 4;

    /**
     * 当前页面的上下文对象
     */
    public Context context;

    /**
     * 设备卡片的父布局
     */
    public ViewGroup rootView;

    /**
     * 设备顶部标题控件
     */
    public TitleView titleView;

    /**
     * DSL卡片内容的容器布局
     */
    public ViewGroup dslContent;

    /**
     * 设备状态显示区域
     */
    public CardStatusView cardStatusView;

    /**
     * 卡片控制视图
     */
    public CardControlView cardControlView = null;

    /**
     * 设备开关的卡片数据，可以独立在title区域显示
     */
    public ReversalViewModel switchViewModel;

    /**
     * 时间状态卡片，合并到状态区域显示
     */
    public Card timeStatusCard;

    /**
     * 卡片数量，默认为 5
     */
    public int cardSpan = 5;

    /**
     * 卡片控件样式
     */
    public int cardStyle;

    /**
     * 卡片视图模型集合
     */
    public List<ViewModelProduct> viewModelProducts = new ArrayList<>(1);

    /**
     * 卡片间的关联关系
     */
    public Relation[] relations;

    /**
     * 当前设备
     */
    public HiLinkDeviceEntity deviceEntity;

    /**
     * 标题栏界面的元数据
     */
    public DeviceTitleEntity titleEntity;

    /**
     * 热词标签
     */
    public String visibleTag = "DeviceCoreControl";

    /**
     * 跳转详情回调方法
     */
    public interface GoToDetailCallback {
        /**
         * 进入跳转详情界面
         */
        void onClick();
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public DeviceControlItemView(Context context) {
        super(context);
        // The context is stored before initView runs, because initView builds CardStatusView from
        // this field. visibleTag already holds its default here, since field initializers run
        // before the constructor body.
        this.context = context;
        initView();
    }

    public DeviceControlItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    /**
     * 获取设备显示卡片在View中的布局
     *
     * @return 布局ID
     */
    public int getLayout() {
        return R.layout.device_control_item;
    }

    /**
     * 初始化view
     */
    public final void initView() {
        Log.info(true, TAG, "initView()");
        // With a null parent the inflated root is not attached, and its XML layout params are not
        // applied; addView then gives it default LinearLayout params.
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), null);
        addView(view);
        rootView = view.findViewById(R.id.device_root);
        titleView = view.findViewById(R.id.title_view);
        // The default tag is applied here; setVisibleTag later replaces it on the title.
        titleView.setHotTag(visibleTag);
        titleView.setIsDeviceControlItemView(true);
        dslContent = view.findViewById(R.id.dsl_content);

        // The status view is added to dslContent first, so it stays above the filler and control
        // views that addCardControlView appends later.
        cardStatusView = new CardStatusView(context);
        dslContent.addView(cardStatusView);
        initListeners();
    }

    /**
     * 初始化事件
     */
    public void initListeners() {
        // title view 点击事件
        titleView.setOnClickListener(this::onTitleClick);

        // device name 点击事件
        if (titleView.getDeviceName() != null) {
            titleView.getDeviceName().setOnClickListener(this::onDeviceNameClick);
        }
    }

    /**
     * Both click handlers pass the current deviceEntity field to goToDetail. That field is null
     * until updateTemplateViews or updateTitle(HiLinkDeviceEntity) has set it.
     */
    public final void onTitleClick(View v) {
        goToDetail(deviceEntity);
    }

    public final void onDeviceNameClick(View v) {
        goToDetail(deviceEntity);
    }

    /**
     * 点击跳转界面
     *
     * @param deviceEntity 设备对象
     */
    public void goToDetail(HiLinkDeviceEntity deviceEntity) {
    }

    /**
     * 更新模板卡片视图
     *
     * @param deviceEntity 设备信息
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void updateTemplateViews(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        this.deviceEntity = deviceEntity;
        // The cards are built only while all three holders are still empty. If the product has no
        // usable cards, nothing gets filled, so every later call tries to build them again.
        if (viewModelProducts.isEmpty() && timeStatusCard == null && switchViewModel == null) {
            getTemplateViews(deviceEntity);
        } else {
            // On later calls the existing models are refreshed in place rather than rebuilt, so
            // the card layout chosen on the first call stays fixed.
            for (ViewModelProduct product : viewModelProducts) {
                if (product == null) {
                    Log.warn(true, TAG, "updateTemplateViews viewModelProduct == null");
                    continue;
                }
                product.updateUiByChange(deviceEntity);
            }
            if (switchViewModel != null) {
                switchViewModel.updateUiByChange(deviceEntity);
            }
        }
        adaptCardStatusFor4Inch();
        // A switch model is handed to the title through newRefreshView as a one-element list.
        // Without one, refreshView gets null and no switch is drawn there.
        if (switchViewModel == null) {
            titleView.refreshView(titleEntity, null);
        } else {
            List<BaseViewModel> list = new ArrayList<>();
            list.add(switchViewModel);
            titleView.newRefreshView(titleEntity, list);
        }
        refreshStatus(deviceEntity);
        // Cards that CardTemplateUtils does not classify as big switch the status view to its
        // small style.
        if (!CardTemplateUtils.isBigCard(deviceEntity.getProdId(), deviceEntity.getDeviceType())) {
            cardStatusView.setSmallCardStyle();
        }
    }

    /**
     * Reads titleEntity without a null check; its only caller in this class, refreshStatus,
     * returns before this point when titleEntity is null.
     */
    public final void refreshHotWord() {
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null) {
            return;
        }
        visibleAdapter.setHotWord(visibleTag,
                cardStatusView,
                "page",
                BaseVisibleAdapter.getFormatArrays(cardStatusView,
                        R.array.hotword_dsl_status,
                        titleEntity.getDeviceName()));
    }

    /**
     * Chooses one status line, first match wins: offline status, fault text, time-status text, and
     * finally the title status or the "online" string.
     */
    public final void refreshStatus(HiLinkDeviceEntity deviceEntity) {
        if (titleEntity == null || deviceEntity == null) {
            return;
        }
        refreshHotWord();
        // 设备离线显示设备状态
        if (!TextUtils.equals(deviceEntity.getStatus(), "online")) {
            cardStatusView.setIconAndText(false, titleEntity.getStatus(), null);
            cardStatusView.setMainTextColor(false);
            return;
        }
        // 优先显示故障
        String faultString = CardTemplateUtils.getFaultString(deviceEntity);
        if (!TextUtils.isEmpty(faultString)) {
            cardStatusView.setIconAndText(false, faultString, null);
            // Only the fault branch passes true to setMainTextColor; every other branch passes
            // false.
            cardStatusView.setMainTextColor(true);
            return;
        }
        // 开关未关闭时显示时间状态卡片的内容
        if (timeStatusCard != null && !isSwitchOff()) {
            DisplayModel displayModel = null;
            BaseModel baseModel = ModelParser.createBaseModel(timeStatusCard, deviceEntity, relations);
            if (baseModel instanceof DisplayModel) {
                displayModel = (DisplayModel) baseModel;
            }
            if (displayModel != null) {
                List<DisplayItemModel> list = displayModel.getUiList();
                DisplayItemModel displayItemModel =
                        list != null && !list.isEmpty() ? list.get(0) : null;
                // Only the first UI item is used. It must have a non-empty up-left text and the
                // model must not be disabled; the up-left text becomes the main line and down-left
                // the second line.
                if (displayItemModel != null
                        && displayItemModel.getTextDisplay() != null
                        && !TextUtils.isEmpty(displayItemModel.getTextDisplay().getUpLeft())
                        && !displayModel.getIsDisable()) {
                    cardStatusView.setIconAndText(false, displayItemModel.getTextDisplay().getUpLeft(),
                            displayItemModel.getTextDisplay().getDownLeft());
                    cardStatusView.setMainTextColor(false);
                    return;
                }
            }
        }
        // 没有设备状态时显示“在线”
        String state = !TextUtils.isEmpty(titleEntity.getStatus()) ?
                titleEntity.getStatus() :
                context.getString(R.string.hiplay_plugin_devicelist_remote_state_online);
        cardStatusView.setIconAndText(false, state, null);
        cardStatusView.setMainTextColor(false);
    }

    /**
     * Reports off when the switch model says it is not on. Without a switch model, it reports off
     * when the title says switch type 3 with switch status 0.
     */
    public final boolean isSwitchOff() {
        if (switchViewModel != null && !switchViewModel.isSwitchOn()) {
            return true;
        }
        return titleEntity != null
                && titleEntity.getDeviceSwitchType() == 3
                && titleEntity.getSwitchStatus() == 0;
    }

    /**
     * 更新数据
     *
     * @param deviceEntity 设备信息
     */
    public void updateTitle(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null || titleView == null) {
            return;
        }
        this.deviceEntity = deviceEntity;
        // Converts the device into a title entity and delegates. Nothing is redrawn here; the
        // title view repaints on the next updateTemplateViews.
        updateTitle(BaseDeviceUtil.convertToDeviceTitleEntity(context, deviceEntity));
    }

    /**
     * 更新数据
     *
     * @param titleEntity 设备标题信息
     */
    public void updateTitle(DeviceTitleEntity titleEntity) {
        if (titleEntity == null || titleView == null) {
            return;
        }
        this.titleEntity = titleEntity;
    }

    /**
     * Only on 4-inch screens: with a switch (model present or title switch type 3) the status sits
     * top-start, otherwise top and horizontally centered.
     */
    public final void adaptCardStatusFor4Inch() {
        if (!DensityUtils.is4InchesScreen(context)) {
            Log.info(true, TAG, "this is not a 4Inch screen, so no need adpater");
            return;
        }
        if (switchViewModel != null
                || (titleEntity != null && titleEntity.getDeviceSwitchType() == 3)) {
            Log.info(true, TAG, "adapterCardStatusFor4Inch to start, have Switch");
            cardStatusView.setGravity(Gravity.TOP | Gravity.START);
        } else {
            Log.info(true, TAG, "adapterCardStatusFor4Inch to center, don't have Switch");
            cardStatusView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    /**
     * 根据动态化模板更新卡片
     *
     * @param deviceEntity 设备信息
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getTemplateViews(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        if (dslContent == null) {
            return;
        }
        List<Card> cardList = CardTemplateUtils.sortCards(deviceEntity.getProdId());
        if (cardList.isEmpty()) {
            return;
        }
        // Relations are loaded before the loop because ReversalViewModel needs them when the
        // switch card is found.
        relations = RelationParser.getRelationList(deviceEntity.getProdId())
                .toArray(new Relation[0]);
        int needSpan = 0;
        // 待显示的卡片集合
        List<Card> trustCards = new ArrayList<>(MAX_CARD_SPAN);
        for (Card card : cardList) {
            if (card == null) {
                continue;
            }
            // 开关卡片和时间状态卡片单独处理
            if (switchViewModel == null && CardTemplateUtils.isSwitchCard(card)) {
                switchViewModel = new ReversalViewModel(context, card, deviceEntity, relations);
            } else if (timeStatusCard == null
                    && CardTemplateUtils.isTimeStatusDevice(deviceEntity.getProdId())
                    && TextUtils.equals(card.getUiType(), "DISPLAY")) {
                timeStatusCard = card;
            } else {
                int space = CardTemplateUtils.takeSpace(card);
                needSpan += space;
                // 空间满足放入显示集合中
                if (needSpan <= MAX_CARD_SPAN) {
                    trustCards.add(card);
                } else {
                    break;
                }
            }
        }
        initViewModel2(deviceEntity, trustCards);
    }

    public final void initViewModel2(HiLinkDeviceEntity deviceEntity, List<Card> cardList) {
        if (cardList == null || cardList.isEmpty()) {
            return;
        }
        // One builder is shared across cards; each iteration sets all six fields again before
        // build, so no card inherits another's card value.
        ViewModeProduceParam.Builder builder = new ViewModeProduceParam.Builder();

        // 为每张卡片生成视图模型
        List<View> viewList = new ArrayList<>();
        // A single item model is built from the whole card list and shared by every view model and
        // by the CardControlView.
        DeviceControlItemModel deviceControlItemModel = CardTemplateUtils.createDeviceControlItemModel(cardList);
        for (Card card : cardList) {
            if (card == null) {
                Log.warn(true, TAG, "initViewModel() card == null");
                continue;
            }

            TemplateFactory templateFactory = FactoryBuilder.getCardFactory(card.getUiType());
            if (templateFactory == null) {
                Log.warn(true, TAG, "initViewModel() templateFactory == null");
                continue;
            }
            builder.context(context)
                    .relations(relations)
                    .deviceEntity(deviceEntity)
                    .card(card)
                    .visibleTag(visibleTag)
                    .deviceControlItemModel(deviceControlItemModel);
            // The factory is chosen by the card's UI type. Cards with no factory, or whose factory
            // returns null, get no view and no stored product.
            ViewModelProduct viewModelProduct = templateFactory.produceViewModel(builder.build());

            if (viewModelProduct == null) {
                Log.warn(true, TAG, "initViewModel() viewModelProduct == null");
                continue;
            }
            viewList.add(viewModelProduct.getView());
            viewModelProducts.add(viewModelProduct);
        }

        // The control view is created once, after the loop, and is handed both the produced views
        // and the card list.
        cardControlView = new CardControlView(context, deviceControlItemModel);
        addCardControlView(cardControlView);
        cardControlView.updateView(viewList, cardList);
    }

    public final void addCardControlView(CardControlView cardControlView) {
        if (DensityUtils.is4InchesScreen(context)) {
            // On 4-inch screens a filler with MATCH_PARENT width (-1), zero height and weight 1
            // comes before the control view. In a vertical LinearLayout parent it absorbs leftover
            // height and pushes the control view to the bottom.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0f);
            View fillView = new View(context);
            dslContent.addView(fillView, layoutParams);
        }
        dslContent.addView(cardControlView);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clears the ControlStatus instance before the normal detach handling runs.
        ControlStatus.getInstance().clear();
        super.onDetachedFromWindow();
    }

    public TitleView getTitleView() {
        return titleView;
    }

    public ViewGroup getDslContentLayout() {
        return dslContent;
    }

    public CardStatusView getCardStatusView() {
        return cardStatusView;
    }

    @Nullable
    public CardControlView getCardControlView() {
        return cardControlView;
    }

    /**
     * 设置参数
     *
     * @param span  span个数
     * @param style 控件样式
     */
    public void setParameter(int span, int style) {
        this.cardSpan = span;
        this.cardStyle = style;
    }

    /**
     * 设置热词标签
     *
     * @param visibleTag TalkBack热词标签
     */
    public void setVisibleTag(String visibleTag) {
        // Only the title view gets the new tag at once. refreshHotWord reads the field on its next
        // run, while view models already built received the value current at build time.
        this.visibleTag = visibleTag;
        if (titleView != null) {
            titleView.setHotTag(this.visibleTag);
        }
    }

}
