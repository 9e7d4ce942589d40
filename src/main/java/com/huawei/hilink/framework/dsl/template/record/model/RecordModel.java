/*
 * Loads the broadcast history for one device's record card. The paged entry point runs on the
 * thread pool, reads the inherited recordInfo array and sends one device-history request per entry
 * through HomeDataFacade, each asking for page pageNo with PAGE_SIZE items. Every entry releases
 * one count of a CountDownLatch, either when it is skipped or when its response arrives, and the
 * responses are merged into a shared copy-on-write list. The worker waits up to eight seconds,
 * sorts what has arrived and hands it to the RecordDataCallback. A second entry point fetches a
 * single page for one service and character and passes the raw result straight to its caller.
 */
package com.huawei.hilink.framework.dsl.template.record.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.material.view.RecordCard;
import com.huawei.hilink.framework.dsl.material.view.RecordInfo;
import com.huawei.hilink.framework.dsl.utils.DateFormatUtil;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.DeviceHistoryListEntity;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.RecordModelHistoryComparator;
import unnamed.HomeDataFacade;

/**
 * 播报记录卡片数据类。
 */
public class RecordModel extends RecordCard {
    public static final String TAG = "RecordModel";

    /**
     * RecordModel数据加载完成回调。
     */
    public interface RecordDataCallback {
        /**
         * 返回数据。
         *
         * @param recordHistory 播报历史。
         */
        void onRecordData(List<DeviceHistoryEntity> recordHistory);
    }

    /**
     * 分页加载每页条数。
     */
    public static final long PAGE_SIZE = 20L;

    /**
     * 产品的ID。
     */
    public String prodId;

    /**
     * 设备的ID。
     */
    public String devId;

    /**
     * 获取播报历史数据。
     *
     * @param pageNo   分页请求的页数。
     * @param callback 播报历史的回调。
     */
    public void loadRecordHistory(long pageNo, RecordDataCallback callback) {
        // A null callback or an empty devId ends the call with only a log entry, so the caller is
        // never called back.
        if (callback == null || TextUtils.isEmpty(devId)) {
            Log.warn(TAG, "loadRecordHistory callback is not exists.");
            return;
        }

        // loadRecords blocks for up to eight seconds on a latch, so it is moved off the caller's
        // thread.
        ThreadPoolUtil.execute(() -> {
            loadRecords(callback, pageNo);
        });
    }

    /**
     * 根据serviceId加载播报历史。
     *
     * @param serviceId  服务ID。
     * @param pageNo     页签号。
     * @param characters 播报特征。
     * @param callback   回调。
     */
    public void loadRecordHistory(
            String serviceId, String characters, long pageNo, BaseCallback<DeviceHistoryListEntity> callback) {
        // Returns silently in the same cases as the other overload.
        if (callback == null || TextUtils.isEmpty(devId)) {
            return;
        }

        // Unlike the other overload, the result reaches the caller unmerged and unsorted, one page
        // for one service and character pair.
        ThreadPoolUtil.execute(() -> requestHistoryPage(serviceId, characters, pageNo, callback));
    }

    /**
     * 比较两条播报历史实体的排序位置。
     *
     * @param o1 实体1。
     * @param o2 实体2。
     * @return o1 小于 o2 返回值小于0。 o1 等于 o2 返回值等于0。 o1 大于 o2 返回值大于0。
     */
    public static int compare(DeviceHistoryEntity o1, DeviceHistoryEntity o2) {
        return compareByTimestamp(o1, o2);
    }

    /**
     * 根据事件时间比较排序位置。
     *
     * @param o1 实体1。
     * @param o2 实体2。
     * @return o1 小于 o2 返回值小于0。 o1 等于 o2 返回值等于0。 o1 大于 o2 返回值大于0。
     */
    public static int compareByTimestamp(DeviceHistoryEntity o1, DeviceHistoryEntity o2) {
        // A null entity, or one whose timestamp does not convert to a Date, sorts before a valid
        // one.
        if (o1 == null && o2 == null) {
            return 0;
        } else if (o1 == null) {
            return -1;
        } else if (o2 == null) {
            return 1;
        } else {
            Date leftDate = DateFormatUtil.utcTimeToDate(o1.getTimestamp());
            Date rightDate = DateFormatUtil.utcTimeToDate(o2.getTimestamp());
            if (leftDate == null) {
                return rightDate == null ? 0 : -1;
            }
            if (rightDate == null) {
                return 1;
            }
            // The arguments are swapped, so newer events come first: if o1 is at 10:00 and o2 is
            // at 09:00, the result is negative and o1 is placed first.
            return Long.compare(rightDate.getTime(), leftDate.getTime());
        }
    }

    /**
     * Counts the latch down exactly once on every path, so each request releases one slot whatever
     * it returns; only non-empty entity lists are appended to totalHistory.
     */
    public static void onHistoryLoaded(CountDownLatch countDownLatchs,
        List<DeviceHistoryEntity> totalHistory, int errorCode, String errDesc, DeviceHistoryListEntity result) {
        Log.info(TAG, "getRecordHistory errCode: ", errorCode, ", exists: ", (result != null));
        if (result == null) {
            countDownLatchs.countDown();
            return;
        }

        List<DeviceHistoryEntity> historyEntity = result.getDeviceHistoryEntities();
        if (historyEntity == null || historyEntity.isEmpty()) {
            countDownLatchs.countDown();
            return;
        }

        totalHistory.addAll(historyEntity);
        countDownLatchs.countDown();
    }

