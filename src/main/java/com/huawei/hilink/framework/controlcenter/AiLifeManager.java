/*
 * Provides one shared object through which the control center checks whether it can show content
 * and whether the system UI is in dark mode. checkStatus reads the account login state from
 * ControlCenterManager first, then asks DataProcessManager whether any data is loaded, and shows a
 * toast when either check fails. The app context comes from HiplayManager and is not held here.
 */
package com.huawei.hilink.framework.controlcenter;

import android.app.UiModeManager;
import android.content.Context;
import android.os.Build;
import android.os.HandlerThread;

import com.huawei.hilink.framework.controlcenter.data.DataProcessManager;
import com.huawei.hilink.framework.controlcenter.openapi.listener.BottomSheetListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.DeviceItemClickListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.IotOperationListener;
import com.huawei.hilink.framework.controlcenter.openapi.listener.SceneExpandListener;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.ToastUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

/**
 * 中心服务平台对外公开的aiLife 库管理类
 */
public class AiLifeManager {
    /**
     * 是否支持设备动态演进
     */
    public static final boolean IS_DRILLING_DISPLAY = false;
    private static final String TAG = "IotPlayALM";
    private static final Object LOCK = new Object();
    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully built
     * instance.
     */
    private static volatile AiLifeManager sInstance;

    /**
     * Refreshed on every checkStatus call, so it only caches the last login state read.
     */
    private boolean mIsAccountLogin = false;

    private AiLifeManager() {
        HandlerThread controlCenterThread = new HandlerThread(TAG);
        controlCenterThread.start();
        controlCenterThread.quit();
    }

    /**
     * 获得单例
     *
     * @return 本类单例
     */
    public static AiLifeManager getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                // The second check inside the lock stops two threads that both passed the first
                // check from creating two instances.
                if (sInstance == null) {
                    sInstance = new AiLifeManager();
                }
            }
        }
        return sInstance;
    }

    public Context getAppContext() {
        return HiplayManager.getInstance().getAppContext();
    }

    /**
     * Returns true only when the account is logged in and data exists. Login is checked first, so
     * a logged-out user sees only the login toast. Without an app context no toast is shown, but
     * false is still returned.
     */
    public boolean checkStatus() {
        Context context = getAppContext();
        mIsAccountLogin = ControlCenterManager.getInstance().isAccountLogin();
        if (!this.mIsAccountLogin) {
            if (context != null) {
                ToastUtil.showToast(context, context.getString(R.string.hiplay_hms_not_login_toast));
            }
            return false;
        } else if (!DataProcessManager.getInstance().isEmpty()) {
            return true;
        } else {
            LogUtil.info(TAG, "no data");
            if (context != null) {
                ToastUtil.showToast(context, context.getString(R.string.hiplay_no_device_scenes_toast));
            }
            return false;
        }
    }

    /**
     * Returns the raw UiModeManager night mode. It falls back to 1 (MODE_NIGHT_NO) when the system
     * UI context or the uimode service is missing, so failures read as light mode.
     */
    private int getDarkMode() {
        Context context = ControlCenterManager.getInstance().getSystemUiContext();
        if (context == null) {
            LogUtil.warn(TAG, "context == null");
            return 1;
        }
        Object uiModeObject = context.getSystemService("uimode");
        if (uiModeObject instanceof UiModeManager) {
            return ((UiModeManager) uiModeObject).getNightMode();
        }
        LogUtil.warn(TAG, "!(uiModeObject instanceof UiModeManager)");
        return 1;
    }

    /**
     * 检测是否深色模式
     *
     * @return true 深色模式，false 浅色模式
     */
    public boolean isDarkMode() {
        // API level 28 and below always counts as light mode. On newer levels only MODE_NIGHT_YES
        // (2) counts as dark, so auto or custom modes give false.
        if (Build.VERSION.SDK_INT <= 28) {
            return false;
        }
        return getDarkMode() == 2;
    }

    /**
     * 获得底部弹窗接口
     *
     * @return 底部弹窗接口
     */
    public BottomSheetListener getBottomSheetListener() {
        return null;
    }

    /**
     * 获得场景展开接口
     *
     * @return 场景展开接口
     */
    public SceneExpandListener getSceneExpandListener() {
        return null;
    }

    /**
     * 获得设备点击接口
     *
     * @return 设备点击接口
     */
    public DeviceItemClickListener getDeviceItemClickListener() {
        return null;
    }

    /**
     * 获得设备的操作侦听器
     *
     * @return 设备操作侦听器
     */
    public IotOperationListener getOperationListener() {
        return null;
    }

    /**
     * 获取位置
     */
    public int getPosition() {
        return 1;
    }
}
