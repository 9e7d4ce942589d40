/*
 * Describes this device to the HiLink side as a JSON string. The constructor fills the fields
 * once: the serial number from the Android ID when a context is given, the model from Build.MODEL,
 * and fixed values for device type, manufacturer, product id, protocol version and protocol type.
 * getJsonString then writes those fields under the short keys defined here.
 */
package com.huawei.hilink.framework.common;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HilinkDevInfo
 *
 */
public class HilinkDevInfo {
    public static final String TAG = "hilinkService";

    public static final String KEY_SN = "sn";

    public static final String KEY_MODEL = "model";

    public static final String KEY_DEV_TYPE = "devType";

    public static final String KEY_MANU = "manu";

    public static final String KEY_PROD_ID = "prodId";

    public static final String KEY_HIV = "hiv";

    public static final String KEY_MAC = "mac";

    public static final String KEY_FWV = "fwv";

    public static final String KEY_HWV = "hwv";

    public static final String KEY_SWV = "swv";

    public static final String KEY_PROT_TYPE = "protType";

    public static final String DEV_TYPE_VALUE = "00E";

    public static final String MANU_VALUE = "001";

    public static final String PROD_ID_VALUE = "000C";

    public static final String HIV_VALUE = "1.0";

    // 协议类型取值
    public static final int PROT_TYPE_VALUE = 1;

    // 设备序列号
    public String serialNumber;

    // 设备型号
    public String model;

    // 协议版本
    public String hivVersion;

    // 设备类型
    public String devType;

    // 生产商
    public String manufacturer;

    // 设备产品ID
    public String prodId;

    // 协议类型
    public int protType;

    /**
     * Default build devInfo, which get valid value at context.
     *
     * @param context need context
     */
    public HilinkDevInfo(Context context) {
        if (context != null) {
            // With a null context serialNumber stays null; org.json's put with a null value
            // removes the key, so the JSON then has no "sn" entry.
            serialNumber = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        model = Build.MODEL;
        devType = DEV_TYPE_VALUE;
        manufacturer = MANU_VALUE;
        prodId = PROD_ID_VALUE;
        hivVersion = HIV_VALUE;
        protType = PROT_TYPE_VALUE;
    }

    /**
     * getJsonObject
     *
     * @return devInfo
     */
    public String getJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_SN, serialNumber);
            jsonObject.put(KEY_MODEL, model);
            jsonObject.put(KEY_DEV_TYPE, devType);
            jsonObject.put(KEY_MANU, manufacturer);
            jsonObject.put(KEY_PROD_ID, prodId);
            jsonObject.put(KEY_HIV, hivVersion);
            // protType is written as a number, the other fields as strings.
            jsonObject.put(KEY_PROT_TYPE, protType);
        } catch (JSONException e) {
            // Any JSON failure returns "" rather than a partial object.
            Log.error(TAG, "Builed devInfo jsonobject failed");
            return "";
        }

        return jsonObject.toString();
    }
}
