/*
 * Handles a one-step request to open a device's detail page. The overridden handleSpecificBusiness
 * checks whether a template config exists for the inherited productId. If it does, it starts
 * FaTemplateActivity with the device id, product id and AP MAC, then requests a template profile
 * update and only logs the result. Otherwise it hands off to the launcher service's device-add
 * process. Nothing runs when launcherService is null.
 */
package com.huawei.hilink.framework.app.onestep;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.hilink.framework.app.service.LauncherService;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 处理 打开指定设备详情页，文件流程<p>
 */
public class OneStepDeviceDetail extends OneStepBusiness {
    public static final String LOG_TAG = "OneStepDeviceDetail";

    /**
     * OneStepDeviceDetail 构造函数.
     *
     * @param service LauncherService实例
     * @param bundle extra值
     * @param deviceEntity 设备entity
     */
    public OneStepDeviceDetail(LauncherService service, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(service, bundle, deviceEntity);
    }

    @Override
    public void handleSpecificBusiness() {
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepDeviceDetail");
        // Copies productId into a final local so the callback logs the value as it was at call
        // time.
        final String templateProductId = productId;
        if (launcherService == null) {
            return;
        }
        // 模板配置存在时启动FA页面并更新模板，否则进入设备添加流程
        if (TemplateUtil.isTemplateConfigExist(productId)) {
            // The page starts before the profile update is requested, and that update's outcome
            // never affects the page already launched.
            launchFaTemplate();
            TemplateUtil.updateTemplateProfile(true, productId, new ResponseCallback() {
                @Override
                public void onRequestFailure(int status, Object response) {
                    Log.warn(true, LOG_TAG, "updateTemplateProfile failure productId = ", templateProductId);
                }

                @Override
                public void onRequestSuccess(int status, Object response) {
                    Log.info(true, LOG_TAG, "updateTemplateProfile success productId = ", templateProductId);
                }
            });
        } else {
            launcherService.launcherDeviceAddProcess();
        }
    }

    /**
     * 启动FA卡片页面.
     */
    private void launchFaTemplate() {
        Log.info(true, LOG_TAG, " handleDeviceDetailProcess FaTemplateActivity started");
        Intent presentIntent = new Intent();
        presentIntent.setClass(launcherService, FaTemplateActivity.class);
        presentIntent.putExtra("deviceId", deviceId);
        presentIntent.putExtra("prodId", productId);
        presentIntent.putExtra("apMac", apMac);
        // The launch always marks this as not the first template page.
        presentIntent.putExtra("isFirstFaTemp", false);
        // Android needs this flag when the starting Context is not an Activity.
        presentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherService.startActivity(presentIntent);
    }

    public static String getLogTag() {
        return LOG_TAG;
    }
}
