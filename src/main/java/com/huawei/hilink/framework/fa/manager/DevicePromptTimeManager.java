/*
 * Tracks, per product and serial number, when a network configuration prompt was last shown, using
 * DevicePromptSpUtil as the persistent store and a one-week window judged by DateUtil.
 * isNetworkConfigPromptPopped first purges expired records, at most about once a day. It then
 * reports true only for a record inside the week, and deletes any expired record it reads.
 * createRunnable groups repeated calls for a serial into one-minute windows: the first call posts
 * a DevicePromptRunnable on the main-thread handler, and that runnable later calls clean to close
 * the window, while destroy cancels pending runnables and counts.
 */
package com.huawei.hilink.framework.fa.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hilink.framework.fa.utils.DateUtil;
import com.huawei.hilink.framework.fa.utils.DevicePromptSpUtil;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SharedPreferencesUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import unnamed.DeviceInfoUtil;

public class DevicePromptTimeManager {
    public static final String TAG = DevicePromptTimeManager.class.getSimpleName();

    public static final String CLEAN_PROMPT_RECORD_KEY = "clean_prompt_record";

    /**
     * 单例锁
     */
    public static final Object INSTANCE_LOCK = new Object();

    /**
     * 1分钟
     */
    public static final int ONE_MINUTE_MILLIS = 60 * 1000;

    /**
     * 计数初始值
     */
    public static final int INITIAL_COUNT = 1;

    /**
     * 单例对象
     */
    public static volatile DevicePromptTimeManager instance;

    /**
     * Serial number to the number of calls seen in the current one-minute window; an entry exists
     * only while a window is open.
     */
    public ConcurrentHashMap<String, Integer> pendingCounts = new ConcurrentHashMap<>();

    /**
     * Bound to the main looper, so every DevicePromptRunnable runs on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns 0 for null or non-numeric text, and callers treat 0 as no timestamp; for example, a
     * stored null value becomes the string "null" in cleanOverTimeRecords, fails parsing and is
     * skipped.
     */
    public static long parseTime(String time) {
        if (time == null) {
            return 0;
        }

        try {
            return Long.parseLong(time);
        } catch (NumberFormatException e) {
            Log.error(TAG, "get time failed");
        }

        return 0;
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static DevicePromptTimeManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new DevicePromptTimeManager();
                }
            }
        }
        return instance;
    }
    public final void cleanOverTimeRecords() {
        Log.info(true, TAG, "cleanOverTimeData");
        Map<String, ?> data = DevicePromptSpUtil.getInstance(DeviceEnvironment.getAppContext()).getAll();
        if (data == null) {
            Log.warn(true, TAG, "cleanOverTimeData data is null");
            return;
        }

        long currentTime = System.currentTimeMillis();
        for (Map.Entry<String, ?> each : data.entrySet()) {
            if (each == null) {
                continue;
            }

            // Stored values of any type are turned into text first, so only values whose text is a
            // whole number are judged; all others stay in the store.
            long time = parseTime("" + each.getValue());
            if (time == 0) {
                continue;
            }

            if (!DateUtil.isInOneWeek(time, currentTime)) {
                DevicePromptSpUtil.getInstance(DeviceEnvironment.getAppContext()).removeRecord(each.getKey());
            }
        }
        // Stamps the time of this pass so that shouldCleanOverTimeRecords holds back the next
        // purge until a day has passed.
        SharedPreferencesUtil.setLong(CLEAN_PROMPT_RECORD_KEY, currentTime);
    }

    public final boolean shouldCleanOverTimeRecords() {
        long cleanTime = SharedPreferencesUtil.getLong(CLEAN_PROMPT_RECORD_KEY);
        long currentTime = System.currentTimeMillis();
        // A stamp of 0 means no purge has been recorded yet, so the first query always triggers
        // one.
        return cleanTime == 0 || DateUtil.isOverOneDay(cleanTime, currentTime);
    }

    /**
     * 清除完成后记录
     * @param sn
     */
    public void clean(String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "clean sn is empty");
            return;
        }
        Log.info(true, TAG, "clean clean sn = ", DeviceInfoUtil.maskString(sn));
        // Removing the count closes the window, so a later createRunnable for this serial finds no
        // count and posts a fresh runnable.
        pendingCounts.remove(sn);
    }

    /**
     * 创建runnabl
     *
     * @param productId 产品id
     * @param sn 产品序列号
     */
    public void createRunnable(String productId, String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "createRunnable sn is empty");
            return;
        }

        // Example: calls at 0 s, 20 s and 40 s store counts 1, 2 and 3, and only the first posts a
        // runnable; when that runnable runs at 60 s the entry is removed, so a call at 70 s opens
        // a new window.
        Integer num = pendingCounts.get(sn);
        if (num != null) {
            Log.info(true, TAG, "in 1min sn = ", DeviceInfoUtil.maskString(sn));
            pendingCounts.put(sn, num + 1);
            // Calls inside an open window also write to the prompt store through setLong with the
            // product id and serial; the first call of a window does not.
            DevicePromptSpUtil.getInstance(DeviceEnvironment.getAppContext()).setLong(productId, sn);
        } else {
            pendingCounts.put(sn, INITIAL_COUNT);
            DevicePromptRunnable runnable = new DevicePromptRunnable(productId, sn);
            handler.postDelayed(runnable, ONE_MINUTE_MILLIS);
            Log.info(true, TAG, "start runnable sn = ", DeviceInfoUtil.maskString(sn));
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        // A null token removes every pending callback and message on this handler, so no
        // window-closing runnable fires after destroy.
        handler.removeCallbacksAndMessages(null);
        pendingCounts.clear();
    }

    /**
     * 设备是否被弹过
     *
     * @param productId 产品id
     * @param sn 产品序列号
     * @return 是否弹过
     */
    public boolean isNetworkConfigPromptPopped(String productId, String sn) {
        if (TextUtils.isEmpty(sn)) {
            Log.warn(true, TAG, "isNetworkConfigPromptPopped sn is empty");
            return false;
        }

        // Expired records are purged before the lookup only when the daily check says a purge is
        // due.
        if (shouldCleanOverTimeRecords()) {
            cleanOverTimeRecords();
        }

        long time =
            DevicePromptSpUtil.getInstance(DeviceEnvironment.getAppContext()).getRecord(productId, sn);
        // A zero time means the store holds no record for this product and serial.
        if (time == 0L) {
            Log.info(true, TAG, "isNetworkConfigPromptPopped no pop record ",
                DeviceInfoUtil.maskString(sn));
            return false;
        }
        if (DateUtil.isInOneWeek(time, System.currentTimeMillis())) {
            Log.info(true, TAG, "isNetworkConfigPromptPopped time[", time, "], sn[",
                DeviceInfoUtil.maskString(sn), "] isPopped");
            return true;
        }
        Log.info(true, TAG, "isNetworkConfigPromptPopped has pop record ",
            DeviceInfoUtil.maskString(sn));
        // A record older than the window is deleted when read, so the next query finds none.
        DevicePromptSpUtil.getInstance(DeviceEnvironment.getAppContext()).removeRecord(productId, sn);
        return false;
    }
}
