/*
 * Builds and refreshes a device control panel from template data: groups and relations are loaded
 * for the device's product, each card becomes a view model whose view is added to a flow layout,
 * and relation callbacks record per-card DISABLE, LOCK and HIDE flags that restyle whole groups.
 * Later service updates, from updateView or from "deviceDataChanged" events of the registered
 * listener, are merged into the stored device entity and then pushed to every view model in one
 * posted refresh. Each refresh also starts a status parse whose result drives the remind banner.
 * Clicking that banner opens a fault-info or filter screen. setActivity and setVisibleTag should
 * be called before the first updateView, because building, hot words and launches read those
 * fields.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceDataChangeEntity;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.templateui.activity.DeviceFaultInfoActivity;
import com.huawei.hilink.framework.templateui.activity.FilterElementActivity;
import com.huawei.hilink.framework.templateui.buildview.utils.ControlStatus;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.base.DeviceStatusRemindLayout;
import com.huawei.hilink.framework.templateui.buildview.view.base.FlowViewGroup;
import com.huawei.hilink.framework.templateui.callback.LifeCycleCallback;
import com.huawei.hilink.framework.templateui.dsl.api.FactoryBuilder;
import com.huawei.hilink.framework.templateui.dsl.api.GroupBuilder;
import com.huawei.hilink.framework.templateui.dsl.layout.DslViewLayoutAdapter;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.RelationParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.templateui.dsl.template.base.ViewModeProduceParam;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.templateui.dsl.utils.HotWordsUtils;
import com.huawei.hilink.framework.templateui.dsl.utils.RenderUtils;
import com.huawei.hilink.framework.templateui.task.devicestatus.DeviceStatusParseTask;
import com.huawei.hilink.framework.templateui.task.devicestatus.StatusParseResult;
import com.huawei.iotplatform.appcommon.base.openapi.callback.UiCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.annotation.RequiresApi;

/**
 * The interface for create and update device template view.
 */
public class SuperControlView extends LinearLayout implements DeviceStatusRemindLayout.RemindLayoutCallback {
    public static final String TAG = "SuperControlView";

    /**
     * Upper bound, exclusive, for the summed group span below which groups are drawn in the small
     * style; for example spans 0.5 and 0.5 give 1.0, which sets mSmallGroupStyle.
     */
    public static final float SINGLE_SPAN_LIMIT = 1.1f;

    /**
     * Hot-word tag passed to the visible adapter for the remind banner, and used when its hot
     * words are cleared.
     */
    public String mVisibleTag;

    public FlowViewGroup mContentLayout;

    /**
     * Set on the first updateView and kept afterwards; later updates only merge services into it,
     * so a different device id is ignored.
     */
    public HiLinkDeviceEntity mDeviceEntity;

    /**
     * Template groups left after HIDE filtering; read when cards are built, when group relations
     * are resolved and when the filter card is searched.
     */
    public Group[] mGroup;

    public Relation[] mRelation;

    public final Context mContext;

    /**
     * Card view models keyed by group id; the LinkedHashMap keeps insertion order, so refresh and
     * release walk groups in the order they were built.
     */
    public final Map<String, List<ViewModelProduct>> mViewModelProducts = new LinkedHashMap<>(1);

    /**
     * Group container views keyed by group id, used to restyle a group when its relation state
     * changes.
     */
    public final HashMap<String, ViewGroup> mGroupViews = new HashMap<>(1);

    /**
     * Relation state as group id, then card id, then flag; one map each for DISABLE, LOCK and
     * HIDE, selected by getRelationMap.
     */
    public final HashMap<String, HashMap<String, Boolean>> mDisabledRelations = new HashMap<>(1);

    public final HashMap<String, HashMap<String, Boolean>> mLockedRelations = new HashMap<>(1);

    public final HashMap<String, HashMap<String, Boolean>> mHiddenRelations = new HashMap<>(1);

    /**
     * Context used to create group views, build view models and start activities, as opposed to
     * mContext, which is the application context.
     */
    public Context mActivity;

    public DeviceStatusRemindLayout mDeviceStatusRemindLayout;

