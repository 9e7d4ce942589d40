/*
 * Keeps static, process-wide state for Wi-Fi network discovery notifications and saves parts of it
 * as JSON strings in SharedPreferences. The state covers the latest scan list, discovered entries
 * keyed by BSSID, the device and router BSSID lists, reject-time maps and alarm PendingIntents.
 * Entries come in through addNewHwDevice and addNewRouterDevice. Every removal path cancels the
 * notification and alarm, stamps the BSSID into rejectDataMap with a yyyyMMddHHmmss time, and then
 * saves. isAcceptedData reads a reject map to decide whether a BSSID may be shown again, and drops
 * stamps older than a day. initRemoveMap and initRecordOnScreen fill the maps from storage only
 * while they are empty, and dataChanged marks unsaved entry changes for saveDataIfChanged and
 * saveMoveData.
 */
package com.huawei.hilink.framework;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.text.TextUtils;

import com.huawei.hilink.framework.dialog.ConnectAlertDialog;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.security.common.util.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BroadcastRegistry;

/**
 * broadcast discover util
 */
public final class HilinkWifiDiscoverUtil {
    public static final String LOG_TAG = HilinkWifiDiscoverUtil.class.getSimpleName();

    /**
     * Width in hex digits that getCurrentSsid left-pads candidate BSSIDs to. Twelve digits is a
     * six-byte MAC with its colons removed.
     */
    public static final int BUFFER_CAPACITY = 12;

    public static final String TIME_FORMAT = "yyyyMMddHHmmss";

    /**
     * This zero value is also the default for the switch flag in isOpenNotification, the
     * deviceFlag reset in isAcceptedData and the mutDate reset in cancelDiscoverNotify.
     */
    public static final int NO_SPEAKS = 0;

    public static final int FIND_SPEAKER = 1;

    public static final int NEAR_SPEAKER = 2;

    // 六天
    public static final int SIX_DAYS_MILLIS = 518400000;

    // 一天
    public static final int DAY_MILLIS = 86400000;

    /**
     * Preferences file and int key read by isOpenNotification. Only a stored value equal to
     * MODE_ONE counts as switched on.
     */
    public static final String OPEN_FILENAME = "SwitchFlag";

    public static final String SWITCH_KEY = "WifiDiscoverSwitch";

    /**
     * This one preferences file holds two strings: the reject map under a key equal to the file
     * name, and the BSSID-to-notify-code map under RECORD_ON_SCREEN.
     */
    public static final String SHARE_FILENAME = "rejectData";

    /**
     * The speaker reject file and the speaker flag file each store their map under a key equal to
     * their own name.
     */
    public static final String SPEAK_FILENAME = "rejectSpeakData";

    public static final String FLAG_FILENAME = "SpeakFlagData";

    public static final String RECORD_ON_SCREEN = "recordOnScreen";

    /**
     * Set by initRecordOnScreen before it reads storage, so later calls return early even when the
     * stored record was empty or unreadable.
     */
    public static boolean recordOnScreenInitialized = false;

    /**
     * When a loaded map reaches this size, loadMapFromPreferences empties it both in memory and in
     * storage, which bounds how much is stored.
     */
    public static final int MAX_STORED_ENTRIES = 100;

    /**
     * True when discovered entries changed since the last save. saveMoveData and saveDataIfChanged
     * reset it when they write.
     */
    public static boolean dataChanged = false;

    // 扫描到的数据
    public static List<ScanResult> wifiScanList = new ArrayList<>();

    // 按bssid保存了wifi的名称
    public static HashMap<String, String> wifiBssidMap = new HashMap<>();

    // 广播网络发现集合
    public static HashMap<String, HilinkWifiDiscoverItem> discoverItemMap = new HashMap<>();

    /**
     * Maps a BSSID to a yyyyMMddHHmmss string. An empty string rejects the BSSID permanently; a
     * timestamp rejects it until a full day after that time, as checked in isAcceptedData.
     */
    public static HashMap<String, String> rejectDataMap = new HashMap<>();

    public static final String SMARTHOME_PACKAGE = "com.huawei.smarthome";

    public static final int MIN_SMARTHOME_VERSION_CODE = 1100023000;

    /**
     * Same format as rejectDataMap. isAcceptedData uses it for any source other than
     * SHARE_FILENAME.
     */
    public static HashMap<String, String> rejectSpeakerMap = new HashMap<>();

    /**
     * BSSIDs in this map are dropped by cancelStaleNotifications without being stamped into
     * rejectDataMap.
     */
    public static HashMap<String, String> speakFlagMap = new HashMap<>();

    /**
     * Set through setMutData, and reset to NO_SPEAKS when the last device BSSID's shared
     * notification is cancelled.
     */
    public static int mutDate = 0;

    public static int deviceFlag = 0;

    public static final int HEX_RADIX = 16;

    /**
     * Type codes for addRejectData: TYPE_NONE gives a permanent reject, TYPE_TEMP_REJECT a
     * six-day-ahead stamp, and any other value a stamp at the current time.
     */
    public static final int TYPE_TEMP_REJECT = 2;

    public static final int MODE_THREE = 3;

    public static final int MODE_TWO = 2;

    public static final int MODE_ONE = 1;

    public static final int TYPE_NONE = 0;

    /**
     * BSSIDs covered by the shared device notification with id STATE_ONE. cancelDiscoverNotify
     * cancels that notification once the list becomes empty.
     */
    public static List<String> deviceWifiList = new ArrayList<>();

