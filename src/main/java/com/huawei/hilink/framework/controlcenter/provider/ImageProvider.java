/*
 * Serves cached device images and an IoT-device presence check to other apps through
 * ContentProvider.call, and downloads those images into a "shortcut" folder under the app cache
 * directory. Both notifyDataChanged overloads skip the work when the file is on disk and was
 * stamped within eight hours. Otherwise they record the requesting device type in the shared
 * sDownloadUrls map, keyed by URL or by path, so that repeat requests for the same key join one
 * running download. On success the recorded types get an "image_ready" event through
 * DataProcessManager and EventDispatcher. The hasIotDevice path starts the service and, after a
 * delay, checks the home id, then cached cards, then network devices and rules, broadcasting
 * IOTPLUGINLOAD_ACTION to system UI when it finds something.
 */
package com.huawei.hilink.framework.controlcenter.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.common.ImageUpdateEntity;
import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.data.cardsequence.DeviceFilterManager;
import com.huawei.hilink.framework.controlcenter.data.database.DataBaseHelper;
import com.huawei.hilink.framework.controlcenter.data.devices.DeviceCardManager;
import com.huawei.hilink.framework.controlcenter.data.entity.HiPlayDeviceCardEntity;
import com.huawei.hilink.framework.controlcenter.data.scenes.ScenesManager;
import com.huawei.hilink.framework.controlcenter.data.user.UserManager;
import com.huawei.hilink.framework.controlcenter.event.EventDispatcher;
import com.huawei.hilink.framework.controlcenter.util.DownloadUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.SharedPreferencesUtil;
import com.huawei.hilink.framework.iotplatform.domain.GrsCacheUtils;
import com.huawei.hilink.framework.iotplatform.hms.AccountHelper;
import com.huawei.hilink.framework.iotplatform.hms.HmsLoginManager;
import com.huawei.hilink.framework.iotplatform.utils.IotHostManager;
import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.plugin.next.util.NextUtil;
import com.huawei.hiscenario.scenarioservice.bean.CardInfo;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.DeviceEnvironment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import unnamed.SessionKeys;
import unnamed.TwoStringBuilderConcat;
import unnamed.TaskRunner;

/**
 * 返回图片资源
 */

public class ImageProvider extends ContentProvider {
    /**
     * Returned by delete and update, which do nothing here.
     */
    private static final int ACTION_NOT_SUPPORT = -1;

    private static final String TAG = "IotPlayIPR";

    /**
     * Permission that receivers of the plugin-load broadcast must hold; it is passed to every
     * sendBroadcast call below.
     */
    private static final String HILINK_PLUGIN_PERMISSION = "com.huawei.hilink.permission.GET_IMAGE_PERMISSION";

    /**
     * Action of the broadcast sent only to the system UI package once cached cards, network
     * devices or rules are found.
     */
    private static final String IOTPLUGIN_LOAD_START_ACTION = "com.huawei.controlcenter.IOTPLUGINLOAD_ACTION";

    private static final String SYSTEM_UI_PACKAGE_NAME = "com.android.systemui";
    private static final String IMAGE_CACHE_FILE = "shortcut";
    /**
     * Method name that call accepts to return image bytes; the arg is the image URL.
     */
    private static final String GET_IMAGE_RESOURCE = "getImageResource";
    private static final String IOT_DEVICE_IMAGE = "iotDeviceImage";
    /**
     * Used both as the call method name and as the bundle key of its boolean answer.
     */
    private static final String HAS_IOT_DEVICES = "hasIotDevice";
    /**
     * Example: a file stamped at time T counts as fresh until T + 28,800,000 ms, as long as it
     * still exists on disk.
     */
    private static final long CONFIG_REFRESH_INTERVALS = 28800000L;    //8小时

    /**
     * Initial capacity of the save-path builder only; longer paths still fit.
     */
    private static final int IMAGE_PATH_LENGTH = 64;

    private static final int DEFAULT_IMAGE_QUALITY = 100;

    /**
     * Keys are image URLs or rootPath/fileName paths with a download in flight; values are the
     * device types waiting for it. An entry is removed on success or failure, so its presence
     * means "downloading". The lists are synchronized because other threads may append to them
     * while a download runs.
     */
    private static Map<String, List<String>> sDownloadUrls = new ConcurrentHashMap<>();

