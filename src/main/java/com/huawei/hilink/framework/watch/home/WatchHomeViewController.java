/*
 * Keeps the watch home rows in step with the current list data and tells the plugin adapter of
 * each row change. systemUiViews is the row list given to the adapter: the scene container, when
 * scenes exist, sits at row 0, and device views follow in the same order as deviceViews. init
 * stores the context and adapter and runs refresh. refresh reloads the scene and device item
 * lists, then inserts, updates or removes the scene row and reconciles device views with device
 * items through staggered main-thread tasks. Data callbacks re-post to the main thread and either
 * run a full refresh or update one card in place.
 */
package com.huawei.hilink.framework.watch.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.ui.BaseCardView;
import com.huawei.hilink.framework.controlcenter.ui.WatchDeviceView;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ThreadPoolUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.watch.home.plugins.ControlCenterPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * 穿戴首页控制类
 *
 */
public class WatchHomeViewController implements DataProcessManager.DataChangeListener {
    public static final String TAG = "WatchHomeViewController";
    public static final int SCENE_ROW_VISIBLE = 1;
    public static final int DEVICE_ROW_OFFSET = 0;
    public static final int FLAG_SHOW = 1;
    public static final int FLAG_HIDE = 0;
    /**
     * Device tasks are posted index * 50 ms apart, e.g. index 3 runs after 150 ms, so rows appear
     * one by one.
     */
    public static final long ITEM_DELAY_MS = 50L;
    public static final int DEFAULT_INDEX = 0;
    public static final float DEFAULT_WEIGHT = 1.0f;
    public static volatile WatchHomeViewController instance;
    public static final Object lock = new Object();
    public Context context;
    /**
     * Rows in the order the adapter knows them; every adapter notification uses an index into this
     * list.
     */
    public List<View> systemUiViews = new ArrayList<>();
    public WatchSceneContainerView sceneContainerView;
    public List<WatchDeviceView> deviceViews = new ArrayList<>();
    public List<ListDataItem> allItems = new ArrayList<>();
    public List<WatchDeviceView> deviceViewCache = new ArrayList<>();
    public ControlCenterPlugin.DevAdapter devAdapter;
    /**
     * Scene items as of the last applied scene row change; compared with sceneItems to choose
     * insert, remove or update.
     */
    public List<ListDataItem> previousSceneItems = new ArrayList<>();
    public List<ListDataItem> sceneItems = new ArrayList<>();
    public List<ListDataItem> deviceItems = new ArrayList<>();