    /**
     * BSSIDs covered by the shared router notification with id MODE_TWO, which is cancelled once
     * this list becomes empty.
     */
    public static List<String> routerWifiList = new ArrayList<>();

    /**
     * 设备notifyId
     */
    public static final int STATE_ONE = 1;

    public static final int MODE_ZERO = 0;

    /**
     * Alarm PendingIntents keyed by BSSID. cancelPendingIntent and clearAllNotify cancel them with
     * AlarmManager and drop them from the map.
     */
    public static HashMap<String, PendingIntent> pendingIntentMap = new HashMap<>();

    /**
     * 保存wifi连接的网络信息到map （bssid, ssid）
     *
     * @param bssid bssid
     * @param ssid ssid
     */
    public static void putsWifiBssidList(String bssid, String ssid) {
        if (wifiBssidMap != null) {
            wifiBssidMap.put(bssid, ssid);
        }
    }

    /**
     * 清空路由WiFi
     */
    public static void routerWifiClear() {
        if (routerWifiList != null) {
            routerWifiList.clear();
        }
    }

    /**
     * 比较广播网络的bssid和扫描到的网络的bssid，相差1、2或者3，则判断为一个设备的网络，
     * 返回对应网络的ssid
     *
     * @param bssid bssid
     * @return ssid
     */
    public static String getCurrentSsid(String bssid) {
        String ssid = "";
        // Returns "" for an empty scan list or an empty BSSID, the same value as when no scanned
        // network matches.
        if (wifiScanList == null || wifiScanList.isEmpty() || TextUtils.isEmpty(bssid)) {
            return ssid;
        }
        String wifiFactoryMac = bssid;
        if (wifiFactoryMac != null) {
            wifiFactoryMac = wifiFactoryMac.replaceAll(":", "");
        }
        long wifiBssid;
        try {
            // Colons are stripped and the 12 hex digits are parsed as one number, so
            // 00:11:22:33:44:55 becomes 0x001122334455.
            wifiBssid = Long.parseLong(wifiFactoryMac, HEX_RADIX);
        } catch (NumberFormatException e) {
            Log.error(LOG_TAG, new Object[]{"bssid is not number"});
            return ssid;
        }
        // The candidate scanned BSSIDs are the broadcast BSSID minus 1, 2 and 3. For ...55 they
        // are ...54, ...53 and ...52.
        StringBuilder realBssidRight = new StringBuilder(Long.toHexString(wifiBssid - 1));
        StringBuilder realBssidLeft = new StringBuilder(Long.toHexString(wifiBssid - 2));
        StringBuilder realBssid = new StringBuilder(Long.toHexString(wifiBssid - 3));
        // Long.toHexString drops leading zeros. In the example, 1122334454 has 10 digits, so two
        // zeros are prepended to each candidate to give 001122334454, which can then match a
        // colon-free scanned BSSID.
        int len = realBssidRight.length();
        for (int i = 0; i < (BUFFER_CAPACITY - len); i++) {
            realBssidRight.insert(0, 0);
            realBssidLeft.insert(0, 0);
            realBssid.insert(0, 0);
        }
        // Match priority: a minus-three match returns at once, a minus-two match overwrites any
        // earlier result, and a minus-one match is taken only while nothing has been found. So
        // minus-two wins over minus-one whatever the scan order.
        for (ScanResult res : wifiScanList) {
            String bssidStr = "";
            if (res != null && res.BSSID != null) {
                bssidStr = res.BSSID.replaceAll(":", "");
                if (bssidStr.equals(realBssidRight.toString()) && ssid.length() == 0) {
                    ssid = res.SSID;
                } else if (bssidStr.equals(realBssidLeft.toString())) {
                    ssid = res.SSID;
                } else if (bssidStr.equals(realBssid.toString())) {
                    return res.SSID;
                }
            }
        }
        return ssid;
    }

    /**
     * 发现的WiFi集合
     *
     * @param scanList List<ScanResult>
     */
    public static void putWifiList(List<ScanResult> scanList) {
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list are seen by getCurrentSsid.
        wifiScanList = scanList;
    }

    /**
     * 广播可用WiFi集合
     *
     * @return List<ScanResult>
     */
    public static List<ScanResult> getsWifiList() {
        return wifiScanList;
    }

    /**
     * 广播的wifi的名称与id
     *
     * @return HashMap<String, String>
     */
    public static HashMap<String, String> getsWifiBssidList() {
        return wifiBssidMap;
    }

    /**
     * 清空缓存文件中的数据
     *
     * @param context 上下文
     * @param key 文件名
     */
    public static void clearData(Context context, String key) {
        // Writes "{}" under a key equal to the file name. For SHARE_FILENAME this resets only the
        // reject map, not the RECORD_ON_SCREEN entry.
        saveToPreferences(context, key, key, "{}");
    }

    /**
     * 保存数据
     *
     * @param key bssid
     * @param item HilinkWifiDiscoverItem
     */
    public static void putRecordOnScreen(String key, HilinkWifiDiscoverItem item) {
        // dataChanged is set even when the map is null and nothing was stored.
        dataChanged = true;
        if (discoverItemMap != null) {
            discoverItemMap.put(key, item);
        }
    }

