/*
 * Sends business events to the HiAnalytics library through one lazily built singleton.
 * Construction runs init, which needs the application context, a collection domain and a masked
 * device id. Init registers an instance under the FGC tag and only then marks the reporter
 * initialized. Each report call hands its work to the shared thread pool. There, ensureInitialized
 * retries init if it has not yet succeeded, a string map is built, and the event goes to the
 * instance fetched back by the same tag. The log helpers write to the local logger first and then
 * queue that report.
 */
package com.huawei.wisefunction.hianalytics;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.process.HiAnalyticsManager;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.wisefunction.concurrent.ThreadPools;
import com.huawei.wisefunction.network.DomainUtils;
import com.huawei.wisefunction.util.AndroidUtil;
import com.huawei.wisefunction.util.AwarenessConnector;
import com.huawei.wisefunction.util.Logger;
import com.huawei.wisefunction.util.StringUtils;
import com.huawei.wisefunction.util.SystemPropertiesUtil;

import java.util.LinkedHashMap;

/**
 * 功能描述：业务打点
 */
public class HiAnalyticsReporter {
    public static final int STATE_IDLE = 0;

    public static final int STATE_READY = 1;

    /**
     * Becomes true only at the very end of a fully successful init; ensureInitialized reads it to
     * decide whether init must be tried again.
     */
    public boolean initialized = false;

    public HiAnalyticsReporter() {
        init();
    }

    /**
     * Holder idiom: INSTANCE, and with it the constructor's init, is created the first time this
     * holder class is touched, which class loading does once.
     */
    public static final class ReporterHolder {
        public static final HiAnalyticsReporter INSTANCE = new HiAnalyticsReporter();

        public static HiAnalyticsReporter getInstance() {
            return INSTANCE;
        }
    }

    public static HiAnalyticsReporter getInstance() {
        return ReporterHolder.getInstance();
    }

    /**
     * Retries init on every call until it succeeds, so a reporter built before the application
     * context or domain was available can still start working later. It is synchronized so two
     * pool tasks cannot run init at the same time through here. While init keeps failing, it warns
     * and returns false.
     */
    public final synchronized boolean ensureInitialized() {
        if (!initialized) {
            init();
            if (!initialized) {
                Logger.warn(ReportKeys.TAG_WISEFUNCTION_FGC, "reporter is disable or not init");
                return false;
            }
        }
        return true;
    }