    /**
     * Stamps the URL with the current time so later calls see it as fresh, then notifies each
     * waiting type. If the entry was already gone or empty, only the type of the request that
     * started the download is notified.
     */
    private static void downloadSuccess(String url, String deviceType, String actionId) {
        SharedPreferencesUtil.setLong(url, System.currentTimeMillis());

        List<String> deviceTypeList = sDownloadUrls.remove(url);
        if (deviceTypeList != null && !deviceTypeList.isEmpty()) {
            // The entry is taken out of the map first, so later calls no longer append device types
            // to this list; iterate over a copy of it.
            List<String> deviceTypeListCopy = new ArrayList<>(deviceTypeList);
            for (String type : deviceTypeListCopy) {
                sendResult(url, type, actionId);
            }
        } else {
            sendResult(url, deviceType, actionId);
        }
    }

    /**
     * 数据变化通知
     *
     * @param url 触发的图片url
     * @param deviceType 设备类型
     * @param actionId 动作id
     */
    public static void notifyDataChanged(String url, String deviceType, String actionId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Freshness needs both a recent stamp and the file on disk; a stamped file that was
        // deleted is downloaded again.
        if (SharedPreferencesUtil.getLong(url) + CONFIG_REFRESH_INTERVALS > System.currentTimeMillis()
                && isFileExists(url)) {
            return;
        }
        // computeIfPresent appends to an existing entry atomically; a non-null result means a
        // download for this URL is running, so this call only queues its type.
        List<String> pendingTypes = sDownloadUrls.computeIfPresent(url, (key, types) -> {
            types.add(deviceType);
            return types;
        });
        if (pendingTypes != null) {
            LogUtil.info(TAG, "notifyDataChanged is downloading");
        } else {
            // First request for this URL: create the waiting list with this type, then download on
            // a TaskRunner thread.
            List<String> deviceTypeList = Collections.synchronizedList(new ArrayList<>());
            deviceTypeList.add(deviceType);
            sDownloadUrls.put(url, deviceTypeList);
            TaskRunner.execute(() -> DownloadUtil.get()
                    .download(url, getFileSavePath(), new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess() {
                            LogUtil.info(TAG, "onDownloadSuccess");
                            downloadSuccess(url, deviceType, actionId);
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onDownloadFailed() {
                            LogUtil.info(TAG, "onDownloadFailed");
                            // A failed download drops the entry without any event, so the next
                            // notifyDataChanged for this URL starts a new download.
                            sDownloadUrls.remove(url);
                        }
                    }));
        }
    }

    /**
     * Same flow as the URL variant, but the map key and timestamp use the full path, while the
     * event carries the bare fileName as its URL.
     */
    private static void downloadSuccess(String fileName, String deviceType, String actionId, String filePath) {
        LogUtil.info(TAG, "onDownloadSuccess");
        SharedPreferencesUtil.setLong(filePath, System.currentTimeMillis());

        List<String> deviceTypeList = sDownloadUrls.remove(filePath);
        if (deviceTypeList != null && !deviceTypeList.isEmpty()) {
            List<String> deviceTypeListCopy = new ArrayList<>(deviceTypeList);
            for (String type : deviceTypeListCopy) {
                sendResult(fileName, type, actionId);
            }
        } else {
            sendResult(fileName, deviceType, actionId);
        }
    }

