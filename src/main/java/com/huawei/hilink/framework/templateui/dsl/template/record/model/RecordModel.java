/*
 * Holds the record card's configuration, which fastjson fills through the annotated fields and
 * accessors, and loads device history for that card. initModel takes the record card, its record
 * info list and the product id. initRecordHistory hands the load to ThreadPoolUtil.execute, where
 * loadRecordHistory sends one history request per record info entry and waits on a CountDownLatch
 * for their callbacks. It then merges the results into one list and passes that list to the
 * RecordDataCallback. When no control adapter, device id or record info is available, the callback
 * gets an empty list at once.
 */
package com.huawei.hilink.framework.templateui.dsl.template.record.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.log.Log;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.RecordInfo;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.StringBuilderAppender;

/**
 * 记录信息
 * <p>
 * RecordModel
 */
public class RecordModel extends BaseModel {
    public static final String TAG = "RecordModel";

    /**
     * fastjson reads and writes these fields under the JSON keys in the annotations, and the
     * matching getters and setters use the same keys.
     */
    @JSONField(name = "recordInfo")
    public List<RecordInfo> mRecordInfo;

    @JSONField(name = "recordCard")
    public RecordCard mRecordCard;

    @JSONField(name = "prodId")
    public String mProdId;

    public RecordModel() {
    }

