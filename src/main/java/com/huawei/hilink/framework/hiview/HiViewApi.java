/*
 * Wires event logging and log upload at startup. init sets up crash handling and the log context,
 * registers an EventCollector with the core manager, then schedules a delayed upload. The
 * collector turns each business event into a map holding the id, a timestamp, an optional type, an
 * optional request id and the parameters, serializes it to JSON, and hands it to EventLog for
 * buffering and writing to file. uploadLog only schedules another delayed upload.
 */
package com.huawei.hilink.framework.hiview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.crashlog.CrashHandler;
import com.huawei.hilink.framework.hiview.eventlog.EventLog;
import com.huawei.hilink.framework.hiview.eventlog.EventUtil;
import com.huawei.hilink.framework.hiview.logupload.HiViewManager;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;
import com.huawei.iotplatform.appcommon.homebase.openapi.event.EventCollector;
import com.huawei.iotplatform.appcommon.openapi.AiLifeCoreManager;

import framework.common.base.utils.device.DeviceTypeUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class HiViewApi {
    public static final String TAG = "HiViewApi";

    /**
     * This single static instance is the one registered in init; report has an empty body, so only
     * event and hiEvent produce log lines.
     */
    public static EventCollector eventCollector = new EventCollector() {
        /**
         * 构造上报数据map, 包含上报事件id、发生时间、类型、请求id,以及业务参数。
         * 转换成JSON字符串后记录
         *
         * @param eventType 事件类型
         * @param eventId 事件id
         * @param requestId 请求id
         * @param param 业务参数
         */
        @Override
        public void event(String eventType, String eventId, String requestId, Map<String, Object> param) {
            // eventid and happentime are always set, while etype and requestid are left out when
            // empty. For example, event("click", "1001", "", p) gives a map with eventid "1001",
            // etype "click", a 17-digit happentime and param p, and no requestid.
            Map<String, Object> eventMap = new HashMap<>();

            eventMap.put("eventid", eventId);
            eventMap.put("happentime", EventUtil.getCurrentTime());
            if (!TextUtils.isEmpty(eventType)) {
                eventMap.put("etype", eventType);
            }
            if (!TextUtils.isEmpty(requestId)) {
                eventMap.put("requestid", requestId);
            }
            eventMap.put("param", param);

            // 将完整事件记录到hiview事件日志
            EventLog.onEvent(JsonUtil.toJsonString(eventMap));
        }

        /**
         * 以数字事件id记录事件，无请求id
         *
         * @param eventType 事件类型
         * @param eventId 事件id
         * @param param 业务参数
         */
        @Override
        public void hiEvent(String eventType, int eventId, Map<String, Object> param) {
            // The empty request id makes event omit the requestid key; an id of 42 is logged as
            // the string "42".
            event(eventType, String.valueOf(eventId), "", param);
        }

        /**
         * 上报采集结果，此处不做任何处理
         *
         * @param code 错误码
         * @param msg 错误消息
         * @param value 业务参数
         */
        @Override
        public void report(int code, String msg, LinkedHashMap<String, String> value) {
        }
    };

    /**
     * Only assigned by setHandler; nothing in this class reads it.
     */
    private static Handler handler;

    public static String getTag() {
        return TAG;
    }

    /**
     * 设置应用的主线程Handler
     *
     * @param appHandler handler
     */
    public static void setHandler(Handler appHandler) {
        handler = appHandler;
    }

    /**
     * 延时上传hiview日志
     */
    public static void scheduleLogUpload() {
        // When DeviceTypeUtil.isFlagEnabled(false) returns true, no upload is scheduled.
        if (DeviceTypeUtil.isFlagEnabled(false)) {
            return;
        }
        // The upload runs on the shared thread pool after 10000 ms, off the caller's thread.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Log.info(true, HiViewApi.getTag(), new Object[]{"upload log after delay"});
                HiViewManager.getInstance().uploadLog();
            }
        }, 10000L);
    }

    /**
     * iot hiv3.0集成初始化操作
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A null context skips everything, including collector registration and upload scheduling.
        if (context == null) {
            return;
        }
        // The returned instance is discarded; getInstance is called so the crash handler is built
        // with this context before events can arrive.
        CrashHandler.getInstance(context);
        LogManager.setContext(context);
        // 注册事件上报的回调方法 hiview3.0
        AiLifeCoreManager.getInstance().setEventCollector(eventCollector);
        scheduleLogUpload();
    }

    /**
     * 上传日志
     */
    public static void uploadLog() {
        // Each call schedules its own delayed upload, so rapid repeated calls lead to several
        // uploads.
        scheduleLogUpload();
    }
}
