/*
 * Supplies a do-nothing MediaControlInterface. Most methods write one info log line under TAG and
 * otherwise return at once; a few are fully empty. No callback passed in is ever invoked. Queries
 * return fixed values: false for plugin existence, playing and starting state, and 0 for media
 * status. No player, surface or plugin state is held. Calls such as start, pause and stop or the
 * surface lifecycle may therefore come in any order without effect. A subclass overrides only the
 * media features it actually provides.
 */
package com.huawei.hilink.framework.templateui.openapi;

import android.view.SurfaceHolder;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import androidx.annotation.NonNull;

/**
 * 播放控制基础适配器
 */
public class BaseMediaControlAdapter implements MediaControlInterface {
    /**
     * Log tag shared by every log line in this adapter.
     */
    public static final String TAG = "BaseMediaControlAdapter";

    /**
     * The callback is required non-null by its annotation but is still never called, so a start
     * request gets no reply.
     */
    @Override
    public void startMediaPlayer(String cameraId, @NonNull BaseCallback<Object> callback) {
        Log.info(true, TAG, "BaseMediaControlAdapter startMediaPlayer");
    }

    @Override
    public void registerMediaPlayer(HiLinkDeviceEntity hiLinkDeviceEntity, BaseCallback<String> callback) {
        Log.info(true, TAG, "BaseMediaControlAdapter registerMediaPlayer");
    }

    @Override
    public void stopMediaPlayer(String cameraId) {
        Log.info(true, TAG, "BaseMediaControlAdapter stopMediaPlayer");
    }

    /**
     * Unlike most methods here, it writes no log line, so calls leave no trace.
     */
    @Override
    public void startPluginAlarmView(HiLinkDeviceEntity hiLinkDeviceEntity, String alarmId, BaseCallback<Object> callback) {
        // 不处理
    }

    @Override
    public void pausePlay(String sn) {
        Log.info(true, TAG, "BaseMediaControlAdapter pausePlay");
    }

    /**
     * Returns false for any productId and pluginId, so callers treat every plugin as absent.
     */
    @Override
    public boolean isExistDbPlugin(String productId, String pluginId) {
        Log.info(true, TAG, "BaseMediaControlAdapter isExistDbPlugin");
        return false;
    }

    @Override
    public void pluginDeviceMediaControl(
            String pluginId, String productId, Object data, BaseCallback<Object> retCallback) {
        Log.info(true, TAG, "BaseMediaControlAdapter pluginDeviceMediaControl");
    }

    @Override
    public void showPluginPrivacy(String productId, String pluginId, BaseCallback<Object> callback) {
        Log.info(true, TAG, "BaseMediaControlAdapter showPluginPrivacy");
    }

    @Override
    public void getDevicePluginStatus(@NonNull String productId, BaseCallback<Object> callback) {
        Log.info(true, TAG, "BaseMediaControlAdapter getDevicePluginStatus");
    }

    @Override
    public void getDevicePluginCap(String productId, BaseCallback<Object> baseCallback) {
        // 不处理
    }

    /**
     * Fully empty, with neither a log line nor a callback call, so singleSuccessCallback never
     * fires.
     */
    @Override
    public void deviceControlV2(String pluginId, String productId, Object serviceParam, BaseCallback<Object> singleSuccessCallback) {

    }

    /**
     * The surfaceHolder is not retained, so nothing is ever drawn to it.
     */
    @Override
    public void surfaceCreated(String sn, @NonNull SurfaceHolder surfaceHolder) {
        Log.info(true, TAG, "BaseMediaControlAdapter onSurfaceTextureAvailable");

    }

    @Override
    public void surfaceChanged(String sn, @NonNull SurfaceHolder surfaceHolder, int width, int height, int format) {
        Log.info(true, TAG, "BaseMediaControlAdapter onSurfaceTextureSizeChanged");
    }

    @Override
    public void surfaceDestroyed(String sn, @NonNull SurfaceHolder surfaceHolder) {
        Log.info(true, TAG, "BaseMediaControlAdapter onSurfaceTextureDestroyed");
    }

    /**
     * Reports not playing for any sn, consistent with startMediaPlayer never starting anything.
     */
    @Override
    public boolean isMediaPlaying(String sn) {
        Log.info(true, TAG, "BaseMediaControlAdapter isMediaPlaying");
        return false;
    }

    @Override
    public boolean isStarting(String sn) {
        Log.info(true, TAG, "BaseMediaControlAdapter isStarting");
        return false;
    }

    /**
     * Returns 0 for every sn, whatever calls came before.
     */
    @Override
    public int getDeviceMediaStatus(String sn) {
        Log.info(true, TAG, "BaseMediaControlAdapter getDeviceMediaStatus");
        return 0;
    }
}
