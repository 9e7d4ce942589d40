/*
 * Checks each Wi‑Fi scan result after a scan-results broadcast against a 32-character SSID layout
 * that starts with "Hi", and raises device, speaker or router alerts. onReceive stores the
 * context, loads reject and on-screen data through HilinkWifiDiscoverUtil, and calls
 * findNewHiLinkDevices. That method resets the per-scan flags and hands every result to
 * checkScanResult, which filters with isHiLinkSsid and isNotDeviceSsid. checkScanResult then marks
 * a device or router as found, or posts a per-router notification at once. The found flags
 * afterwards choose a speaker dialog, a device notification or one router notification, with RTC
 * alarms that later broadcast delete actions to HilinkWifiToAppReceiver.
 */
package com.huawei.hilink.framework;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BadParcelableException;
import android.provider.Settings;

import com.huawei.hilink.framework.bi.BiApi;
import com.huawei.hilink.framework.dialog.ConnectAlertDialog;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.SafeIntent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Instance fields are overwritten on each onReceive and findNewHiLinkDevices call, so nothing
 * found in one broadcast carries over except what HilinkWifiDiscoverUtil holds.
 */
public class HlinkWifiDiscoverReceiver extends BroadcastReceiver {
    public static final String TAG = HlinkWifiDiscoverReceiver.class.getSimpleName();
    /**
     * 600000 ms (10 × 60 × 1000) is the delay before the alarm that broadcasts
     * DELETE_DEVICE_NOTIFY_ACTION for device and speaker alerts.
     */
    public static final int DEVICE_ALARM_DELAY_MS = 10 * 60 * 1000;

    // 30分钟后删除路由器通知
    public static final int ROUTER_ALARM_DELAY_MS = 30 * 60 * 1000;

    // SSID索引
    public static final int SSID_TYPE_START_INDEX = 4;
    /**
     * Together with the start index, this bounds the four-character type field at indices 4..8,
     * which isHiLinkSsid compares with "001T" to spot speakers.
     */
    public static final int SSID_TYPE_END_INDEX = 8;
    /**
     * When the character at this index is not 'A', isHiLinkSsid accepts the SSID without checking
     * the code fields, and isNotDeviceSsid treats it as a non-device SSID.
     */
    public static final int SSID_MARK_INDEX = 9;
    /**
     * Indices 10..13 hold the three-character category compared with SSID_SPEAKER_CODE; when char
     * 2 is '0', the 11 characters from 10 up to the tail start must instead all be '0'.
     */
    public static final int SSID_CATEGORY_START_INDEX = 10;
    public static final int SSID_CATEGORY_END_INDEX = 13;
    /**
     * Indices 15..18 hold the three-character code compared with the router and device type codes
     * when char 2 is not '0'.
     */
    public static final int SSID_VERSION_START_INDEX = 15;
    public static final int SSID_VERSION_END_INDEX = 18;
    /**
     * Indices 21..24 hold the three-character code used in place of the 15..18 field when char 2
     * is '0'.
     */
    public static final int SSID_TAIL_START_INDEX = 21;
    public static final int SSID_TAIL_END_INDEX = 24;

    // SSID长度
    public static final int SSID_LENGTH = 32;

    // 设备状态码
    public static final String DEVICE_TYPE_CODE = "001";

    // 路由状态码
    public static final String ROUTER_TYPE_CODE = "002";

    /**
     * Treated like ROUTER_TYPE_CODE: a tail or version field equal to either code makes
     * isHiLinkSsid reject the SSID.
     */
    public static final String ROUTER_TYPE_CODE_ALT = "009";

    // 设备型号类型
    public static final String SSID_MODEL_CODE = "23";

    // SSID类型标识符
    public static final String SSID_SPEAKER_CODE = "110";

    /**
     * isHiLinkSsid drops results below -90 dBm, while checkScanResult records BSSIDs only above
     * it, so a reading of exactly -90 passes the first test but is not recorded.
     */
    public static final int NETWORK_SIGNAL_MIN = -90;

    public static final int HILINK_SIGNAL_MIN = -90;

    /**
     * A speaker must be stronger than -40 dBm (for example -35) to raise the device flag to
     * DEVICE_FLAG_SPEAKER_ALERT; at -50 the flag stays at DEVICE_FLAG_SPEAKER.
     */
    public static final int SPEAKER_RSSI_VALUE = -40;

    public static final String ROUTER_NOTIFY_BUILDER_TAG = "initRouterNotifyBuilder";

    // 智能音箱
    public static final int DEVICE_FLAG_SPEAKER_ALERT = 2;

    // 发现智能音箱
    private static final int DEVICE_FLAG_SPEAKER = 1;

    // 设备ID
    public static final int DEVICE_NOTIFY_CODE = 1;

    // 路由器ID
    private static final int ROUTER_NOTIFY_CODE = 2;

    // 广播action
    public static final String DEVICE_CLICK_ACTION = "com.huawei.hilink.notifycation_device_click";

