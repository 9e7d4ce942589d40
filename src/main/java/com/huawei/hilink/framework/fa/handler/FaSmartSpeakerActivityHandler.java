/*
 * Routes messages posted to a looper onto a FaSmartSpeakerActivity, so Bluetooth setup, a
 * music-info fetch and a music-info refresh run on the thread of the looper given to the
 * constructor. Each of the three message codes calls exactly one activity method.
 */
package com.huawei.hilink.framework.fa.handler;

import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.fa.activity.FaSmartSpeakerActivity;
import com.huawei.hilink.framework.iotplatform.hms.StaticHandler;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class FaSmartSpeakerActivityHandler extends StaticHandler<FaSmartSpeakerActivity> {
    public static final String TAG = FaSmartSpeakerActivityHandler.class.getSimpleName();

    /**
     * 蓝牙初始化
     */
    public static final int MSG_INIT_BLUETOOTH_UI = 0;

    /**
     * 获取音乐播放器
     */
    public static final int MSG_GET_MUSIC_INFO = 1001;

    /**
     * 刷新音乐播放信息
     */
    public static final int MSG_REFRESH_MUSIC_INFO = 1002;

    public FaSmartSpeakerActivityHandler(FaSmartSpeakerActivity object, Looper looper) {
        super(object, looper);
    }

    @Override
    public void handleMessage(FaSmartSpeakerActivity faSmartSpeakerActivity, Message msg) {
        if ((faSmartSpeakerActivity == null) || (msg == null)) {
            Log.error(TAG, "object or msg is null !");
            return;
        }

        switch (msg.what) {
            case MSG_REFRESH_MUSIC_INFO:
                Log.info(TAG, "MSG_REFRESH_MUSIC_INFO");
                // A refresh carries its payload in obj; if obj is missing or is not a JSONObject,
                // the message is only logged.
                if (msg.obj instanceof JSONObject) {
                    faSmartSpeakerActivity.parseAudioPlayer((JSONObject) msg.obj, false);
                }
                break;
            case MSG_GET_MUSIC_INFO:
                Log.info(TAG, "MSG_GET_MUSIC_INFO");
                faSmartSpeakerActivity.getMusicInfoByMqttGet();
                break;
            case MSG_INIT_BLUETOOTH_UI:
                Log.info(TAG, "MAG_INIT_BLUETOOTH_UI");
                faSmartSpeakerActivity.initBluetoothConnect();
                break;
            default:
                break;
        }
    }
}
