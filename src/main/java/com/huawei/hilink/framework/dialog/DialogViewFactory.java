/*
 * Builds the speaker prompt view for ConnectAlertDialog by passing the scan list to a new
 * SpeakDialgoView on each call, using the stored context for inflation and resources.
 */
package com.huawei.hilink.framework.dialog;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.View;

import java.util.ArrayList;

import androidx.annotation.NonNull;

/**
 *  弹框窗口工厂
 *
 */
public class DialogViewFactory {

    /**
     * Android上下文
     */
    public Context context;


    /**
     * 构造方法
     *
     * @param context Android上下文
     */
    public DialogViewFactory(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 创建弹出窗口
     *
     * @param wifiList 扫描到的WIFI列表
     * @return {@link View} 弹框视图
     */
    public View createDialogView(ArrayList<ScanResult> wifiList) {
        SpeakDialgoView speakDialgoView = new SpeakDialgoView(context);
        return speakDialgoView.createView(wifiList);
    }
}
