/*
 * Holds the keys and codes shared by the one-step classes. The Bundle key IS_FROM_CUSTOM_NFC is
 * read by OneStepBusiness, and the extInfo JSON key by OneStepScenario. OneStepPrint switches on
 * the three callback codes: 0 opens the print page, -1 opens the plain device page, and -2 opens
 * nothing.
 */
package com.huawei.hilink.framework.easyconnect.onestep;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * 模板设备一步式定义
 */
public class OneStepConstants {
    /**
     * 日志tag
     */
    public static final String LOG_TAG = "OneStepConstants";

    /**
     * 一秒
     */
    public static final long ONE_SECOND = 1000;

    /**
     * 自定义nfc, sceneId
     */
    public static final String ONE_STEP_CUSTOM_NFC_SCENE_ID = "sceneId";

    /**
     * 自定义nfc, 设备id
     */
    public static final String ONE_STEP_CUSTOM_NFC_DEVICE_ID = "deviceId";

    /**
     * 自定义nfc, 业务
     */
    public static final String ONE_STEP_CUSTOM_NFC_BUSINESS = "business";

    /**
     * 自定义nfc, 扩展信息
     */
    public static final String ONE_STEP_CUSTOM_NFC_EXT_INFO = "extInfo";

    /**
     * 自定义nfc, 业务名称
     */
    public static final String ONE_STEP_CUSTOM_NFC_NAME = "name";

    /**
     * 自定义nfc, 类型
     */
    public static final String ONE_STEP_CUSTOM_NFC_TYPE = "type";

    /**
     * 回调结果成功的code
     */
    public static final int CALLBACK_SUCCESS_CODE = 0;

    /**
     * 回调结果失败的code，该值代表透传AI生活处理业务
     */
    public static final int CALLBACK_FAILURE_WITH_HILINK_OPERATION_CODE = -1;

    /**
     * 回调结果失败的code，该值代表不透传AI生活业务操作流程
     */
    public static final int CALLBACK_FAILURE_WITHOUT_HILINK_OPERATION_CODE = -2;

    /**
     * 跳转设备页面时携带的打印页扩展参数
     */
    public static final String EXTEND_PARAM_PRINT_PAGE = "printPage";

    /**
     * Bundle key for the boolean that OneStepBusiness copies into fromCustomNfc; a missing key
     * reads as false.
     */
    public static final String IS_FROM_CUSTOM_NFC = "isFromCustomNfc";

    /**
     * 跳转到设备详情字段
     */
    public static final String KEY_STR_ACTION = "action";

    /**
     * 跳转到设备详情字段
     */
    public static final String KEY_STR_DEV_ID = "devId";

    /**
     * 跳转到设备详情字段
     */
    public static final String KEY_STR_EXTEND_PARAM = "extendParam";

    /**
     * 跳转到设备详情字段
     */
    public static final String KEY_STR_EXTEND_DATA = "extendData";

    /**
     * AI生活包名
     */
    public static final String AI_LIFE_PKG_NAME = "com.huawei.smarthome";

    /**
     * App跳转设备详情的uri
     */
    public static final String URI_TO_DEVICE_HEAD = "hilink://smarthome.huawei.com?"
        + "type=fa&action=device_info";

    /**
     * Only logs; every member is static, so an instance carries no state.
     */
    public OneStepConstants() {
        Log.info(true, LOG_TAG, "new OneStepConstants");
    }
}
