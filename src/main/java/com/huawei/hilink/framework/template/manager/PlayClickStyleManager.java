/*
 * Produces a short click vibration through either VibratorUtil's own path or the system Vibrator.
 * initSound picks the path once and caches it, and vibrate follows that choice. If vibrate runs
 * before initSound, isHwVibrator is false and mVibrator is null, so nothing happens.
 */
package com.huawei.hilink.framework.template.manager;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.huawei.hilink.framework.fa.utils.FaUtils;
import com.huawei.hilink.framework.template.utils.VibratorUtil;

/**
 * 播放震动样式工具类
 */
public class PlayClickStyleManager {
    public static final String TAG = "PlayClickStyleManager";

    public static final Object INSTANCE_LOCK = new Object();

    /**
     * Duration in milliseconds of the one-shot effect: 30 ms at the default amplitude.
     */
    public static final int TIME_CHANGE_PARAM = 30;

    public static volatile PlayClickStyleManager instance = null;

    public Vibrator mVibrator = null;

    public boolean isHwVibrator = false;

    /**
     * 获取playClickStyle类的实例
     *
     * @return PlayClickStyle instance
     */
    public static PlayClickStyleManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new PlayClickStyleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when no app context is available or the system service is not a Vibrator, which
     * leaves vibrateOneShot doing nothing.
     */
    public final Vibrator getVibrator() {
        Context context = FaUtils.getAppContext();
        if (context == null) {
            return null;
        }

        Object service = context.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (service instanceof Vibrator) {
            return (Vibrator) service;
        }
        return null;
    }

    public final void vibrateOneShot() {
        if (mVibrator == null) {
            return;
        }
        VibrationEffect vibrationEffect =
            VibrationEffect.createOneShot(TIME_CHANGE_PARAM, VibrationEffect.DEFAULT_AMPLITUDE);
        if (vibrationEffect != null) {
            mVibrator.vibrate(vibrationEffect);
        }
    }

    /**
     * 初始化振动器
     */
    public void initSound() {
        // When VibratorUtil reports support, the system Vibrator is never fetched and mVibrator
        // keeps whatever it held before.
        isHwVibrator = VibratorUtil.isSupportHwVibrator();
        if (isHwVibrator) {
            return;
        }
        mVibrator = getVibrator();
    }

    /**
     * 触发振动
     */
    public void vibrate() {
        if (isHwVibrator) {
            VibratorUtil.setHwVibrator();
            return;
        }
        vibrateOneShot();
    }
}
