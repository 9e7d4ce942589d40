/*
 * Keeps a car quick-settings panel in step with control-center device and scene data. Each data
 * item becomes a DriverModeGrid, and the resulting grid list is pushed to a CarQSPluginHost. One
 * shared instance is created lazily, and init must run before any callback that uses pluginHost. A
 * full refresh rebuilds gridList from the scene list and then the device list, reusing grids
 * cached in deviceGridMap, and sorts them through CarDeviceFilter. Add, remove, update and image
 * callbacks go through TaskRunner and touch only the affected grid, while an EmptyCardGrid stands
 * in when there is nothing to show.
 */
package com.huawei.hilink.framework.plugin.car;

import android.content.Context;
import android.text.TextUtils;

import com.android.systemui.plugins.carqs.CarQSGrid;
import com.android.systemui.plugins.carqs.CarQSPluginHost;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.SequenceOnCarEntity;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.base.BaseViewController;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.BaseCardView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.TaskRunner;

public class CarViewController extends BaseViewController {

    public static final String TAG = "CarViewController";

    /**
     * Used only to guard the double-checked creation in getInstance.
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    public static volatile CarViewController sInstance = null;

    public Context context;

    public CarQSPluginHost pluginHost;

    public SequenceOnCarEntity sequenceEntity;

    /**
     * Grids handed to the host; the synchronized wrapper locks each single add, remove, get and
     * clear on the list.
     */
    public List<CarQSGrid> gridList = Collections.synchronizedList(new ArrayList<>(0));

    /**
     * Grid cache keyed by scenario id for scenes, device id for devices, or card id for items from
     * onDataAdd, so refreshes can reuse existing grids instead of creating new ones.
     */
    public Map<String, DriverModeGrid> deviceGridMap = new HashMap<>(0);

    /**
     * Ids cached before a refresh; each id seen again is removed, and whatever remains is evicted
     * from deviceGridMap after a sequenced load.
     */
    public List<String> staleDeviceIds = new ArrayList<>();