    // 广播action
    public static final String DEVICE_DELETE_ACTION = "com.huawei.hilink.notifycation_device_delete";

    // 广播action
    public static final String ROUTER_CLICK_ACTION = "com.huawei.hilink.notifycation_router_click";

    // 广播action
    public static final String ROUTER_DELETE_ACTION = "com.huawei.hilink.notifycation_router_delete";

    // 广播action
    public static final String DELETE_DEVICE_NOTIFY_ACTION = "com.huawei.hilink.delete_device_notify";

    // 广播action
    public static final String DELETE_ROUTER_NOTIFY_ACTION = "com.huawei.hilink.delete_router_notify";

    // 广播action
    public static final String ONE_ROUTER_CLICK_ACTION =
            "com.huawei.hilink.notifycation_one_router_click";

    // 广播action
    public static final String ONE_ROUTER_DELETE_ACTION =
            "com.huawei.hilink.notifycation_one_router_delete";

    // 广播action
    public static final String DELETE_ONE_ROUTER_NOTIFY_ACTION =
            "com.huawei.hilink.delete_one_router_notify";

    /**
     * This is the only action onReceive handles; any other action is logged and ignored.
     */
    public static final String NETWORK_CONNECTED_ACTION =
            "com.android.server.wifi.huawei.action.NETWORK_CONNECTED";

    /**
     * A scan runs only when the TYPE extra of the broadcast equals this value.
     */
    public static final String SCAN_RESULTS_TYPE = "SCAN_RESULTS";

    public static final String SPEAKER_DEVICE_TYPE = "Speaker";

    public static final String DEVICE_TYPE = "Device";

    public static final String MW_PACKAGE = "com.huawei.mw";

    public static final String SMART_HOME_PACKAGE = "com.huawei.smarthome";

    public static final String SMART_SPEAKER_PACKAGE = "com.huawei.smartspeaker";

    /**
     * Both keys are loaded with initRemoveMap in onReceive; this one is passed to isAcceptedData
     * in checkScanResult, the speaker key in isHiLinkSsid's speaker branch.
     */
    public static final String REJECT_DATA_KEY = "rejectData";

    public static final String REJECT_SPEAK_DATA_KEY = "rejectSpeakData";

    /**
     * Set on each onReceive call; most builders and notifiers read it instead of taking a context,
     * and return early when it is null.
     */
    public Context mContext;

    public AlarmManager mAlarmManager;

    /**
     * Assigned in findNewHiLinkDevices before shouldShowRouterNotify runs;
     * isConnectedToHiLinkNetwork dereferences it without a null check, so that order must be kept.
     */
    public WifiManager mWifiManager;

    // 是否发现新的HiLink设备
    public boolean mDeviceFound;

    /**
     * Set by checkScanResult only in its isDeviceAppVersionNew branch; both found flags are reset
     * at the start of each scan.
     */
    public boolean mRouterFound;

    /**
     * Recreated empty on each onReceive; isHiLinkSsid appends every speaker result to it, and it
     * travels as the ssid extra to the speaker dialog and the device click intent.
     */
    public ArrayList<ScanResult> mScanResults;