    /**
     * With no application context this returns an empty map, and callers still send their event
     * without these fields. Callers add it after their own keys, so these values replace any
     * same-named caller entries.
     */
    public final LinkedHashMap<String, String> buildCommonParams() {
        LinkedHashMap<String, String> map =
                new LinkedHashMap<>(ReportKeys.INITIAL_MAP_CAPACITY);
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            return map;
        }
        map.put(ReportKeys.KEY_OS_VERSION, Build.VERSION.RELEASE);
        map.put(ReportKeys.KEY_APP_ID, AndroidUtil.getPackageName(context));
        map.put(ReportKeys.KEY_CN, ReportKeys.KEY_CN);
        map.put(ReportKeys.KEY_ENGINE_VERSION, "1.0.31.103");
        map.put(ReportKeys.KEY_TIMESTAMP, ReportUtil.getCurrentTimestamp());
        map.put(ReportKeys.KEY_CA_VERSION,
                String.valueOf(AwarenessConnector.getInstance().getVersion()));
        return map;
    }

    /**
     * Each early return leaves initialized false, so ensureInitialized calls this again on the
     * next report.
     */
    public final void init() {
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            return;
        }
        String url = DomainUtils.getBiDomain();
        if (TextUtils.isEmpty(url)) {
            Logger.error(ReportKeys.TAG_WISEFUNCTION_FGC, "url is empty");
            return;
        }
        String udid = ReportUtil.getDeviceUdid(context);
        if (TextUtils.isEmpty(udid)) {
            Logger.error(ReportKeys.TAG_WISEFUNCTION_FGC, "udid is empty");
            return;
        }
        HiAnalyticTools.enableLog(context);
        HiAnalyticsConfig config = new HiAnalyticsConfig.Builder()
                .setChannel("channel")
                .setCollectURL(url)
                .setUdid(udid)
                .build();
        // The same config serves as both operation and maintenance config. The tag given to create
        // is how the report methods later find this instance through
        // HiAnalyticsManager.getInstanceByTag.
        HiAnalyticsInstance instance = new HiAnalyticsInstance.Builder(context)
                .setOperConf(config)
                .setMaintConf(config)
                .create(ReportKeys.TAG_WISEFUNCTION_FGC);

        if (instance == null) {
            Logger.error("FGC_TAG", "create HiAnalyticsInstance fail!");
            return;
        }
        instance.setAppid(ReportKeys.APP_ID_VALUE);
        Logger.info(ReportKeys.TAG_WISEFUNCTION_FGC, "hianalytics init finish#");
        initialized = true;
    }

    public void logInfo(String msg) {
        Logger.info("FGC_TAG", msg);
        reportInterfaceTriggerAsync(msg);
    }

    /**
     * Always logs locally, but queues a report only when SystemPropertiesUtil.isCarDevice()
     * returns true.
     */
    public void logDebug(String msg) {
        Logger.info("FGC_TAG", msg);
        if (SystemPropertiesUtil.isCarDevice()) {
            reportInterfaceTriggerAsync(msg);
        }
    }

    public void logError(String msg) {
        Logger.error("FGC_TAG", msg);
        reportInterfaceTriggerAsync(msg);
    }

    /**
     * Runs on the calling thread. Unlike buildCommonParams it adds no timestamp, and it drops the
     * event when there is no application context; the message is stored under KEY_MESSAGE.
     */
    public final void reportInterfaceTrigger(String msg) {
        if (!ensureInitialized()) {
            return;
        }
        LinkedHashMap<String, String> map =
                new LinkedHashMap<>(ReportKeys.INITIAL_MAP_CAPACITY);
        Application context = AndroidUtil.getApplication();
        if (context == null) {
            return;
        }
        map.put(ReportKeys.KEY_OS_VERSION, Build.VERSION.RELEASE);
        map.put(ReportKeys.KEY_APP_ID, AndroidUtil.getPackageName(context));
        map.put(ReportKeys.KEY_CN, ReportKeys.KEY_CN);
        map.put(ReportKeys.KEY_ENGINE_VERSION, "1.0.31.103");
        map.put(ReportKeys.KEY_CA_VERSION,
                String.valueOf(AwarenessConnector.getInstance().getVersion()));
        map.put(ReportKeys.KEY_MESSAGE, msg);
        HiAnalyticsManager.getInstanceByTag(ReportKeys.TAG_WISEFUNCTION_FGC)
                .onStreamEvent(1, ReportKeys.EVENT_INTERFACE_TRIGGER, map);
    }

    /**
     * Returns at once; the report, including any init retry, runs later on
     * ThreadPools.defaultExecutor.
     */
    public final void reportInterfaceTriggerAsync(String msg) {
        ThreadPools.defaultExecutor.execute(() -> {
            reportInterfaceTrigger(msg);
        });
    }

    /**
     * 上报打点信息(事件触发上报)
     *
     * @param scenarioId 场景ID
     * @param flowId 流程ID
     * @param event 事件名称
     * @param ret 事件结果
     */
    public void reportScenarioEvent(String scenarioId, String flowId, String event, String ret) {
        // Checks run inside the task, so the caller gets no signal when the event is dropped; ret
        // is not checked and may be null or empty.
        ThreadPools.defaultExecutor.execute(() -> {
            if (!ensureInitialized()) {
                return;
            }
            if (TextUtils.isEmpty(scenarioId) || TextUtils.isEmpty(flowId) || TextUtils.isEmpty(event)) {
                Logger.error(ReportKeys.TAG_WISEFUNCTION_FGC, "reporter check param is invalid");
                return;
            }
            LinkedHashMap<String, String> map =
                    new LinkedHashMap<>(ReportKeys.INITIAL_MAP_CAPACITY);
            map.put(ReportKeys.KEY_SCENARIO_ID, scenarioId);
            map.put(ReportKeys.KEY_FLOW_ID, flowId);
            map.put(ReportKeys.KEY_EVENT_NAME, event);
            map.put(ReportKeys.KEY_EVENT_RET, ret);
            // Common params go in last: a repeated key keeps its first position in the
            // LinkedHashMap but takes the later value.
            map.putAll(buildCommonParams());
            HiAnalyticsManager.getInstanceByTag(ReportKeys.TAG_WISEFUNCTION_FGC)
                    .onStreamEvent(1, ReportKeys.EVENT_INTERFACE_TRIGGER, map);
        });
    }

    /**
     * 上报打点数据,数据由调用方拼装
     *
     * @param paramMap 打点字典
     */
    public void reportMap(LinkedHashMap<String, String> paramMap) {
        ThreadPools.defaultExecutor.execute(() -> {
            if (!ensureInitialized()) {
                return;
            }
            if (paramMap == null) {
                Logger.error(ReportKeys.TAG_WISEFUNCTION_FGC, "reporter check reportMap is invalid");
                return;
            }
            LinkedHashMap<String, String> map =
                    new LinkedHashMap<>(ReportKeys.INITIAL_MAP_CAPACITY);
            // The caller's entries are copied first, so a caller key equal to KEY_TIMESTAMP is
            // overwritten by the common timestamp on the next line; paramMap itself is not
            // changed.
            map.putAll(paramMap);
            map.putAll(buildCommonParams());

            HiAnalyticsManager.getInstanceByTag(ReportKeys.TAG_WISEFUNCTION_FGC)
                    .onStreamEvent(1, ReportKeys.EVENT_INTERFACE_TRIGGER, map);
        });
    }

    /**
     * 功能描述：结果码表
     */
    public interface ReportResultCodes {
        /**
         * 码表一
         */
        String CODE_FIRST = "1001";

        /**
         * 码表二
         */
        String CODE_SECOND = "1002";

        /**
         * 码表三
         */
        String CODE_THIRD = "1003";
    }

    /**
     * Masks carId before it goes into the message, which is then logged and reported as an info
     * event.
     */
    public void reportCutOverSuccess(String carId, String ret) {
        logInfo(String.format("CutOver success for #SceanrioId = %s. #reason = %s",
                StringUtils.maskSensitive(carId), ret));
    }

    /**
     * Same as reportCutOverSuccess, but through logError.
     */
    public void reportCutOverFailure(String carId, String ret) {
        logError(String.format("CutOver failed for #SceanrioId = %s. #reason = %s",
                StringUtils.maskSensitive(carId), ret));
    }
}
