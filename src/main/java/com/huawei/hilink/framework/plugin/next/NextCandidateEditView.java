/*
 * Shows the candidate cards (devices and scenes) that can still be added to the current card set,
 * on two ViewPager2 pages, filtered by the selected home. refreshCandidateCards copies the
 * candidate data from DataProcessManager into tempDataManager, resolves the selected home, and
 * filters and sorts items into deviceListView (page 0) and sceneListView (page 1). Items whose
 * card id already appears in the working data of the current edit view, reached through
 * NextCandidateDataHelper, are left out. Deleting a candidate moves it to that view, and addCard
 * takes one back. The selected home and the active tab are saved through
 * NextSharedPreferencesUtil, and each time the view becomes shown it binds the IoT service or
 * refreshes.
 */
package com.huawei.hilink.framework.plugin.next;

import android.content.Context;
import android.graphics.Color;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.BaseDeviceFilter;
import com.huawei.hilink.framework.controlcenter.data.entity.HomeEntity;
import com.huawei.hilink.framework.controlcenter.openapi.listener.ServiceBoundListener;
import com.huawei.hilink.framework.controlcenter.util.CustUtil;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.controlcenter.util.EncryptUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.lightup.LightUpUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.next.adapter.ViewPagerAdapter;
import com.huawei.hilink.framework.plugin.next.pop.PopupCloseListener;
import com.huawei.hilink.framework.plugin.next.pop.PopupManager;
import com.huawei.hilink.framework.plugin.next.util.NextCandidateDataHelper;
import com.huawei.hilink.framework.plugin.next.util.NextSharedPreferencesUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.systemui.IIotService;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import androidx.core.content.ContextCompat;
import androidx.annotation.NonNull;
import unnamed.TaskRunner;

/**
 * Serves as the click listener for both list views and for its own home and tab title views, and
 * as the popup close listener for the home picker.
 */
