/*
 * Decides whether and how to start a log upload, as a lazily created singleton. uploadLog is the
 * main gate: it stops on the feature switch, a private network or a disabled log-collection
 * status. It then resets the monthly or daily counters stored through HiViewDataBaseApi and stops
 * once the success count reaches the cap outside debug builds. Finally it calls
 * tryUploadByNetwork, which starts HiViewLogUpload on the thread pool only on Wi-Fi under a stored
 * usage limit. With no network, that method sets sNeedReuploadOnNetChange so
 * reuploadLogByNetChange can try again later.
 */
package com.huawei.hilink.framework.hiview.logupload;

import android.net.ConnectivityManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.hilink.framework.hiview.eventlog.LogCollectionUtils;
import com.huawei.hilink.framework.hiview.logupload.utils.HiViewDataBaseApi;
import com.huawei.hilink.framework.hiview.utils.LogManager;
import com.huawei.hilink.framework.iotplatform.config.PrivateNetworkConfig;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

import java.io.File;

import androidx.annotation.RequiresApi;

/**
 * 日志上传管理类
 */
public class LogUploadManager {
    public static final String TAG = LogUploadManager.class.getSimpleName();
    // 日志采集开关关闭时的状态值
    public static final String DISABLED_VALUE = "false";
    // 最大上报成功次数
    public static final int MAX_UPLOAD_SUCCESS_TIMES = 10;
    // 获取年月的长度
    public static final int YEAR_MONTH_LENGTH = 6;
    // 无网络时置为true，网络变化后据此重新上报
    public volatile boolean sNeedReuploadOnNetChange = false;
    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully built
     * instance.
     */
    public static volatile LogUploadManager sInstance;
    /**
     * Guards singleton creation and the locked reads and writes of sNeedReuploadOnNetChange.
     */
    public static final Object LOCK = new Object();
    public int mAppId;
    public int mChannelId;
    /**
     * On by default; setIsFeatureEnable(false) makes uploadLog return false before any other
     * check.
     */
    public boolean mIsFeatureEnable = true;

