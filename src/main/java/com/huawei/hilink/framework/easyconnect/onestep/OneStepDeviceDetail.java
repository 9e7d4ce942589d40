/*
 * Opens the device screen for a one-step request, taking one of three routes in
 * handleSpecificBusiness. A custom NFC run jumps straight to the device page through OneStepUtils.
 * A product with a local template config starts the detail activity and then refreshes that config
 * in the background. A product without a config sends a LauncherService context to device adding.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hilink.framework.dsl.semimodal.DeviceDetailActivity;
import com.huawei.hilink.framework.easyconnect.service.LauncherService;
import com.huawei.hilink.framework.easyconnect.utils.OneStepUtils;
import com.huawei.hilink.framework.fa.utils.TemplateUtil;
import com.huawei.hilink.framework.iotplatform.hms.mcp.ResponseCallback;
import com.huawei.hilink.framework.template.activity.FaTemplateActivity;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

import unnamed.IntentLogger;

/**
 * 模板设备返回设备卡片
 */
public class OneStepDeviceDetail extends OneStepBusiness {
    public static final String LOG_TAG = "OneStepDeviceDetail";

    public OneStepDeviceDetail(Context context, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        super(context, bundle, deviceEntity);
    }

    /**
     * startDeviceDetailActivity
     */
    public final void startDeviceDetailActivity() {
        Intent intent = IntentLogger.logAndCreateIntent(true, LOG_TAG,
            " handleDeviceDetailProcess FaTemplateActivity started");
        // New-style templates open DeviceDetailActivity and all others open FaTemplateActivity;
        // both receive the same extras below.
        if (TemplateUtil.isDealNewTemplate(productId)) {
            intent.setClass(context, DeviceDetailActivity.class);
        } else {
            intent.setClass(context, FaTemplateActivity.class);
        }
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("prodId", productId);
        intent.putExtra("apMac", apMac);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("pin", pin);
        intent.putExtra("isFirstFaTemp", false);
        // A missing entity or device info yields an empty sub-model id instead of dereferencing
        // null.
        String subModelId = deviceEntity != null && deviceEntity.getDeviceInfo() != null
            ? deviceEntity.getDeviceInfo().getSubProductId() : "";
        intent.putExtra("subModelId", subModelId);
        // NEW_TASK is required because context may be a service rather than an activity. Android
        // refuses to start an activity from a non-activity context without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.error(true, LOG_TAG, "handleDeviceDetailProcess FaTemplateActivity is not found");
        }
    }

    @Override
    public void handleSpecificBusiness() {
        Log.info(true, LOG_TAG, "handleSpecificBusiness: OneStepDeviceDetail ", fromCustomNfc);
        // This local copy is what the callback below captures for its log lines.
        final String productId = this.productId;
        Context curContext = context;
        // context is null when the base constructor rejected its input, so nothing can be started.
        if (curContext == null) {
            return;
        }
        if (fromCustomNfc) {
            OneStepUtils.jumpToDevicePage(curContext, deviceId, productId);
            return;
        }

        boolean isConfigExist = TemplateUtil.isTemplateConfigExist(productId);
        if (isConfigExist) {
            // The screen opens first from the existing config. updateConfig then refreshes the
            // template asynchronously, and its outcome is only logged.
            startDeviceDetailActivity();
            TemplateUtil.updateConfig(true, this.productId, new ResponseCallback() {
                @Override
                public void onRequestSuccess(int code, Object result) {
                    Log.info(true, LOG_TAG, "updateTemplateProfile success productId = ", productId);
                }

                @Override
                public void onRequestFailure(int errorCode, Object result) {
                    Log.warn(true, LOG_TAG, "updateTemplateProfile failure productId = ", productId);
                }
            });
        } else {
            // Without a template config there is nothing to show. Only a LauncherService context
            // is moved to device adding; any other context ends with no action.
            if (context instanceof LauncherService) {
                ((LauncherService) context).moveToDeviceAdd();
            }
        }
    }
}
