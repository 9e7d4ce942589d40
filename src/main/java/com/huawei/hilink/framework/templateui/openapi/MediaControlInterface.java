/*
 * Declares the media calls made by the camera screen. These cover starting, registering, pausing
 * and stopping playback by camera id or serial number, plug-in checks and control calls keyed by
 * product and plug-in ids, SurfaceHolder lifecycle events per serial number, and status queries.
 * Asynchronous results come back through BaseCallback, while the query methods return directly.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.view.SurfaceHolder;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;

import androidx.annotation.NonNull;

/**
 * 播放控制接口: the camera screen's player, plug-in and surface calls, served by the host through
 * DeviceTemplateMgr's media control adapter.
 */
public interface MediaControlInterface {
    void startMediaPlayer(String cameraId, @NonNull BaseCallback<Object> callback);

    void registerMediaPlayer(HiLinkDeviceEntity hiLinkDeviceEntity, BaseCallback<String> callback);

    void stopMediaPlayer(String cameraId);

    void startPluginAlarmView(HiLinkDeviceEntity hiLinkDeviceEntity, String alarmId, BaseCallback<Object> callback);

    void pausePlay(String sn);

    boolean isExistDbPlugin(String productId, String pluginId);

    void pluginDeviceMediaControl(String pluginId, String productId, Object data, BaseCallback<Object> retCallback);

    void showPluginPrivacy(String productId, String pluginId, BaseCallback<Object> callback);

    void getDevicePluginStatus(@NonNull String productId, BaseCallback<Object> callback);

    void getDevicePluginCap(String productId, BaseCallback<Object> baseCallback);

    void deviceControlV2(String pluginId, String productId, Object serviceParam, BaseCallback<Object> singleSuccessCallback);

    /**
     * These three mirror SurfaceHolder.Callback's events, each tagged with the device serial
     * number whose stream the surface belongs to.
     */
    void surfaceCreated(String sn, @NonNull SurfaceHolder surfaceHolder);

    void surfaceChanged(String sn, @NonNull SurfaceHolder surfaceHolder, int width, int height, int format);

    void surfaceDestroyed(String sn, @NonNull SurfaceHolder surfaceHolder);

    boolean isMediaPlaying(String sn);

    boolean isStarting(String sn);

    /**
     * The status is an int whose values the implementation defines.
     */
    int getDeviceMediaStatus(String sn);
}