    /**
     * 判断对应包名的App是否在运行
     *
     * @param context 上下文
     * @param packageName 包名
     * @return 应用是否启动
     */
    public boolean appIsRunning(Context context, String packageName) {
        if (context == null) {
            Log.warn(TAG, "appIsRunning, context is null");
            return false;
        }
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes =
                activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        // Process names are compared exactly with the package name, so a secondary process whose
        // name has a suffix does not count; a null package name never matches and yields false.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info == null) {
                continue;
            }
            if (info.processName != null && info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onReceive(Context context, Intent srcIntent) {
        // A getMutDate value of 2 stops all handling before the action is even read.
        if (srcIntent == null || context == null || HilinkWifiDiscoverUtil.getMutDate() == 2) {
            return;
        }

        SafeIntent intent = new SafeIntent(srcIntent);

        String action = intent.getAction();
        if (action == null) {
            return;
        }

        // With notifications turned off, every posted alert is cleared and no scan is done.
        if (!HilinkWifiDiscoverUtil.isOpenNotification(context)) {
            HilinkWifiDiscoverUtil.clearAllNotify(context);
            return;
        }

        // Both fields are set before findNewHiLinkDevices so that isHiLinkSsid and the notifiers
        // see this context and a fresh speaker list.
        mContext = context;
        mScanResults = new ArrayList<>();

        // 初始化需要屏蔽的数据
        HilinkWifiDiscoverUtil.initRecordOnScreen(mContext);
        // Loads the data for both reject keys, the same keys later passed to isAcceptedData during
        // the scan.
        HilinkWifiDiscoverUtil.initRemoveMap(mContext, REJECT_DATA_KEY);
        HilinkWifiDiscoverUtil.initRemoveMap(mContext, REJECT_SPEAK_DATA_KEY);
        if (NETWORK_CONNECTED_ACTION.equals(action)) {
            String type = "";
            try {
                type = intent.getStringExtra("TYPE");
            } catch (BadParcelableException e) {
                Log.error(TAG, "BadParcelableException");
            }
            if (SCAN_RESULTS_TYPE.equals(type)) {
                findNewHiLinkDevices(mContext);
            }
        } else {
            Log.warn(TAG, "unknown action");
        }
    }

    /**
     * 获取发现的HiLink设备
     *
     * @param context 当前上下文
     */
    public final void findNewHiLinkDevices(Context context) {
        if (context == null) {
            return;
        }

        Log.info(TAG, "findNewHilink START");
        mWifiManager = context.getSystemService(WifiManager.class);
        if (mWifiManager == null) {
            return;
        }

        // The fresh scan is stored in HilinkWifiDiscoverUtil and read back from there, so
        // isConnectedToHiLinkNetwork and the loop below work on the same list.
        HilinkWifiDiscoverUtil.putWifiList(mWifiManager.getScanResults());
        // The router flag is true unless MW_PACKAGE has a running process and the current network
        // reports the isHiLinkNetwork field as true; it uses mContext, not the context argument.
        boolean showRouterFlag = shouldShowRouterNotify(mContext, MW_PACKAGE);
        new StringBuilder("findNewHilink showRouterFlag ").append(showRouterFlag);
        List<ScanResult> scanRetList = HilinkWifiDiscoverUtil.getsWifiList();
        if (scanRetList == null) {
            Log.info(TAG, "findNewHilink END");
            return;
        }
        // Found flags, device flag and BSSID list are reset per scan so results from an earlier
        // broadcast cannot raise alerts now.
        mDeviceFound = false;
        mRouterFound = false;

        HilinkWifiDiscoverUtil.setDeviceFlag(0);
        HilinkWifiDiscoverUtil.getsWifiBssidList().clear();

        boolean isDeviceAppVersionNew = HilinkWifiDiscoverUtil.isDeviceAppVersionNew(context);
        int size = scanRetList.size();
        for (int i = 0; i < size; i++) {
            ScanResult item = scanRetList.get(i);
            checkScanResult(item, showRouterFlag, isDeviceAppVersionNew);
        }
        // The speaker dialog is only considered when some result reached the device branch of
        // checkScanResult; flag 2, set for a strong accepted speaker, then wins over the ordinary
        // device notification.
        if (mDeviceFound) {
            if (HilinkWifiDiscoverUtil.getDeviceFlag() == 2) {
                HilinkWifiDiscoverUtil.addRejectFlag(mScanResults);
                showSpeakerAlert(context, mScanResults);
            } else {
                showDeviceNotification();
                BiApi.getInstance().onEvent(992460001, "FindHilink");
            }
        }

        // All routers taken in the isDeviceAppVersionNew branch share this one notification under
        // ROUTER_NOTIFY_CODE.
        if (mRouterFound) {
            showOneRouterNotification();
            BiApi.getInstance().onEvent(992460002, "FindRouter");
        }

        HilinkWifiDiscoverUtil.clearUnusedNotify(mContext);
        Log.info(TAG, "findNewHilink END");
    }

    /**
     * Routes one result past the signal, pattern and reject checks: a non-device SSID accepted by
     * trySetNotificationFlag becomes a pending device alert; otherwise a new device app version
     * makes it a pending router, else showRouterFlag gives it its own notification immediately.
     */
    public final void checkScanResult(ScanResult item, boolean showRouterFlag,
            boolean isDeviceAppVersionNew) {
        String ssid;
        if (item == null) {
            return;
        }
        ssid = item.SSID;
        if (ssid == null) {
            return;
        }

        // 记录信号足够强的WiFi的BSSID和SSID
        if (item.level > NETWORK_SIGNAL_MIN) {
            HilinkWifiDiscoverUtil.putsWifiBssidList(item.BSSID, ssid);
        }

        if (!isHiLinkSsid(item)) {
            return;
        }

        // Results whose BSSID is already recorded, or that isAcceptedData rejects under
        // REJECT_DATA_KEY, are skipped.
        if (HilinkWifiDiscoverUtil.checkRecodeIsContain(item.BSSID)) {
            Log.warn(TAG, "isNewHWDevice but reject ");
            return;
        }

        if (!HilinkWifiDiscoverUtil.isAcceptedData(item, REJECT_DATA_KEY, mContext)) {
            Log.warn(TAG, "isNewHWDevice but reject ");
            return;
        }

        // isNotDeviceSsid is evaluated first, so trySetNotificationFlag is only called for results
        // it passes; if that call returns false, control falls through to the router branches.
        if (isNotDeviceSsid(item.SSID) && HilinkNotificationManager
                .trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI, true)) {
            HilinkWifiDiscoverItem hlItem =
                    new HilinkWifiDiscoverItem(DEVICE_NOTIFY_CODE, item.SSID, item.BSSID);
            HilinkWifiDiscoverUtil.addNewHwDevice(item.BSSID, hlItem);
            mDeviceFound = true;
        } else if (isDeviceAppVersionNew) {
            // A router is only taken when getCurrentSsid yields a non-empty string for its BSSID.
            String mssid = HilinkWifiDiscoverUtil.getCurrentSsid(item.BSSID);
            if (mssid == null || mssid.length() <= 0) {
                return;
            }
            HilinkWifiDiscoverItem hlItem =
                    new HilinkWifiDiscoverItem(ROUTER_NOTIFY_CODE, item.SSID, item.BSSID);
            HilinkWifiDiscoverUtil.addNewRouterDevice(item.BSSID, hlItem);
            mRouterFound = true;
        } else if (showRouterFlag) {
            String mssid = HilinkWifiDiscoverUtil.getCurrentSsid(item.BSSID);
            if (mssid == null || mssid.length() <= 0 || item.BSSID == null) {
                return;
            }
            // The notification id is the BSSID hash, giving each router its own notification and
            // its own PendingIntent request code.
            HilinkWifiDiscoverItem hlItem = new HilinkWifiDiscoverItem(item.BSSID.hashCode(),
                    item.SSID, item.BSSID);

            showRouterNotification(item, hlItem, mssid);
            BiApi.getInstance().onEvent(992460002, "FindRouter");
        } else {
            Log.warn(TAG, "getHWNewDevice nothing to do");
        }
    }

