/*
 * A ClickableSpan that draws its text in one fixed color without an underline. On tap it folds the
 * control panel and then opens either the app store or the home page of the "com.huawei.smarthome"
 * app, depending on whether that package is installed.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.controlcenter.util.JumpAppUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;

import androidx.annotation.NonNull;

/**
 * 可点击的有色文本，点击后跳转智慧生活或应用市场
 */
public class CustomColorAndClickSpan extends ClickableSpan {
    public static final String TAG = "CustomColorAndClickSpan";

    /**
     * Color applied in updateDrawState. It comes from the constructor.
     */
    public int mColor = 0;

    public CustomColorAndClickSpan(int color) {
        mColor = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        LogUtil.info(TAG, "span click jump ailife");
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            LogUtil.warn(TAG, "span click context is null");
            return;
        }
        ClickUtil.foldPanel(context, new BaseCallback<Boolean>() {
            @Override
            public void onResult(int errorCode, String builder, Boolean result) {
                if (!PackageUtil.isAppInstalled(context, "com.huawei.smarthome")) {
                    JumpAppUtil.jumpToAppShop(context);
                } else {
                    JumpAppUtil.jumpToAiLifeAppHomePage(context);
                }
            }
        });
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (ds == null) {
            return;
        }
        // super runs first because ClickableSpan sets the link color and an underline. The two
        // lines after it override both.
        super.updateDrawState(ds);
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
