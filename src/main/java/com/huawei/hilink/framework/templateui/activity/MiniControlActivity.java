/*
 * Shows a dark, dialog-style LCD control panel for one device, built from a parsed template of
 * groups and cards. `loadDeviceTemplateConfig` fills `mGroups` and `mRelations`, and turns every
 * `ReversalCard` it finds into a title view model. `onCreate` expects `deviceEntity` and `mGroups`
 * to be filled once the base `onCreate` returns, and finishes at once if they are not.
 * `initTemplateView` builds one container per group and one view-model product per card, keyed by
 * group id in `mViewModelProducts`. Relation callbacks from products record DISABLE, HIDE and LOCK
 * flags per group and card, then restyle the group. Service updates reach every product and title
 * model that is not currently being controlled.
 */
package com.huawei.hilink.framework.templateui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DeviceTitleEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.LcdTemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.factory.TemplateModelFactory;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.TitleView;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.templateui.dsl.api.GroupBuilder;
import com.huawei.hilink.framework.templateui.dsl.layout.DslViewLayoutAdapter;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.RelationParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.template.reversal.viewmodel.ReversalViewModel;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.TemplateAdapter;
import com.huawei.hilink.framework.templateui.utils.AppliancesDataManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ToastUtils;

/**
 * 小窗口控制界面
 */
public class MiniControlActivity extends BleBaseControlActivity {
    public static final float SCALE_RATIO = 1.1F;

    public static final String TAG = MiniControlActivity.class.getSimpleName();

    /**
     * Product lists keyed by group id. Insertion order is kept, so `forEachViewModel` visits
     * groups in the order `initTemplateView` built them.
     */
    public final Map<String, List<ViewModelProduct>> mViewModelProducts = new LinkedHashMap<>(1);

    /**
     * Title view models built from `ReversalCard`s. They are updated and destroyed separately from
     * the per-card products.
     */
    public final List<BaseViewModel> mViewModels = new ArrayList<>();

    /**
     * Group id to its container view. `refreshGroupRelation` uses it to apply relation changes to
     * the right container.
     */
    public final HashMap<String, ViewGroup> mGroupViews = new HashMap<>(1);

    /**
     * For each group id, a map of card id to whether that card currently reports a DISABLE
     * relation. It is written by `putRelation` and read through `GroupBuilder.isGroupRelation`.
     */
    public final HashMap<String, HashMap<String, Boolean>> mDisableRelations = new HashMap<>(1);

    /**
     * Same shape as the DISABLE map, for LOCK relations.
     */
    public final HashMap<String, HashMap<String, Boolean>> mLockRelations = new HashMap<>(1);

    /**
     * Same shape as the DISABLE map, for HIDE relations; changes here also trigger a new layout of
     * the content.
     */
    public final HashMap<String, HashMap<String, Boolean>> mHideRelations = new HashMap<>(1);

    /**
     * Relations parsed for the product id; every view-model product receives them.
     */
    public Relation[] mRelations;

    public TitleView mTitleView;

    /**
     * Groups to render: custom groups first, then the rest, after hide-relation filtering against
     * the device's services.
     */
    public Group[] mGroups;

    public Resources mResources;

    public DeviceTitleEntity mDeviceTitleEntity;

    /**
     * Custom groups reported by `ModelParser`, minus the last one that held a `ReversalCard`.
     */
    public List<Group> mGroupList;

    /**
     * The `instanceof` check also filters out null, so only real `LifeCycleCallback` objects get
     * `onDestroyed`.
     */
    public static void notifyDestroyed(Object object) {
        if (!(object instanceof LifeCycleCallback)) {
            return;
        }
        ((LifeCycleCallback) object).onDestroyed();
    }

    @Override
    public void handleDeviceDeleted(DeviceDataChangeEntity deviceDataChangeEntity) {
        // Null events and deletions of other devices are ignored; only a matching device id shows
        // the toast and closes the panel.
        if ((deviceDataChangeEntity == null) || !TextUtils.equals(deviceId, deviceDataChangeEntity.getDeviceId())) {
            return;
        }
        ToastUtils.showToastRes(getApplicationContext(), R.string.hilinksvc_device_had_deleted);
        finishActivityOnUiThread(animatedView, MiniControlActivity.this);
    }