    /**
     * Returns false only when the marker is 'A' and the type code equals DEVICE_TYPE_CODE: the
     * 21..24 field when char 2 is '0', else the 15..18 field. With char 2 '0', marker 'A' and
     * "001" at 21, it returns false. It reads index 9 directly and is only reached after
     * isHiLinkSsid required 32 characters.
     */
    public final boolean isNotDeviceSsid(String ssid) {
        if (ssid == null) {
            return true;
        }
        Log.info(TAG, "isDeviceOrNot");
        if (ssid.charAt(SSID_MARK_INDEX) != 'A') {
            return true;
        }
        if (ssid.charAt(2) == '0') {
            if (ssid.length() >= SSID_TAIL_END_INDEX) {
                return !ssid.substring(SSID_TAIL_START_INDEX, SSID_TAIL_END_INDEX)
                        .equals(DEVICE_TYPE_CODE);
            }
            return true;
        } else if (ssid.length() >= SSID_VERSION_END_INDEX) {
            return !ssid.substring(SSID_VERSION_START_INDEX, SSID_VERSION_END_INDEX)
                    .equals(DEVICE_TYPE_CODE);
        } else {
            return true;
        }
    }

    /**
     * Accepts only 32-character SSIDs starting with "Hi" at -90 dBm or stronger. A "001T" type
     * field marks a speaker, which is then accepted and updates the device flag and mScanResults;
     * other SSIDs are accepted when the marker isn't 'A', or otherwise by the code fields that
     * char 2 selects.
     */
    public final boolean isHiLinkSsid(ScanResult item) {
        if (item == null || item.level < NETWORK_SIGNAL_MIN || item.SSID == null) {
            return false;
        }
        StringBuilder ssid = new StringBuilder(item.SSID);

        // 校验SSID长度
        int ssidLength = SSID_LENGTH;
        if (ssid.length() != ssidLength) {
            return false;
        }

        String defaultChar = "Hi";

        // 判断SSID开头是否为Hi
        if (!ssid.substring(0, defaultChar.length()).equals(defaultChar)) {
            return false;
        }

        char productType = ssid.charAt(2);

        // 音箱SSID特殊处理
        String defaultSpeakerSsid = "001T";

        // 音箱的ssid判断需要特殊处理
        String speakerSsid = ssid.substring(SSID_TYPE_START_INDEX, SSID_TYPE_END_INDEX);
        if (speakerSsid.equals(defaultSpeakerSsid)) {
            Log.error(TAG, "speaker devices scanner level ", item.level);
            if (HilinkWifiDiscoverUtil.getDeviceFlag() < DEVICE_FLAG_SPEAKER) {
                HilinkWifiDiscoverUtil.setDeviceFlag(DEVICE_FLAG_SPEAKER);
            }
            // A speaker raises the flag to at least 1, then to 2 only if it is strong enough and
            // not in the speaker reject data.
            if (item.level > SPEAKER_RSSI_VALUE
                    && HilinkWifiDiscoverUtil.isAcceptedData(item, REJECT_SPEAK_DATA_KEY,
                    mContext)) {
                HilinkWifiDiscoverUtil.setDeviceFlag(DEVICE_FLAG_SPEAKER_ALERT);
            }
            // mScanResults is null only when this runs without onReceive having set it, in which
            // case speakers are accepted but not collected.
            if (mScanResults != null) {
                mScanResults.add(item);
            }
            return true;
        } else if (ssid.charAt(SSID_MARK_INDEX) != 'A') {
            return true;
        } else if (productType == '0') {
            return !ROUTER_TYPE_CODE.equals(ssid.substring(SSID_TAIL_START_INDEX, SSID_TAIL_END_INDEX))
                    && !ROUTER_TYPE_CODE_ALT.equals(ssid.substring(SSID_TAIL_START_INDEX, SSID_TAIL_END_INDEX))
                    && ("00000000000".equals(ssid.substring(SSID_CATEGORY_START_INDEX, SSID_TAIL_START_INDEX)));
        } else {
            // Category must equal SSID_SPEAKER_CODE and the two characters at 13..15
            // SSID_MODEL_CODE; then product types '3' and above pass regardless, while '1' and '2'
            // also need a version field that is neither router code.
            String deviceType = ssid.substring(SSID_CATEGORY_START_INDEX, SSID_CATEGORY_END_INDEX);
            String modelType = ssid.substring(SSID_CATEGORY_END_INDEX, SSID_VERSION_START_INDEX);
            return SSID_SPEAKER_CODE.equals(deviceType) && SSID_MODEL_CODE.equals(
                    modelType) && (productType >= '3' || productType <= '0'
                    || (!ROUTER_TYPE_CODE.equals(
                    ssid.substring(SSID_VERSION_START_INDEX, SSID_VERSION_END_INDEX))
                    && !ROUTER_TYPE_CODE_ALT.equals(
                    ssid.substring(SSID_VERSION_START_INDEX, SSID_VERSION_END_INDEX))));
        }
    }

