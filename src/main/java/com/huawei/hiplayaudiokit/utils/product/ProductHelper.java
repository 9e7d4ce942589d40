/*
 * Maps a device model string to product data by taking its last six characters as a model id and
 * looking that id up among the Product constants. Every lookup goes through getProductByModelId, a
 * linear case-insensitive scan; the other methods turn a miss into a fallback value: an empty
 * string, -1 or false.
 */
package com.huawei.hiplayaudiokit.utils.product;

import android.text.TextUtils;

/**
 * 产品工具类
 *
 */
public class ProductHelper {
    public static final int MODEL_ID_LENGTH = 6;

    /**
     * 通过设备model获取型号ID（取末尾6位）
     *
     * @param deviceModel 设备model
     * @return 型号ID
     */
    public static String getModelIdByDeviceModel(String deviceModel) {
        String productId = "";
        // Null, empty or too-short models give an empty string; e.g. "XYZ00003C" (9 characters)
        // yields substring(3), "00003C".
        if (!TextUtils.isEmpty(deviceModel) && deviceModel.length() >= MODEL_ID_LENGTH) {
            productId = deviceModel.substring(deviceModel.length() - MODEL_ID_LENGTH);
        }
        return productId;
    }

    /**
     * 通过型号Id获取降噪模式数量
     *
     * @param modelId 型号id
     * @return 降噪模式数量
     */
    public static int getNoiseCtrlModes(String modelId) {
        Product product = getProductByModelId(modelId);
        if (product != null) {
            return product.getNoiseCtrlModes();
        }
        // -1 means an unknown, null or empty model id, since every constant reports two or three
        // modes.
        return -1;
    }

    public static Product getProductByModelId(String modelId) {
        // A null or empty id skips the scan and returns null, so callers never pass null to
        // equalsIgnoreCase.
        if (!TextUtils.isEmpty(modelId)) {
            for (Product pt : Product.values()) {
                // Case-insensitive, so "00003c" still matches the constant whose id is "00003C".
                if (modelId.equalsIgnoreCase(pt.getModelId())) {
                    return pt;
                }
            }
        }
        return null;
    }

    /**
     * 通过设备model获取产品ID
     *
     * @param deviceModel 设备model
     * @return 产品ID
     */
    public static String getProductIdByDeviceModel(String deviceModel) {
        String productId = "";
        String modelId = getModelIdByDeviceModel(deviceModel);
        // An empty extracted id returns the empty string at once instead of doing a lookup that
        // would fail anyway.
        if (!TextUtils.isEmpty(modelId)) {
            productId = getProductIdByModelId(modelId);
        }
        return productId;
    }

    public static String getProductIdByModelId(String modelId) {
        if (TextUtils.isEmpty(modelId)) {
            return "";
        }

        String productId = "";
        Product product = getProductByModelId(modelId);
        if (product != null) {
            productId = product.getProductId();
        }
        return productId;
    }

    /**
     * 通过型号Id获取产品名字
     *
     * @param modelId 型号id
     * @return 产品名字
     */
    public static String getProductNameByModelId(String modelId) {
        // Unknown ids return this empty string, but a match overwrites it with whatever the
        // constant returns, which is null for HERO.
        String productName = "";
        Product product = getProductByModelId(modelId);
        if (product != null) {
            productName = product.getProductName();
        }
        return productName;
    }

    /**
     * 当前产品当前版本是否支持对接
     *
     * @param modelId 型号编号
     * @return 是否支持对接
     */
    public static boolean isSupportDevice(String modelId) {
        Product product = getProductByModelId(modelId);
        if (product != null) {
            return product.isSupportDevice();
        }
        // Unknown or empty model ids are reported as unsupported.
        return false;
    }
}