    /**
     * Runs on a pool thread; callers reach it through loadRecordHistory, which has already checked
     * callback and devId.
     */
    public final void loadRecords(RecordDataCallback callback, long pageNo) {
        final List<DeviceHistoryEntity> totalHistory = new CopyOnWriteArrayList<>();
        // With no recordInfo entries the callback gets an empty list at once and no request is
        // sent.
        if (recordInfo == null || recordInfo.length == 0) {
            callback.onRecordData(totalHistory);
            Log.warn(TAG, "loadRecordHistory deviceId is empty: ",
                TextUtils.isEmpty(devId), " ,mRecordInfo "
                + "is null: ", (recordInfo == null));
            return;
        }

        final int size = recordInfo.length;
        // The latch count equals the number of entries, because requestRecordPages releases one
        // count per entry.
        CountDownLatch countDownLatchs = new CountDownLatch(size);

        requestRecordPages(devId, totalHistory, pageNo, countDownLatchs);

        boolean isFinished;
        try {
            // A timeout or an interrupt both lead to whatever has arrived so far being delivered
            // as a partial result.
            isFinished = countDownLatchs.await(8, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Log.error(TAG, "loadRecordHistory error.");
            isFinished = false;
        }

        // Sorts the merged list, since responses from the separate requests arrive in any order.
        sortRecords(totalHistory);

        // After a timeout, late responses can still append to totalHistory, so the callback gets a
        // snapshot copy that they cannot change.
        if (isFinished) {
            callback.onRecordData(totalHistory);
        } else {
            // 超时返回数据。
            callback.onRecordData(new CopyOnWriteArrayList<>(totalHistory));
        }
    }

    /**
     * Uses the devId field rather than a parameter; the callback is handed straight to
     * HomeDataFacade, so it runs wherever that facade delivers results.
     */
    public final void requestHistoryPage(
            String serviceId, String characters, long pageNo, BaseCallback<DeviceHistoryListEntity> callback) {
        // 请求参数。
        Bundle param = new DeviceHistoryRequest.Builder()
                .deviceId(devId)
                .serviceId(serviceId)
                .character(characters)
                .pageNo(pageNo)
                .pageSize(PAGE_SIZE)
                .build()
                .createBundleParam();

        // 请求数据。
        HomeDataFacade.getInstance().getDeviceHistory(param, callback);
    }

    /**
     * 获取设备的ID。
     *
     * @return 返回设备ID。
     */
    public String getDevId() {
        return devId;
    }

    /**
     * 获取设备所属的产品ID。
     *
     * @return 返回产品ID。
     */
    public String getProdId() {
        return prodId;
    }

    /**
     * 获取云侧播报历史。
     *
     * @param deviceId        请求的设备ID。
     * @param totalHistory    所有请求的结果汇总。
     * @param countDownLatchs 线程同步控制器。
     */
    public final void requestRecordPages(
            String deviceId, List<DeviceHistoryEntity> totalHistory, long pageNo, CountDownLatch countDownLatchs) {
        // Each entry becomes its own request, and each one must count the latch down once or
        // loadRecords waits for the full timeout.
        for (JSONObject item : recordInfo) {
            // Null entries still release their count so the latch can reach zero.
            if (item == null) {
                countDownLatchs.countDown();
                continue;
            }
            // An entry that does not convert to a RecordInfo is skipped the same way.
            RecordInfo recordInfoItem = JsonUtil.toJavaObject(item, RecordInfo.class);
            if (recordInfoItem == null) {
                Log.warn(TAG, "recordInfo null");
                countDownLatchs.countDown();
                continue;
            }

            // 请求参数。
            Bundle param = new DeviceHistoryRequest.Builder()
                    .deviceId(deviceId)
                    .serviceId(recordInfoItem.getServiceId())
                    .character(recordInfoItem.getCharacterId())
                    .pageNo(pageNo)
                    .pageSize(PAGE_SIZE)
                    .build()
                    .createBundleParam();

            // 请求数据。
            HomeDataFacade.getInstance().getDeviceHistory(param,
                (errorCode, errorDesc, result) -> {
                    // The response appends into the shared totalHistory list, which may happen on
                    // several threads at once, hence the copy-on-write list.
                    onHistoryLoaded(countDownLatchs, totalHistory,
                        errorCode, errorDesc, result);
                });
        }
    }

    /**
     * An empty or null list is left as it is.
     */
    public final void sortRecords(List<DeviceHistoryEntity> totalHistory) {
        if (totalHistory == null || totalHistory.isEmpty()) {
            return;
        }
        // Sorts with RecordModelHistoryComparator(0), not with compare above.
        Collections.sort(totalHistory, new RecordModelHistoryComparator(0));
    }

    /**
     * 设置设备的ID。
     *
     * @param devId 设备ID。
     */
    public void setDevId(String devId) {
        this.devId = devId;
    }

    /**
     * 设置产品的ID。
     *
     * @param prodId 产品ID。
     */
    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // TAG
        builder.append("RecordModel");

        // prodId
        builder.append("{, mProdId='");
        builder.append(prodId);
        builder.append('\'');

        // devId
        builder.append(", mDevId='");
        // devId goes through CommonLibUtil.fuzzyData before it is appended, while prodId is
        // appended as is.
        builder.append(CommonLibUtil.fuzzyData(devId));
        builder.append('}');

        return builder.toString();
    }
}