    /**
     * 设备区数据更新
     */
    private void updateDeviceViews() {
        // Walks views and items together. Each pair gets an exchange task, and at the first index
        // where one list runs out the rest is handed off. Example: 2 views and 4 items exchange
        // views 0 and 1 at 0 and 50 ms, then insertDeviceViews(2) posts rows 2 and 3 at 100 and
        // 150 ms.
        int viewCount = deviceViews.size();
        int itemCount = deviceItems.size();
        for (int index = 0; index < viewCount || index < itemCount; index++) {
            if (index >= viewCount) {
                insertDeviceViews(index);
                // insertDeviceViews handles every remaining item, so the loop stops here.
                return;
            }
            if (index >= itemCount) {
                // Views beyond the item count are dropped from the tail down to this index.
                removeDeviceViews(index);
                return;
            }
            // The view and item are captured now, so each delayed exchange uses this refresh's
            // pairing.
            final WatchDeviceView view = deviceViews.get(index);
            final ListDataItem item = deviceItems.get(index);
            ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    exchangeView(view, item);
                }
            }, index * ITEM_DELAY_MS);
        }
    }

    /**
     * 创建场景卡片
     *
     * @return ViewGroup
     */
    private ViewGroup createSceneContainer() {
        sceneContainerView = new WatchSceneContainerView(context, R.layout.scene_card_container_view_watch);
        sceneContainerView.initSceneData();
        sceneContainerView.setTag("scene");
        return sceneContainerView;
    }

    /**
     * 将设备view从view列表总移除
     *
     * @param startIndex int
     */
    private void removeDeviceViews(int startIndex) {
        // Goes from the end so lower indices stay valid while views are removed.
        for (int index = deviceViews.size() - 1; index >= startIndex; index--) {
            WatchDeviceView view = deviceViews.get(index);
            deviceViews.remove(view);
            // The row is looked up before removal so the adapter is told the position the view
            // held.
            int row = systemUiViews.indexOf(view);
            LogUtil.info(TAG, "notifyPluginItemRemoved , at row ", row, ", mSystemUiViewList size ",
                systemUiViews.size(), " ,name = ", view.getDeviceId());
            devAdapter.notifyPluginItemRemoved(row, view);
            systemUiViews.remove(view);
        }
    }

    /**
     * 创建设备view并插入到view列表中
     *
     * @param startIndex int
     */
    private void insertDeviceViews(int startIndex) {
        for (int index = startIndex; index < deviceItems.size(); index++) {
            final int finalIndex = index;
            ThreadPoolUtil.executeInMainThreadDelay(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs: it only appends the view for the next expected
                    // position, so tasks left over from an earlier refresh or already served do
                    // nothing. It also skips items removed by a later refresh.
                    if (finalIndex != deviceViews.size() || finalIndex >= deviceItems.size()) {
                        return;
                    }
                    WatchDeviceView view = createDeviceView(DEFAULT_INDEX,
                        deviceItems.get(finalIndex));
                    deviceViews.add(view);
                    deviceViews.size();
                    systemUiViews.add(view);
                    // New device views always go at the end of the row list, after the scene row.
                    boolean isNotifyResult = devAdapter.notifyPluginItemInserted(systemUiViews.size() - 1,
                        view);
                    LogUtil.info(TAG, "notifyPluginItemInserted, mSystemUiViewList. size ",
                        systemUiViews.size(), " at row ", systemUiViews.size() - 1, " ,with result ",
                        isNotifyResult);
                }
            }, index * ITEM_DELAY_MS);
        }
    }

    /**
     * 创建设备view
     *
     * @param row         int
     * @param listDataItem ListDataItem
     * @return WatchDeviceView
     */
    private WatchDeviceView createDeviceView(int row, ListDataItem listDataItem) {
        WatchDeviceView deviceView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, DEFAULT_WEIGHT);
        // Without an item, a placeholder item with data type 2 backs the view.
        if (listDataItem == null) {
            ListDataItem item = new ListDataItem();
            item.setDataType(2);
            deviceView = new WatchDeviceView(ControlCenterManager.getInstance().getSystemUiContext(), context, item);
        } else {
            deviceView = new WatchDeviceView(ControlCenterManager.getInstance().getSystemUiContext(), context,
                listDataItem);
        }
        // Wrap-content size with weight 1.0.
        deviceView.setLayoutParams(params);
        return deviceView;
    }

    private void exchangeView(WatchDeviceView deviceView, ListDataItem dataItem) {
        deviceView.exchange2Another(dataItem);
    }

    /**
     * 清理孤立的设备view
     */
    private void clearOrphanedDeviceViews() {
        // init empties systemUiViews but not deviceViews. Clearing them lets updateDeviceViews
        // rebuild every device row from index 0 instead of exchanging views that are no longer
        // rows.
        if (!deviceViews.isEmpty() && systemUiViews.isEmpty()) {
            deviceViews.clear();
        }
    }

    private void refreshCard(ListDataItem listDataItem) {
        // Items without a device part have no card to update.
        if (listDataItem == null || listDataItem.getDeviceItem() == null) {
            return;
        }
        BaseCardView deviceView = findDeviceView(listDataItem.getDeviceItem().getDeviceId());
        if (deviceView == null) {
            LogUtil.warn(TAG, "view is null");
        } else {
            deviceView.updateCard(listDataItem);
        }
    }

    /**
     * 根据设备id查找设备view
     *
     * @param deviceId String
     * @return WatchDeviceView
     */
    private WatchDeviceView findDeviceView(String deviceId) {
        // Linear scan of the rows, skipping the scene container. It returns the first view whose
        // id matches, and TextUtils.equals lets a null id match a null id.
        for (int i = 0; i < systemUiViews.size(); i++) {
            View view = systemUiViews.get(i);
            if (view instanceof WatchDeviceView) {
                WatchDeviceView deviceView = (WatchDeviceView) view;
                if (!TextUtils.equals(deviceId, deviceView.getDeviceId())) {
                    continue;
                }
                LogUtil.fuzzy(deviceView.getDeviceId());
                return deviceView;
            }
        }
        return null;
    }

    /**
     * 获取单例
     *
     * @return WatchHomeViewController
     */
    public static WatchHomeViewController getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new WatchHomeViewController();
                }
            }
        }
        return instance;
    }

    /**
     * 刷新systemUiViews和deviceViews
     */
    public void refresh() {
        LogUtil.warn(TAG, "start onDataRefresh");
        // Lists are reloaded first, and the scene row is settled synchronously before device views
        // are reconciled, partly through delayed tasks.
        refreshListData();
        clearOrphanedDeviceViews();
        updateSceneRow();
        updateDeviceViews();
    }

    /**
     * 初始化
     *
     * @param context given context
     * @param adapter given adapter
     */
    public void init(Context context, ControlCenterPlugin.DevAdapter adapter) {
        this.context = context;
        this.devAdapter = adapter;
        // Without an adapter nothing is built, since every row change must be reported to it.
        if (devAdapter == null) {
            return;
        }
        // Clearing the rows and the scene snapshot makes updateSceneRow treat every scene as new
        // and insert a fresh container at row 0.
        systemUiViews.clear();
        previousSceneItems.clear();
        refresh();
        // Reports the rows present right after refresh. Device rows added by delayed tasks are
        // reported later as single insertions.
        devAdapter.notifyPluginDataSetChanged(systemUiViews);
    }

    /**
     * 重新获取本地数据
     */
    private void refreshListData() {
        ListDataManager currentListData = DataProcessManager.getInstance().getCurrentListDataManager();
        // With no current data manager the previous lists are kept and refresh works with them.
        if (currentListData == null) {
            return;
        }
        allItems.clear();
        sceneItems.clear();
        deviceItems.clear();
        List<ListDataItem> listDataItems = currentListData.getData();
        allItems.addAll(listDataItems);
        // The two checks are independent, so an item that passes both lands in both lists.
        for (ListDataItem listDataItemsWithDevice : listDataItems) {
            if (DeviceUtil.isDeviceListDataItem(listDataItemsWithDevice)) {
                deviceItems.add(listDataItemsWithDevice);
            }
            if (DeviceUtil.isSceneListDataItem(listDataItemsWithDevice)) {
                sceneItems.add(listDataItemsWithDevice);
            }
        }
    }

    /**
     * 返回场景行数量
     *
     * @return int 有场景行返回 1, 没有返回 0
     */
    private int getSceneRowCount() {
        // Based on the last applied snapshot, not on the freshly read sceneItems.
        return !previousSceneItems.isEmpty() ? SCENE_ROW_VISIBLE : FLAG_HIDE;
    }

    /**
     * 更新场景行
     */
    private void updateSceneRow() {
        int oldItemCount = previousSceneItems.size();
        int newItemCount = sceneItems.size();
        // Example: old 0 and new 3 inserts a container at row 0. The next refresh with old 3 and
        // new 3 only tells the container its data changed, and new 0 removes row 0.
        if (oldItemCount == 0 && newItemCount == 0) {
            return;
        }
        LogUtil.info(TAG, "onSceneRefresh oldItemCount = ", oldItemCount, ",newItemCount = ", newItemCount);
        if (newItemCount == 0) {
            if (systemUiViews.size() == 0) {
                LogUtil.warn(TAG, "onSceneRefresh 1 mSystemUiViewList size is 0");
                return;
            }
            View rowView = systemUiViews.get(0);
            if (!(rowView instanceof WatchSceneContainerView)) {
                LogUtil.warn(TAG, "rowView not WatchSceneContainerView, delete failed");
                return;
            }
            systemUiViews.remove(0);
            devAdapter.notifyPluginItemRemoved(0, rowView);
            LogUtil.info(TAG, "notifyPluginItemRemoved , at row ", 0);
        } else if (oldItemCount == 0) {
            View rowView = createSceneContainer();
            systemUiViews.add(0, rowView);
            devAdapter.notifyPluginItemInserted(0, rowView);
            LogUtil.info(TAG, "notifyPluginItemInserted , at row ", 0);
        } else {
            if (systemUiViews.size() == 0) {
                LogUtil.warn(TAG, "onSceneRefresh 2 mSystemUiViewList size is 0");
                return;
            }
            View rowView = systemUiViews.get(0);
            if (!(rowView instanceof WatchSceneContainerView)) {
                LogUtil.warn(TAG, "rowView not WatchSceneContainerView, update failed");
                return;
            }
            WatchSceneContainerView adapter = (WatchSceneContainerView) rowView;
            adapter.notifyDataChange();
        }
        // A separate copy, so the next refreshListData clearing sceneItems does not empty the
        // snapshot. Early returns above skip this, so the same change is tried again on the next
        // refresh.
        previousSceneItems = new ArrayList<>();
        previousSceneItems.addAll(sceneItems);
    }

    @Override
    public void onDataLoading() {
    }

    @Override
    public void onNewDeviceTip() {
    }

    @Override
    public void onDataRefresh(String type) {
        // Only the "currentData" type is handled, and the work runs on the main thread, where the
        // row lists are changed.
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(type)) {
                refresh();
            }
        });
    }

    @Override
    public void onDataUpdate(String type, int position, ListDataItem data) {
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(type)) {
                // An item update only redraws the matching card instead of rebuilding the rows.
                refreshCard(data);
            }
        });
    }

    @Override
    public void onDataAdd(String type, ListDataItem data) {
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(type)) {
                refresh();
            }
        });
    }

    @Override
    public void onDataRemove(String type, int count) {
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            if ("currentData".equals(type)) {
                refresh();
            }
        });
    }

    /**
     * 设备或场景卡图标更新时刷新数据
     *
     * @param imageKey String
     * @param id       String
     * @param type     String
     */
    @Override
    public void onImageReady(String imageKey, String id, String type) {
        ThreadPoolUtil.executeInMainThreadWithCheck(() -> {
            LogUtil.fuzzy(id);
            if (TextUtils.equals(type, "device")) {
                // Device images go to the matching device view, if one is currently a row.
                BaseCardView deviceView = findDeviceView(id);
                if (deviceView != null) {
                    deviceView.updateDeviceOrSceneImage(imageKey);
                }
            }
            // sceneContainerView keeps the last container created, even after its row has been
            // removed.
            if (TextUtils.equals(type, "scene") && sceneContainerView != null) {
                sceneContainerView.refreshContainerSceneCard(id);
            }
        });
    }

    /**
     * 收起场景卡片区
     */
    public void shrinkSceneContainer() {
        if (systemUiViews == null || systemUiViews.isEmpty()) {
            return;
        }
        View rowView = systemUiViews.get(0);
        // Only acts when row 0 is the scene container; with no scenes there is nothing to shrink.
        if (rowView instanceof WatchSceneContainerView) {
            WatchSceneContainerView container = (WatchSceneContainerView) rowView;
            container.shrinkContainer();
        }
    }
}
