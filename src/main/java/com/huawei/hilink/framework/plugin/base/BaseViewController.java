/*
 * Acts as a data-change listener that splits the current list data into device and scene item
 * lists and then calls the subclass refresh hooks. onDataRefresh fixes the order: fetch, clear
 * empty cards, refresh scenes, then refresh devices. The lists are synchronized wrappers that
 * subclasses read when they rebuild their card views.
 */
package com.huawei.hilink.framework.plugin.base;

import android.view.View;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.ListDataItem;
import com.huawei.hilink.framework.controlcenter.data.ListDataManager;
import com.huawei.hilink.framework.controlcenter.data.user.DataChangeListener;
import com.huawei.hilink.framework.controlcenter.util.DeviceUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hilink.framework.plugin.ui.BaseCardView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import unnamed.ListDataItemFilter;

public abstract class BaseViewController implements DataChangeListener {
    public static final String TAG = "IotHiPlayBVC";
    public List<ListDataItem> sceneDataList = Collections.synchronizedList(new ArrayList<>());
    public List<ListDataItem> deviceDataList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Its emptiness decides whether clearEmptyCards discards the device card views.
     */
    public List<View> viewList = Collections.synchronizedList(new ArrayList<>());
    public List<ListDataItem> dataItems = Collections.synchronizedList(new ArrayList<>());

    public abstract void onSceneRefresh();

    public abstract void onDeviceRefresh();

    public abstract List<? extends BaseCardView> getDeviceCardViews();

    public abstract List<? extends BaseCardView> getSceneCardViews();

    public final void clearEmptyCards() {
        final List<? extends BaseCardView> deviceCardViews = getDeviceCardViews();
        // Only clears when device card views exist while viewList is empty; a null or empty card
        // list leaves everything as it is.
        if (deviceCardViews != null && !deviceCardViews.isEmpty() && viewList.isEmpty()) {
            deviceCardViews.clear();
        }
    }

    public void fetchRefreshData() {
        ListDataManager listDataManager = DataProcessManager.getInstance().getCurrentListDataManager();
        if (listDataManager == null) {
            LogUtil.warn(TAG, "fetchRefreshData dataManager is null");
            return;
        }
        // Both lists are cleared even when the new UI branch below fills only deviceDataList, so
        // sceneDataList stays empty in that case.
        sceneDataList.clear();
        deviceDataList.clear();
        List<ListDataItem> dataList = listDataManager.getData();
        if (NextUtil.isNewControlCenterUi()) {
            // Replaces the synchronized list with the plain list from Collectors.toList, keeping
            // the items that pass ListDataItemFilter(0).
            deviceDataList = dataList.stream()
                .filter(new ListDataItemFilter(0))
                .collect(Collectors.toList());
            LogUtil.info(TAG, "fetchRefreshData final card List=", deviceDataList.size());
        } else {
            for (ListDataItem item : dataList) {
                // The two checks are independent, so an item matching both lands in both lists.
                if (DeviceUtil.isDeviceListDataItem(item)) {
                    deviceDataList.add(item);
                }

                if (DeviceUtil.isSceneListDataItem(item)) {
                    sceneDataList.add(item);
                }
            }
            LogUtil.info(TAG, "fetchRefreshData mCurrentDevicesDataList=", deviceDataList.size(),
                ",mCurrentSceneDataList=", sceneDataList.size());
        }
    }

    public void onDataRefresh() {
        LogUtil.warn(TAG, "start onDataRefresh");
        // Fetching comes first so clearEmptyCards and both refresh hooks see the new lists.
        fetchRefreshData();
        clearEmptyCards();
        onSceneRefresh();
        onDeviceRefresh();
    }

    public static boolean checkDeviceOrSceneItem(ListDataItem item) {
        return DeviceUtil.isDeviceListDataItem(item) || DeviceUtil.isSceneListDataItem(item);
    }

    /**
     * Delegates unchanged to checkDeviceOrSceneItem; both give the same result.
     */
    public static boolean isDeviceOrSceneItem(ListDataItem item) {
        return checkDeviceOrSceneItem(item);
    }
}