    /**
     * 数据变化通知
     *
     * @param rootPath 根目录
     * @param fileName 触发的texture
     * @param deviceType 设备类型
     * @param actionId 动作id
     */
    public static void notifyDataChanged(String rootPath, String fileName, String deviceType, String actionId) {
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        // The key joins rootPath, "/" and fileName, and it is also the value later checked by
        // isFileExists.
        String filePath = SessionKeys.concat(rootPath, "/", fileName);
        if (SharedPreferencesUtil.getLong(filePath) + CONFIG_REFRESH_INTERVALS > System.currentTimeMillis()
                && isFileExists(filePath)) {
            return;
        }
        List<String> pendingTypes = sDownloadUrls.computeIfPresent(filePath, (key, types) -> {
            types.add(deviceType);
            return types;
        });
        if (pendingTypes != null) {
            LogUtil.info(TAG, "notifyDataChanged is downloading");
        } else {
            List<String> deviceTypeList = Collections.synchronizedList(new ArrayList<>());
            deviceTypeList.add(deviceType);
            sDownloadUrls.put(filePath, deviceTypeList);
            TaskRunner.execute(() -> {
                // The remote URL is built inside the task, from the configured CDN root plus
                // fileName.
                StringBuilder url = getUrlStringBuilder(fileName, rootPath);
                DownloadUtil.get().download(url.toString(), getFileSavePath(), filePath, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        downloadSuccess(fileName, deviceType, actionId, filePath);
                    }

                    @Override
                    public void onDownloadFailed() {
                        LogUtil.info(TAG, "onDownloadFailed");
                        // As in the URL overload, failure only clears the entry so a later call
                        // can retry.
                        sDownloadUrls.remove(filePath);
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }
                });
            });
        }
    }

    /**
     * Example: root R with fileName "img.png" gives "R/img.png", and with "/img.png" gives the
     * same, without a doubled slash. When getConfigRootUrl returns "", the result is only
     * "/img.png". The capacity of 10 is only an initial size.
     */
    private static StringBuilder getUrlStringBuilder(String fileName, String rootPath) {
        StringBuilder url = new StringBuilder(10);
        url.append(getConfigRootUrl(rootPath));
        if (!fileName.startsWith("/")) {
            url.append("/");
        }
        url.append(fileName);
        return url;
    }

    /**
     * Builds cacheDir/shortcut/ and canonicalizes it, which drops the trailing separator. Returns
     * "" when there is no app context or canonicalization throws; isFileExists and call treat ""
     * as "no file".
     */
    private static String getFileSavePath() {
        Context appContext = HiplayManager.getInstance().getAppContext();
        if (appContext == null) {
            return "";
        }
        StringBuilder path = new StringBuilder(IMAGE_PATH_LENGTH);
        try {
            StringBuilder builder = path.append(appContext.getCacheDir().getCanonicalPath());
            builder = builder.append(File.separator).append(IMAGE_CACHE_FILE);
            builder = builder.append(File.separator);
            path = new StringBuilder(new File(builder.toString()).getCanonicalPath());
        } catch (IOException exception) {
            LogUtil.error(TAG, "getFileSavePath error");
            return "";
        }
        return path.toString();
    }

    /**
     * One JSON payload goes to both DataProcessManager.refreshData and the dispatcher; with no
     * dispatcher, neither happens. mId carries the device type, mUrl the URL or file name, and
     * type the actionId.
     */
    private static void sendResult(String url, String deviceType, String actionId) {

        EventDispatcher eventDispatcher = HiplayManager.getInstance().getEventDispatcher();
        if (eventDispatcher != null) {
            ImageUpdateEntity entity = new ImageUpdateEntity();
            entity.setmId(deviceType);
            entity.setmUrl(url);
            entity.setType(actionId);
            DataProcessManager.getInstance().refreshData(0, "image_ready", JsonUtil.getJsonString(entity));
            eventDispatcher.onResult("image_ready", 0, "image_ready", JsonUtil.getJsonString(entity));
        } else {
            LogUtil.warn(TAG, "eventDispatcher is null");
        }
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // The returned bundle is never null; an empty bundle means no file, a download in
        // progress, or an unknown method.
        Bundle bundle = new Bundle();
        if (TextUtils.equals(GET_IMAGE_RESOURCE, method)) {
            String path = getFileSavePath();
            // Path and name are resolved the same way as in isFileExists, so the file read here is
            // the one checked for freshness.
            path = DownloadUtil.getSavedCanonicalPath(path);
            String name = DownloadUtil.getNameFromUrl(arg);
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
                File file = new File(path, name);
                if (file.exists() && file.isFile()) {
                    // Only URL keys can match here; downloads keyed by rootPath/fileName from the
                    // four-argument overload are not seen by this check.
                    if (sDownloadUrls.containsKey(arg) && sDownloadUrls.get(arg) != null) {
                        //来了缓存+下载的时候下次打开取 如果发现正在下载 返回return
                        LogUtil.warn(TAG, "image is downloading");
                        return bundle;
                    }
                    // readFile can return null, which is stored under the key as is.
                    byte[] data = readFile(file);
                    bundle.putByteArray(IOT_DEVICE_IMAGE, data);
                }
            }
        } else if (TextUtils.equals(HAS_IOT_DEVICES, method)) {
            AccountHelper accountHelper = AccountHelper.getInstance();
            boolean isAccountLogin = accountHelper.isHuaweiIdLogined(getContext(), true);
            // The privacy switch must be open and an account logged in; otherwise false is
            // returned without touching the database or service.
            if (!HiplayManager.getInstance().isPrivacySwitchOpen() || !isAccountLogin) {
                LogUtil.info(TAG, "hasIotDevice isAccountLogin false");
                bundle.putBoolean(HAS_IOT_DEVICES, false);
            } else {
                boolean result = hasIotDevice();
                bundle.putBoolean(HAS_IOT_DEVICES, result);
            }
        } else {
            LogUtil.warn(TAG, "wrong method");
        }
        return bundle;
    }

    /**
     * Card lists are read right away, the service is started, and after 1000 ms the home id is
     * checked. Code 3 from getHomeId stops the service. Otherwise the cached cards are filtered:
     * if any remain, a broadcast is sent; if none remain, the callback reports (0, false) and
     * getCacheDevicesResult fetches from the network.
     */
    private boolean hasIotDevice() {
        DataBaseHelper.init(getContext());
        List<HiPlayDeviceCardEntity> deviceCardList = DeviceCardManager.getInstance().get();
        List<CardInfo> sceneCardList = ScenesManager.getInstance().get();
        HiplayManager.getInstance().setAppContext(getContext());
        HiplayManager.getInstance().startService();
        TaskRunner.executeDelayed(() -> getHomeId((errCode, errMsg, data) -> {
            if (errCode == 3) {
                HiplayManager.getInstance().stopService();
            } else {
                getCacheDevices(deviceCardList, sceneCardList, (cardErrCode, cardErrMsg, cardData) -> getCacheDevicesResult(cardErrCode, cardData));
            }
        }), 1000L);
        // the result is delivered later through the IOTPLUGINLOAD_ACTION broadcast
        return false;
    }

    /**
     * Reports 3 without a network call when the home id is empty or a child account is logged in.
     * Code 3 from getOwnerHomeId also calls UserManager.setHomeInfo(true). Other codes pass
     * through unchanged, and the data is always true.
     */
    private void getHomeId(BaseCallback<Boolean> callback) {
        if (UserManager.isHomeIdEmpty() || HmsLoginManager.getInstance().isChildAccountLogin()) {
            callback.onResult(3, "home id is empty", true);
            return;
        }
        HiplayManager.getInstance().getOwnerHomeId((errCode, errMsg, data) -> {
            if (errCode == 3) {
                LogUtil.warn(TAG, TwoStringBuilderConcat.concat("get home id fail: ", errMsg));
                UserManager.setHomeInfo(true);
                callback.onResult(3, "home id is empty", true);
                return;
            }
            LogUtil.info(TAG, "get home id errCode is ", errCode, ", msg is ", errMsg);
            callback.onResult(errCode, errMsg, true);
        });
    }

    private void getCacheDevices(List<HiPlayDeviceCardEntity> deviceCardList, List<CardInfo> sceneCardList,
        BaseCallback<Boolean> callback) {
        // In the new UI the decision rests only on the unfiltered deviceCardList, and scenes are
        // ignored. In the old UI the filtered device list (list1) or the unfiltered scene list is
        // enough. Example: old UI, list1 empty and two scenes, so hasCards is true and a broadcast
        // is sent.
        if (NextUtil.isNewControlCenterUi()) {
            DeviceFilterManager.filterAndSortCard(deviceCardList, sceneCardList, (list1, list2, list3) -> {
                boolean isNull = (deviceCardList == null || deviceCardList.isEmpty());
                doResult(isNull, callback);
            });
        } else {
            DeviceFilterManager.filterAndSortCard(deviceCardList, sceneCardList,
                (list1, list2, list3, list4) -> {
                    boolean isDevicesNull = (list1 == null || list1.isEmpty());
                    boolean isScenesNull = (sceneCardList == null || sceneCardList.isEmpty());
                    boolean hasCards = !isDevicesNull || !isScenesNull;
                    doResult(!hasCards, callback);
                });
        }
    }

    /**
     * With cards present this broadcasts and never invokes the callback; with none it reports (0,
     * "database is empty", false), which leads to a network fetch. A null context returns with
     * neither action.
     */
    private void doResult(boolean isNull, BaseCallback<Boolean> callback) {
        if (!isNull) {
            Context context = getContext();
            if (context == null) {
                LogUtil.info(TAG, "context is null");
                return;
            }
            Intent intent = new Intent(IOTPLUGIN_LOAD_START_ACTION);
            intent.setPackage(SYSTEM_UI_PACKAGE_NAME);
            LogUtil.info(TAG, "getCacheDevices send IOTPLUGINLOAD_ACTION");
            context.sendBroadcast(intent, HILINK_PLUGIN_PERMISSION);
        } else {
            callback.onResult(0, "database is empty", false);
        }
    }

    /**
     * Only code 0 with data false, meaning the cache is empty, leads to a network fetch; any other
     * combination stops the service.
     */
    private void getCacheDevicesResult(int cardErrCode, boolean cardData) {
        if (cardErrCode == 0 && !cardData) {
            startGetDevices();
        } else {
            HiplayManager.getInstance().stopService();
        }
    }

    /**
     * The service is stopped as soon as the device callback arrives, before any rules query. It
     * broadcasts when devices are found; otherwise it queries rules and broadcasts if rules exist.
     * If neither is found, nothing is sent.
     */
    private void startGetDevices() {
        Context context = getContext();
        if (context == null) {
            LogUtil.info(TAG, "context is null");
            return;
        }
        HiplayManager.getInstance().initScenario(context);
        HiplayManager.getInstance().getIotDevices(context, (errCode, errMsg, data) -> {
            HiplayManager.getInstance().stopService();
            if (data) {
                Intent intent = new Intent(IOTPLUGIN_LOAD_START_ACTION);
                intent.setPackage(SYSTEM_UI_PACKAGE_NAME);
                LogUtil.info(TAG, "getIotDevices send IOTPLUGINLOAD_ACTION");
                context.sendBroadcast(intent, HILINK_PLUGIN_PERMISSION);
            } else {
                HiplayManager.getInstance().getRules(context, (ruleErrCode, ruleErrMsg, ruleData) -> {
                    if (ruleData) {
                        Intent intent = new Intent(IOTPLUGIN_LOAD_START_ACTION);
                        intent.setPackage(SYSTEM_UI_PACKAGE_NAME);
                        LogUtil.info(TAG, "getRules send IOTPLUGINLOAD_ACTION");
                        context.sendBroadcast(intent, HILINK_PLUGIN_PERMISSION);
                    }
                });
            }
        });
    }

    /**
     * The CDN host comes from GRS and IotHostManager, and the profile is the environment segment
     * for "/device/guide/". Returns "" when the CDN url or rootPath is empty; an empty profile is
     * not checked.
     */
    private static String getConfigRootUrl(String rootPath) {
        String url = IotHostManager.getInstance()
                .getCdn(DeviceEnvironment.getAppContext(), GrsCacheUtils
                        .getUrlFromGrs(DeviceEnvironment.getAppContext(), "com.huawei.cloud.hilink",
                                "commercialCdnUrl"));
        String profile = IotHostManager.getInstance()
                .getEnvironment(DeviceEnvironment.getAppContext(), "/device/guide/");
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(rootPath)) {
            Log.warn(TAG, " getConfigRootUrl() TextUtils.isEmpty(cloudUrlRootPath)");
            return "";
        }
        return SessionKeys.concat(url, profile, rootPath);
    }

    /**
     * Called with a URL by one overload and with a rootPath/fileName path by the other. Both
     * reduce to the name DownloadUtil.getNameFromUrl derives, placed under the cache folder.
     */
    private static boolean isFileExists(String url) {
        String root = getFileSavePath();
        root = DownloadUtil.getSavedCanonicalPath(root);
        String fileName = DownloadUtil.getNameFromUrl(url);
        if (TextUtils.isEmpty(root) || TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(root, fileName);
        return file.exists() && file.isFile();
    }

    /**
     * Sizes the array from the file length and reads it in one call. Returns null if opening or
     * sizing fails; if readFully throws after the array is allocated, that array is returned.
     */
    private static byte[] readFile(File file) {
        RandomAccessFile accessFile = null;
        byte[] byteFile = null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            byteFile = new byte[(int) accessFile.length()];
            accessFile.readFully(byteFile);
        } catch (IOException ex) {
            LogUtil.error(TAG, "readFile error");
        } finally {
            // Closed in finally so the handle is released even when a read fails.
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException ex) {
                    LogUtil.error(TAG, "readFile finally error");
                }
            }
        }
        return byteFile;
    }

    @Override
    public boolean onCreate() {
        // No setup happens here; hasIotDevice initialises the database itself on each call.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only call is served; query, insert and getType return empty values.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return ACTION_NOT_SUPPORT;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return ACTION_NOT_SUPPORT;
    }
}
