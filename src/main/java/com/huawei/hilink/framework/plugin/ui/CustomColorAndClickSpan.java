/*
 * A span that recolours part of a description text without an underline. Tapping it folds the
 * control panel, then opens the smart-home app's home page, or the app shop when that package is
 * not installed. The plugin context comes from ControlCenterManager at click time, and the click
 * does nothing if that context is null.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.util.JumpAppUtil;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.controlcenter.util.PackageUtil;
import com.huawei.hilink.framework.controlcenter.util.ClickUtil;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import androidx.annotation.NonNull;

/**
 * 自定义颜色跳转链接，用于desc文字局部某行设置可点击事件
 *
 */
public class CustomColorAndClickSpan extends ClickableSpan {
    public static final String LOG_TAG = "CustomColorAndClickSpan";

    public int textColor;

    public CustomColorAndClickSpan(int color) {
        textColor = color;
    }

    @Override
    public void onClick(@NonNull View widget) {
        LogUtil.info(LOG_TAG, "span click jump ailife");
        Context context = ControlCenterManager.getInstance().getPluginContext();
        if (context == null) {
            LogUtil.warn(LOG_TAG, "span click context is null");
            return;
        }
        ClickUtil.foldPanel(context);
        if (!PackageUtil.isAppInstalled(context, "com.huawei.smarthome")) {
            JumpAppUtil.jumpToAppShop(context);
            return;
        }
        JumpAppUtil.jumpToAiLifeAppHomePage(context);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (ds == null) {
            return;
        }
        super.updateDrawState(ds);
        // 设置字体颜色
        ds.setColor(textColor);
        // 超链接默认有下划线，在此设置去除下划线
        ds.setUnderlineText(false);
    }
}