    public static CarViewController getInstance() {
        if (sInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (sInstance == null) {
                    sInstance = new CarViewController();
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<? extends BaseCardView> getDeviceCardViews() {
        return null;
    }

    @Override
    public List<? extends BaseCardView> getSceneCardViews() {
        return null;
    }

    @Override
    public void onPluginLoadFailed(int errorCode) {
    }

    @Override
    public void fetchRefreshData() {
        // The base refresh runs first, then the sequence entity is re-read for isDeviceShow,
        // isSequenceEmpty and sorting.
        super.fetchRefreshData();
        // 获取数据
        sequenceEntity = DataProcessManager.getInstance().getEntity();
    }

    public void init(Context context, CarQSPluginHost pluginHost) {
        // A null argument makes the call a no-op and keeps any earlier context and host.
        if (context == null || pluginHost == null) {
            return;
        }
        this.context = context;
        this.pluginHost = pluginHost;
        // Both lists are emptied and the empty list is pushed, so the host drops cards from an
        // earlier session.
        this.gridList.clear();
        this.dataItems.clear();
        this.pluginHost.notifyQSGridsChange(gridList);
    }

    /**
     * With no sequence entity every card shows, and a card in showList shows; otherwise a card
     * shows only if hiddenList exists and lacks it. Example: show [a], hidden [b] gives a true, b
     * false, c true; with hiddenList null, c is false.
     */
    public boolean isDeviceShow(String cardId) {
        if (sequenceEntity == null) {
            return true;
        }
        List<String> showList = sequenceEntity.getShowList();
        if (showList != null && showList.contains(cardId)) {
            return true;
        } else {
            List<String> hiddenList = sequenceEntity.getHiddenList();
            return hiddenList != null && !hiddenList.contains(cardId);
        }
    }

    @Override
    public void onDataRefresh(String datalist) {
        TaskRunner.executeOnMainOrSerial(() -> {
            LogUtil.info(TAG, "dataRefresh");
            // Only the "currentData" key triggers a refresh; other keys are logged and ignored.
            if ("currentData".equals(datalist)) {
                onDataRefresh();
            }
        });
    }

    @Override
    public void onDataRefresh() {
        LogUtil.info(TAG, "start onDataRefresh");
        fetchRefreshData();
        staleDeviceIds.clear();
        // Every cached id starts out as stale, and the scene and device passes clear the ones
        // still present.
        staleDeviceIds = new ArrayList<>(deviceGridMap.keySet());
        // 设备和场景同时为空，表示空页面
        boolean isEmpty = deviceDataList.isEmpty() && sceneDataList.isEmpty();
        // 判断是否页面为空
        ListDataManager candidateDataManager = DataProcessManager.getInstance()
                .getCandidateDataManager();
        // Because && binds tighter than ||, cards load when candidate data is non-empty or when
        // the device and scene lists are not both empty. gridList is cleared first because the
        // refresh passes append to it.
        if (candidateDataManager != null && !candidateDataManager.getData().isEmpty()
                || (!isEmpty)) {
            gridList.clear();
            loadCards();
        } else {
            LogUtil.info(TAG, "loadEmptyPage");
            loadEmptyPage();
        }
    }

    @Override
    public void onSceneRefresh() {
        LogUtil.warn(TAG, "onViewRefresh mCurrentSceneDataList.size = ", sceneDataList.size());
        for (ListDataItem data : sceneDataList) {
            if (data == null || data.getSceneItem() == null) {
                continue;
            }
            // Scene grids share the map with device grids, keyed by scenario id.
            DriverModeGrid view = deviceGridMap.get(data.getSceneItem().getScenarioId());
            // Marks this id as still present so loadCards does not evict it.
            staleDeviceIds.remove(data.getSceneItem().getScenarioId());
            if (view != null) {
                view.updateCard(data);
            } else {
                view = new DriverModeGrid(ControlCenterManager.getInstance().getSystemUiContext(),
                        context, data);
                deviceGridMap.put(data.getSceneItem().getScenarioId(), view);
            }
            // Appended in list order, so scenes come before devices until sorting.
            gridList.add(view);
        }
    }

    @Override
    public void onDeviceRefresh() {
        LogUtil.warn(TAG, "onViewRefresh mCurrentDeviceDataList.size = ", deviceDataList.size());
        for (ListDataItem data : deviceDataList) {
            if (data == null || data.getDeviceItem() == null) {
                continue;
            }
            DriverModeGrid view = deviceGridMap.get(data.getDeviceItem().getDeviceId());
            staleDeviceIds.remove(data.getDeviceItem().getDeviceId());
            if (view != null) {
                view.updateCard(data);
            } else {
                view = new DriverModeGrid(ControlCenterManager.getInstance().getSystemUiContext(),
                        context, data);
                deviceGridMap.put(data.getDeviceItem().getDeviceId(), view);
            }
            gridList.add(view);
        }
    }

    @Override
    public void onSequenceChanged() {
        // Re-sorts the existing grids against the new sequence without rebuilding them.
        sequenceEntity = DataProcessManager.getInstance().getEntity();
        LogUtil.info(TAG, "onSequenceChanged notifyQSGridsChange ",
                pluginHost.notifyQSGridsChange(CarDeviceFilter.getInstance()
                        .sortBySequence(gridList, sequenceEntity)));
    }

    @Override
    public void onDataAdd(String type, ListDataItem item) {
        if (item == null) {
            return;
        }
        TaskRunner.executeOnMainOrSerial(() -> {
            LogUtil.info(TAG, "onDataAdd");
            // An existing grid with this card id is updated in place. Otherwise a new grid is
            // appended and the host is told its index, size - 1: with three grids already present,
            // index 3.
            DriverModeGrid view = getDeviceGrid(item.getCardId());
            if (view != null) {
                view.updateCard(item);
            } else {
                view = new DriverModeGrid(ControlCenterManager.getInstance().getSystemUiContext(),
                        context, item);
                deviceGridMap.put(item.getCardId(), view);
                gridList.add(view);
                pluginHost.notifyQSGridInsert(view, gridList.size() - 1);
            }
        });
    }

    @Override
    public void onDataRemove(String cardId, String type, int index) {
        if (TextUtils.isEmpty(cardId)) {
            return;
        }
        TaskRunner.executeOnMainOrSerial(() -> {
            // Drops every grid whose QS key equals cardId, re-sorts and notifies the host, then
            // drops the cache entry.
            gridList.removeIf(item -> isSameGrid(cardId, item));
            pluginHost.notifyQSGridsChange(CarDeviceFilter.getInstance()
                    .sortBySequence(gridList, sequenceEntity));
            deviceGridMap.remove(cardId);
        });
    }

    public static boolean isSameGrid(String cardId, CarQSGrid item) {
        return item != null && TextUtils.equals(item.getQSKey(), cardId);
    }

    @Override
    public void onDataUpdate(String type, int ability, ListDataItem item) {
        // Runs on the TaskRunner path like the other incremental callbacks.
        TaskRunner.executeOnMainOrSerial(() -> updateCard(item));
    }

    public final void updateCard(ListDataItem item) {
        LogUtil.info(TAG, "dataUpdate");
        // Only device items take effect here; items without a device item return early in
        // updateDeviceCard.
        updateDeviceCard(item);
    }

    public final void updateDeviceCard(ListDataItem item) {
        if (item == null || item.getDeviceItem() == null) {
            return;
        }
        DriverModeGrid view = getDeviceGrid(item.getDeviceItem().getDeviceId());
        if (view == null) {
            LogUtil.warn(TAG, "view is null");
            return;
        }
        view.updateCard(item);
    }

    public final DriverModeGrid getDeviceGrid(String id) {
        return deviceGridMap.get(id);
    }

    @Override
    public void onImageReady(String productId, String iotId, String url) {
        TaskRunner.executeOnMainOrSerial(() -> updateCardImage(iotId, productId, url));
    }

    public final void updateCardImage(String iotId, String productId, String url) {
        LogUtil.info(TAG, "onImageReady ", CommonLibUtil.fuzzyData(iotId));
        // The grid is looked up by iotId, so the image lands only on a grid cached under that id.
        DriverModeGrid gridView = getDeviceGrid(iotId);
        if (gridView == null) {
            return;
        }
        BaseCardView cardView = gridView.getCarDeviceView();
        if (cardView != null) {
            cardView.updateDeviceOrSceneImage(productId, url);
        }
    }

    @Override
    public void onDataLoading() {
        // If the first grid is already a loading EmptyCardGrid it is kept; otherwise the list is
        // cleared without notifying the host.
        if (!gridList.isEmpty()) {
            // 已有EmptyCardGrid，展示loading，否则清空gridList
            CarQSGrid gridView = gridList.get(0);
            if (gridView instanceof EmptyCardGrid && ((EmptyCardGrid) gridView).isLoading()) {
                LogUtil.info(TAG, "EmptyCardGrid is loading");
            } else {
                gridList.clear();
            }
        } else {
            // Built with false, whereas loadEmptyPage passes true.
            EmptyCardGrid view = new EmptyCardGrid(ControlCenterManager.getInstance()
                    .getSystemUiContext(), ControlCenterManager.getInstance().getPluginContext(),
                    false);
            gridList.add(view);
            LogUtil.info(TAG, "loading page ", pluginHost.notifyQSGridsChange(gridList));
        }
    }

    /**
     * On an empty list, an EmptyCardGrid built with true is added and pushed. If the first grid is
     * already an EmptyCardGrid, it is switched to its empty view instead. Otherwise the list is
     * left unchanged.
     */
    public final void loadEmptyPage() {
        if (gridList.isEmpty()) {
            LogUtil.info(TAG, "loadEmptyPage mSystemUiViewList isEmpty");
            EmptyCardGrid view = new EmptyCardGrid(ControlCenterManager.getInstance()
                    .getSystemUiContext(), ControlCenterManager.getInstance().getPluginContext(),
                    true);
            gridList.add(view);
            pluginHost.notifyQSGridsChange(gridList);
        } else {
            CarQSGrid view = gridList.get(0);
            if (view instanceof EmptyCardGrid) {
                LogUtil.info(TAG, "loadEmptyPage EmptyCardGrid showEmptyView");
                ((EmptyCardGrid) view).showEmptyView();
            }
        }
    }

    public final boolean isSequenceEmpty() {
        // A null entity counts as empty and is replaced, so the first-time sort receives a
        // non-null entity.
        if (sequenceEntity == null) {
            sequenceEntity = new SequenceOnCarEntity();
            return true;
        }
        // 如果序列为空列表
        List<String> showList = sequenceEntity.getShowList();
        List<String> hiddenList = sequenceEntity.getHiddenList();
        boolean isFirst = showList == null || showList.isEmpty();
        // Empty only when both showList and hiddenList are null or empty.
        return (hiddenList == null || hiddenList.isEmpty()) && isFirst;
    }

    public final void loadCards() {
        // Scenes fill gridList first, then devices; both passes also clear matched ids from
        // staleDeviceIds.
        onSceneRefresh();

        onDeviceRefresh();

        // With no saved sequence the first-time ordering is used; stale ids are evicted only in
        // the sequenced branch.
        if (isSequenceEmpty()) {
            LogUtil.info(TAG, "isFirstOpen");
            List<CarQSGrid> gridViewList = CarDeviceFilter.getInstance().sortFirstTime(gridList,
                    sequenceEntity);
            pluginHost.notifyQSGridsChange(gridViewList);
        } else {
            List<CarQSGrid> gridViewList = CarDeviceFilter.getInstance().sortBySequence(gridList,
                    sequenceEntity);
            LogUtil.info(TAG, "onViewRefresh size = ", gridViewList.size());
            LogUtil.info(TAG, "loadIoTCards success ", pluginHost.notifyQSGridsChange(
                    gridViewList));
            // Ids not matched during this refresh lose their cached grid, so a returning card gets
            // a new DriverModeGrid.
            for (String id : staleDeviceIds) {
                if (id != null) {
                    deviceGridMap.remove(id);
                }
            }
        }
    }
}
