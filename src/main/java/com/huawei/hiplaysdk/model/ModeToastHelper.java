/*
 * Shows a mode-specific toast for a Bluetooth accessory only when the wear detector reports in-ear
 * support and the accessory is not worn, and returns whether a toast was requested.
 */
package com.huawei.hiplaysdk.model;

import android.content.Context;

import com.huawei.hiplaysdk.R;
import com.huawei.hiplaysdk.utils.ToastUtil;
import com.huawei.hiplaysdk.utils.TwsWearDetector;

/**
 * 模式toast提示帮助类
 */
public class ModeToastHelper {
    /**
     * 根据耳机模式显示toast提示
     *
     * @param context 上下文
     * @param macAddress mac地址
     * @param mode 模式
     * @return 是否已显示toast提示
     */
    public static boolean showModeToast(Context context, String macAddress, int mode) {
        if (context == null) {
            return false;
        }

        // getTwsSupport gives -1 for a malformed address or a failed reflective lookup, so both
        // end without a toast; any other value, including 0, passes the check below.
        int twsSupport = TwsWearDetector.getTwsSupport(macAddress);

        // 仅在支持入耳检测且当前未佩戴时提示
        if (twsSupport == -1 || TwsWearDetector.isTwsWearing(macAddress)) {
            return false;
        }

        switch (mode) {
            case 1:
                ToastUtil.showToastMessage(context.getString(R.string.toast_noise_control));
                break;
            case 2:
                ToastUtil.showToastMessage(context.getString(R.string.toast_voice_enhance));
                break;
            default:
                return false;
        }
        // True means the text was handed to ToastUtil, which can still drop it as a repeat within
        // 3.5 seconds.
        return true;
    }
}