    /**
     * Opens the filter dialog for a `FilterCard` and returns true only when that activity actually
     * started. The `break` leaves only the inner loop, so the last group holding a `FilterCard`
     * wins. For example, if groups A and B both hold one, B's card is sent.
     */
    @Override
    public boolean canClearRemind() {
        if ((deviceEntity == null) || (mGroups == null) || (mGroups.length == 0)) {
            return false;
        }
        FilterCard filterCard = null;
        for (Group group : mGroups) {
            if (null != group) {
                Card[] cards = group.getCards();
                if ((null == cards) || (0 == cards.length)) {
                    continue;
                }
                for (Card card : cards) {
                    if (card instanceof FilterCard) {
                        filterCard = (FilterCard) card;
                        break;
                    }
                }
            }
        }
        if (filterCard == null) {
            return false;
        }
        // 如果是4寸屏，关闭finishOnStop
        if (DensityUtils.is4InchesScreen(this)) {
            // `onStart` sets this back to true, so the flag stays off only until this activity
            // starts again.
            setFinishOnStop(false);
        }
        Intent intent = new Intent(this, FilterElementActivity.class);
        // Device and card content are passed as JSON strings, and the dialog title comes from the
        // card name.
        intent.putExtra("deviceEntity", JsonUtil.toJsonString(deviceEntity));
        intent.putExtra("filterData", JsonUtil.toJsonString(filterCard.getContent()));
        intent.putExtra("dialogName", filterCard.getName());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, TAG, "activity not found");
            return false;
        }
        // The panel is hidden with the close animation. `onResume` shows it again with the enter
        // animation when it comes back still `INVISIBLE`.
        if (animatedView != null) {
            animatedView.setVisibility(View.INVISIBLE);
            animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_close_exit));
        }
        return true;
    }

    @Override
    public void preInitView() {
        // 设置通用样式
        RenderUtils.setTotalMargin(8);
        RenderUtils.setDeltaMargin(8);
    }

    @Override
    public void onUiUpdated() {
        refreshTitle();
    }

    /**
     * The lambda captures the group and card ids, so every relation report from a product lands in
     * the right slot of the relation maps.
     */
    private BaseCallback<String> createRelationCallback(String groupId, String cardId) {
        return (code, relationKey, value) -> onRelationChanged(groupId, cardId, code, relationKey, value);
    }

    /**
     * Builds one product per card through the factory for the card's UI type. Null cards, unknown
     * UI types and null products are skipped. Returned views keep card order. A group with no
     * cards is never registered in `mViewModelProducts`, while a group whose cards were all
     * skipped is registered with an empty list.
     */
    private List<View> createCardViews(Group group, Group[] groups) {
        List<View> views = new ArrayList<>(1);
        Card[] cards = group.getCards();
        if ((cards == null) || (cards.length == 0)) {
            Log.warn(true, TAG, "initViewModel() cards.length == 0");
            return views;
        }
        Log.info(true, TAG, "initViewModel() cards.length = ", cards.length);
        List<ViewModelProduct> list = new ArrayList<>(cards.length);
        // One builder is reused for all cards. Each iteration calls the same setters again, so the
        // previous card's values are overwritten before `build`.
        ViewModeProduceParam.Builder paramBuilder = new ViewModeProduceParam.Builder();
        for (Card card : cards) {
            if (null == card) {
                Log.warn(true, TAG, "initViewModel() card == null");
                continue;
            }
            // 获取模板类型
            TemplateFactory templateFactory = FactoryBuilder.getFactory(card.getUiType());
            if (templateFactory == null) {
                Log.warn(true, TAG, "initViewModel() templateFactory == null");
                continue;
            }
            // The visible tag matches the top tag set in `onResume` and the hot word cleared in
            // `onDestroy`.
            paramBuilder.context(this).groups(groups).relations(mRelations).deviceEntity(deviceEntity).card(card)
                    .view(animatedView).isBigCard(false).visibleTag("DeviceDetailControl");
            ViewModelProduct product = templateFactory.produceViewModel(paramBuilder.build());
            if (product == null) {
                Log.warn(true, TAG, "initViewModel() viewModelProduct == null");
                continue;
            }
            views.add(product.getView());
            // Products get the BLE MAC and a relation callback only after they are produced;
            // skipped cards get neither.
            product.setBleMac(btMac);
            product.setRelationCallback(createRelationCallback(group.getGroupId(), card.getCardId()));
            list.add(product);
        }
        mViewModelProducts.put(group.getGroupId(), list);
        return views;
    }

    /**
     * With no custom groups, returns `mGroups` itself rather than a copy. Otherwise it returns a
     * new array of `mGroups` followed by `mGroupList`; for example, 3 groups plus 2 custom gives
     * length 5, with the custom groups at indices 3 and 4. `mGroups` must be non-null in that
     * branch.
     */
    private Group[] getAllGroups() {
        if ((mGroupList == null) || mGroupList.isEmpty()) {
            return mGroups;
        }
        Group[] groups = new Group[mGroups.length + mGroupList.size()];
        System.arraycopy(mGroups, 0, groups, 0, mGroups.length);
        for (int i = 0; i < mGroupList.size(); i++) {
            groups[mGroups.length + i] = mGroupList.get(i);
        }
        return groups;
    }

    /**
     * Any key other than DISABLE, HIDE or LOCK gets a fresh map that is not stored. Writes through
     * `putRelation` are then dropped, and `refreshGroupRelation` sees no card flags for that key.
     */
    private HashMap<String, HashMap<String, Boolean>> getRelationMap(String key) {
        if (TextUtils.equals(key, "DISABLE")) {
            return mDisableRelations;
        } else if (TextUtils.equals(key, "HIDE")) {
            return mHideRelations;
        } else if (TextUtils.equals(key, "LOCK")) {
            return mLockRelations;
        } else {
            return new HashMap<>();
        }
    }

    /**
     * Only context, relations, device, card and visible tag are set here. Unlike the per-card
     * builder, no groups, view or big-card flag are given.
     */
    private ViewModeProduceParam buildViewModelParam(Card card) {
        ViewModeProduceParam.Builder paramBuilder = new ViewModeProduceParam.Builder();
        paramBuilder.context(this).relations(mRelations).deviceEntity(deviceEntity).card(card)
                .visibleTag("DeviceDetailControl");
        return paramBuilder.build();
    }

    /**
     * The domain is filled from the adapter's cloud server URL only while it is still empty. The
     * device is then converted into the title entity.
     */
    private void refreshTitle() {
        if (deviceEntity == null) {
            return;
        }
        TemplateAdapter adapter = DeviceTemplateMgr.getTemplateInterface();
        if ((adapter != null) && TextUtils.isEmpty(BaseDeviceUtil.getDomain())) {
            BaseDeviceUtil.setDomain(adapter.getCloudServerUrl());
        }
        mDeviceTitleEntity = BaseDeviceUtil
                .convertToDeviceTitleEntity(this, deviceEntity);
        Log.info(true, TAG, "mDeviceTitleEntity.getDeviceSwitchType() = ", mDeviceTitleEntity.getDeviceSwitchType());
        TextView deviceNameTextView = findViewById(R.id.dsl_device_name);
        deviceNameTextView.setText(mDeviceTitleEntity.getDeviceName());
        // 设置Title
        if (mViewModels.isEmpty() && mDeviceTitleEntity.getDeviceSwitchType() != 3) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            // 默认Title
            if (mViewModels.isEmpty()) {
                mTitleView.refreshView(mDeviceTitleEntity, null);
            } else {
                mTitleView.newRefreshView(mDeviceTitleEntity, mViewModels);
            }
        }
    }

    /**
     * Visits every product of every group, skipping null entries and null or empty lists. The
     * callback receives products, not their groups.
     */
    private void forEachViewModel(UiCallback uiCallback) {
        Set<Map.Entry<String, List<ViewModelProduct>>> entrySet = mViewModelProducts.entrySet();
        if ((entrySet == null) || entrySet.isEmpty()) {
            return;
        }
        for (Map.Entry<String, List<ViewModelProduct>> entry : entrySet) {
            if (entry == null) {
                continue;
            }
            List<ViewModelProduct> list = entry.getValue();
            if ((list == null) || list.isEmpty()) {
                continue;
            }
            for (ViewModelProduct product : list) {
                uiCallback.callback(product);
            }
        }
    }

    /**
     * Recomputes the group-wide relation from its per-card flags and the group definition, then
     * restyles the group view. Only a HIDE change requests a new layout of `contentLayout`, and
     * only when the group has a view.
     */
    private void refreshGroupRelation(String key, String groupId) {
        HashMap<String, HashMap<String, Boolean>> map = getRelationMap(key);
        if (map == null) {
            return;
        }
        boolean relation = GroupBuilder.isGroupRelation(map.get(groupId), ModelParser.getGroup(mGroups, groupId));
        GroupBuilder.refreshGroupRelationUi(key, mGroupViews.get(groupId), relation);
        if (TextUtils.equals(key, "HIDE") && (mGroupViews.get(groupId) != null)) {
            contentLayout.requestLayout();
        }
    }

    /**
     * Toasts only when there are no groups. A `profileLoadStatus` of -5 selects the
     * resource-missing message; any other value selects the generic one.
     */
    private void showTemplateNotExist() {
        if ((mGroups == null) || (mGroups.length == 0)) {
            if (profileLoadStatus == -5) {
                ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_resource_not_exist);
            } else {
                ToastUtils.showToastRes(getApplicationContext(), R.string.device_alarm_template_not_exist);
            }
        }
    }

    /**
     * The per-group map is created on the first flag, and later flags for the same card overwrite
     * it. For example, a HIDE report of true for card c1 in group g1 leaves `mHideRelations` as
     * {g1: {c1: true}}.
     */
    private void putRelation(String key, String groupId, String cardId, boolean relation) {
        HashMap<String, HashMap<String, Boolean>> map = getRelationMap(key);
        if (map == null) {
            return;
        }
        HashMap<String, Boolean> cardRelations = map.get(groupId);
        if (cardRelations != null) {
            cardRelations.put(cardId, relation);
        } else {
            HashMap<String, Boolean> newCardRelations = new HashMap<>(1);
            newCardRelations.put(cardId, relation);
            map.put(groupId, newCardRelations);
        }
    }

    private void updateModelUi(BaseViewModel viewModel, List<ServiceEntity> list) {
        // Any UI type other than these three gets only the changed services passed in. The display
        // path needs `deviceEntity` to be non-null, which `updateUi` checks.
        if (!TextUtils.equals(viewModel.getUiType(), "DISPLAY")
                && !TextUtils.equals(viewModel.getUiType(), "COUNTDOWN_DELAY")
                && !TextUtils.equals(viewModel.getUiType(), "TIMER")) {
            viewModel.updateUiByChange(list);
            return;
        }
        // 展示类卡片使用设备的全部服务刷新
        viewModel.updateUiByChange(deviceEntity.getServices());
    }

    /**
     * A non-zero code or an unparseable value is ignored. A missing or null "relation" counts as
     * false; for example, the value "{}" stores false.
     */
    public final void onRelationChanged(String groupId, String cardId, int code, String key, String value) {
        if (code != 0) {
            return;
        }
        JSONObject parseObject = JsonUtil.parseObject(value);
        if (parseObject == null) {
            return;
        }
        Boolean relation = parseObject.getBoolean("relation");
        putRelation(key, groupId, cardId, (relation == null) ? false : relation);
        refreshGroupRelation(key, groupId);
    }

    /**
     * Bound as the click handler of the back view: it runs the close animation and finishes.
     */
    public final void isNetworkAvailable(View view) {
        finishAnimation();
    }

    public final void onTitleAction(List<ServiceEntity> data) {
        updateServices(data);
    }

    /**
     * Skips anything that is not a `BaseViewModel`, and any model that is being controlled or is
     * in the control status set. This keeps incoming data from overwriting the UI during user
     * control.
     */
    public final void updateModelIfIdle(List<ServiceEntity> list, Object object) {
        if (!(object instanceof BaseViewModel)) {
            return;
        }
        BaseViewModel viewModel = (BaseViewModel) object;
        if (ControlStatus.getInstance().containsNew(viewModel) || viewModel.isControlling()) {
            return;
        }
        updateModelUi(viewModel, list);
    }

    /**
     * finish缩小动画
     */
    public void finishAnimation() {
        // Without an animated view, finishes immediately. Otherwise it hides the view and finishes
        // only when the close animation ends.
        if (animatedView == null) {
            finish();
            return;
        }
        Animation hide = AnimationUtils.loadAnimation(this, R.anim.dialog_close_exit);
        hide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedView.setVisibility(View.INVISIBLE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animatedView.startAnimation(hide);
    }

    @Override
    public int getContentViewLayout() {
        return R.layout.device_control_lcd_activity_mini;
    }

    /**
     * The first result is cached. If the product has no new template, that configuration's locale
     * is forced to China before caching, and every later call returns the same object.
     */
    @Override
    public Resources getResources() {
        if (mResources == null) {
            Log.info(true, TAG, "ControlActivity getResources()");
            mResources = super.getResources();
            if (!DeviceTemplateMgr.hasNewTemplate(DeviceTemplateMgr.getProductId())) {
                Configuration config = mResources.getConfiguration();
                config.setLocale(Locale.CHINA);
                mResources.updateConfiguration(config, mResources.getDisplayMetrics());
            }
        }
        return mResources;
    }

    @Override
    public TemplateModelFactory getTemplateModelFactory() {
        return new LcdTemplateModelFactory();
    }

    @Override
    public boolean isPanelThemeEnabled() {
        return false;
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // `animatedView` is the root view; the show and hide animations in this class all run on
        // it.
        animatedView = findViewById(R.id.activity_root);

        View top = findViewById(R.id.small_lcd_back);
        if (top != null) {
            top.setOnClickListener(v -> isNetworkAvailable(v));
        }
        mTitleView = findViewById(R.id.activity_title_view);
        // The layout must contain the title view, since it is used here without a null check.
        mTitleView.setTitleCallback(data -> onTitleAction(data));
    }

    /**
     * Only `mGroups` get containers, but every product is given the wider `getAllGroups` array. A
     * group whose cards produced no views is still kept in `mGroupViews`, but it is never added to
     * `contentLayout`. Pre-layout runs once, after all groups are built.
     */
    @Override
    public void initTemplateView() {
        Log.info(true, TAG, "initTemplateView");
        if ((mGroups == null) || (mGroups.length == 0)) {
            Log.warn(true, TAG, "loadDeviceTemplateConfig mGroup.length == 0");
            return;
        }
        Log.info(true, TAG, "initViewModel() mGroup.length = ", mGroups.length);
        // 包含自定义分组在内的全部分组
        Group[] groups = getAllGroups();
        for (Group group : mGroups) {
            if (group == null) {
                continue;
            }
            ViewGroup groupView = GroupBuilder.create(this, group);
            if (groupView == null) {
                Log.warn(true, TAG, "initViewModel() groupView == null");
                continue;
            }
            mGroupViews.put(group.getGroupId(), groupView);

            List<View> views = createCardViews(group, groups);
            if (views.isEmpty()) {
                continue;
            }

            GroupBuilder.addViews(groupView, views);

            contentLayout.addView(groupView);
        }
        DslViewLayoutAdapter viewLayoutAdapter = new DslViewLayoutAdapter();
        viewLayoutAdapter.preLayoutViews(mGroups, mViewModelProducts, mGroupViews);
    }

    @Override
    public void loadDeviceTemplateConfig() {
        if (deviceEntity == null) {
            return;
        }
        String prodId = deviceEntity.getProdId();
        mGroupList = new ArrayList<>(1);
        // `ModelParser` fills `mGroupList` with the custom groups and returns the remaining
        // groups.
        List<Group> groupListAll = ModelParser.getGroupList(prodId, deviceEntity.getDeviceType(), mGroupList);
        Group back = null;
        for (Group group : mGroupList) {
            if (group == null) {
                continue;
            }
            Card[] cards = group.getCards();
            if ((cards == null) || (cards.length <= 0)) {
                continue;
            }
            // Every `ReversalCard` becomes a title model, but `back` is reassigned each time. Only
            // the last group holding one is removed; with reversal cards in groups A and B, two
            // models are made and only B is removed.
            for (Card card : cards) {
                if (card instanceof ReversalCard) {
                    mViewModels.add(new ReversalViewModel(buildViewModelParam(card)));
                    back = group;
                }
            }
        }
        if (back != null) {
            mGroupList.remove(back);
        }

        // Index 0 puts the remaining custom groups ahead of the parsed groups, in their original
        // order.
        groupListAll.addAll(0, mGroupList);
        List<Relation> relationList = RelationParser.getRelationList(prodId);

        // 在原始列表groupList中过滤有隐藏关系的Group
        RelationParser.filterGroupsByHideRelations(groupListAll, relationList, deviceEntity.getServices());
        Group[] array = groupListAll.toArray(new Group[0]);
        mGroups = array;
        mRelations = relationList.toArray(new Relation[0]);
        Log.info(true, TAG, "loadConfig() mGroup.length = ", (mGroups != null) ? mGroups.length : 0,
                " | mRelation.length = ", (mRelations != null) ? mRelations.length : 0);
    }

    @Override
    public boolean isDialogStyle() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both flags are set before `super.onCreate`, so any template code run during base
        // creation already sees dark mode and LCD.
        TemplateUtils.setIsDarkMode(true);
        TemplateUtils.setIsLcd(true);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.dialog_close_enter, R.anim.dialog_close_enter);
        // Finishes right away when the base creation left no device or no groups, after
        // `showTemplateNotExist` picks a toast.
        if (((deviceEntity == null) || (mGroups == null)) || (mGroups.length == 0)) {
            showTemplateNotExist();
            finish();
            return;
        }
        Log.info(true, TAG, "MiniControlActivity onCreate");
        refreshTitle();
        hideNavigationBar(this);
        loadThirdDevice();
    }

    /**
     * Products are notified before the title models. Both visible-adapter hot words are cleared,
     * and the device detail is saved before the base class is destroyed.
     */
    @Override
    public void onDestroy() {
        forEachViewModel(product -> notifyDestroyed(product));
        for (BaseViewModel model : mViewModels) {
            if (model != null) {
                model.onDestroyed();
            }
        }
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.clearHotWord("DeviceDetailControl");
            visibleAdapter.clearHotWord("EnumDialog");
        }
        AppliancesDataManager.saveApplianceDetail(deviceEntity);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (visibleAdapter != null) {
            visibleAdapter.setTopTag("DeviceDetailControl");
        }
        // `animatedView` is used here without a null check; it comes back `INVISIBLE` after
        // `canClearRemind` opened the filter dialog.
        if (animatedView.getVisibility() == View.INVISIBLE) {
            animatedView.setVisibility(View.VISIBLE);
            animatedView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.dialog_bg_enter));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores finish-on-stop each time the activity starts, undoing the 4-inch-screen change
        // in `canClearRemind`.
        setFinishOnStop(true);
    }

    @Override
    public void updateUi(List<ServiceEntity> list) {
        if ((deviceEntity == null) || (list == null) || list.isEmpty()) {
            return;
        }
        forEachViewModel(object -> updateModelIfIdle(list, object));
        for (BaseViewModel model : mViewModels) {
            // 在模组控制期间，不更新该模组的UI
            if (ControlStatus.getInstance().containsNew(model) || model.isControlling()) {
                continue;
            }
            model.updateUiByChange(list);
        }
        super.updateUi(list);
    }
}