    public RecordModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        super(card, deviceEntity, relation);
    }

    /**
     * 获取productId
     *
     * @return productId String
     */
    @JSONField(name = "prodId")
    public String getProdId() {
        return mProdId;
    }

    /**
     * 获取RecordCard
     *
     * @return mRecordCard RecordCard
     */
    @JSONField(name = "recordCard")
    public RecordCard getRecordCard() {
        return mRecordCard;
    }

    /**
     * 获取记录信息
     *
     * @return mRecordInfo List<RecordInfo>
     */
    @JSONField(name = "recordInfo")
    public List<RecordInfo> getRecordInfo() {
        return mRecordInfo;
    }

    /**
     * 初始化记录信息
     *
     * @param card Card
     * @param deviceEntity DeviceEntity
     */
    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // Any card that is not a RecordCard leaves all three fields unchanged.
        if (card instanceof RecordCard) {
            mRecordCard = (RecordCard) card;
            mRecordInfo = mRecordCard.getRecordInfo();
            // The product id comes from the inherited deviceEntity field rather than from the
            // method argument, and stays unchanged when that field is null.
            if (this.deviceEntity != null) {
                mProdId = this.deviceEntity.getProdId();
            }
        }
    }

    /**
     * 更新模型值
     *
     * @param deviceServiceEntities List<ServiceEntity>
     */
    @Override
    public void updateModelValue(List<ServiceEntity> deviceServiceEntities) {
        // 无实际含义，由于继承BaseModel方法需要完成
    }

    /**
     * 设置productId
     *
     * @param prodId productId
     */
    @JSONField(name = "prodId")
    public void setProdId(String prodId) {
        mProdId = prodId;
    }

    /**
     * 设置RecordCard
     *
     * @param recordCard RecordCard
     */
    @JSONField(name = "recordCard")
    public void setRecordCard(RecordCard recordCard) {
        mRecordCard = recordCard;
    }

    /**
     * 设置记录信息
     *
     * @param recordInfo List<RecordInfo>
     */
    @JSONField(name = "recordInfo")
    public void setRecordInfo(List<RecordInfo> recordInfo) {
        mRecordInfo = recordInfo;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("RecordModel{");
        builder.append(super.toString())
            .append("mRecordInfo");
        return StringBuilderAppender.appendListAndChar(builder, mRecordInfo, '}');
    }

    /**
     * 历史记录加载完成后的回调。
     */
    public interface RecordDataCallback {
        /**
         * 记录数据加载完成回调。
         *
         * @param recordDataList 记录数据列表。
         */
        void onRecordData(List<DeviceHistoryEntity> recordDataList);
    }

    /**
     * 初始化历史数据。
     *
     * @param callback 历史记录数据加载完成回调。
     */
    public void initRecordHistory(RecordDataCallback callback) {
        dispatchRecordHistoryLoad(callback);
    }

    /**
     * Wraps handleDeviceHistoryResult as a BaseCallback, so every request of one load shares the
     * same latch and result list.
     */
    public final BaseCallback<DeviceHistoryListEntity> createHistoryCallback(CountDownLatch latch, List<DeviceHistoryEntity> historyList) {
        return (code, message, data) -> handleDeviceHistoryResult(latch, historyList, code, message, data);
    }

    /**
     * Runs on the thread that calls it and can block that thread for up to 8000 ms while the
     * history callbacks arrive; dispatchRecordHistoryLoad calls it through ThreadPoolUtil.execute.
     */
    public final void loadRecordHistory(RecordDataCallback callback, String deviceId) {
        // A CopyOnWriteArrayList lets several history callbacks add to the list while this thread
        // waits.
        List<DeviceHistoryEntity> historyList = new CopyOnWriteArrayList<>();
        BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            callback.onRecordData(historyList);
            Log.warn(true, TAG, "loadRecordHistory controlAdapter is not exists.");
            return;
        }
        // With an empty device id or record info list no request would be sent, so the callback
        // gets the empty list at once.
        if (TextUtils.isEmpty(deviceId) || mRecordInfo == null || mRecordInfo.isEmpty()) {
            callback.onRecordData(historyList);
            Log.warn(true, TAG, "loadRecordHistory deviceId is empty: ",
                TextUtils.isEmpty(deviceId), " ,mRecordInfo is null: ", mRecordInfo == null);
            return;
        }
        // The latch takes one count per record info entry. With three entries of which one is
        // null, it starts at 3, the null entry counts down at once, and the two requests each
        // count down once in their callback.
        CountDownLatch doneHistoryLatch = new CountDownLatch(mRecordInfo.size());
        for (RecordInfo info : mRecordInfo) {
            if (info == null) {
                doneHistoryLatch.countDown();
                continue;
            }
            DeviceHistoryRequest request =
                new DeviceHistoryRequest.Builder().deviceId(deviceId).serviceId(info.getServiceId())
                    .character(info.getCharacterId()).build();
            controlAdapter.getDeviceHistory(request, createHistoryCallback(doneHistoryLatch, historyList));
        }
        // If the 8000 ms wait runs out or the thread is interrupted, isFinish stays false and
        // whatever has arrived so far is delivered.
        boolean isFinish = false;
        try {
            isFinish = doneHistoryLatch.await(8000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException exception) {
            Log.error(true, TAG, "loadRecordHistory env error");
        }
        if (!isFinish) {
            // On timeout the callback gets a copy, so callbacks that finish later add to the old
            // list and do not change the list already handed over.
            historyList = new CopyOnWriteArrayList<>(historyList);
        }
        callback.onRecordData(historyList);
    }

    /**
     * With a null callback or device entity nothing is loaded and no callback runs. Otherwise the
     * device id is read here and the load is passed to ThreadPoolUtil.execute.
     */
    public final void dispatchRecordHistoryLoad(RecordDataCallback callback) {
        if (callback == null || deviceEntity == null) {
            Log.warn(true, TAG, "loadRecordHistory callback is not exists." );
            return;
        }
        String deviceId = deviceEntity.getDeviceId();
        ThreadPoolUtil.execute(() -> loadRecordHistory(callback, deviceId));
    }

    /**
     * 处理设备历史记录查询的结果
     *
     * @param latch 用于异步等待所有历史记录加载完成。
     * @param historyList 最终拉取到的历史记录。
     * @param errCode 错误码。
     * @param errMsg 错误信息。
     * @param data 响应数据。
     */
    public static void handleDeviceHistoryResult(CountDownLatch latch, List<DeviceHistoryEntity> historyList, int errCode,
        String errMsg, DeviceHistoryListEntity data) {
        // The error code is only logged. Every path below counts the latch down exactly once,
        // whether the data is missing, empty or added, so the waiting thread is released once each
        // request has answered.
        Log.info(true, TAG, "generateDeviceHistoryCallback errCode = ", errCode, ", exists = ", data != null);
        if (data == null) {
            latch.countDown();
            return;
        }
        List<DeviceHistoryEntity> list = data.getDeviceHistoryEntities();
        if (list == null || list.isEmpty()) {
            latch.countDown();
            return;
        }
        historyList.addAll(list);
        latch.countDown();
    }
}