    /**
     * Returns false only when MW_PACKAGE is running and the network check returns true; any
     * failure inside either check leads to router notifications being allowed.
     */
    public final boolean shouldShowRouterNotify(Context context, String packageName) {
        boolean appIsRunning = appIsRunning(context, packageName);
        boolean isConnectedToHilink = isConnectedToHiLinkNetwork();
        return !(isConnectedToHilink && appIsRunning);
    }

    public final boolean isConnectedToHiLinkNetwork() {
        if (mContext == null) {
            Log.warn(TAG, "context is null");
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            Log.warn(TAG, "network is not available.");
            return false;
        }

        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo == null) {
            Log.warn(TAG, "wifiInfo is null");
            return false;
        }

        // The current connection is matched to the stored scan list by BSSID, because the flag is
        // read from a ScanResult object, not from WifiInfo.
        List<ScanResult> scanResultList = HilinkWifiDiscoverUtil.getsWifiList();
        ScanResult mArrent = null;
        if (scanResultList != null) {
            for (ScanResult item : scanResultList) {
                if (item == null) {
                    continue;
                }
                String bssid = item.BSSID;
                if (bssid != null && bssid.equals(mWifiInfo.getBSSID())) {
                    mArrent = item;
                    break;
                }
            }
        }

        // 如果未找到匹配ScanResult返回false
        if (mArrent != null) {
            Field field;
            // Reads the declared field isHiLinkNetwork reflectively from the runtime ScanResult
            // class; a missing field, an IllegalAccessException or a non-Boolean value all make
            // the method return false.
            Class scanClass = mArrent.getClass();
            try {
                field = scanClass.getDeclaredField("isHiLinkNetwork");
            } catch (NoSuchFieldException e) {
                Log.error(TAG, "NoSuchFieldException error");
                return false;
            }
            try {
                if (field != null && field.get(mArrent) instanceof Boolean) {
                    return (boolean) field.get(mArrent);
                }
            } catch (IllegalAccessException e) {
                Log.error(TAG, "IllegalAccessException error");
            }
        }
        return false;
    }

    /**
     * Picks speaker or device wording from the device flag and from whether the matching app is
     * installed, attaches the device click and delete intents, and registers channel_1 before
     * building.
     */
    public final Notification buildDeviceNotification() {
        Notification.Builder builder;
        if (supportsNotificationChannels()) {
            builder = new Notification.Builder(mContext, "channel_1");
        } else {
            builder = new Notification.Builder(mContext);
        }

        String title = mContext.getString(R.string.newdevfound);
        int flag = HilinkWifiDiscoverUtil.getDeviceFlag();
        if (flag >= DEVICE_FLAG_SPEAKER) {
            title = mContext.getString(R.string.newspeakfound);
            if (HilinkWifiDiscoverUtil.isAppInstalled(mContext, SMART_SPEAKER_PACKAGE)) {
                builder.setContentText(mContext.getString(R.string.openspeak));
            } else {
                builder.setContentText(mContext.getString(R.string.downspeaker));
            }
        } else {
            if (HilinkWifiDiscoverUtil.isAppInstalled(mContext, SMART_HOME_PACKAGE)) {
                builder.setContentText(mContext.getString(R.string.opendev));
            } else {
                builder.setContentText(mContext.getString(R.string.downdev));
            }
        }

        builder.setContentTitle(title);
        builder.setSmallIcon(R.drawable.ic_connection_notify_hilink);
        // ~0 sets every default bit, the same value as Notification.DEFAULT_ALL, so sound,
        // vibration and lights all follow system defaults.
        builder.setDefaults(~0);
        builder.setContentIntent(createDeviceClickIntent());
        builder.setDeleteIntent(createDeviceDeleteIntent());
        setHighPriority(builder);
        setupNotificationChannel("channel_1", builder, "showDeviceNotify",
                "showDeviceNotify");
        return builder.build();
    }

    /**
     * Click and delete intents share request code ROUTER_NOTIFY_CODE but carry different actions,
     * so they stay separate PendingIntents; FLAG_UPDATE_CURRENT refreshes their extras with the
     * latest getRouterWifi value.
     */
    public final Notification buildRouterNotification() {
        Notification.Builder builder;
        if (supportsNotificationChannels()) {
            builder = new Notification.Builder(mContext, "channel_3");
        } else {
            builder = new Notification.Builder(mContext);
        }

        builder.setContentTitle(mContext.getString(R.string.newrouterfound));
        builder.setContentText(mContext.getString(R.string.opendev));
        builder.setSmallIcon(R.drawable.ic_connection_notify_hilink);
        builder.setDefaults(~0);
        setHighPriority(builder);
        builder.setContentIntent(PendingIntent.getBroadcast(mContext, ROUTER_NOTIFY_CODE,
                new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(ONE_ROUTER_CLICK_ACTION)
                        .putExtra("result",
                                HilinkWifiDiscoverUtil.getRouterWifi()), PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setDeleteIntent(PendingIntent.getBroadcast(mContext, ROUTER_NOTIFY_CODE,
                new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(ONE_ROUTER_DELETE_ACTION)
                        .putExtra("result",
                                HilinkWifiDiscoverUtil.getRouterWifi()), PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT));
        NotificationManager notificationManager =
                mContext.getSystemService(NotificationManager.class);
        // channel_3 is registered with lights, vibration and the default notification sound before
        // the channel id is set on the builder.
        if (supportsNotificationChannels()) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(
                    "channel_3", "showOneRouterNotify",
                    importance);
            notificationChannel.setDescription("showOneRouterNotify");
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // 创建通知渠道
            NotificationManager systemService =
                    mContext.getSystemService(NotificationManager.class);
            if (systemService != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId("channel_3");
        }
        return builder.build();
    }

    /**
     * 发现智能音箱提示
     *
     * @param context 上下文
     * @param netInfo 网络信息
     */
    public final void showSpeakerAlert(Context context, ArrayList<ScanResult> netInfo) {
        // With mute state 1, set by showDeviceNotification, the speaker is saved through
        // saveMoveSpeaker and no dialog, BI event or alarm follows.
        if (HilinkWifiDiscoverUtil.getMutDate() == 1) {
            HilinkWifiDiscoverUtil.saveMoveSpeaker(mContext, "SpeakFlagData");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("ssid", netInfo);
        intent.setClass(context, ConnectAlertDialog.class);
        // NEW_TASK is needed because the activity is started from a receiver context rather than
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Log.error(TAG, "ConnectAlertDialog is not found");
        }

        BiApi.getInstance().onEvent(992460004, "FindSpeaker");
        WifiCloseStateReceiver.enableWifiStateReceiver(mContext, true);

        if (null == mAlarmManager) {
            mAlarmManager = mContext.getSystemService(AlarmManager.class);
        }

        // Intent equality ignores extras, so this and the deletion alarm in showDeviceNotification
        // are one PendingIntent; FLAG_UPDATE_CURRENT replaces its extras, and cancel then set
        // pushes the alarm to 600000 ms from now.
        PendingIntent alarmIntent =
                PendingIntent.getBroadcast(mContext, DEVICE_NOTIFY_CODE,
                        new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(
                                DELETE_DEVICE_NOTIFY_ACTION)
                                .putExtra("result",
                                        HilinkWifiDiscoverUtil.getDeviceWifi())
                                .putExtra("device", SPEAKER_DEVICE_TYPE),
                                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (mAlarmManager != null) {
            mAlarmManager.cancel(alarmIntent);
            long l = System.currentTimeMillis() + DEVICE_ALARM_DELAY_MS;
            // RTC alarms do not wake the device, so a deletion falling due while it sleeps is
            // delivered at the next wake.
            mAlarmManager.set(AlarmManager.RTC, l, alarmIntent);
        }
    }

    public final void setHighPriority(Notification.Builder builder) {
        builder.setPriority(Notification.PRIORITY_HIGH);
    }

    public final void showDeviceNotification() {
        if (mContext == null) {
            return;
        }
        Log.info(TAG, "showDeviceNotify");

        // 显示通知
        Notification notification = buildDeviceNotification();
        // Auto-cancel removes the notification when tapped; only-alert-once keeps repeat notify
        // calls under the same id from sounding again.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        NotificationManager manager = mContext.getSystemService(NotificationManager.class);
        if (manager != null) {
            // Reusing DEVICE_NOTIFY_CODE replaces any earlier device notification instead of
            // adding another.
            manager.notify(DEVICE_NOTIFY_CODE, notification);
        }

        // Mute state 1 makes a later showSpeakerAlert save the speaker instead of opening the
        // dialog.
        HilinkWifiDiscoverUtil.setMutData(1);
        WifiCloseStateReceiver.enableWifiStateReceiver(mContext, true);
        if (null == mAlarmManager) {
            mAlarmManager = mContext.getSystemService(AlarmManager.class);
        }

        // 在10分钟后删除这个Notification
        PendingIntent alarmIntent =
                PendingIntent.getBroadcast(mContext, DEVICE_NOTIFY_CODE, new Intent(mContext,
                        HilinkWifiToAppReceiver.class).setAction(DELETE_DEVICE_NOTIFY_ACTION)
                        .putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi()),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (mAlarmManager != null) {
            mAlarmManager.cancel(alarmIntent);
            long l = System.currentTimeMillis() + DEVICE_ALARM_DELAY_MS;
            mAlarmManager.set(AlarmManager.RTC, l, alarmIntent);
        }
    }

    /**
     * Posts the shared router notification under ROUTER_NOTIFY_CODE and reschedules its deletion
     * to 1800000 ms (30 × 60 × 1000) from now, cancelling the earlier alarm first.
     */
    public final void showOneRouterNotification() {
        if (mContext == null) {
            return;
        }
        Log.info(TAG, "showOneRouterNotify");

        // 显示通知
        Notification notification = buildRouterNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONLY_ALERT_ONCE;

        notification.defaults |= Notification.DEFAULT_VIBRATE;
        NotificationManager manager = mContext.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.notify(ROUTER_NOTIFY_CODE, notification);
        }

        WifiCloseStateReceiver.enableWifiStateReceiver(mContext, true);
        if (null == mAlarmManager) {
            mAlarmManager = mContext.getSystemService(AlarmManager.class);
        }

        // 在30分钟后删除这个Notification
        PendingIntent alarmIntent =
                PendingIntent.getBroadcast(mContext, ROUTER_NOTIFY_CODE, new Intent(mContext,
                        HilinkWifiToAppReceiver.class).setAction(DELETE_ONE_ROUTER_NOTIFY_ACTION)
                        .putExtra("result", HilinkWifiDiscoverUtil.getRouterWifi()),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (mAlarmManager != null) {
            mAlarmManager.cancel(alarmIntent);
            long l = System.currentTimeMillis() + ROUTER_ALARM_DELAY_MS;
            mAlarmManager.set(AlarmManager.RTC, l, alarmIntent);
        }
    }

    /**
     * Stores the on-screen record first, then builds the notification, registers channel_2 and
     * posts it under the BSSID-hash id; if the builder or service is missing it returns after the
     * record is already stored.
     */
    public final void showRouterNotification(ScanResult item, HilinkWifiDiscoverItem result, String mssid) {
        if (mContext == null) {
            return;
        }
        HilinkWifiDiscoverUtil.putRecordOnScreen(item.BSSID, result);
        Notification.Builder builder = buildRouterNotifyBuilder(item, result, mssid);
        NotificationManager mNM =
                (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNM == null || builder == null) {
            return;
        }
        // 创建NotificationChannel渠道,channel id为channel_2
        if (supportsNotificationChannels()) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel =
                    new NotificationChannel("channel_2",
                            "showRouterNotify",
                            importance);
            channel.setDescription("showRouterNotify");
            mNM.createNotificationChannel(channel);
            builder.setChannelId("channel_2");
        }
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        mNM.notify(result.getNotifyCode(), notification);
        WifiCloseStateReceiver.enableWifiStateReceiver(mContext, true);
        Log.info(TAG, "showRouterNotify");
    }

    /**
     * Creating a channel whose id already exists does not change its importance, sound or
     * vibration; only the name and description are updated.
     */
    public final void setupNotificationChannel(String channelId, Notification.Builder builder,
            String channelDes, String channelName) {
        if (supportsNotificationChannels()) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, importance);

            notificationChannel.setDescription(channelDes);
            notificationChannel.enableLights(true);

            notificationChannel.enableVibration(true);

            notificationChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI,
                    Notification.AUDIO_ATTRIBUTES_DEFAULT);

            // 创建通知渠道
            NotificationManager systemService = mContext.getSystemService(NotificationManager.class);
            if (systemService != null) {
                systemService.createNotificationChannel(notificationChannel);
            }
            builder.setChannelId(channelId);
        }
    }

    /**
     * Shares DEVICE_NOTIFY_CODE with the click intent but differs in action, so both remain
     * distinct PendingIntents.
     */
    public final PendingIntent createDeviceDeleteIntent() {
        return PendingIntent.getBroadcast(mContext, DEVICE_NOTIFY_CODE, new Intent(mContext,
                        HilinkWifiToAppReceiver.class).setAction(DEVICE_DELETE_ACTION)
                        .putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi()),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The device extra is SPEAKER_DEVICE_TYPE once any speaker raised the flag to 1 or more; both
     * variants carry the current mScanResults list.
     */
    public final PendingIntent createDeviceClickIntent() {
        if (HilinkWifiDiscoverUtil.getDeviceFlag() >= DEVICE_FLAG_SPEAKER) {
            return PendingIntent.getBroadcast(mContext, DEVICE_NOTIFY_CODE,
                    new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(DEVICE_CLICK_ACTION)
                            .putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi())
                            .putExtra("device", SPEAKER_DEVICE_TYPE)
                            .putExtra("ssid", mScanResults),
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getBroadcast(mContext, DEVICE_NOTIFY_CODE,
                new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(DEVICE_CLICK_ACTION)
                        .putExtra("result", HilinkWifiDiscoverUtil.getDeviceWifi())
                        .putExtra("device", DEVICE_TYPE)
                        .putExtra("ssid", mScanResults), PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns null when context, result or item is missing; otherwise the returned builder has its
     * click, delete and channel set, and a 30-minute deletion alarm is already scheduled.
     */
    public final Notification.Builder buildRouterNotifyBuilder(ScanResult item, HilinkWifiDiscoverItem result,
            String mssid) {
        if (mContext == null || result == null || item == null) {
            return null;
        }
        Notification.Builder builder;
        // 版本区分
        if (supportsNotificationChannels()) {
            builder = new Notification.Builder(mContext, "channel_0");
        } else {
            builder = new Notification.Builder(mContext);
        }

        builder.setContentTitle(mContext.getString(R.string.notify_router_title, mssid))
                .setAutoCancel(true)

                .setContentText(mContext.getString(R.string.opendev))

                .setDefaults(~0)
                .setSmallIcon(R.drawable.ic_connection_notify_hilink);

        setHighPriority(builder);
        if (mAlarmManager == null) {
            mAlarmManager = mContext.getSystemService(AlarmManager.class);
        }
        // version is 1 only for a 32-character SSID whose char 2 is not '0', '1' or '2': a
        // 32-character "Hi3…" gives 1, "Hi1…" gives 0. The length test comes first, so charAt(2)
        // is never read on a short SSID.
        final int v3Version = 1;
        int version = 0;
        if (!item.SSID.isEmpty()) {
            version = (item.SSID.length() != SSID_LENGTH || item.SSID.charAt(2) == '0'
                    || item.SSID.charAt(2) == '1' || item.SSID.charAt(2) == '2') ? 0 : v3Version;
        }

        final PendingIntent pendingIntent =
                PendingIntent.getBroadcast(mContext, result.getNotifyCode(),
                        new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(
                                DELETE_ROUTER_NOTIFY_ACTION)
                                .putExtra("bssid", result.getBssid())
                                .putExtra("notifycode", result.getNotifyCode()),
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The deletion PendingIntent is kept under the BSSID; AlarmManager.set replaces any alarm
        // already set with an equal PendingIntent, so a repeat sighting restarts the 1800000 ms
        // countdown.
        HilinkWifiDiscoverUtil.putPendingIntent(result.getBssid(), pendingIntent);
        long l = System.currentTimeMillis() + ROUTER_ALARM_DELAY_MS;
        if (mAlarmManager != null) {
            mAlarmManager.set(AlarmManager.RTC, l, pendingIntent);
        }

        // The click passes the whole item, the text from getCurrentSsid and the computed version
        // to HilinkWifiToAppReceiver.
        builder.setContentIntent(PendingIntent.getBroadcast(mContext, result.getNotifyCode(),
                new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(ROUTER_CLICK_ACTION)
                        .putExtra("result", result)
                        .putExtra("mssid", mssid)
                        .putExtra("version", version), PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT));
        builder.setDeleteIntent(PendingIntent.getBroadcast(mContext, result.getNotifyCode(),
                new Intent(mContext, HilinkWifiToAppReceiver.class).setAction(ROUTER_DELETE_ACTION)
                        .putExtra("result", result), PendingIntent.FLAG_IMMUTABLE
                        | PendingIntent.FLAG_UPDATE_CURRENT));
        setupNotificationChannel("channel_0", builder,
                ROUTER_NOTIFY_BUILDER_TAG, ROUTER_NOTIFY_BUILDER_TAG);
        return builder;
    }

    /**
     * 是否使用通知渠道
     *
     * @return 是否支持创建通知渠道
     */
    public final boolean supportsNotificationChannels() {
        // Returns a constant true; every builder here consults it to choose the channel-based
        // constructor and to register its channel.
        return true;
    }
}
