/*
 * Shows an LCD-style device control page built from DSL groups, cards and relations parsed for the
 * device's product id. loadDeviceTemplateConfig fills mGroup and mRelation and turns the cards of
 * title-bar groups into title view models. initTemplateView then builds one group view per group
 * and one card view per card through factories, keeping the products in mViewModelProductMap by
 * group id. Service updates from updateUi go to every card product and title view model. Relation
 * results from cards are stored in the disable, lock and hide maps, and then redraw the affected
 * group. Closing plays an exit animation before finish, and onDestroy notifies view models and
 * clears hot words.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.LcdTemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.model.EnumFunctionModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.DarkModeUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.TitleView;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.templateui.dsl.api.GroupBuilder;
import com.huawei.hilink.framework.templateui.dsl.layout.DslViewLayoutAdapter;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.card.Page;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.StartStopCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.RelationParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.increasedecrease.viewmodel.TitleIncreaseDecreaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.progress.viewmodel.TitleCurtainViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.remotecontroller.viewmodel.RemoteControllerViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.ReversalViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.startstop.viewmodel.TitleStartStopViewModel;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.utils.AppliancesDataManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ToastUtils;

public class ControlActivity extends BleBaseControlActivity
{
    public static final String TAG = "ControlActivity";

    /**
     * 分组总跨度小于该值时，进度、颜色类卡片按大卡片展示
     */
    public static final float SMALL_SPAN_LIMIT = 1.1f;

    /**
     * Horizontal shift for the main background in demo mode on non-pad devices, converted to
     * pixels through DensityUtilsBase.dipToPx.
     */
    public static final int DEMO_OFFSET_X_DP = -24;

    /**
     * Scale applied to both axes of the left and main background layouts in demo mode.
     */
    public static final float DEMO_SCALE = 0.9f;

    /**
     * Delay in milliseconds before the open animation runs on each resume; it is posted on the
     * content view's queue.
     */
    public static final int OPEN_ANIMATION_DELAY_MS = 10;

    /**
     * 内容区域 view
     */
    public View mLcdContentView;

    /**
     * 标题控件
     */
    public TitleView mTitleView;

    /**
     * 标题实体
     */
    public DeviceTitleEntity mDeviceTitleEntity;

    /**
     * 枚举功能类标题内容
     */
    public EnumFunctionModel mEnumFunctionModel;

    /**
     * LCD 页面
     */
    public Page mPage;

    /**
     * LCD 展示分组
     */
    public Group[] mGroup;

    /**
     * 标题栏卡片所在的分组
     */
    public List<Group> mTitleGroups;

    /**
     * LCD 关联关系
     */
    public Relation[] mRelation;

    /**
     * 分组ID与卡片 viewModel 的对应关系
     */
    public final Map<String, List<ViewModelProduct>> mViewModelProductMap = new LinkedHashMap<>(1);

    /**
     * 分组总跨度不超过2时为true，作为非进度、颜色类卡片的大卡片标识
     */
    public boolean mIsBigCard = false;

    /**
     * 分组总跨度小于1.1时为true，作为进度、颜色类卡片的大卡片标识
     */
    public boolean mIsSmallSpan = false;

    /**
     * 标题栏中展示的卡片 viewModel
     */
    public final List<BaseViewModel> mTitleViewModels = new ArrayList<>();

    /**
     * LCD 展示模版 groupId和view关系
     */
    public final HashMap<String, ViewGroup> mGroupViewMap = new HashMap<>(1);

    /**
     * 卡片支持的关联（禁用）关系
     */
    public final HashMap<String, HashMap<String, Boolean>> mDisableRelationMap = new HashMap<>(1);

    /**
     * 卡片支持的关联（上锁）关系
     */
    public final HashMap<String, HashMap<String, Boolean>> mLockRelationMap = new HashMap<>(1);

    /**
     * 卡片支持的关联（隐藏）关系
     */
    public final HashMap<String, HashMap<String, Boolean>> mHideRelationMap = new HashMap<>(1);

    /**
     * 设置页面热词
     */
    @Override
    public void setHotWords(View view, String hotWord)
    {
        // A null view ends the call before the adapter is looked up, so nothing is registered.
        if (view == null)
        {
            return;
        }
        ArrayList<String> hotWordList = new ArrayList<>();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        // With no visible adapter available, the word is dropped.
        if (visibleAdapter == null)
        {
            return;
        }
        hotWordList.add(hotWord);
        // Registers a one-item list under the "page" scope with this page's visible tag.
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, hotWordList);
    }

    /**
     * 设置页面热词
     */
    @Override
    public void setHotWords(View view, List<String> words)
    {
        if (view == null)
        {
            return;
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter == null)
        {
            return;
        }
        // Passes the caller's list through unchanged; unlike the single-word overload, no new list
        // is built.
        visibleAdapter.setHotWord(getVisibleTag(), view, "page", true, words);
    }

    @Override
    public void preInitView()
    {
        // Sets both the total and delta render margins to 16 before any DSL views are built.
        RenderUtils.setTotalMargin(16);
        RenderUtils.setDeltaMargin(16);
    }

    /**
     * DSL 演示模式下横屏展示并缩放背景布局
     */
    public final void applyDemoMode()
    {
        // Runs only when the launching intent carries key_dsl_demo_flag set to true; otherwise the
        // layout is left as is.
        Intent intent = getIntent();
        if (intent == null)
        {
            return;
        }
        // SafeIntent wraps the read of the extra, and a missing flag counts as false.
        boolean isDslDemo = new SafeIntent(intent).getBooleanExtra("key_dsl_demo_flag", false);
        if (!isDslDemo)
        {
            return;
        }
        Log.info(true, TAG, "isDslDemo true");
        // Demo mode forces landscape on every device; the scaling below applies only to non-pad
        // screens.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Pads stop after the orientation change, so their layouts keep full size and position.
        if (DensityUtilsBase.isPad())
        {
            return;
        }

        // Each background view is looked up by id and skipped if absent, so layouts without it
        // still work.
        View bgLeftLayout = findViewById(R.id.bg_layout_left);
        if (bgLeftLayout != null)
        {
            bgLeftLayout.setScaleX(DEMO_SCALE);
            bgLeftLayout.setScaleY(DEMO_SCALE);
        }

        View bgLayout = findViewById(R.id.bg_layout);
        if (bgLayout != null)
        {
            // Example: -24 dp becomes a negative pixel offset that moves the main background left,
            // and it is also shrunk to 90% on both axes.
            bgLayout.setTranslationX(DensityUtilsBase.dipToPx(DEMO_OFFSET_X_DP));
            bgLayout.setScaleX(DEMO_SCALE);
            bgLayout.setScaleY(DEMO_SCALE);
        }
    }

    @Override
    public void onUiUpdated()
    {
        // Each UI update from the base rebuilds the title entity from deviceEntity and redraws the
        // title view.
        refreshTitle();
    }

    @Override
    public void handleDeviceDeleted(DeviceDataChangeEntity deviceInfo)
    {
        // Only deleting the device this page shows closes it; changes for other device ids are
        // ignored.
        if (deviceInfo != null && TextUtils.equals(deviceId, deviceInfo.getDeviceId()))
        {
            ToastUtils.showToastRes(getApplicationContext(), R.string.hilinksvc_device_had_deleted);
            finishActivityOnUiThread(animatedView, this);
        }
    }

    @Override
    public boolean isDialogStyle()
    {
        // The page uses dialog style everywhere except when BaseDeviceUtil.isCar() is true.
        return !BaseDeviceUtil.isCar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Dark mode and the LCD flag are set in TemplateUtils before super.onCreate, so code run
        // inside it already sees them.
        TemplateUtils.setIsDarkMode(DarkModeUtils.isDarkMode(this));
        TemplateUtils.setIsLcd(true);
        super.onCreate(savedInstanceState);
        // 进入动画
        overridePendingTransition(R.anim.dialog_close_enter, R.anim.dialog_close_enter);
        // mGroup is checked only after super.onCreate returns; a null device or an empty group
        // array shows the template error toast and ends the page.
        if (deviceEntity == null || mGroup == null || mGroup.length == 0)
        {
            showTemplateErrorToast();
            finish();
            return;
        }
        Log.info(true, TAG, "ControlActivity onCreate");
        // Order after the checks: demo layout, title refresh, hiding the navigation bar, then
        // loadThirdDevice.
        applyDemoMode();
        refreshTitle();
        hideNavigationBar(this);
        loadThirdDevice();
    }

    /**
     * 没有可展示的分组时提示模板错误，加载状态为 -5 时提示模板资源不存在
     */
    public final void showTemplateErrorToast()
    {
        // Returns at once when groups exist, so calling it with a loaded template shows nothing.
        if (mGroup != null && mGroup.length != 0)
        {
            return;
        }
        // Any status other than -5 falls through to the generic template-not-exist message.
        if (profileLoadStatus == -5)
        {
            ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_resource_not_exist);
        }
        else
        {
            ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_not_exist);
        }
    }

    /**
     * @return 该页面在onStop时是否需要finish
     */
    @Override
    public boolean shouldFinishOnStop()
    {
        return true;
    }

    @Override
    public void onDestroy()
    {
        // Card products get onDestroyed only if they implement LifeCycleCallback; title view
        // models get it directly, with null entries skipped.
        forEachViewModelProduct(ControlActivity::notifyDestroyed);
        for (BaseViewModel view : this.mTitleViewModels)
        {
            if (view == null)
            {
                continue;
            }
            view.onDestroyed();
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null)
        {
            // Clears both tags this page uses: DeviceDetailControl, which is set on the title view
            // and on cards, and EnumDialog.
            visibleAdapter.clearHotWord("DeviceDetailControl");
            visibleAdapter.clearHotWord("EnumDialog");
        }
        // Device detail is saved before super.onDestroy runs.
        AppliancesDataManager.saveApplianceDetail(deviceEntity);
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume makes DeviceDetailControl the top hot-word tag again.
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null)
        {
            visibleAdapter.setTopTag("DeviceDetailControl");
        }

        // The background is INVISIBLE after canClearRemind opens the filter page, so returning
        // shows it again and replays the background enter animation.
        if (animatedView.getVisibility() == View.INVISIBLE)
        {
            animatedView.setVisibility(View.VISIBLE);
            animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_bg_enter));
        }

        // 延时启动打开动画
        if (mLcdContentView != null)
        {
            // The open animation is posted rather than started directly, and only when the content
            // view exists; its end hides the navigation bar.
            mLcdContentView.postDelayed(this::startOpenAnimation, OPEN_ANIMATION_DELAY_MS);
        }
    }

    @Override
    public void initContentView()
    {
        super.initContentView();
        // 背景区域，点击后关闭页面
        animatedView = findViewById(R.id.activity_root);
        // mLcdContentView is the target of both the open and close animations; finishAnimation
        // finishes at once if it is null.
        mLcdContentView = findViewById(R.id.lcd_content_layout);
        TemplateUtils.setCarSystemViewWidth(mLcdContentView, this);
        // The cast requires activity_title_view in the layout from getContentViewLayout to be a
        // TitleView.
        mTitleView = (TitleView) findViewById(R.id.activity_title_view);
        // Services changed from the title are passed on to updateServices.
        mTitleView.setTitleCallback(this::onTitleCallback);
        mTitleView.setHotTag("DeviceDetailControl");
        // The switch listener, which disables every card product on a toggle, is attached only
        // when needRefresh is set.
        if (needRefresh)
        {
            mTitleView.setSwitchListener(this::onSwitchChanged);
        }
        // Tapping the background root plays the close animation and then finishes.
        animatedView.setOnClickListener(this::onBackClicked);
        View smallLcdBack = findViewById(R.id.small_lcd_back);
        // small_lcd_back is optional in the layout, so it is null-checked before a listener is
        // set.
        if(smallLcdBack != null)
        {
            smallLcdBack.setOnClickListener(this::onSmallBackClicked);
        }
    }

    @Override
    public int getContentViewLayout()
    {
        return R.layout.device_control_lcd_activity_vertical;
    }

    @Override
    public void initTemplateView()
    {
        Log.info(true, TAG, "initTemplateView");
        // With no groups nothing is built, and mViewModelProductMap and mGroupViewMap stay empty.
        if (mGroup == null || mGroup.length == 0)
        {
            Log.warn(true, TAG, "loadDeviceTemplateConfig mGroup.length == 0");
            return;
        }
        Log.info(true, TAG, "initViewModel() mGroup.length = ", mGroup.length);
        // The span check must run before any card is built, because buildGroupViews reads
        // mIsBigCard and mIsSmallSpan.
        mIsBigCard = checkGroupSpan();
        // Title groups are appended so card factories see both shown and title groups; only groups
        // in mGroup get views here.
        Group[] allGroups = mergeGroups();
        for (Group group : mGroup)
        {
            if (group == null)
            {
                continue;
            }
            ViewGroup groupView = GroupBuilder.create(this, group);
            if (groupView == null)
            {
                Log.warn(true, TAG, "initViewModel() groupView == null");
                continue;
            }
            // The group view is registered by id before the card check, so relation refreshes can
            // find it even when it has no cards and is never added to contentLayout.
            mGroupViewMap.put(group.getGroupId(), groupView);
            // init card view model
            List<View> cardViewList = buildGroupViews(group, allGroups);
            if (cardViewList.isEmpty())
            {
                Log.warn(true, TAG, "initViewModel() groupId = ", group.getGroupId(), " cardViewList.isEmpty()");
                continue;
            }
            GroupBuilder.addViews(groupView, cardViewList);
            contentLayout.addView(groupView);
        }
        // After all groups are added, the layout adapter lays out views using the groups, their
        // products and the group views.
        DslViewLayoutAdapter adaptor = new DslViewLayoutAdapter();
        adaptor.preLayoutViews(mGroup, mViewModelProductMap, mGroupViewMap);
    }

    public final void refreshTitle()
    {
        if (deviceEntity == null)
        {
            return;
        }
        TemplateAdapter templateInterface = DeviceTemplateMgr.getTemplateInterface();
        // The domain is filled from the cloud server URL only while it is still empty, so later
        // calls keep the first value.
        if (templateInterface != null && TextUtils.isEmpty(BaseDeviceUtil.getDomain()))
        {
            BaseDeviceUtil.setDomain(templateInterface.getCloudServerUrl());
        }
        // The title entity is rebuilt from deviceEntity on every call.
        mDeviceTitleEntity = BaseDeviceUtil.convertToDeviceTitleEntity(this, deviceEntity);
        Log.info(true, TAG, "mDeviceTitleEntity.getDeviceSwitchType() = ", mDeviceTitleEntity.getDeviceSwitchType());
        initBleTitleStatus();
        // Switch types 3 and 4 skip building the enum model, so mEnumFunctionModel keeps whatever
        // it held before.
        if (mDeviceTitleEntity.getDeviceSwitchType() != 3 && mDeviceTitleEntity.getDeviceSwitchType() != 4)
        {
            mEnumFunctionModel = createEnumFunctionModel();
        }
        // If title view models were parsed, newRefreshView draws them; otherwise the entity and
        // enum model are drawn.
        if (mTitleViewModels.isEmpty())
        {
            mTitleView.refreshView(mDeviceTitleEntity, mEnumFunctionModel);
        }
        else
        {
            mTitleView.newRefreshView(mDeviceTitleEntity, mTitleViewModels);
        }
    }

    /**
     * 蓝牙设备时设置标题状态回调并刷新状态
     */
    public final void initBleTitleStatus()
    {
        // Only devices with a Bluetooth MAC get a status callback, which routes to connectBle, and
        // a title entity update.
        if (TextUtils.isEmpty(btMac))
        {
            return;
        }
        mTitleView.setStatusCallback(this::connectBle);
        updateTitleEntity(mDeviceTitleEntity);
    }

    public final boolean checkGroupSpan()
    {
        // Sums group spans and returns false as soon as the running total passes 2, leaving
        // mIsSmallSpan unset. Example: spans 0.5 and 0.5 give 1.0, so it returns true and sets
        // mIsSmallSpan; spans 1.0, 1.0 and 0.5 pass 2 at the third group and return false.
        // mIsSmallSpan is only ever set to true here.
        float totalSpan = 0.0f;
        for (Group group : mGroup)
        {
            if (group == null)
            {
                continue;
            }
            totalSpan += group.getSpan();
            if (totalSpan > 2.0f)
            {
                return false;
            }
        }
        if (totalSpan < SMALL_SPAN_LIMIT)
        {
            this.mIsSmallSpan = true;
        }
        return true;
    }

    /**
     * 合并展示分组与标题栏分组
     */
    public final Group[] mergeGroups()
    {
        // Without title groups the shown array itself is returned, not a copy.
        if (mTitleGroups == null || mTitleGroups.isEmpty())
        {
            return mGroup;
        }
        // Shown groups come first, then title groups in list order; for example, 3 shown and 2
        // title groups give 5 slots, with the title groups at indexes 3 and 4.
        Group[] result = new Group[mGroup.length + mTitleGroups.size()];
        System.arraycopy(mGroup, 0, result, 0, mGroup.length);
        for (int i = 0; i < mTitleGroups.size(); i++)
        {
            result[mGroup.length + i] = mTitleGroups.get(i);
        }
        return result;
    }

    public final List<View> buildGroupViews(Group group, Group[] mergedGroups)
    {
        // A group without cards returns an empty list and gets no entry in mViewModelProductMap.
        List<View> views = new ArrayList<>(1);
        Card[] cards = group.getCards();
        if (cards == null || cards.length == 0)
        {
            Log.warn(true, TAG, "initViewModel() cards.length == 0");
            return views;
        }
        Log.info(true, TAG, "initViewModel() cards.length = ", cards.length);
        List<ViewModelProduct> viewModelProductList = new ArrayList<>(cards.length);
        // One builder is reused for every card; the same eight fields are set again before each
        // build, so no value carries over from the previous card.
        ViewModeProduceParam.Builder builder = new ViewModeProduceParam.Builder();
        for (Card card : cards)
        {
            if (card == null)
            {
                Log.warn(true, TAG, "initViewModel() card == null");
                continue;
            }
            // The factory is chosen by the card's uiType, and types without a factory are skipped
            // with a warning.
            TemplateFactory templateFactory = FactoryBuilder.getFactory(card.getUiType());
            if (templateFactory == null)
            {
                Log.warn(true, TAG, "initViewModel() templateFactory == null");
                continue;
            }

            // Progress and colour cards take mIsSmallSpan as their big-card flag, other types take
            // mIsBigCard. Example: a total span of 1.5 makes mIsBigCard true but leaves
            // mIsSmallSpan false, so a PROGRESS card is not big while a card of any other type is.
            builder.context(this)
                    .groups(mergedGroups)
                    .relations(mRelation)
                    .deviceEntity(deviceEntity)
                    .card(card)
                    .view(animatedView)
                    .isBigCard(isBigCardType(card.getUiType()) ? mIsSmallSpan : mIsBigCard)
                    .visibleTag("DeviceDetailControl");
            ViewModelProduct viewModelProduct = templateFactory.produceViewModel(builder.build());
            if (viewModelProduct == null)
            {
                Log.warn(true, TAG, "initViewModel() viewModelProduct == null");
                continue;
            }
            // The views follow card order, leaving out null cards, missing factories and null
            // products.
            views.add(viewModelProduct.getView());
            viewModelProduct.setBleMac(btMac);
            // 如果viewModel发生了关联关系变化，将通知变化回来
            viewModelProduct.setRelationCallback(createRelationCallback(group.getGroupId(), card.getCardId()));
            viewModelProductList.add(viewModelProduct);
        }
        // Replaces any earlier product list stored for the same group id.
        mViewModelProductMap.put(group.getGroupId(), viewModelProductList);
        return views;
    }

    public final boolean isBigCardType(String type)
    {
        // Matches exactly five progress and colour uiTypes; null or any other type returns false.
        return TextUtils.equals(type, "ENUM_PROGRESS")
                || TextUtils.equals(type, "PROGRESS")
                || TextUtils.equals(type, "PROGRESS_CURTAINS")
                || TextUtils.equals(type, "COLOUR")
                || TextUtils.equals(type, "COLOUR_TEMPERATURE");
    }

    /**
     * 开始动画.
     */
    public final void startOpenAnimation()
    {
        // Needs mLcdContentView to be non-null; onResume posts this call only in that case.
        mLcdContentView.startAnimation(createOpenAnimation());
    }

    public final Animation createOpenAnimation()
    {
        // A fresh animation is loaded on each call, and its end hides the navigation bar again.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_open_enter);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                hideNavigationBar(ControlActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        return anim;
    }

    public final EnumFunctionModel createEnumFunctionModel()
    {
        // Only an ENUM_FUNCTION template gets a model; any other type or a null templateEntity
        // returns null.
        if (templateEntity == null || !TextUtils.equals(templateEntity.getUiType(), "ENUM_FUNCTION"))
        {
            return null;
        }
        return new EnumFunctionModel(templateEntity, deviceEntity);
    }

    public final HashMap<String, HashMap<String, Boolean>> getRelationMap(String relationType)
    {
        // Types other than DISABLE, HIDE and LOCK get a new empty map on each call, so updates for
        // them are never read back.
        if (TextUtils.equals(relationType, "DISABLE"))
        {
            return mDisableRelationMap;
        }
        else if (TextUtils.equals(relationType, "HIDE"))
        {
            return mHideRelationMap;
        }
        else if (TextUtils.equals(relationType, "LOCK"))
        {
            return mLockRelationMap;
        }
        return new HashMap<>();
    }

    public final ViewModeProduceParam buildViewModeParam(Card card)
    {
        // Unlike the card path in buildGroupViews, this sets no groups, view or big-card flag; it
        // is used for title-bar view models.
        ViewModeProduceParam.Builder builder = new ViewModeProduceParam.Builder();
        builder.context(this)
                .relations(mRelation)
                .deviceEntity(deviceEntity)
                .card(card)
                .visibleTag("DeviceDetailControl");
        return builder.build();
    }

    @Override
    public void loadDeviceTemplateConfig()
    {
        if (deviceEntity == null)
        {
            return;
        }
        String prodId = deviceEntity.getProdId();
        // A fresh list is created on each load and passed into getGroupList; afterwards it is read
        // as the title-bar groups.
        mTitleGroups = new ArrayList<>(1);
        List<Group> groups = ModelParser.getGroupList(prodId, deviceEntity.getDeviceType(), mTitleGroups);
        List<Relation> relations = RelationParser.getRelationList(prodId);
        // Groups are filtered against the hide relations and the device's current services before
        // they are stored.
        RelationParser.filterGroupsByHideRelations(groups, relations, deviceEntity.getServices());
        // An empty group list gives a zero-length array, which onCreate treats as a template
        // error.
        mGroup = groups.toArray(new Group[0]);
        mRelation = relations.toArray(new Relation[0]);
        Log.info(true, TAG,
                "loadConfig() mGroup.length = ",
                mGroup != null ? mGroup.length : 0,
                " | mRelation.length = ",
                mRelation != null ? mRelation.length : 0);
        if (mTitleGroups.isEmpty())
        {
            return;
        }
        // Each title card is matched in this order: reversal card class, the increase/decrease,
        // left/right and up/down uiTypes, start-stop card class, curtain, then remote controller.
        // The first match wins, and unmatched cards are logged and skipped.
        for (Group group : mTitleGroups)
        {
            if (group == null)
            {
                continue;
            }
            Card[] cards = group.getCards();
            if (cards == null || cards.length <= 0)
            {
                continue;
            }
            for (Card card : cards)
            {
                BaseViewModel viewModel = null;
                if (card instanceof ReversalCard)
                {
                    viewModel = new ReversalViewModel(buildViewModeParam(card));
                }
                else if (TextUtils.equals(card.getUiType(), "INCREASE_DECREASE")
                        || TextUtils.equals(card.getUiType(), "LEFT_RIGHT")
                        || TextUtils.equals(card.getUiType(), "UP_DOWN"))
                {
                    viewModel = new TitleIncreaseDecreaseViewModel(buildViewModeParam(card));
                }
                else if (card instanceof StartStopCard)
                {
                    viewModel = new TitleStartStopViewModel(buildViewModeParam(card));
                }
                else if (TextUtils.equals(card.getUiType(), "PROGRESS_CURTAINS"))
                {
                    viewModel = new TitleCurtainViewModel(buildViewModeParam(card));
                }
                else if (TextUtils.equals(card.getUiType(), "REMOTE_CONTROLLER"))
                {
                    viewModel = new RemoteControllerViewModel(buildViewModeParam(card));
                }
                else
                {
                    Log.info(true, TAG, "unknown card");
                    continue;
                }
                // Each matched card adds one view model, in card order.
                mTitleViewModels.add(viewModel);
            }
        }
    }

    public final void notifySwitchChange(boolean isOn)
    {
        Log.info(true, TAG, "switchChange isOn:", isOn);
        // isOn is only logged; every card product gets onDisable whichever way the switch went.
        forEachViewModelProduct(ControlActivity::notifyProductDisabled);
    }

    public static void notifyDestroyed(Object object)
    {
        // A static one-argument wrapper, so it fits the UiCallback passed to
        // forEachViewModelProduct.
        notifyLifeCycleDestroyed(object);
    }

    public static void notifyLifeCycleDestroyed(Object viewModel)
    {
        // Objects that are not LifeCycleCallback are ignored.
        if (!(viewModel instanceof LifeCycleCallback))
        {
            return;
        }
        ((LifeCycleCallback) viewModel).onDestroyed();
    }

    public static void notifyProductDisabled(Object viewModel)
    {
        notifyViewModelDisabled(viewModel);
    }

    public static void notifyViewModelDisabled(Object viewModel)
    {
        // Objects that are not ViewModelProduct are ignored.
        if (!(viewModel instanceof ViewModelProduct))
        {
            return;
        }
        ((ViewModelProduct) viewModel).onDisable();
    }

    public final void forEachViewModelProduct(UiCallback callback)
    {
        // Visits products group by group in the insertion order of the LinkedHashMap, skipping
        // null or empty lists; each product reaches the callback as an Object.
        Set<Map.Entry<String, List<ViewModelProduct>>> entrySet = this.mViewModelProductMap.entrySet();
        if (entrySet == null || entrySet.isEmpty())
        {
            return;
        }
        for (Map.Entry<String, List<ViewModelProduct>> entry : entrySet)
        {
            if (entry == null)
            {
                continue;
            }
            List<ViewModelProduct> tmpList = entry.getValue();
            if (tmpList == null || tmpList.isEmpty())
            {
                continue;
            }

            for (ViewModelProduct viewModel : tmpList)
            {
                callback.callback(viewModel);
            }
        }
    }

    /**
     * 状态更新
     *
     */
    @Override
    public void updateUi(List<ServiceEntity> services)
    {
        // 判空
        if (deviceEntity == null || services == null || services.isEmpty())
        {
            return;
        }

        // Card products are updated first, then title view models, then super.updateUi; any view
        // model that is controlling or listed by ControlStatus.containsNew is skipped in both
        // loops.
        forEachViewModelProduct(tmp -> updateViewModel(services, tmp));
        for (BaseViewModel view : this.mTitleViewModels)
        {
            if (ControlStatus.getInstance().containsNew(view) || view.isControlling())
            {
                continue;
            }
            view.updateUiByChange(services);
        }
        super.updateUi(services);
    }

    /**
     * 正在控制中的viewModel不刷新UI
     */
    public final void updateViewModel(List<ServiceEntity> services, Object object)
    {
        // Products that are not BaseViewModel get no update.
        if (!(object instanceof BaseViewModel))
        {
            return;
        }
        BaseViewModel viewModel = (BaseViewModel) object;
        if (ControlStatus.getInstance().containsNew(viewModel) || viewModel.isControlling())
        {
            return;
        }
        updateViewModelUi(viewModel, services);
    }

    public final void updateViewModelUi(BaseViewModel tmp, List<ServiceEntity> services)
    {
        // 展示、倒计时、定时类卡片用设备的全部服务数据刷新
        if (TextUtils.equals(tmp.getUiType(), "DISPLAY")
                || TextUtils.equals(tmp.getUiType(), "COUNTDOWN_DELAY")
                || TextUtils.equals(tmp.getUiType(), "TIMER"))
        {
            tmp.updateUiByChange(deviceEntity.getServices());
        }
        else
        {
            // Every other card type gets only the changed services passed in.
            tmp.updateUiByChange(services);
        }
    }

    public final void updateRelationMap(String relation, String groupId, String cardId, boolean allow)
    {
        Log.info(true,
                TAG,
                "updateGroupRelationMap relationType = ",
                relation,
                " groupId = ",
                groupId,
                " cardId = ",
                cardId,
                " isRelation = ",
                allow);
        // Entries are keyed by group id and then card id, so a card's latest value replaces its
        // earlier one. Example: HIDE for group g1 and card c2 with false stores false under g1, c2
        // in mHideRelationMap.
        HashMap<String, HashMap<String, Boolean>> relationMap = getRelationMap(relation);
        if (relationMap == null)
        {
            return;
        }
        HashMap<String, Boolean> cardRelationMap = relationMap.get(groupId);
        if (cardRelationMap != null)
        {
            cardRelationMap.put(cardId, allow);
        }
        else
        {
            cardRelationMap = new HashMap<>(1);
            cardRelationMap.put(cardId, allow);
            relationMap.put(groupId, cardRelationMap);
        }
    }

    public final void refreshGroupRelation(String relationType, String groupId)
    {
        // GroupBuilder decides the group state from this group's per-card map together with the
        // Group found in mGroup by id.
        HashMap<String, HashMap<String, Boolean>> relationMap = getRelationMap(relationType);
        if (relationMap == null)
        {
            return;
        }
        // 该分组是否满足当前类型的关联关系
        boolean isGroupRelation = GroupBuilder.isGroupRelation(relationMap.get(groupId), ModelParser.getGroup(mGroup, groupId));
        ViewGroup groupView = mGroupViewMap.get(groupId);
        GroupBuilder.refreshGroupRelationUi(relationType, groupView, isGroupRelation);
        // Only HIDE changes request a new layout, and only when the group has a registered view.
        if (TextUtils.equals(relationType, "HIDE") && mGroupViewMap.get(groupId) != null)
        {
            // 隐藏关系变化后重新布局
            Log.info(true, TAG, " HIDE groupId ", groupId, " isGroupRelation = ", isGroupRelation);
            contentLayout.requestLayout();
        }
    }

    public final BaseCallback<String> createRelationCallback(String groupId, String cardId)
    {
        // Each card gets its own callback with its ids bound, so results never cross cards.
        return (code, relation, data) -> onRelationResult(groupId, cardId, code, relation, data);
    }

    public final void onRelationResult(String groupId, String cardId, int code, String relation, String data)
    {
        // Non-zero result codes are ignored, and so is data that does not parse to an object.
        if (code != 0)
        {
            return;
        }
        JSONObject jsonObject = JsonUtil.parseObject(data);
        if (jsonObject == null)
        {
            return;
        }
        // A missing relation key counts as false. Example: data {"relation": true} with relation
        // DISABLE stores true for that card in the disable map and then refreshes its group.
        Boolean isRelation = jsonObject.getBoolean("relation");
        updateRelationMap(relation, groupId, cardId, isRelation != null ? isRelation : false);
        refreshGroupRelation(relation, groupId);
    }

    public final void onTitleCallback(List<ServiceEntity> services)
    {
        // Forwards service changes made from the title to updateServices.
        updateServices(services);
    }

    public final void onSwitchChanged(boolean isOn)
    {
        notifySwitchChange(isOn);
    }

    public void finishAnimation()
    {
        // Without a content view the page finishes at once; otherwise finish waits for the close
        // animation to end.
        if (mLcdContentView == null)
        {
            finish();
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.dialog_close_exit);
        anim.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {

            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        mLcdContentView.startAnimation(anim);
    }

    public final void onBackClicked(View view)
    {
        finishAnimation();
    }

    public final void onSmallBackClicked(View view)
    {
        finishAnimation();
    }

    @Override
    public boolean canClearRemind()
    {
        // Looks through mGroup for a FilterCard; the break leaves only the inner card loop, so if
        // several groups hold one, the last group's card is used.
        if (deviceEntity == null || mGroup == null || mGroup.length == 0)
        {
            return false;
        }
        FilterCard filterCard = null;
        for (Group group : mGroup)
        {
            if (group == null)
            {
                continue;
            }
            Card[] cards = group.getCards();
            if (cards == null || cards.length == 0)
            {
                continue;
            }
            for (Card card : cards)
            {
                if (card instanceof FilterCard)
                {
                    filterCard = (FilterCard) card;
                    break;
                }
            }
        }
        if (filterCard == null)
        {
            return false;
        }
        // Device and filter content are sent as JSON strings, with the card name as dialogName.
        Intent intent = new Intent(this, FilterElementActivity.class);
        intent.putExtra("deviceEntity", JsonUtil.toJsonString(deviceEntity));
        intent.putExtra("filterData", JsonUtil.toJsonString(filterCard.getContent()));
        intent.putExtra("dialogName", filterCard.getName());
        // If the filter activity cannot be found, the error is logged, yet the method still hides
        // the background and returns true.
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException ignored)
        {
            Log.error(true, TAG, "start filter Activity error");
        }
        // The background is made INVISIBLE here, and onResume checks that state to show it again.
        if (animatedView != null)
        {
            animatedView.setVisibility(View.INVISIBLE);
            animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_close_exit));
        }
        return true;
    }

    /**
     * Cached by getResources on its first call.
     */
    public Resources mResources;

    @Override
    public Resources getResources()
    {
        // Resources are fetched and adjusted only once; later calls return the cached object.
        if (mResources == null)
        {
            Log.info(true, TAG, "ControlActivity getResources()");
            mResources = super.getResources();
            // The locale is set on the configuration object and applied through
            // updateConfiguration, so later lookups through these resources use it.
            if (!DeviceTemplateMgr.hasNewTemplate(DeviceTemplateMgr.getProductId()))
            {
                // 旧模板下使用中文资源
                Configuration configuration = mResources.getConfiguration();
                configuration.setLocale(Locale.CHINA);
                mResources.updateConfiguration(configuration, mResources.getDisplayMetrics());
            }
        }
        return mResources;
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory()
    {
        // Each call returns a new LcdTemplateModelFactory.
        return new LcdTemplateModelFactory();
    }
}