    /**
     * Result of calcSmallGroupLayout: true while the summed group span stays at or below 2, and
     * used as the big-card flag for card types that are not in the big list.
     */
    public boolean mDefaultBigCard = false;

    /**
     * Only ever set to true, and only when the total span is below SINGLE_SPAN_LIMIT; it is the
     * big-card flag for the progress and colour card types.
     */
    public boolean mSmallGroupStyle = false;

    /**
     * Cleared once the user clicks or dismisses the remind banner, so later refreshes stop
     * re-running the status parse.
     */
    public boolean mStatusParseEnabled = true;

    /**
     * A single shared instance, so refreshServices can cancel a pending refresh with
     * removeCallbacks before posting again; a burst of updates then yields one refreshViews.
     */
    public final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshViews();
        }
    };

    /**
     * Static lock, so mergeServices calls are serialized across every instance of this view, not
     * just within one.
     */
    public static final Object mServicesLock = new Object();

    /**
     * Device event listener, handles the device data change events.
     */
    public final DeviceEventListener mDeviceEventListener = (action, body) -> onEventMessage(action, body);

    public SuperControlView(Context context) {
        super(context);
        // The application context is kept for strings and animations; the caller's context is only
        // used for inflation through getContext().
        mContext = context.getApplicationContext();
        initView();
    }

    public SuperControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context.getApplicationContext();
        initView();
    }

    /**
     * On the first call the template is built for the given device. Later calls with the same
     * device id only merge and refresh services, and any other device id is ignored.
     */
    public void updateView(HiLinkDeviceEntity deviceEntity) {
        if(null == deviceEntity) {
            return;
        }
        if(null == mDeviceEntity) {
            updateTemplateViews(deviceEntity);
            return;
        }
        if (TextUtils.equals(deviceEntity.getDeviceId(), mDeviceEntity.getDeviceId())) {
            refreshServices(deviceEntity.getServices());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public void updateTemplateViews(HiLinkDeviceEntity deviceEntity) {
        if (null == deviceEntity) {
            return;
        }
        // The entity is stored before building, because buildGroupViews passes mDeviceEntity to
        // every view model.
        mDeviceEntity = deviceEntity;
        getTemplateViews(deviceEntity);
        BaseControlAdapter adapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (null != adapter) {
            // Events are received only after the template exists; onDetachedFromWindow unregisters
            // the same listener instance.
            adapter.registerDeviceEventListener(mDeviceEventListener);
        }
    }

    /**
     * Get a template view of the device.
     *
     * @param deviceEntity HiLinkDeviceEntity
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getTemplateViews(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }

        //load template config: group and relationship
        String productId = deviceEntity.getProdId();
        String deviceType = deviceEntity.getDeviceType();
        // Groups come from the product id and device type; relations come from the product id
        // alone.
        List<Group> groupList = ModelParser.getGroupList(productId, deviceType, new ArrayList<>(1));
        List<Relation> relationList = RelationParser.getRelationList(productId);

        //Filtering groups by relationship HIDE
        RelationParser.filterGroupsByHideRelations(groupList, relationList, deviceEntity.getServices());

        // Copied into arrays that later relation and filter lookups read; a second call replaces
        // them.
        mGroup = groupList.toArray(new Group[0]);
        mRelation = relationList.toArray(new Relation[0]);

        buildTemplateViews();
    }

    /**
     * Serializes merges under the shared lock. An empty or null update is a no-op. When the stored
     * list has entries, each incoming service is updated or added through TemplateUtils. When it
     * is empty or null, the incoming list is appended as is. The result is always written back to
     * the entity.
     */
    private void mergeServices(List<ServiceEntity> serviceEntities) {
        synchronized (mServicesLock) {
            if (null == serviceEntities || serviceEntities.isEmpty()) {
                return;
            }
            List<ServiceEntity> originServices = mDeviceEntity.getServices();
            if (null == originServices) {
                originServices = new ArrayList<>(10);
            }
            if (!originServices.isEmpty()) {
                for (ServiceEntity serviceEntity : serviceEntities) {
                    //update or add into the origin services
                    TemplateUtils.updateServicesByTemp(originServices, serviceEntity);
                }
                mDeviceEntity.setServices(originServices);
            } else {
                originServices.addAll(serviceEntities);
                mDeviceEntity.setServices(originServices);
            }
        }
    }

    /**
     * Runs on the UI thread through mRefreshTask, pushing merged services into every card and then
     * re-running the status parse.
     */
    private void refreshViews() {
        if (null == mDeviceEntity) {
            return;
        }
        forEachViewModel(this::updateModel);
        startStatusParse();
    }

    /**
     * 具体刷新设备卡片的方法
     *
     * @param baseViewModel BaseViewModel
     */
    public final void updateModel(Object baseViewModel) {
        if (!(baseViewModel instanceof BaseViewModel)) {
            return;
        }
        BaseViewModel viewModel = (BaseViewModel)baseViewModel;
        // Cards that ControlStatus reports as new, or that are mid-control, are skipped, so an
        // incoming refresh does not overwrite the state of a control the user is still driving.
        if (!ControlStatus.getInstance().containsNew(viewModel) && !viewModel.isControlling()) {
            viewModel.updateUiByChange(mDeviceEntity.getServices());
        }
    }

    private void initView() {
        Log.info(true, TAG, "initView()");
        // Static rendering settings of TemplateUtils and RenderUtils are set here, so every
        // instance applies the same values before any card is built.
        TemplateUtils.setIsLcd(true);
        RenderUtils.setTotalMargin(16);
        RenderUtils.setDeltaMargin(16);
        // Inflated without a parent and then added, so the root is a single child of this
        // LinearLayout; mContentLayout receives the groups and mDeviceStatusRemindLayout is the
        // status banner.
        View view = LayoutInflater.from(getContext()).inflate(getLayout(), null);
        mContentLayout = (FlowViewGroup)view.findViewById(R.id.template_content_ll);
        mDeviceStatusRemindLayout = (DeviceStatusRemindLayout)view.findViewById(R.id.device_status_remind_root);
        addView(view);
    }

    /**
     * Layout resource inflated as the content of this view.
     */
    public int getLayout() {
        return R.layout.super_control_view;
    }

    private void buildTemplateViews() {
        Log.info(true, TAG, "initTemplateView");
        Group[] groups = mGroup;
        if (groups == null || groups.length == 0) {
            Log.warn(true, TAG, "loadDeviceTemplateConfig mGroup.length == 0");
            return;
        }
        Log.info(true, TAG, "initViewModel() mGroup.length = ", groups.length);
        // Must run before the card loop, since buildGroupViews reads mDefaultBigCard and
        // mSmallGroupStyle for every card.
        mDefaultBigCard = calcSmallGroupLayout();
        for (Group group : mGroup) {
            if (null == group) {
                continue;
            }
            ViewGroup groupView = GroupBuilder.create(mActivity, group);
            if (null == groupView) {
                Log.warn(true, TAG, "initViewModel() groupView == null");
                continue;
            }
            // The group view is registered before its cards are checked, so a group with no built
            // cards still has an entry here but is not added to the content layout.
            mGroupViews.put(group.getGroupId(), groupView);
            List<View> cardViewList = buildGroupViews(group);
            if (cardViewList.isEmpty()) {
                Log.warn(true, TAG, "initViewModel() groupId = ", group.getGroupId(), " cardViewList.isEmpty()");
                continue;
            }
            GroupBuilder.addViews(groupView, cardViewList);
            mContentLayout.addView(groupView);
        }
        //重新布局卡片
        DslViewLayoutAdapter viewLayoutAdapter = new DslViewLayoutAdapter();
        // Final layout pass over all groups, using the view models and group views collected
        // above.
        viewLayoutAdapter.preLayoutViews(mGroup, mViewModelProducts, mGroupViews);
    }

    /**
     * Sums group spans in order and returns false as soon as the running total exceeds 2. For
     * example spans 1, 1 and 0.5 reach 2.5 on the third group and give false, while spans 0.5 and
     * 0.5 end at 1.0, return true and also mark the small style.
     */
    private boolean calcSmallGroupLayout() {
        float totalSpan = 0f;
        for (Group group : mGroup) {
            if (null == group) {
                continue;
            }
            totalSpan += group.getSpan();
            if (totalSpan > 2) {
                return false;
            }
        }
        if (totalSpan < SINGLE_SPAN_LIMIT) {
            mSmallGroupStyle = true;
        }
        return true;
    }

    /**
     * Exact, case-sensitive match against five UI type names; these types take mSmallGroupStyle as
     * their big-card flag and all others take mDefaultBigCard.
     */
    private boolean isBigCardType(String cardType) {
        boolean isBigCard = false;
        if (TextUtils.equals(cardType, "ENUM_PROGRESS") || TextUtils.equals(cardType, "PROGRESS")
            || TextUtils.equals(cardType, "PROGRESS_CURTAINS") || TextUtils.equals(cardType, "COLOUR")
            || TextUtils.equals(cardType, "COLOUR_TEMPERATURE")) {
            isBigCard = true;
        }
        return isBigCard;
    }

    /**
     * Produces one view model per card that has a factory for its UI type; null cards, unknown
     * types and failed products are skipped with a warning. The list stored under the group id
     * replaces any earlier list for that id.
     */
    public final List<View> buildGroupViews(Group group) {
        List<View> cardViewList = new ArrayList<>(1);
        Card[] cards = group.getCards();
        if (cards == null || cards.length == 0) {
            Log.warn(true, TAG, "initViewModel() cards.length == 0");
            return cardViewList;
        }
        Log.info(true, TAG, "initViewModel() cards.length = ", cards.length);
        List<ViewModelProduct> viewModelProductsList = new ArrayList<>(cards.length);
        // One builder is reused for every card; each setter is called again per card, so no value
        // from the previous card carries over.
        ViewModeProduceParam.Builder builder = new ViewModeProduceParam.Builder();
        for (Card card : cards) {
            if (null == card) {
                Log.warn(true, TAG, "dealCard card == null");
                continue;
            }
            TemplateFactory templateFactory = FactoryBuilder.getFactory(card.getUiType());
            if (null == templateFactory) {
                Log.warn(true, TAG, "dealCard templateFactory == null");
                continue;
            }
            builder.context(mActivity).groups(mGroup).relations(mRelation).deviceEntity(mDeviceEntity).card(card)
                .view(this).isBigCard(isBigCardType(card.getUiType()) ? mSmallGroupStyle : mDefaultBigCard)
                .visibleTag("DeviceSuperControl");
            ViewModelProduct viewModelProduct = templateFactory.produceViewModel(builder.build());
            if (viewModelProduct == null) {
                Log.warn(true, TAG, "initViewModel() viewModelProduct == null");
                continue;
            }
            final String groupId = group.getGroupId();
            final String cardId = card.getCardId();
            cardViewList.add(viewModelProduct.getView());
            // The group and card ids are captured per card, so each relation result updates the
            // right entry in the relation maps.
            viewModelProduct.setRelationCallback((code, relationType, msg) -> onRelationResult(groupId, cardId, code, relationType, msg));
            viewModelProductsList.add(viewModelProduct);
        }
        mViewModelProducts.put(group.getGroupId(), viewModelProductsList);
        return cardViewList;
    }

    private BaseCallback<String> createRelationCallback(String groupId, String cardId) {
        return (code, relationType, msg) -> onRelationResult(groupId, cardId, code, relationType, msg);
    }

    @Override
    public void onDetachedFromWindow() {
        // View models are released before the hot words and the event listener are removed, and
        // the superclass call comes last.
        releaseTemplateViews();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (null != visibleAdapter) {
            // These two fixed tags are cleared here; hot words added under mVisibleTag by
            // addHotWord are not part of this call.
            visibleAdapter.clearHotWord("DeviceSuperControl");
            visibleAdapter.clearHotWord("EnumDialog");
        }
        BaseControlAdapter adapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (null != adapter) {
            adapter.unregisterDeviceEventListener(mDeviceEventListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Static so it can be used as a method reference in releaseTemplateViews; objects that are not
     * LifeCycleCallback are ignored.
     */
    public static void releaseViewModel(Object object) {
        notifyDestroyed(object);
    }

    public static void notifyDestroyed(Object object) {
        if (!(object instanceof LifeCycleCallback)) {
            return;
        }
        LifeCycleCallback lifeCycle = (LifeCycleCallback)object;
        lifeCycle.onDestroyed();
    }

    private void releaseTemplateViews() {
        forEachViewModel(SuperControlView::releaseViewModel);
    }

    /**
     * Unknown types get a fresh empty map, so updateRelationMap writes into a throwaway map and
     * refreshGroupRelation returns at its empty check.
     */
    private HashMap<String, HashMap<String, Boolean>> getRelationMap(String relationType) {
        if (TextUtils.equals(relationType, "DISABLE")) {
            return mDisabledRelations;
        } else if (TextUtils.equals(relationType, "LOCK")) {
            return mLockedRelations;
        } else if (TextUtils.equals(relationType, "HIDE")) {
            return mHiddenRelations;
        }
        return new HashMap<>(0);
    }

    /**
     * Passes every view model of every group to the callback in group insertion order, skipping
     * null entries and empty lists.
     */
    private void forEachViewModel(UiCallback callback) {
        Set<Map.Entry<String, List<ViewModelProduct>>> entries = mViewModelProducts.entrySet();
        for (Map.Entry<String, List<ViewModelProduct>> entry : entries) {
            if(null == entry) {
                continue;
            }
            List<ViewModelProduct> entryValue = entry.getValue();
            if (entryValue == null || entryValue.isEmpty()) {
                continue;
            }
            for (ViewModelProduct viewModelProduct : entryValue) {
                callback.callback(viewModelProduct);
            }
        }
    }

    private void handleDataChanged(DeviceDataChangeEntity entity) {
        Log.info(true, TAG, "handleDataChangedEvent");
        // Events for another device, or arriving before a template is built, are dropped.
        if (mDeviceEntity == null || !TextUtils.equals(mDeviceEntity.getDeviceId(), entity.getDeviceId())) {
            return;
        }
        refreshServices(entity.getServices());
    }

    /**
     * Only "deviceDataChanged" is handled. The payload is expected to be JSON whose "body" field
     * holds a second JSON string that parses into DeviceDataChangeEntity; a missing body or a
     * failed parse leaves the entity null and nothing happens.
     */
    private void onEventMessage(String action, String result) {
        Log.info(true, TAG, "action = ", action);
        if (!TextUtils.equals(action, "deviceDataChanged")) {
            return;
        }
        JSONObject object = JsonUtil.parseObject(result);
        DeviceDataChangeEntity entity = null;
        if (null != object && object.containsKey("body")) {
            entity = JsonUtil.parseObject(object.getString("body"), DeviceDataChangeEntity.class);
        }
        Log.info(true, TAG, "EventBusMsgType.DEVICE_DATA_CHANGED");
        if (null != entity) {
            handleDataChanged(entity);
        }
    }

    /**
     * Merges first, so the posted refresh sees the combined services; removing and then posting
     * collapses repeated calls before the next UI frame into one refresh.
     */
    public final void refreshServices(List<ServiceEntity> services) {
        mergeServices(services);
        removeCallbacks(mRefreshTask);
        post(mRefreshTask);
    }

    private void startStatusParse() {
        if (!mStatusParseEnabled) {
            return;
        }
        if (null == mDeviceEntity || null == mDeviceStatusRemindLayout) {
            return;
        }
        // The parse runs through executeParallel and reports back to onStatusParsed; it is skipped
        // after the banner was clicked or dismissed, or when there is no entity or banner.
        new DeviceStatusParseTask(mDeviceEntity, (resultCode, pluginType, statusParseResult) -> onStatusParsed(resultCode, pluginType, statusParseResult)).executeParallel();
    }

    public final void onStatusParsed(int executeResultCode, String attribution, StatusParseResult statusParseResult) {
        // The result can arrive after the view has been detached; in that case the banner is not
        // touched.
        if(!isAttachedToWindow()) {
            return;
        }
        if (null == statusParseResult) {
            setDeviceRemindType(-1);
            return;
        }
        // The remind type is applied before the branches. Types 5 and 4 show a fixed string from
        // resources and return, and any other type needs non-empty detected info, otherwise the
        // type is reset to -1.
        setDeviceRemindType(statusParseResult.getRemindType());
        if (5 == statusParseResult.getRemindType()) {
            String remindText = mContext.getString(R.string.unconfiged_device_goto_ailife_app);
            mDeviceStatusRemindLayout.setRemindText(remindText);
            addHotWord(mDeviceStatusRemindLayout, remindText);
            return;
        }
        if (4 == statusParseResult.getRemindType()) {
            String remindText = mContext.getString(R.string.unknown_fault_goto_ailife_app);
            mDeviceStatusRemindLayout.setRemindText(remindText);
            addHotWord(mDeviceStatusRemindLayout, remindText);
            return;
        }
        if (TextUtils.isEmpty(statusParseResult.getDetectedInfo())) {
            setDeviceRemindType(-1);
            return;
        }
        mDeviceStatusRemindLayout.setParseResult(statusParseResult);
        mDeviceStatusRemindLayout.setRemindText(statusParseResult.getDetectedInfo());
        addHotWord(mDeviceStatusRemindLayout, statusParseResult.getDetectedInfo());
        // The arrow is hidden for type 2, or for any non-zero type with no suggestion. For
        // example, type 1 with an empty suggestion hides it, while type 0 with an empty suggestion
        // keeps it.
        boolean hideRightArrowView = 2 == statusParseResult.getRemindType()
            || ((0 != statusParseResult.getRemindType()) && TextUtils.isEmpty(statusParseResult.getSuggestion()));
        mDeviceStatusRemindLayout.hideRightArrowView(hideRightArrowView);
    }

    /**
     * Re-registers this view as the banner callback on every type change, so clicks and dismissals
     * reach onRemindLayoutClicked and onRemindLayoutDismiss.
     */
    private void setDeviceRemindType(int type) {
        mDeviceStatusRemindLayout.setRemindType(type);
        mDeviceStatusRemindLayout.setRemindLayoutCallback(this);
    }

    private void addHotWord(View view, String text) {
        if (null == view) {
            return;
        }
        // A single-word list is registered for the view under mVisibleTag; nothing happens when no
        // visible adapter is configured.
        ArrayList<String> hotWordList = new ArrayList<>();
        BaseVisibleAdapter visibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (null == visibleAdapter) {
            return;
        }
        hotWordList.add(text);
        visibleAdapter.setHotWord(mVisibleTag, view, "page", true, hotWordList);
    }

    @Override
    public void onRemindLayoutClicked(StatusParseResult parseResult) {
        Log.info(true, TAG, "onRemindLayoutClicked.");
        if (null == mDeviceEntity || null == parseResult) {
            return;
        }
        //不再播放提醒，重置状态解析结果为-1
        mStatusParseEnabled = false;
        setDeviceRemindType(-1);
        HotWordsUtils.clearHotWords(mVisibleTag, mDeviceStatusRemindLayout);
        // Type 0 opens the filter screen; every other type opens the fault-info screen with the
        // product id, the optional target service and characteristic ids, and the detected code.
        if (0 == parseResult.getRemindType()) {
            showFilterDialog();
            return;
        }
        Intent intent = new Intent(mActivity, DeviceFaultInfoActivity.class);
        intent.putExtra("prodId", mDeviceEntity.getProdId());
        if (null != parseResult.getTarget()) {
            intent.putExtra("serviceId", parseResult.getTarget().getServiceId());
            intent.putExtra("characteristicId", parseResult.getTarget().getValueId());
        }
        intent.putExtra("code", parseResult.getDetectedCode());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.error(true, TAG, "activity not find.");
        }
        // The view is hidden and the close animation played even when the activity could not be
        // started.
        setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_close_exit);
        startAnimation(anim);
    }

    @Override
    public void onRemindLayoutDismiss() {
        mStatusParseEnabled = false;
        HotWordsUtils.clearHotWords(mVisibleTag, mDeviceStatusRemindLayout);
    }

    /**
     * Does nothing without an entity or groups. The break leaves only the card loop, so later
     * groups are still scanned and the last group holding a FilterCard supplies the dialog data.
     */
    public final void showFilterDialog() {
        if (null == mDeviceEntity) {
            return;
        }
        if (null == mGroup || 0 == mGroup.length) {
            return;
        }
        FilterCard filterCard = null;
        for (Group group : mGroup) {
            if (null == group) {
                continue;
            }
            Card[] cards = group.getCards();
            if (null == cards || 0 == cards.length) {
                continue;
            }
            for (Card card : cards) {
                if (card instanceof FilterCard) {
                    filterCard = (FilterCard)card;
                    break;
                }
            }
        }
        if (null == filterCard) {
            return;
        }
        Intent intent = new Intent(mActivity, FilterElementActivity.class);
        // NEW_TASK is added here, unlike the fault-info launch, so the filter screen can start
        // from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceEntity",
            com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil.toJsonString(mDeviceEntity));
        intent.putExtra("filterData",
            com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil.toJsonString(filterCard.getContent()));
        intent.putExtra("dialogName", filterCard.getName());
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.error(true, TAG, "activity not find.");
        }
        setVisibility(View.INVISIBLE);
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_close_exit);
        startAnimation(anim);
    }

    /**
     * Non-zero codes and unparsable messages are ignored. A missing "relation" field counts as
     * false, so a result without it clears the flag for that card.
     */
    public final void onRelationResult(String groupId, String cardId, int code, String type, String msg) {
        if (0 != code) {
            return;
        }
        JSONObject jsonObject = com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil.parseObject(msg);
        if (null == jsonObject) {
            return;
        }
        Boolean relationEnable = jsonObject.getBoolean("relation");
        updateRelationMap(type, groupId, cardId, null != relationEnable ? relationEnable : false);
        refreshGroupRelation(type, groupId);
    }

    private void refreshGroupRelation(String type, String groupId) {
        HashMap<String, HashMap<String, Boolean>> relationMap = getRelationMap(type);
        if (null == relationMap || relationMap.isEmpty()) {
            return;
        }
        // GroupBuilder decides from the card flags of this group and its Group definition whether
        // the group as a whole is under the relation, and then restyles the group view.
        boolean isRelation = GroupBuilder.isGroupRelation(relationMap.get(groupId), ModelParser.getGroup(mGroup, groupId));
        GroupBuilder.refreshGroupRelationUi(type, mGroupViews.get(groupId), isRelation);
        // Only HIDE changes the space a group takes, so only it needs a new layout pass of the
        // content, and only when the group has a view.
        if (!TextUtils.equals(type, "HIDE")) {
            return;
        }
        //如果规则需要隐藏该分组，则重新布局
        if (null == mGroupViews.get(groupId)) {
            return;
        }
        Log.info(true, TAG, " HIDE groupId ", groupId, " isGroupRelation = ", isRelation);
        mContentLayout.requestLayout();
    }

    /**
     * Creates the per-group map on first use; a later result for the same card overwrites its
     * earlier flag.
     */
    private void updateRelationMap(String type, String groupId, String cardId, boolean isRelation) {
        Log.info(true, TAG, "updateGroupRelationMap relationType = ", type, " groupId = ", groupId," cardId = ",cardId, " isRelation = ", isRelation);
        HashMap<String, HashMap<String, Boolean>> relationTypeMap = getRelationMap(type);
        if (null == relationTypeMap) {
            return;
        }
        HashMap<String, Boolean> groupIdMap = relationTypeMap.get(groupId);
        if (null != groupIdMap) {
            groupIdMap.put(cardId, isRelation);
        } else {
            groupIdMap = new HashMap<>(1);
            groupIdMap.put(cardId, isRelation);
            relationTypeMap.put(groupId, groupIdMap);
        }
    }

    /**
     * Read by the build steps and the activity launches; it is not cleared on detach.
     */
    public void setActivity(Context activity) {
        mActivity = activity;
    }

    public void setVisibleTag(String visibleTag) {
        mVisibleTag = visibleTag;
    }
}