    public static LogUploadManager getInstance() {
        // 第一次检查：避免不必要的同步
        if (sInstance == null) {
            // 对类加锁
            synchronized (LOCK) {
                // 第二次检查：当第一次检查sInstance不为null时，不会进入该分支
                if (sInstance == null) {
                    sInstance = new LogUploadManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 不同天需要处理的逻辑,每天上传的次数的改变 1,记录上一次上传的时间,格式为yyyyMMdd 如果有存储这个字段,就比较是否相同,不同进行处理。
     *
     * @return true表示是新的一天 false表示不是新的一天
     */
    public final boolean resetIfNewDay() {
        boolean isNewDay = false;
        // Both reset methods read and write this same key, so whichever runs first records today
        // and the other then sees no change.
        String latstDay = HiViewDataBaseApi.getInternalStorage("log_upload_exc_time");
        String currentDay = LogManager.getTimePrefix("yyyyMMdd");
        // On first run the stored value is null, which differs from today, so it counts as a new
        // day. The success count is zeroed and the retry flag cleared, so the next reuploadLog
        // call only sets the flag again.
        if (!TextUtils.equals(latstDay, currentDay)) {
            isNewDay = true;
            HiViewDataBaseApi.setInternalStorage("log_upload_exc_time", currentDay);
            HiViewDataBaseApi.setUploadSuccessTimes(0);
            // 新的一天,重置是否需要重新上传的标志位
            HiViewDataBaseApi.setNeedUploadRetry(false);
        }
        return isNewDay;
    }

    /**
     * 不同月份需要处理的逻辑：每月使用的Wi-Fi流量的改变 1，记录上一次上传的时间 如果有存储这个字段，就比较前6位是否相同，不同进行处理。
     *
     * @return true表示是新的一个月 false表示不是新的一个月
     */
    public final boolean resetIfNewMonth() {
        boolean isNewMonth = false;
        String latstDay = HiViewDataBaseApi.getInternalStorage("log_upload_exc_time");
        String currentDay = LogManager.getTimePrefix("yyyyMMdd");
        // Only the first six characters (year and month of the yyyyMMdd value) are compared; a
        // null or too-short value becomes "", so a missing record also counts as a new month.
        String lastMonth = !TextUtils.isEmpty(latstDay) && latstDay.length() >= YEAR_MONTH_LENGTH
            ? latstDay.substring(0, YEAR_MONTH_LENGTH) : "";
        String currentMonth = !TextUtils.isEmpty(currentDay) && currentDay.length() >= YEAR_MONTH_LENGTH
            ? currentDay.substring(0, YEAR_MONTH_LENGTH) : "";
        if (!TextUtils.equals(lastMonth, currentMonth)) {
            isNewMonth = true;
            // On top of the daily resets, a new month also zeroes the stored Wi-Fi usage that
            // tryUploadByNetwork checks against its limit.
            HiViewDataBaseApi.setInternalStorage("log_upload_exc_time", currentDay);
            HiViewDataBaseApi.setUsedDataWifi(0L);
            HiViewDataBaseApi.setUploadSuccessTimes(0);
            // 新的一个月,重置是否需要重新上传的标志位
            HiViewDataBaseApi.setNeedUploadRetry(false);
        }
        return isNewMonth;
    }

    /**
     * 启动hiview上报
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final void startHiViewUpload() {
        if (LogManager.getContext() == null) {
            return;
        }
        // Runs HiViewLogUpload.start on ThreadPoolUtil so the caller returns at once; a true
        // result from tryUploadByNetwork means the task was submitted, not that the upload
        // finished.
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                HiViewLogUpload.getInstance().start();
            }
        });
    }

    /**
     * 根据网络状态上传的方式
     *
     * @return 是否启动了上报
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public final boolean tryUploadByNetwork() {
        boolean isNeedUpload = false;
        Log.info(true, TAG, "upload Command");
        // 设置需要重新上传的标志位
        HiViewDataBaseApi.setNeedUploadRetry(true);
        // On every call, before the network is checked, any event file path is passed to
        // LogManager.isDeleteZipFiles.
        String zipfilePath = LogManager.getEventFilePath();
        if (!TextUtils.isEmpty(zipfilePath)) {
            LogManager.isDeleteZipFiles(new File(zipfilePath));
        }
        // 获取当前网络状态
        int netType = LogManager.getCurrentNetType();
        Log.info(true, TAG, "current networkType is :", netType);
        switch (netType) {
            case ConnectivityManager.TYPE_MOBILE:
                // 移动数据网络下不上传
                isNeedUpload = false;
                break;
            case ConnectivityManager.TYPE_WIFI:
                // Upload starts only while stored Wi-Fi usage is below this limit; once usage
                // reaches the limit, the method returns false until resetIfNewMonth zeroes it.
                if (HiViewDataBaseApi.getUsedDataWifi() < 20971520L) {
                    isNeedUpload = true;
                    startHiViewUpload();
                }
                break;
            // Both -1 and 2 take the no-network path; the flag is set under LOCK to match the
            // check-and-clear in reuploadLogByNetChange.
            case -1:
            case 2:
                // 无网络，等待网络变化后重新上报
                synchronized (LOCK) {
                    sNeedReuploadOnNetChange = true;
                }
                Log.info(true, TAG, "current networkType is no network, so return;");
                break;
            // Any other network type neither uploads nor sets the retry flag, so the result is
            // false.
            default:
        }
        return isNeedUpload;
    }

    public int getAppId() {
        return mAppId;
    }

    public int getChannelId() {
        return mChannelId;
    }

    /**
     * 获取SDK的开关状态
     *
     * @return true表示可以被调用；false为不可被调用
     */
    public boolean getIsFeatureEnable() {
        return mIsFeatureEnable;
    }

    /**
     * 初始化参数
     *
     * @param appId 应用ID
     * @param channelId 渠道ID
     */
    public void initHiView(int appId, int channelId) {
        mAppId = appId;
        mChannelId = channelId;
    }

    /**
     * 根据是否需要重试的标志位重新上报日志
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void reuploadLog() {
        boolean isNeedRetry = HiViewDataBaseApi.isNeedUploadRetry();
        Log.info(true, TAG, "isNeedRetry is ", isNeedRetry);
        // 第一次拉起应用，不需要重新上报，设置一个标志位
        if (!isNeedRetry) {
            Log.info(true, TAG, "is first access app, no log, so return");
            // Setting the flag here means the next call goes on to uploadLog.
            HiViewDataBaseApi.setNeedUploadRetry(true);
            return;
        }
        uploadLog();
    }

    /**
     * 网络变化是否重新拉起上报的逻辑 如果发现有上报的必要就上报
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void reuploadLogByNetChange() {
        // The flag is read and cleared in one locked block, so two network-change callbacks start
        // at most one uploadLog between them; the upload itself runs outside the lock.
        synchronized (LOCK) {
            if (!sNeedReuploadOnNetChange) {
                return;
            }
            sNeedReuploadOnNetChange = false;
        }
        uploadLog();
    }

    /**
     * 设置SDK的开关状态
     *
     * @param isFeatureEnable 表示是否可以被调用; true为可以被调用；false为不可被调用
     */

    public void setIsFeatureEnable(boolean isFeatureEnable) {
        mIsFeatureEnable = isFeatureEnable;
    }

    /**
     * 设置是否有网络变化需要重试
     *
     * @param isReuploadLogByNetChange true表示需要重试
     */
    public void setIsReuploadLogByNetChange(boolean isReuploadLogByNetChange) {
        this.sNeedReuploadOnNetChange = isReuploadLogByNetChange;
    }

    /**
     * 上报入口
     *
     * @return 是否启动了上报
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean uploadLog() {
        Log.info(true, TAG, "uploadLog");
        // 如果开关常关,则无法上传
        if (!mIsFeatureEnable) {
            return false;
        }
        // Private network mode blocks upload, and so does a log-collection status equal to
        // DISABLED_VALUE; any other status, including null, lets the flow continue.
        if (PrivateNetworkConfig.getInstance().isPrivateNetwork()) {
            return false;
        }
        boolean isLogCollectionStatus = TextUtils.equals(LogCollectionUtils.getLogCollectionStatus(),
            DISABLED_VALUE);
        // 日志采集开关关闭时无法上传
        if (isLogCollectionStatus) {
            return false;
        }
        // 先按月重置，未跨月时再按天重置
        if (!resetIfNewMonth()) {
            // Skipped after a new month, because resetIfNewMonth has already written today's value
            // and done the daily resets as well.
            resetIfNewDay();
        }
        // 如果是debug包,不需要判断上传的次数,直接进行上传的操作
        if (HiViewDataBaseApi.getUploadSuccessTimes() >= MAX_UPLOAD_SUCCESS_TIMES
            && !LogManager.isDebug()) {
            // 达到上传次数上限后不再上传
            return false;
        }
        // With a stored success count of 10 on a release build the method has already returned
        // false; otherwise the result is whatever tryUploadByNetwork reports.
        return tryUploadByNetwork();
    }
}
