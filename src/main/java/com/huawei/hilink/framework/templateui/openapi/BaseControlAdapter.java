/*
 * Provides a default implementation of both DeviceControlInterface and SystemThemeInterface. Every
 * method answers without touching any device or host. Lookups (getDevice, getDeviceProfile,
 * getDeviceMainHelp) log and return null. Asynchronous operations log their name and never invoke
 * the callback they receive. The theme methods report no theme support and return null for
 * configuration and wallpaper, without logging. No fields hold state, so attach/detach,
 * register/unregister or any other call order has no effect. Subclasses override the operations
 * they really serve, and callers must handle null results and callbacks that never fire.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.constants.ApiConstants;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryListEntity;
import com.huawei.hilink.framework.kit.entity.DeviceHistoryRequest;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.MainHelpEntity;
import com.huawei.hilink.framework.kit.entity.RoomCloudEntity;
import com.huawei.hilink.framework.kit.entity.deviceprofile.DeviceProfileConfig;
import com.huawei.hilink.framework.kit.entity.event.ControlResponse;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;
import java.util.Map;

/**
 * 控制基础适配器
 */
public class BaseControlAdapter implements DeviceControlInterface, SystemThemeInterface {
    /**
     * Log tag shared by every log line in this adapter.
     */
    public static final String TAG = "BaseControlAdapter";

    /**
     * Returns null for any source and deviceId, so callers must handle a missing device.
     */
    @Override
    public HiLinkDeviceEntity getDevice(ApiConstants.Source source, String deviceId) {
        Log.info(true, TAG, "BaseControlAdapter getDevice");
        return null;
    }

    /**
     * attachHost and detachHost keep no state, so calling them out of order or repeatedly is
     * harmless here.
     */
    @Override
    public void attachHost() {
        Log.info(true, TAG, "BaseControlAdapter attachHost");
    }

    @Override
    public void detachHost() {
        Log.info(true, TAG, "BaseControlAdapter detachHost");
    }

    /**
     * The callback is never invoked, so neither success nor failure reaches the caller.
     */
    @Override
    public void modifyDeviceProperty(
            String deviceId, String propertyName, Map<String, ?> modifyProperties,
            BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "BaseControlAdapter modifyDeviceProperty");
    }

    @Override
    public void getButtonScene(String productId, BaseCallback<String> baseCallback) {
        Log.info(true, TAG, "BaseControlAdapter getButtonScene");
    }

    /**
     * The listener is not stored, so it never receives events, and unregister has nothing to
     * remove.
     */
    @Override
    public void registerDeviceEventListener(DeviceEventListener deviceEventListener) {
        Log.info(true, TAG, "BaseControlAdapter registerDeviceEventListener");
    }

    @Override
    public void unregisterDeviceEventListener(DeviceEventListener deviceEventListener) {
        Log.info(true, TAG, "BaseControlAdapter unregisterDeviceEventListener");
    }

    @Override
    public void getDeviceHistory(DeviceHistoryRequest request, BaseCallback<DeviceHistoryListEntity> callback) {
        Log.info(true, TAG, "BaseControlAdapter getDeviceHistory");
    }

    /**
     * Returns null, meaning no profile config is available for any device.
     */
    @Override
    public DeviceProfileConfig getDeviceProfile(String deviceId) {
        Log.info(true, TAG, "BaseControlAdapter getDeviceProfile");
        return null;
    }

    @Override
    public void getRooms(String homeId, BaseCallback<List<RoomCloudEntity>> callback) {
        Log.info(true, TAG, "BaseControlAdapter getRooms");
    }

    /**
     * Returns false without logging, unlike most methods here.
     */
    @Override
    public boolean isMock() {
        return false;
    }

    @Override
    public void getCameraAlarmInfo(String productId, Bundle bundle, BaseCallback<String> callback) {
        Log.info(true, TAG, "BaseControlAdapter getCameraAlarmInfo");
    }

    @Override
    public void quickControlDevice(String source, BaseCallback<ControlResponse> callback) {
        Log.info(true, TAG, "BaseControlAdapter quickControlDevice");
    }

    /**
     * Returns false, which matches getConfiguration and getWallpaper both returning null.
     */
    @Override
    public boolean isSupportTheme() {
        return false;
    }

    @Override
    public Configuration getConfiguration() {
        return null;
    }

    @Override
    public Bitmap getWallpaper() {
        return null;
    }

    /**
     * Returns null for every productId after logging.
     */
    @Override
    public MainHelpEntity getDeviceMainHelp(String productId) {
        Log.info(true, TAG, "BaseControlAdapter getDeviceMainHelp");
        return null;
    }
}