public class NextCandidateEditView extends RelativeLayout
    implements NextCandidateListView.ClickListener, View.OnClickListener, PopupCloseListener {
    public static final String TAG = "NextCandidateEditView";

    /**
     * Data type value that marks a scene item; the filters treat every other data type as
     * device-like.
     */
    public static final int SCENE_TYPE = 0;

    public static final int DEVICE_TYPE = 1;

    public static final int OTHER_TYPE = 2;

    /**
     * Rotation applied to subImage while the home popup is open; close() resets it to 0.
     */
    public static final float ROTATE_ANGLE = 180.0f;

    public View homeLayout;

    public TextView homeTitle;

    public View subImage;

    public View selectLayout;

    public View titleSelectBg;

    public TextView titleDevices;

    public TextView titleScenes;

    public ViewPager2 viewPager2;

    public NextCandidateListView sceneListView;

    public NextCandidateListView deviceListView;

    /**
     * True while page 0 (devices) is selected; saved under "is_device" and restored in initView.
     */
    public boolean isShowDevice = true;

    /**
     * Reloaded from DataProcessManager on each refreshCandidateCards call and null before the
     * first one.
     */
    public List<HomeEntity> homeEntityList;

    /**
     * Currently selected home, restored from the "selected_home" preference; when null the
     * availability checks accept every item of the right type.
     */
    public HomeEntity homeEntity;

    /**
     * Working copy of the candidate data, replaced on every refresh; addCard does nothing while it
     * is still null.
     */
    public ListDataManager tempDataManager;

    /**
     * Set when the view becomes shown and cleared on hide or scroll, so that restoring the delete
     * buttons runs once per showing.
     */
    public boolean isViewShow = false;

    public Context context;

    /**
     * 构造函数
     *
     * @param context context
     */
    public NextCandidateEditView(Context context) {
        // Only this constructor inflates the layout through initView; the attribute constructors
        // store the context and leave every child view field null.
        super(context);
        this.context = context;
        LogUtil.info(TAG, "new HiPlayDeviceEditView,", hashCode());
        initView(context);
    }

    /**
     * Child view fields stay null here, so initView must run before any method that touches them.
     */
    public NextCandidateEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public NextCandidateEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Finds the selected home by id in homeEntityList, returning 0 for an empty list or no match.
     * It dereferences homeEntity, so it expects a selection whenever the list is non-empty.
     * Example: homes [A, B, C] with B selected gives 1, which the popup uses as the highlighted
     * row.
     */
    private int getHomeIndex() {
        if (homeEntityList == null || homeEntityList.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < homeEntityList.size(); i++) {
            if (homeEntityList.get(i) != null && TextUtils.equals(homeEntityList.get(i).getId(), homeEntity.getId())) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Resolves the selected home against the current list and returns its name. An empty list
     * gives "". With no selection the first home is picked. A saved home matched by id is swapped
     * for the list's instance, so later id, mergeId and share checks use current values. An
     * unmatched saved home falls back to the first entry. Example: saved id h2 with list [h1, h3]
     * selects h1. Each path that picks a home also rewrites the "selected_home" preference.
     */
    private String getHomeName() {
        if (homeEntityList == null || homeEntityList.isEmpty()) {
            return "";
        }
        // If the first entry is null and nothing is selected, this branch is skipped and the next
        // check returns "".
        if (homeEntity == null && homeEntityList.get(0) != null) {
            homeEntity = homeEntityList.get(0);
            NextSharedPreferencesUtil.setString("selected_home", EncryptUtil.encrypt(JsonUtil.toJsonString(homeEntity)));
            return homeEntityList.get(0).getName();
        }
        if (homeEntity == null) {
            return "";
        }
        for (HomeEntity item : homeEntityList) {
            if (item != null && TextUtils.equals(item.getId(), homeEntity.getId())) {
                homeEntity = item;
                NextSharedPreferencesUtil.setString("selected_home", EncryptUtil.encrypt(JsonUtil.toJsonString(item)));
                return item.getName();
            }
        }
        homeEntity = homeEntityList.get(0);
        NextSharedPreferencesUtil.setString("selected_home", EncryptUtil.encrypt(JsonUtil.toJsonString(homeEntity)));
        return homeEntityList.get(0).getName();
    }

    public final void selectHomeByIndex(int which) {
        LogUtil.info(TAG, "index:", which);
        // Negative indices, indices at or past the list size, and null entries are ignored,
        // leaving the current selection unchanged.
        if (which < 0 || homeEntityList == null || homeEntityList.isEmpty()) {
            return;
        }
        if (homeEntityList.size() <= which) {
            return;
        }
        HomeEntity item = homeEntityList.get(which);
        if (item == null) {
            return;
        }
        homeEntity = item;
        NextSharedPreferencesUtil.setString("selected_home", EncryptUtil.encrypt(JsonUtil.toJsonString(item)));
        // A new home changes which items pass the filters, so the full candidate refresh runs
        // again.
        showEditView();
    }

    /**
     * Steps must stay in this order: the list views have to exist before initViewPager hands them
     * to the adapter, and the saved home must be restored before showEditView resolves and filters
     * by it.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.next_candidate_edit_layout, this);
        homeLayout = findViewById(R.id.home_layout);
        homeLayout.setOnClickListener(this);
        homeTitle = findViewById(R.id.home_title);
        subImage = findViewById(R.id.sub_image);
        selectLayout = findViewById(R.id.select_layout);
        titleSelectBg = findViewById(R.id.title_select_bg);
        titleDevices = findViewById(R.id.title_devices);
        titleDevices.setOnClickListener(this);
        titleScenes = findViewById(R.id.title_scenes);
        titleScenes.setOnClickListener(this);
        viewPager2 = findViewById(R.id.view_pager);
        // The device list is created first because initViewPager puts it at index 0, which matches
        // isShowDevice = (position == 0) and the title click targets.
        deviceListView = new NextCandidateListView(context);
        deviceListView.setDevice(true);
        deviceListView.setClickListener(this);
        sceneListView = new NextCandidateListView(context);
        sceneListView.setDevice(false);
        sceneListView.setClickListener(this);
        initViewPager();

        String localHome = EncryptUtil.decrypt(NextSharedPreferencesUtil.getValueByKey("selected_home"));
        // If parsing gives null, getHomeName later falls back to the first home in the list.
        homeEntity = JsonUtil.parseObject(localHome, HomeEntity.class);
        isShowDevice = NextSharedPreferencesUtil.getBoolean("is_device", true);
        // The scene page is used only for CN accounts; otherwise page 0 is forced whatever the
        // saved flag says. Passing false jumps there without a scroll animation.
        viewPager2.setCurrentItem(isShowDevice || !CustUtil.isCnAccount() ? 0 : 1, false);
        updateLightUpBackground();
        showEditView();
    }

    /**
     * 设置NextCurrentEditView删除按钮的显示状态
     *
     * @param isInitialVisibility 是否显示删除
     * @param isInit 是否是初始化
     */
    public final void setDeleteVisibility2(boolean isInitialVisibility, boolean isInit) {
        // Forwards to the current edit view held by NextCandidateDataHelper; logs a warning and
        // does nothing when that view is absent.
        if (NextCandidateDataHelper.getInstance().getNextCurrentEditView() == null) {
            LogUtil.warn(TAG, "setDeleteView CurrentEditView is null");
            return;
        }
        NextCandidateDataHelper.getInstance().getNextCurrentEditView().setDeleteVisibility(isInitialVisibility, isInit);
    }

    public final void initViewPager() {
        if (viewPager2 == null) {
            return;
        }
        // Child 0 of a ViewPager2 is its internal RecyclerView; turning overscroll off removes the
        // edge effect when swiping past either page.
        View firstView = viewPager2.getChildAt(0);
        if (firstView instanceof RecyclerView) {
            firstView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        List<NextCandidateListView> views = new ArrayList<>();
        views.add(deviceListView);
        views.add(sceneListView);
        viewPager2.setAdapter(new ViewPagerAdapter(views));
        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                LogUtil.info("NextCandidateEditView", "onPageSelected position:", position);
                // Position 0 is the device page and position 1 the scene page; the flag is saved
                // so the next initView restores the same tab.
                isShowDevice = position == 0;
                animateSelectView();
                NextSharedPreferencesUtil.setBoolean("is_device", isShowDevice);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    /**
      * 绑定服务并刷新
      */
    public final void bindServiceAndRefresh() {
        // Has three outcomes. Without a service it starts one, unless the manager reports being
        // unbound, and registers a listener that calls this method again once bound. If privacy
        // terms are unsigned it folds the panel without refreshing. Otherwise it refreshes both
        // lists and the tab state. Each call made while the service is missing adds another
        // listener, and each listener removes itself after scheduling its refresh.
        IIotService iotDeviceService = ControlCenterManager.getInstance().getIotDeviceService();
        if (iotDeviceService == null) {
            LogUtil.info(TAG, "service is null, bind service");
            if (!ControlCenterManager.getInstance().isUnbound()) {
                ControlCenterManager.getInstance().startIotService();
            }
            ControlCenterManager.getInstance().addServiceListener(new OnServiceBindListener());
            return;
        }
        // A RemoteException from the service counts as no signing needed, so the refresh still
        // goes ahead.
        if (isNeedSignPrivacy(iotDeviceService)) {
            ClickUtil.foldPanel(context);
            return;
        }
        if (deviceListView != null) {
            deviceListView.refreshRecycleView();
        }
        if (sceneListView != null) {
            sceneListView.refreshRecycleView();
        }
        animateSelectView();
    }

    /**
     * Rules, in order: null items, items without a device, and scenes give false. No selected home
     * gives true. A card already in the current edit view's working data gives false. A shared
     * home rejects devices with an empty home id. Otherwise the item is accepted when its home id
     * is empty or equals the home's id or mergeId. Example: home id A with mergeId M accepts home
     * ids "", A and M and rejects B.
     */
    public final boolean isDeviceAvailable(ListDataItem item) {
        if (item == null || item.getDeviceItem() == null || item.getDataType() == SCENE_TYPE) {
            LogUtil.warn(TAG, "item is invalid or dataType is SCENE_TYPE.");
            return false;
        }

        if (homeEntity == null) {
            LogUtil.warn(TAG, "mHomeEntity is invalid.");
            return true;
        }

        if (NextCandidateDataHelper.getInstance().getNextCurrentEditView() != null
            && NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager() != null
            && NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager().getData() != null) {
            long count = NextCandidateDataHelper.getInstance()
                .getNextCurrentEditView()
                .getTempDataManager()
                .getData()
                .stream()
                .filter(deviceItem -> isSameCardInCurrent(item, deviceItem))
                .count();
            if (count > 0) {
                LogUtil.warn(TAG, "isInCurrent is true.");
                return false;
            }
        }
        // Devices without a home id are shown for an ordinary home but hidden when the selected
        // home is shared.
        if (homeEntity.isShare() && TextUtils.isEmpty(item.getDeviceItem().getHomeId())) {
            LogUtil.warn(TAG, "mHomeEntity is shared.");
            return false;
        }
        return TextUtils.isEmpty(item.getDeviceItem().getHomeId())
            || TextUtils.equals(item.getDeviceItem().getHomeId(), homeEntity.getId())
            || TextUtils.equals(item.getDeviceItem().getHomeId(), homeEntity.getMergeId());
    }

    /**
     * Uses the same checks as isDeviceAvailable but has no shared-home rule, so scenes with an
     * empty home id appear under shared homes too.
     */
    public final boolean isSceneAvailable(ListDataItem item) {
        if (item == null || item.getSceneItem() == null || item.getDataType() != SCENE_TYPE) {
            LogUtil.warn(TAG, "item is invalid or dataType is SCENE_TYPE.");
            return false;
        }
        if (homeEntity == null) {
            LogUtil.warn(TAG, "mHomeEntity is invalid.");
            return true;
        }
        if (NextCandidateDataHelper.getInstance().getNextCurrentEditView() != null
            && NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager() != null
            && NextCandidateDataHelper.getInstance().getNextCurrentEditView().getTempDataManager().getData() != null) {
            long count = NextCandidateDataHelper.getInstance()
                .getNextCurrentEditView()
                .getTempDataManager()
                .getData()
                .stream()
                .filter(sceneItem -> isSameCard(item, sceneItem))
                .count();
            if (count > 0) {
                LogUtil.warn(TAG, "isCurrent is true.");
                return false;
            }
        }

        return TextUtils.isEmpty(item.getSceneItem().getHomeId())
            || TextUtils.equals(item.getSceneItem().getHomeId(), homeEntity.getId())
            || TextUtils.equals(item.getSceneItem().getHomeId(), homeEntity.getMergeId());
    }

    /**
     * 添加新的卡片
     *
     * @param item 添加的卡片
     */
    public void addCard(ListDataItem item) {
        // The item is always added to tempDataManager first; the home checks below only decide
        // whether a list view displays it, so a card from another home is kept in the data but not
        // shown.
        if (item == null || tempDataManager == null) {
            LogUtil.warn(TAG, "addCard item or mTempDataManager is null");
            return;
        }
        tempDataManager.addData(item);
        // Checks the device before the scene, so an item carrying both goes to the device list.
        if (item.getDeviceItem() != null) {
            if (homeEntity != null
                && homeEntity.isShare()
                && TextUtils.isEmpty(item.getDeviceItem().getHomeId())) {
                LogUtil.info(TAG, "share home not add share devices");
                return;
            }
            if (homeEntity != null
                && !TextUtils.isEmpty(item.getDeviceItem().getHomeId())
                && !TextUtils.equals(homeEntity.getId(), item.getDeviceItem().getHomeId())
                && !TextUtils.equals(homeEntity.getMergeId(), item.getDeviceItem().getHomeId())) {
                return;
            }
            LogUtil.info(TAG, "device add card");
            deviceListView.addCard(item);
        } else if (item.getSceneItem() != null) {
            // Like the device branch but without the shared-home check, matching isSceneAvailable.
            if (homeEntity != null
                && !TextUtils.isEmpty(item.getSceneItem().getHomeId())
                && !TextUtils.equals(homeEntity.getId(), item.getSceneItem().getHomeId())
                && !TextUtils.equals(homeEntity.getMergeId(), item.getSceneItem().getHomeId())) {
                return;
            }
            LogUtil.info(TAG, "scene add card");
            sceneListView.addCard(item);
        } else {
            LogUtil.warn(TAG, "addCard error else");
        }
    }

    /**
     * 移动卡片动效
     */
    public void animatorItem(float displacement) {
        // Forwards the drag displacement to whichever page is currently selected.
        NextCandidateListView listView;
        if (isShowDevice) {
            listView = deviceListView;
        } else {
            listView = sceneListView;
        }
        if (listView == null) {
            LogUtil.warn(TAG, "listView is null");
            return;
        }
        listView.animatorItem(displacement);
    }

    public final boolean isNeedSignPrivacy(IIotService iotService) {
        if (iotService == null) {
            return false;
        }
        try {
            return iotService.isNeedSignPrivacy();
        } catch (RemoteException e) {
            LogUtil.error(TAG, "isNeedSignPrivacy RemoteException");
        }
        return false;
    }

    @Override
    public void close() {
        if (subImage != null) {
            subImage.setRotation(0.0F);
        }
    }

    @Override
    public void deleteClickListener(ListDataItem item) {
        if (item == null) {
            return;
        }
        if (item.getDeviceItem() != null) {
            tempDataManager.removeDeviceData(item.getCardId());
        } else if (item.getSceneItem() != null) {
            tempDataManager.removeSceneData(item.getCardId());
        }

        if (NextCandidateDataHelper.getInstance().getNextCurrentEditView() != null) {
            NextCandidateDataHelper.getInstance().getNextCurrentEditView().addCard(item);
        }
    }

    public View getHomeLayout() {
        return homeLayout;
    }

    public boolean getIsViewShow() {
        return isViewShow;
    }

    public View getSelectLayout() {
        return selectLayout;
    }

    public ListDataManager getTempDataManager() {
        return tempDataManager;
    }

    public ViewPager2 getViewPager2() {
        return viewPager2;
    }

    /**
     * For non-CN accounts it hides the tab bar, pins page 0 and disables swiping. Otherwise it
     * slides the highlight background under the active title: in LTR, devices sit at x = 0 and
     * scenes at x = next_device_title_length. RTL mirrors those positions. The active title is
     * drawn black and the other in the hint color.
     */
    public final void animateSelectView() {
        if (!CustUtil.isCnAccount()) {
            LogUtil.info(TAG, "animateSelectView is not cn");
            selectLayout.setVisibility(View.GONE);
            viewPager2.setCurrentItem(0, false);
            viewPager2.setUserInputEnabled(false);
            return;
        }
        selectLayout.setVisibility(View.VISIBLE);
        viewPager2.setUserInputEnabled(true);
        NextUtil.setLargeText(titleDevices, R.dimen.next_device_title_font_size);
        NextUtil.setLargeText(titleScenes, R.dimen.next_device_title_font_size);
        LogUtil.info(TAG, "animateSelectView mIsShowDevice:", isShowDevice);
        if (isShowDevice) {
            if (DensityUtils.isRtl()) {
                titleSelectBg.animate()
                    .x(getResources().getDimensionPixelSize(R.dimen.next_device_title_length))
                    .start();
            } else {
                titleSelectBg.animate().x(0.0F).start();
            }
            titleDevices.setTextColor(Color.BLACK);
            titleScenes.setTextColor(ContextCompat.getColor(context, R.color.drag_tip_text_color));
        } else {
            if (DensityUtils.isRtl()) {
                titleSelectBg.animate().x(0.0F).start();
            } else {
                titleSelectBg.animate()
                    .x(getResources().getDimensionPixelSize(R.dimen.next_device_title_length))
                    .start();
            }
            titleDevices.setTextColor(ContextCompat.getColor(context, R.color.drag_tip_text_color));
            titleScenes.setTextColor(Color.BLACK);
        }
        // In light mode, alpha is dimmed on top of the colors set above, and the selected state is
        // set for both titles.
        setLightUpColor(isShowDevice);
        titleDevices.setSelected(isShowDevice);
        titleScenes.setSelected(!isShowDevice);
    }

    private void setLightUpColor(boolean isShowDevice) {
        // Alpha changes apply only while the light switch is on; otherwise alpha is left
        // untouched.
        if (LightUpUtil.isLightSwitchOff()) {
            return;
        }
        if (isShowDevice) {
            titleDevices.setAlpha(1.0F);
            titleScenes.setAlpha(0.5F);
        } else {
            titleDevices.setAlpha(0.5F);
            titleScenes.setAlpha(1.0F);
        }
    }

    /**
     * 灯光模式开启时去掉家庭栏背景并显示灯光背景
     */
    public final void updateLightUpBackground() {
        // Takes effect only while the light switch is on. It clears the home bar background and
        // reveals light_up_background if the layout has one. Nothing here restores the background
        // when the switch is off.
        if (!LightUpUtil.isLightSwitchOff()) {
            if (homeLayout != null) {
                homeLayout.setBackground(null);
                View lightUpBackground = findViewById(R.id.light_up_background);
                if (lightUpBackground == null) {
                    return;
                }
                lightUpBackground.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Concatenates current and candidate data so the home filters see both. Current items are then
     * dropped only if their card id is in the current edit view's working data.
     */
    private List<ListDataItem> getAllData() {
        List<ListDataItem> dataItems = new ArrayList<>();
        if (DataProcessManager.getInstance().getCurrentListDataManager().getData() != null) {
            dataItems.addAll(DataProcessManager.getInstance().getCurrentListDataManager().getData());
        }
        if (DataProcessManager.getInstance().getCandidateDataManager().getData() != null) {
            dataItems.addAll(DataProcessManager.getInstance().getCandidateDataManager().getData());
        }
        return dataItems;
    }

    /**
     * Reloads homes, copies the candidate data into a fresh tempDataManager, updates the home bar
     * and tab state, and refills both lists.
     */
    public final void refreshCandidateCards() {
        LogUtil.info(TAG, "refresh candidate card");
        homeEntityList = DataProcessManager.getInstance().getHomeEntityList();
        ListDataManager cardData = DataProcessManager.getInstance().getCandidateDataManager();
        tempDataManager = new ListDataManager();
        tempDataManager.copyData(cardData);
        LogUtil.info(TAG, "all:", tempDataManager.getData().size(), ", device:", tempDataManager.getDeviceSize());
        // With fewer than two homes the picker is hidden, but getHomeName still runs so a home is
        // selected and saved for the filters.
        if (homeEntityList.size() < 2) {
            homeLayout.setVisibility(View.GONE);
            homeTitle.setText(getHomeName());
        } else {
            LogUtil.info(TAG, "mHomeEntityList.size:", homeEntityList.size());
            homeLayout.setVisibility(View.VISIBLE);
            homeTitle.setText(getHomeName());
            NextUtil.setLargeText(homeTitle, R.dimen.next_home_font_size);
        }

        animateSelectView();
        // With no homes there is no availability filtering: the candidate copy is split only by
        // type, and every non-scene item goes to the device page.
        if (homeEntityList.isEmpty()) {
            LogUtil.info(TAG, "mHomeEntityList is empty.");
            deviceListView.setListDataItems(
                tempDataManager.getData()
                    .stream()
                    .filter(hiPlayItem -> isOtherType(hiPlayItem))
                    .sorted(Comparator.comparingInt(NextCandidateEditView::getDeviceLikeValue))
                    .collect(Collectors.toList()));
            sceneListView.setListDataItems(
                tempDataManager.getData()
                    .stream()
                    .filter(hiPlayItem -> isSceneType(hiPlayItem))
                    .collect(Collectors.toList()));
        } else {
            LogUtil.info(TAG, "mHomeEntityList is not empty.");
            List<ListDataItem> listDataItems = getAllData();
            deviceListView.setListDataItems(listDataItems.stream()
                .filter(hiPlayItem -> isDeviceVisible(hiPlayItem))
                .sorted(Comparator.comparingInt(NextCandidateEditView::getDeviceLikeValue))
                .collect(Collectors.toList()));
            sceneListView.setListDataItems(listDataItems.stream()
                .filter(hiPlayItem -> isSceneVisible(hiPlayItem))
                .collect(Collectors.toList()));
        }
        // The pick color is applied after the lists are filled so the new items get it.
        setTextColor(NextCandidateDataHelper.getInstance().getPickColor());
    }

    public final boolean isDeviceVisible(ListDataItem item) {
        return isDeviceAvailable(item);
    }

    /**
     * 展示卡片列表
     */
    public void showEditView() {
        refreshCandidateCards();
    }

    public final boolean isSceneVisible(ListDataItem item) {
        return isSceneAvailable(item);
    }

    /**
     * Matches on card id only. A null currentItem gives false, and item must be non-null, which
     * the callers' checks ensure.
     */
    public static boolean isSameCardInCurrent(ListDataItem item, ListDataItem currentItem) {
        return currentItem != null && TextUtils.equals(currentItem.getCardId(), item.getCardId());
    }

    public static boolean isSameCard(ListDataItem item, ListDataItem currentItem) {
        return currentItem != null && TextUtils.equals(currentItem.getCardId(), item.getCardId());
    }

    /**
     * Covers every non-scene data type, not only devices.
     */
    public static boolean isOtherType(ListDataItem item) {
        return item != null && item.getDataType() != SCENE_TYPE;
    }

    public static boolean isSceneType(ListDataItem item) {
        return item != null && item.getDataType() == SCENE_TYPE;
    }

    /**
     * Returns -1 for items without a device, which puts them first in the ascending sort.
     */
    public static int getDeviceLikeValue(ListDataItem item) {
        if (item == null || item.getDeviceItem() == null) {
            return -1;
        }
        return BaseDeviceFilter.getLikeValue(item.getDeviceItem());
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if (event != null && event.getAction() == MotionEvent.ACTION_SCROLL) {
            PopupManager.getInstance().dismissPopupWindow();
            if (isViewShow) {
                isViewShow = false;
                setDeleteVisibility2(true, true);
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        LogUtil.info(TAG, "onVisibilityChanged,", hashCode(), ",", getClass().getClassLoader().hashCode());
        super.onVisibilityChanged(changedView, visibility);
        if (isShown()) {
            LogUtil.info(TAG, "is shown");
            isViewShow = true;
            setDeleteVisibility2(false, false);
            bindServiceAndRefresh();
        } else {
            PopupManager.getInstance().dismissPopupWindow();
            if (isViewShow) {
                isViewShow = false;
                setDeleteVisibility2(true, true);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.home_layout) {
            if (PopupManager.getInstance().isPopupWindowShowing()) {
                return;
            }
            PopupManager.getInstance().setPopupCloseListener(this);
            PopupManager.getInstance()
                .showPopupWindow(context, homeLayout, homeEntityList, getHomeIndex(), this::onHomePopupSelect);
            if (subImage != null) {
                subImage.setRotation(ROTATE_ANGLE);
            }
        } else if (viewId == R.id.title_devices) {
            viewPager2.setCurrentItem(0);
        } else if (viewId == R.id.title_scenes) {
            viewPager2.setCurrentItem(1);
        }
    }

    /**
     * Popup callback with the chosen row, which indexes homeEntityList in the same order the popup
     * received it.
     */
    public final void onHomePopupSelect(View view, int which) {
        selectHomeByIndex(which);
    }

    /**
     * Null checks let this run before the list views exist.
     */
    public void setTextColor(int color) {
        if (deviceListView != null) {
            deviceListView.setTextColor(color);
        }
        if (sceneListView != null) {
            sceneListView.setTextColor(color);
        }
    }

    /**
     * 服务绑定完成后刷新候选卡片
     */
    public class OnServiceBindListener implements ServiceBoundListener {
        @Override
        public void onEvent(boolean connected) {
            if (ControlCenterManager.getInstance().getIotDeviceService() == null) {
                LogUtil.info(TAG, "service is null, bind service");
                return;
            }
            TaskRunner.executeSerial(this::refreshFromService);
            ControlCenterManager.getInstance().removeServiceListener(this);
        }

        /**
         * Goes back through bindServiceAndRefresh, so the privacy check runs again before any list
         * refresh.
         */
        private void refreshFromService() {
            NextCandidateEditView.this.bindServiceAndRefresh();
        }
    }
}
