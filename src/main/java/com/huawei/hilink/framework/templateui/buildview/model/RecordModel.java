/*
 * Builds the model for a record template that shows a device's history data. Binding the template
 * also starts a background load of the product's device profile when ProfileManager has none for
 * it. History is fetched on request: startLoadRecordHistory moves the work to the thread pool.
 * There, loadRecordHistory sends one request per record info through the control adapter and waits
 * up to 8 seconds on a CountDownLatch for the callbacks. It then passes the collected entries to
 * the caller's callback once.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordInfo;
import com.huawei.hilink.framework.templateui.buildview.entity.RecordTemplateEntity;
import com.huawei.hilink.framework.templateui.database.ProfileManager;
import com.huawei.hilink.framework.templateui.openapi.BaseControlAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class RecordModel extends BaseModel {
    public static final String TAG = "RecordModel";

    public RecordTemplateEntity recordTemplateEntity;

    public RecordModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    public RecordTemplateEntity getRecordTemplateEntity() {
        return recordTemplateEntity;
    }

    /**
     * A record template has no commands, so this only logs.
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        Log.info(true, TAG, "initCommandInfo.");
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        Log.info(true, TAG, "updateDisplayItemModel.");
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        Log.info(true, TAG, "initTemplateModel.");
        // The template is stored only when it has the right type, but the profile check below runs
        // either way.
        if (templateEntity instanceof RecordTemplateEntity) {
            recordTemplateEntity = (RecordTemplateEntity) templateEntity;
        }

        if (deviceEntity == null) {
            return;
        }

        String prodId = deviceEntity.getProdId();
        // Fetched only when the product id is present and not yet cached. The load runs on the
        // pool, so this method returns before the profile is available.
        if (!TextUtils.isEmpty(prodId) && !ProfileManager.getInstance().isExistData(prodId)) {
            // The adapter is looked up on the calling thread and passed to the task; a null
            // adapter ends init with nothing loaded.
            final BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
            if (controlAdapter == null) {
                Log.warn(true, TAG, "initTemplateModel check profile controlAdapter null.");
                return;
            }
            ThreadPoolUtil.execute(() -> loadDeviceProfile(controlAdapter, prodId));
        }
    }

    @Override
    public boolean isLegalTemplateEntity(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // Unlike the other models, a null device is accepted here.
        return templateEntity instanceof RecordTemplateEntity;
    }

    /**
     * Returns "" when no template is bound, otherwise the template's name.
     */
    public String getTitle() {
        BaseTemplateEntity baseTemplateEntity = getRecordTemplateEntity();
        if (baseTemplateEntity == null) {
            return "";
        }

        return baseTemplateEntity.getName();
    }

    public String getTemplateEntityText() {
        BaseTemplateEntity baseTemplateEntity = getRecordTemplateEntity();
        if (baseTemplateEntity == null) {
            return "";
        }

        // JSON text of the whole template, built with JsonUtil; "" when none is bound.
        return JsonUtil.getJsonString(baseTemplateEntity);
    }

    /**
     * Called on a pool thread from initTemplateModel. Only a non-null config is cached, so a
     * failed fetch leaves the cache empty and the next init tries again.
     */
    public static void loadDeviceProfile(BaseControlAdapter controlAdapter, String prodId) {
        DeviceProfileConfig profileConfig = controlAdapter.getDeviceProfile(prodId);
        if (profileConfig == null) {
            Log.warn(true, TAG, "initTemplateModel get profile profileConfig null.");
            return;
        }
        ProfileManager.getInstance().put(prodId, profileConfig);
    }

    /**
     * 初始化历史数据
     *
     * @param callback 历史回调函数
     */
    public void initRecordHistory(RecordDataCallback callback) {
        startLoadRecordHistory(callback);
    }

    /**
     * A null callback is only logged and nothing loads; otherwise this returns at once and the
     * callback runs later on a pool thread.
     */
    public final void startLoadRecordHistory(RecordDataCallback callback) {
        if (callback == null) {
            Log.warn(true, TAG, "loadRecordHistory callback is not exists.");
            return;
        }
        ThreadPoolUtil.execute(() -> loadRecordHistory(callback));
    }

    /**
     * Blocks up to 8 seconds. Every path calls the callback exactly once, with an empty list when
     * the adapter, device id, template or record infos are missing.
     */
    public final void loadRecordHistory(RecordDataCallback callback) {
        // History callbacks append to this list; as a CopyOnWriteArrayList, the copies taken below
        // can read it while they write.
        List<DeviceHistoryEntity> historyEntityList = new CopyOnWriteArrayList<>();
        final BaseControlAdapter controlAdapter = DeviceTemplateMgr.getDeviceControlAdapter();
        if (controlAdapter == null) {
            callback.onRecordData(historyEntityList);
            Log.warn(true, TAG, "loadRecordHistory controlAdapter is not exists.");
            return;
        }

        String deviceId = getDeviceId();
        RecordTemplateEntity templateEntity = getRecordTemplateEntity();
        if (TextUtils.isEmpty(deviceId) || templateEntity == null) {
            callback.onRecordData(historyEntityList);
            Log.warn(true, TAG, "loadRecordHistory deviceId is empty: ",
                    TextUtils.isEmpty(deviceId), " ,templateEntity is null: ",
                    templateEntity == null);
            return;
        }

        List<RecordInfo> alarmInfoList = templateEntity.getRecordInfoList();
        if (alarmInfoList == null || alarmInfoList.isEmpty()) {
            callback.onRecordData(historyEntityList);
            Log.warn(true, TAG, "loadRecordHistory alarmInfoList is empty.");
            return;
        }

        int size = alarmInfoList.size();
        // One count per record info. Null entries count down at once, and handleHistoryCallback
        // counts down once per reply. Example: 3 infos with 1 null start at 3, drop to 2 in the
        // loop, and reach 0 after two replies.
        CountDownLatch countDownLatch = new CountDownLatch(size);
        for (int i = 0; i < size; i++) {
            RecordInfo alarmInfo = alarmInfoList.get(i);
            if (alarmInfo == null) {
                countDownLatch.countDown();
                continue;
            }
            // All requests are sent before waiting; their entries land in the shared list in the
            // order the replies arrive.
            controlAdapter.getDeviceHistory(new DeviceHistoryRequest.Builder()
                    .deviceId(deviceId)
                    .serviceId(alarmInfo.getServiceId())
                    .character(alarmInfo.getCharacteristic())
                    .build(), createHistoryCallback(countDownLatch, historyEntityList));
        }

        try {
            boolean isCountZero = countDownLatch.await(8, TimeUnit.SECONDS);
            // false means time ran out before every reply arrived.
            if (!isCountZero) {
                // 超时,会返回部分数组
                historyEntityList = new CopyOnWriteArrayList<>(historyEntityList);
            }
        } catch (InterruptedException exception) {
            Log.error(true, TAG, "loadRecordHistory env error.");
            // On interrupt, as on timeout, the caller gets a copy of the entries collected so far;
            // replies arriving later add only to the original list, not to that copy.
            historyEntityList = new CopyOnWriteArrayList<>(historyEntityList);
        }
        callback.onRecordData(historyEntityList);
    }

    public final BaseCallback<DeviceHistoryListEntity> createHistoryCallback(
            final CountDownLatch countDownLatch, final List<DeviceHistoryEntity> entityList) {
        return (errCode, errMsg, devHistoryList) -> handleHistoryCallback(countDownLatch, entityList,
                errCode, errMsg, devHistoryList);
    }

    /**
     * errCode and errMsg are only logged; entries are added only when the reply has a non-empty
     * list. Every path counts down exactly once, so the latch reaches zero only after all replies
     * are handled.
     */
    public static void handleHistoryCallback(
            CountDownLatch countDownLatch, List<DeviceHistoryEntity> entityList,
            int errCode, String errMsg, DeviceHistoryListEntity devHistoryList) {
        Log.info(true, TAG, "generateDeviceHistoryCallback errCode: ", errCode,
                ", exists: ", devHistoryList != null);
        if (devHistoryList == null) {
            countDownLatch.countDown();
            return;
        }
        List<DeviceHistoryEntity> deviceHistoryEntities = devHistoryList.getDeviceHistoryEntities();
        if (deviceHistoryEntities == null || deviceHistoryEntities.isEmpty()) {
            countDownLatch.countDown();
            return;
        }
        entityList.addAll(deviceHistoryEntities);
        countDownLatch.countDown();
    }

    /**
     * 数据回调
     */
    public interface RecordDataCallback {
        /**
         * 数据回调，超时会返回部分数组。
         *
         * @param recordInfoList 需要处理当数据为空的时候的情况
         */
        void onRecordData(List<DeviceHistoryEntity> recordInfoList);
    }
}
