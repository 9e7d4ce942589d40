/*
 * Base class for the one-step device-card businesses. The constructor copies the request data out
 * of the Bundle and the device entity into public fields. handleBusiness logs the business type
 * and then passes control to the subclass's handleSpecificBusiness. Subclasses read these fields,
 * not the Bundle, so they depend on this constructor having run with valid input.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import android.content.Context;
import android.os.Bundle;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 模板设备卡片业务处理基类
 */
public abstract class OneStepBusiness {
    public static final String LOG_TAG = "OneStepBusiness";

    /**
     * 业务类型
     */
    public int businessType;

    /**
     * 设备id
     */
    public String deviceId;

    /**
     * 产品id
     */
    public String productId;

    /**
     * 标记是否从自定义nfc中来
     */
    public boolean fromCustomNfc;

    /**
     * 标记自定义nfc业务名称
     */
    public String customNfcName;

    /**
     * AP的mac地址
     */
    public String apMac;

    /**
     * 蓝牙mac地址
     */
    public String bleMac;

    /**
     * PIN码
     */
    public String pin;

    /**
     * 序列号
     */
    public String sn;

    /**
     * HiLink设备实体
     */
    public HiLinkDeviceEntity deviceEntity;

    /**
     * 活动上下文
     */
    public Context context;

    /**
     * The Bundle the object was built from, kept for subclasses that need extras beyond the copied
     * fields.
     */
    public Bundle bundle;

    public OneStepBusiness(Context context, Bundle bundle, HiLinkDeviceEntity deviceEntity) {
        Log.info(true, LOG_TAG, "new OneStep");
        // On any null input or missing device info the constructor returns before assigning
        // anything. Every field then keeps its default: null references, businessType 0 and
        // fromCustomNfc false.
        if (context == null || bundle == null || deviceEntity == null || deviceEntity.getDeviceInfo() == null) {
            Log.warn(true, LOG_TAG, "new OneStepBusiness failed: input params invalid");
            return;
        }
        this.context = context;
        this.bundle = bundle;

        deviceId = deviceEntity.getDeviceId();
        // getInt yields 0 when the key is absent. OneStepFactory switches on this same key to
        // choose the subclass.
        businessType = bundle.getInt("businessType");
        productId = deviceEntity.getDeviceInfo().getProductId();
        apMac = bundle.getString("apMac");
        bleMac = bundle.getString("bleMac");
        pin = bundle.getString("pin");
        sn = deviceEntity.getDeviceInfo().getSn();
        fromCustomNfc = bundle.getBoolean(OneStepConstants.IS_FROM_CUSTOM_NFC);
        customNfcName = bundle.getString("customNfcName");
        this.deviceEntity = deviceEntity;
    }

    /**
     * 处理当前设备卡片业务
     */
    public void handleBusiness() {
        Log.info(true, LOG_TAG, "handleBusiness businessId： ", businessType);
        handleSpecificBusiness();
    }

    /**
     * 处理业务方法
     */
    public abstract void handleSpecificBusiness();
}