    /**
     * 清除通知缓存
     *
     * @param context 上下文
     */
    public static void clearAllNotify(Context context) {
        Log.info(LOG_TAG, new Object[]{"clearAllNotify"});
        if (context == null) {
            return;
        }
        // With no discovered entries the method returns before cancelling any notification or
        // alarm.
        if (discoverItemMap == null || discoverItemMap.isEmpty()) {
            return;
        }
        NotificationManager notifyManager = context.getSystemService(NotificationManager.class);
        if (notifyManager != null) {
            // cancelAll removes every notification this app has posted, not only the discovery
            // ones.
            notifyManager.cancelAll();
        }
        HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI, Boolean.FALSE);
        discoverItemMap.clear();
        dataChanged = true;
        if (deviceWifiList != null) {
            deviceWifiList.clear();
        }
        if (routerWifiList != null) {
            routerWifiList.clear();
        }
        // Saves the reject map together with a now-empty notify-code map before the stored alarms
        // are cancelled.
        saveMoveData(context);
        AlarmManager am = context.getSystemService(AlarmManager.class);
        if (pendingIntentMap == null || pendingIntentMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, PendingIntent>> iterator = pendingIntentMap.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            Map.Entry<String, PendingIntent> entry = iterator.next();
            if (entry != null && entry.getValue() != null) {
                if (am != null) {
                    am.cancel(entry.getValue());
                }
            }
        }
        pendingIntentMap.clear();
    }

    /**
     * 清除设备通知
     *
     * @param context Context
     */
    public static void clearUnusedNotify(Context context) {
        Log.info(LOG_TAG, new Object[]{"clearUnusedNotify"});
        if (context != null) {
            // saveDataIfChanged runs even with a null context, and in that case it does nothing.
            cancelStaleNotifications(context);
        }
        saveDataIfChanged(context);
    }

    /**
     * 清除路由通知
     *
     * @param context Context
     */
    public static void clearRouterNotify(Context context) {
        Log.info(LOG_TAG, new Object[]{"clearRouterNotify"});
        if (context == null || discoverItemMap == null || discoverItemMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, HilinkWifiDiscoverItem>> iterator = discoverItemMap.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        boolean needSave = false;
        NotificationManager notifyManager = context.getSystemService(NotificationManager.class);
        while (iterator.hasNext()) {
            Map.Entry<String, HilinkWifiDiscoverItem> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            HilinkWifiDiscoverItem value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Skips entries listed in deviceWifiList and any entry with notify code STATE_ONE.
            // Every other entry is treated as a router entry and removed.
            if (deviceWifiList == null || deviceWifiList.contains(key) || value.getNotifyCode() == STATE_ONE) {
                continue;
            }
            // Cancels the entry's own notification id and alarm, then stamps the reject time.
            // Removal goes through the iterator so the ongoing iteration over discoverItemMap
            // stays valid.
            if (discoverItemMap.get(key) != null && notifyManager != null && rejectDataMap != null) {
                notifyManager.cancel(discoverItemMap.get(key).getNotifyCode());
                cancelPendingIntent(discoverItemMap.get(key).getBssid(), context);
                rejectDataMap.put(key, getCurrentTimeString());
                iterator.remove();
            }
            // needSave is set even when the guard above skipped the removal, so a save can still
            // run.
            needSave = true;
        }
        if (needSave) {
            saveMoveData(context);
        }
    }

    /**
     * 添加设备查询浏览的缓存数据
     *
     * @param list Strings
     */
    public static void addDevicePerformData(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String bssid : list) {
            if (discoverItemMap != null) {
                discoverItemMap.remove(bssid);
            }
            dataChanged = true;
            // The current time is stamped unless the BSSID already holds an empty, permanent
            // reject. This keeps a permanent reject from becoming a one-day reject.
            if (rejectDataMap != null && (!rejectDataMap.containsKey(bssid) || rejectDataMap.get(bssid).length() != 0)) {
                rejectDataMap.put(bssid, getCurrentTimeString());
            }
        }
        // After the loop the whole device list is cleared, including BSSIDs that were not in the
        // given list.
        if (deviceWifiList != null) {
            deviceWifiList.clear();
        }
    }

    /**
     * 添加路由查询浏览的缓存数据
     *
     * @param list Strings
     */
    public static void addRouterPerformData(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (String bssid : list) {
            if (discoverItemMap != null) {
                discoverItemMap.remove(bssid);
            }
            dataChanged = true;
            // Same rule as for devices: an existing permanent reject is kept, and any other BSSID
            // gets the current time.
            if (rejectDataMap != null && (!rejectDataMap.containsKey(bssid) || rejectDataMap.get(bssid).length() != 0)) {
                rejectDataMap.put(bssid, getCurrentTimeString());
            }
        }
        if (routerWifiList != null) {
            routerWifiList.clear();
        }
    }

    /**
     * 获取设备通知code
     *
     * @return 设备通知json
     */
    public static Optional<String> getNotifyCodesJson() {
        // Builds a BSSID-to-notify-code string map. An entry with code 7 becomes {"<bssid>":"7"},
        // and no entries give "{}".
        int initialCapacity = discoverItemMap == null ? 0 : discoverItemMap.size();
        HashMap<String, String> map = new HashMap<>(initialCapacity);
        // 将discoverItemMap转换成其他map，只保存bssid和notifyCode
        if (discoverItemMap == null || discoverItemMap.isEmpty()) {
            return mapToJson(map);
        }
        Iterator<Map.Entry<String, HilinkWifiDiscoverItem>> iterator = discoverItemMap.entrySet().iterator();
        if (iterator == null) {
            return mapToJson(map);
        }
        while (iterator.hasNext()) {
            Map.Entry<String, HilinkWifiDiscoverItem> entry = iterator.next();
            if (entry == null || entry.getValue() == null) {
                continue;
            }
            String key = entry.getKey();
            int notifyCode = entry.getValue().getNotifyCode();
            map.put(key, String.valueOf(notifyCode));
        }
        return mapToJson(map);
    }

    /**
     * 添加显示完成的设备
     *
     * @param bssid String
     * @param hilinkWifiDiscoverItem HilinkWifiDiscoverItem
     */
    public static void addNewHwDevice(String bssid, HilinkWifiDiscoverItem hilinkWifiDiscoverItem) {
        if (bssid == null || hilinkWifiDiscoverItem == null || discoverItemMap == null) {
            return;
        }
        // Adding the same BSSID again replaces its item, but deviceWifiList then holds that BSSID
        // twice.
        discoverItemMap.put(bssid, hilinkWifiDiscoverItem);
        dataChanged = true;
        if (deviceWifiList != null) {
            deviceWifiList.add(bssid);
        }
    }

    /**
     * addNewRouterDevice
     *
     * @param bssid String
     * @param hilinkWifiDiscoverItem HilinkWifiDiscoverItem
     */
    public static void addNewRouterDevice(String bssid, HilinkWifiDiscoverItem hilinkWifiDiscoverItem) {
        // Unlike addNewHwDevice, this does nothing at all when routerWifiList is null.
        if (bssid == null || hilinkWifiDiscoverItem == null || discoverItemMap == null || routerWifiList == null) {
            return;
        }
        discoverItemMap.put(bssid, hilinkWifiDiscoverItem);
        dataChanged = true;
        routerWifiList.add(bssid);
    }

    /**
     * 保存拒绝路由上报
     *
     */
    public static void addRejectData(String bssid, int type) {
        if (discoverItemMap != null) {
            discoverItemMap.remove(bssid);
        }
        dataChanged = true;
        // Changes memory only. A caller must persist the result, for example with saveMoveData.
        if (type == TYPE_NONE) {
            if (rejectDataMap != null) {
                rejectDataMap.put(bssid, "");
            }
        } else if (type == TYPE_TEMP_REJECT) {
            // The current time goes through the second-precision string first, which drops
            // milliseconds. Six days are then added, so with the one-day expiry in isAcceptedData
            // the BSSID stays rejected for seven days.
            long sixDayMillis = parseTimeString(getCurrentTimeString()).orElse(new Date()).getTime() + SIX_DAYS_MILLIS;
            if (rejectDataMap != null) {
                rejectDataMap.put(bssid, formatTimeMillis(sixDayMillis).orElse(null));
            }
            new StringBuilder("flz addRejectData temp reject :")
                    .append(formatTimeMillis(sixDayMillis).orElse(null));
        } else {
            if (rejectDataMap != null) {
                // Any type other than TYPE_NONE or TYPE_TEMP_REJECT stores the current time, which
                // gives a one-day reject.
                rejectDataMap.put(bssid, getCurrentTimeString());
            }
        }
    }

    /**
     * 缓存用户拒绝的音箱
     *
     * @param scanResults List<ScanResult>
     */
    public static void addRejectSpeaker(List<ScanResult> scanResults) {
        if (scanResults == null) {
            return;
        }
        for (ScanResult res : scanResults) {
            if (rejectSpeakerMap != null && res != null) {
                // A BSSID seen again gets a fresh time. The change stays in memory until
                // saveMoveSpeaker is called with SPEAK_FILENAME.
                rejectSpeakerMap.put(res.BSSID, getCurrentTimeString());
            }
        }
    }

    /**
     * 缓存音箱标记
     *
     * @param scanResults List<ScanResult>
     */
    public static void addRejectFlag(List<ScanResult> scanResults) {
        if (scanResults == null) {
            return;
        }
        for (ScanResult res : scanResults) {
            if (speakFlagMap != null && res != null) {
                // Changes memory only. saveMoveSpeaker with FLAG_FILENAME persists it.
                speakFlagMap.put(res.BSSID, getCurrentTimeString());
            }
        }
    }

    /**
     * 判断广播名称是否在当前扫描到的列表里
     *
     * @param bssid String
     * @return 包含为true，不包含为false
     */
    public static boolean checkRecodeIsContain(String bssid) {
        if (discoverItemMap == null) {
            return false;
        }
        // Checks the discovered-entry map, not the scan list.
        return discoverItemMap.containsKey(bssid);
    }

    /**
     * 获取被拒绝上报的路由json
     *
     * @return 被拒绝上报的路由json
     */
    public static Optional<String> getRejectDataJson() {
        return mapToJson(rejectDataMap);
    }

    /**
     * 缓存在屏缓存
     *
     * @param context 上下文
     */
    public static void saveMoveData(Context context) {
        Log.info(LOG_TAG, new Object[]{"saveMoveData"});
        if (context == null) {
            return;
        }
        // Both strings go into SHARE_FILENAME, and the flag is cleared first. A null reject map is
        // stored as a null string.
        dataChanged = false;
        saveToPreferences(context, SHARE_FILENAME, SHARE_FILENAME, mapToJson(rejectDataMap).orElse(null));
        saveToPreferences(context, SHARE_FILENAME, RECORD_ON_SCREEN, getNotifyCodesJson().orElse(null));
    }

    /**
     * 保存拒绝上报音响的缓存
     *
     * @param context 上下文
     * @param name 文件名
     */
    public static void saveMoveSpeaker(Context context, String name) {
        Log.error(LOG_TAG, new Object[]{"saveMoveSpeaker"});
        if (context == null) {
            return;
        }
        if (name == null) {
            return;
        }
        // Only the two speaker file names are written. Any other name is logged and nothing is
        // saved.
        if (SPEAK_FILENAME.equals(name)) {
            saveToPreferences(context, name, name, mapToJson(rejectSpeakerMap).orElse(null));
        } else if (FLAG_FILENAME.equals(name)) {
            saveToPreferences(context, name, name, mapToJson(speakFlagMap).orElse(null));
        } else {
            Log.warn(LOG_TAG, new Object[]{"unknown file name."});
        }
        return;
    }

    /**
     * 设置音响弹出状态
     */
    public static void setMutData(int date) {
        mutDate = date;
    }

    /**
     * 获取音箱弹窗状态
     *
     * @return int
     */
    public static int getMutDate() {
        return mutDate;
    }

    /**
     * 设置发现设备分类
     */
    public static void setDeviceFlag(int flag) {
        deviceFlag = flag;
    }

    /**
     * 获取发现设备分类
     *
     * @return int
     */
    public static int getDeviceFlag() {
        return deviceFlag;
    }

    /**
     * 判断是否开启弹窗
     *
     * @param scanResult ScanResult
     * @param source 缓存文件名
     * @param context 上下文
     * @return bool
     */
    public static boolean isAcceptedData(ScanResult scanResult, String source, Context context) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        HashMap<String, String> map;
        // Any non-empty source other than SHARE_FILENAME, not only SPEAK_FILENAME, uses the
        // speaker reject map.
        if (SHARE_FILENAME.equals(source)) {
            map = rejectDataMap;
        } else {
            map = rejectSpeakerMap;
        }
        if (scanResult != null && context != null) {
            // A BSSID with no reject entry is always accepted.
            if (!map.containsKey(scanResult.BSSID)) {
                return true;
            }
            String timeeja = map.get(scanResult.BSSID);
            if (timeeja != null && timeeja.length() == 0) {
                return false;
            } else {
                // A stamp that cannot be parsed keeps the BSSID rejected.
                Optional<Date> date = parseTimeString(timeeja);
                if (!date.isPresent()) {
                    return false;
                }
                Date timeDate = date.get();
                Date currentTime = new Date(System.currentTimeMillis());
                // Accepts once at least 24 hours have passed. The entry is dropped and the trimmed
                // map is saved under the source file and key. A stamp from 10:00 checked at 10:00
                // the next day gives exactly DAY_MILLIS and is accepted.
                if (currentTime.getTime() - timeDate.getTime() >= DAY_MILLIS) {
                    return removeRejectAndSave(scanResult, source, context, map);
                }
                // While the BSSID stays rejected, non-speaker sources also reset deviceFlag to
                // NO_SPEAKS.
                if (!SPEAK_FILENAME.equals(source)) {
                    setDeviceFlag(NO_SPEAKS);
                }
                return false;
            }
        }
        Log.warn(LOG_TAG, new Object[]{"isAcceptedData false"});
        return false;
    }

    /**
     * 判断智能开关是否打开
     *
     * @param context 上下文
     * @return isOpen
     */
    public static boolean isOpenNotification(Context context) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"isOpenNotification, context is null"});
            return false;
        }
        // The switch is checked only when the package named by SMARTHOME_PACKAGE is installed.
        boolean isAppInstalled = isAppInstalled(context, SMARTHOME_PACKAGE);
        if (!isAppInstalled) {
            return false;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences(OPEN_FILENAME, Context.MODE_PRIVATE);
        if (sharedPreference == null) {
            return false;
        }
        int switchFlag = sharedPreference.getInt(SWITCH_KEY, NO_SPEAKS);
        return switchFlag == MODE_ONE;
    }

    /**
     * 判断智能助手的版本是否符合要求
     *
     * @param context 上下文
     * @return Boolean
     */
    public static boolean isDeviceAppVersionNew(Context context) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"isDeviceAppVersionNew, context is null"});
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        if (packageManager != null) {
            try {
                // Any lookup failure leaves packageInfo null, which is reported as not meeting the
                // minimum version.
                packageInfo = packageManager.getPackageInfo(SMARTHOME_PACKAGE, PackageManager.GET_CONFIGURATIONS);
            } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
                LogUtil.error(LOG_TAG, "name not found");
            }
        }
        if (packageInfo == null) {
            return false;
        }
        // getLongVersionCode is compared with MIN_SMARTHOME_VERSION_CODE, and equality passes.
        return (packageInfo.getLongVersionCode() >= MIN_SMARTHOME_VERSION_CODE);
    }

    /**
     * 判断应用是否安装
     *
     * @param context 上下文
     * @param packageName 包名
     * @return Boolean
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"isAppInstalled, context is null"});
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Any lookup exception, not only NameNotFoundException, is reported as not installed.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException | RuntimeException ex) {
            LogUtil.error(LOG_TAG, "name not found");
        }
        return packageInfo != null;
    }

    /**
     * 关闭连接提示弹窗
     *
     * @param context 上下文
     */
    public static void finishConnectAlertDialog(Context context) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"stopConnectAlertDialog, context is null"});
            return;
        }
        // The intent names the dialog class and the action string, and it is delivered through
        // BroadcastRegistry rather than Context.sendBroadcast.
        Intent intent = new Intent();
        intent.setClassName(context, ConnectAlertDialog.class.getName());
        intent.setAction("com.hilink.framework.dialog_button");
        BroadcastRegistry.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 设置记录是否已初始化的标记
     *
     * @param flag true 已初始化，false 未初始化
     */
    public static void setRecordOnScreenInitialized(boolean flag) {
        HilinkWifiDiscoverUtil.recordOnScreenInitialized = flag;
    }

    /**
     * 设置数据是否变化过
     *
     * @param flag true 已变化，false 未变化
     */
    public static void setDataChanged(boolean flag) {
        HilinkWifiDiscoverUtil.dataChanged = flag;
    }

    /**
     * 设置倒计时
     *
     * @param bssid bssid
     * @param pendingIntent pendingIntent
     */
    public static void putPendingIntent(String bssid, PendingIntent pendingIntent) {
        if (pendingIntentMap != null) {
            // A second put for the same BSSID replaces the stored intent. Only the intent in the
            // map can be cancelled later.
            pendingIntentMap.put(bssid, pendingIntent);
        }
    }

    /**
     * 清空设备WiFi
     */
    public static void deviceWifiClear() {
        if (deviceWifiList != null) {
            deviceWifiList.clear();
        }
    }

    /**
     * 获取设备WiFi
     *
     * @return deviceWifi
     */
    public static String getDeviceWifi() {
        if (deviceWifiList != null) {
            // Returns a JSON array string such as ["a","b"], and "[]" for an empty list.
            return listToJsonString(deviceWifiList);
        }
        return "";
    }

    /**
     * 获取路由WiFi
     *
     * @return routerWifi
     */
    public static String getRouterWifi() {
        if (routerWifiList != null) {
            return listToJsonString(routerWifiList);
        }
        return "";
    }

    /**
     * 删除设备数据
     *
     * @param list bssid列表
     */
    public static void removeDeviceDataForOutTime(List<String> list) {
        if (list != null && !list.isEmpty()) {
            for (String bssid : list) {
                // Only BSSIDs still in discoverItemMap are stamped, and the stamp overwrites any
                // value already there. The whole device list is cleared afterwards.
                if (discoverItemMap != null && discoverItemMap.containsKey(bssid)) {
                    discoverItemMap.remove(bssid);
                    dataChanged = true;
                    if (rejectDataMap != null) {
                        rejectDataMap.put(bssid, getCurrentTimeString());
                    }
                }
            }
            if (deviceWifiList != null) {
                deviceWifiList.clear();
            }
        }
    }

    /**
     * 删除路由数据
     *
     * @param list bssid列表
     */
    public static void removeRouterDataForOutTime(List<String> list) {
        if (list != null && !list.isEmpty()) {
            for (String key : list) {
                // Same rule as for devices, applied to routerWifiList.
                if (discoverItemMap != null && discoverItemMap.containsKey(key)) {
                    discoverItemMap.remove(key);
                    dataChanged = true;
                    if (rejectDataMap != null) {
                        rejectDataMap.put(key, getCurrentTimeString());
                    }
                }
            }
            if (routerWifiList != null) {
                routerWifiList.clear();
            }
        }
    }

    /**
     * Removes the BSSID from the given map and writes the whole map as JSON to the preferences
     * file named by source, under the key source. It returns true every time, so isAcceptedData
     * can return its result directly.
     */
    public static boolean removeRejectAndSave(ScanResult scanResult, String source, Context context,
            HashMap<String, String> map) {
        map.remove(scanResult.BSSID);
        saveToPreferences(context, source, source, mapToJson(map).orElse(null));
        return true;
    }

    /**
     * Writes only the RECORD_ON_SCREEN notify codes. The reject map is not saved here.
     */
    public static void saveDataIfChanged(Context context) {
        if (!dataChanged || context == null) {
            return;
        }
        dataChanged = false;
        saveToPreferences(context, SHARE_FILENAME, RECORD_ON_SCREEN, getNotifyCodesJson().orElse(null));
    }

    /**
     * Rebuilds discoverItemMap from the stored BSSID-to-notify-code JSON, at most once per process
     * and only while the map is empty. Rebuilt items get an empty second argument and the BSSID as
     * the third.
     */
    public static void initRecordOnScreen(Context context) {
        Log.info(LOG_TAG, new Object[]{"initRecordOnScreen start"});
        // 已经初始化过
        if (recordOnScreenInitialized) {
            return;
        }
        if (context == null) {
            return;
        }
        if (discoverItemMap == null || !discoverItemMap.isEmpty()) {
            return;
        }
        // The flag is set before storage is read, so an empty or failed read is not tried again.
        recordOnScreenInitialized = true;
        SharedPreferences sharedPreference = context.getSharedPreferences(SHARE_FILENAME, Context.MODE_PRIVATE);
        if (sharedPreference == null) {
            return;
        }
        String recordOnScreenJson = sharedPreference.getString(RECORD_ON_SCREEN, "{}");
        HashMap<String, String> map = jsonToMap(recordOnScreenJson);
        if (map.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry == null) {
                continue;
            }
            String bssid = entry.getKey();
            int notifyCode;
            try {
                notifyCode = Integer.parseInt(entry.getValue());
            } catch (NumberFormatException e) {
                Log.error(LOG_TAG, new Object[]{"NumberFormatException"});
                // A code that cannot be parsed becomes 0, and the entry is still restored.
                notifyCode = 0;
            }
            HilinkWifiDiscoverItem item = new HilinkWifiDiscoverItem(notifyCode, "", bssid);
            discoverItemMap.put(bssid, item);
        }
    }

    /**
     * Returns an empty map when JSON parsing fails, so callers such as loadMapFromPreferences can
     * call size() on the result.
     */
    public static HashMap<String, String> jsonToMap(String jsonStr) {
        int num = 0;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> keyIt = jsonObject.keys();
            HashMap<String, String> stringStringMap = new HashMap<>(jsonObject.length());
            String key;
            String value;
            while (keyIt.hasNext()) {
                key = keyIt.next();
                value = jsonObject.getString(key);
                stringStringMap.put(key, value);
            }
            return stringStringMap;
        } catch (JSONException e) {
            Log.error(true, LOG_TAG, new Object[]{"toMap ERROR"});
        } catch (NumberFormatException | IllegalStateException e2) {
            Log.error(true, LOG_TAG, new Object[]{" jsonObject toMap error ,the reason is exception2"});
        } catch (ClassCastException cce) {
            Log.error(true, LOG_TAG, new Object[]{"jsonObject toMap error ,the reason is exception3"});
        }
        return new HashMap<>(num);
    }

    /**
     * Creates a new formatter on every call, because SimpleDateFormat keeps mutable state. Returns
     * empty for null or unparseable input.
     */
    public static Optional<Date> parseTimeString(String timeString) {
        if (timeString == null) {
            return Optional.empty();
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, Locale.CHINESE);
            return Optional.ofNullable(formatter.parse(timeString));
        } catch (ParseException e) {
            Log.error(LOG_TAG, new Object[]{"parse time error"});
        }
        return Optional.empty();
    }

    public static Optional<String> formatTimeMillis(long milliseconds) {
        // Non-positive millisecond values give an empty result, so a caller's orElse(null) stores
        // null.
        if (milliseconds <= 0) {
            return Optional.empty();
        }
        Date date = new Date(milliseconds);
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, Locale.CHINESE);
        return Optional.ofNullable(formatter.format(date));
    }

    /**
     * Formats to second precision as a 14-digit string in the default time zone. parseTimeString
     * reads this form back.
     */
    public static String getCurrentTimeString() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(TIME_FORMAT, Locale.CHINESE);
        return formatter.format(date);
    }

    /**
     * Returns empty for a null map or when a put throws JSONException. An empty map gives "{}".
     */
    public static Optional<String> mapToJson(HashMap<String, String> map) {
        if (map == null) {
            return Optional.empty();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException e) {
            Log.error(LOG_TAG, new Object[]{"mapToJson parse error"});
            return Optional.empty();
        }
        return Optional.ofNullable(jsonObject.toString());
    }

    /**
     * A parse failure part-way through keeps the elements read so far. Invalid JSON from the start
     * gives an empty list.
     */
    public static List<String> strToList(String strData) {
        List<String> list = new ArrayList<>();
        if (strData == null) {
            return list;
        }
        try {
            JSONArray jsonArray = new JSONArray(strData);
            int len = jsonArray.length();
            for (int i = 0; i < len; i++) {
                list.add(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            Log.error(LOG_TAG, new Object[]{"parse error"});
        }
        Log.info(LOG_TAG, new Object[]{"strToList"});
        return list;
    }

    /**
     * A null list gives "" rather than "[]", unlike an empty list.
     */
    public static String listToJsonString(List<String> deviceList) {
        if (deviceList == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray(deviceList);
        return jsonArray.toString();
    }

    /**
     * 关闭通知
     *
     * @param ctx 上下文
     * @param notifyManager 通知管理器
     * @param bssid wifi设备bssid
     */
    public static void cancelDiscoverNotify(Context ctx, NotificationManager notifyManager, String bssid) {
        // A device BSSID is removed from its list, and when the list becomes empty the shared
        // STATE_ONE notification is cancelled, the WIFI flag is cleared and mutDate is reset. A
        // router BSSID is handled the same way with the shared MODE_TWO notification. Any other
        // BSSID has its own notification and alarm, and this branch requires it to be present in
        // discoverItemMap.
        if (deviceWifiList != null && deviceWifiList.contains(bssid)) {
            deviceWifiList.remove(bssid);
            if (deviceWifiList.isEmpty()) {
                notifyManager.cancel(STATE_ONE);
                HilinkNotificationManager.trySetNotificationFlag(HilinkNotificationManager.DiscoverType.WIFI, Boolean.FALSE);
                setMutData(NO_SPEAKS);
            }
        } else if (routerWifiList != null && routerWifiList.contains(bssid)) {
            routerWifiList.remove(bssid);
            if (routerWifiList.isEmpty()) {
                notifyManager.cancel(MODE_TWO);
            }
        } else {
            cancelPendingIntent(discoverItemMap.get(bssid).getBssid(), ctx);
            notifyManager.cancel(discoverItemMap.get(bssid).getNotifyCode());
        }
    }

    /**
     * 取消定时器
     *
     * @param bssid bssid
     * @param context 上下文
     */
    public static void cancelPendingIntent(String bssid, Context context) {
        // Does nothing when no alarm is stored for the BSSID. After a cancel the entry is removed,
        // so a repeat call is harmless.
        if (pendingIntentMap != null && context != null) {
            PendingIntent pendingIntent = pendingIntentMap.get(bssid);
            if (pendingIntent != null) {
                AlarmManager am = context.getSystemService(AlarmManager.class);
                am.cancel(pendingIntent);
                pendingIntentMap.remove(bssid);
            }
        }
    }

    /**
     * commit writes synchronously before returning. A null json value is stored as a null string.
     */
    public static void saveToPreferences(Context context, String name, String key, String json) {
        if (context == null) {
            return;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreference == null) {
            return;
        }
        SharedPreferences.Editor editor = sharedPreference.edit();
        if (editor == null) {
            return;
        }
        editor.putString(key, json);
        editor.commit();
    }

    /**
     * Replaces the whole static map with a newly parsed one, always from the key equal to the file
     * name. Any name other than the two known ones loads into speakFlagMap.
     */
    public static void loadMapFromPreferences(Context context, String name) {
        if (context == null) {
            Log.warn(LOG_TAG, new Object[]{"initMap context is null"});
            return;
        }
        SharedPreferences sharedPreference = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (sharedPreference == null) {
            Log.warn(LOG_TAG, new Object[]{"initMap sharedPreferences is null"});
            return;
        }
        String jsonData = sharedPreference.getString(name, "{}");
        if (SHARE_FILENAME.equals(name)) {
            Log.info(LOG_TAG, new Object[]{"initMap into case 1"});
            rejectDataMap = jsonToMap(jsonData);
            // With 100 or more entries, both the stored string and the in-memory map are reset to
            // empty.
            if (rejectDataMap.size() >= MAX_STORED_ENTRIES) {
                clearData(context, name);
                rejectDataMap.clear();
            }
        } else if (SPEAK_FILENAME.equals(name)) {
            Log.info(LOG_TAG, new Object[]{"initMap into case 2"});
            rejectSpeakerMap = jsonToMap(jsonData);
            if (rejectSpeakerMap.size() >= MAX_STORED_ENTRIES) {
                clearData(context, name);
                rejectSpeakerMap.clear();
            }
        } else {
            speakFlagMap = jsonToMap(jsonData);
            if (speakFlagMap.size() >= MAX_STORED_ENTRIES) {
                clearData(context, name);
                speakFlagMap.clear();
            }
        }
    }

    /**
     * Loads only while the target map is null or empty, so a non-empty map in memory is never
     * reloaded from storage.
     */
    public static void initRemoveMap(Context context, String name) {
        if (SHARE_FILENAME.equals(name)) {
            if (rejectDataMap == null || rejectDataMap.isEmpty()) {
                loadMapFromPreferences(context, name);
            }
        } else if (SPEAK_FILENAME.equals(name)) {
            if (rejectSpeakerMap == null || rejectSpeakerMap.isEmpty()) {
                loadMapFromPreferences(context, name);
            }
        } else if (FLAG_FILENAME.equals(name)) {
            if (speakFlagMap == null || speakFlagMap.isEmpty()) {
                loadMapFromPreferences(context, name);
            }
        } else {
            Log.warn(LOG_TAG, new Object[]{"unknown file name."});
        }
    }

    /**
     * Removes each discovered entry whose BSSID is missing from wifiBssidMap, cancelling its
     * notification and alarm. Unless the BSSID carries a speaker flag, it is also stamped into
     * rejectDataMap, and the result is saved once at the end.
     */
    public static void cancelStaleNotifications(Context context) {
        if (discoverItemMap == null || discoverItemMap.isEmpty()) {
            return;
        }
        Iterator<Map.Entry<String, HilinkWifiDiscoverItem>> iterator = discoverItemMap.entrySet().iterator();
        if (iterator == null) {
            return;
        }
        boolean needSave = false;
        boolean hasSpeakFlag = false;
        // speakFlagMap is loaded before the loop, because its contents decide which BSSIDs get a
        // reject stamp.
        initRemoveMap(context, FLAG_FILENAME);
        NotificationManager notifyManager = context.getSystemService(NotificationManager.class);
        // Without a NotificationManager the method returns with nothing removed and nothing saved.
        if (notifyManager == null) {
            Log.warn(LOG_TAG, new Object[]{"processWifiList notifyManager is null"});
            return;
        }
        while (iterator.hasNext()) {
            Map.Entry<String, HilinkWifiDiscoverItem> entry = iterator.next();
            if (entry == null) {
                hasSpeakFlag = false;
                continue;
            }
            String bssid = entry.getKey();
            hasSpeakFlag = false;
            if (speakFlagMap != null && speakFlagMap.containsKey(bssid)) {
                hasSpeakFlag = true;
            }
            if (wifiBssidMap != null && !wifiBssidMap.containsKey(bssid)) {
                cancelDiscoverNotify(context, notifyManager, bssid);
                if (!hasSpeakFlag) {
                    if (rejectDataMap != null) {
                        rejectDataMap.put(bssid, getCurrentTimeString());
                    }
                }
                // cancelDiscoverNotify reads discoverItemMap but does not change it, so removing
                // the entry through the iterator here is what takes it out of the map.
                iterator.remove();
                needSave = true;
            }
        }
        if (needSave) {
            saveMoveData(context);
        }
    }
}
