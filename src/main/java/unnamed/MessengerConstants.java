/*
 * Holds static protocol values for the messenger: the protocol version, two error codes in the
 * 4000 range, result codes 0, -1 and -2, string keys used in message bundles and JSON, a package
 * name for the print business, and an array of package names for printing. The array is final only
 * as a reference, so its entries remain writable.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * HiLinkMessenger的常量值
 */
public class MessengerConstants {
    /**
     * Each instantiation writes one info log line tagged with TAG. No instance state exists,
     * because every other member is static.
     */
    public MessengerConstants() {
        Log.info(true, TAG, "new MessengerConstants");
    }

    /**
     * MessengerConstants 打印标签
     */
    public static final String TAG = MessengerConstants.class.getSimpleName();

    /**
     * HiLink协议版本号
     */
    public static final int PROTOCOL_VERSION = 4;

    /**
     * 错误码，参数异常
     */
    public static final int CODE_BAD_PARAMS = 4001;

    /**
     * 错误码，内部服务错误
     */
    public static final int CODE_SERVER_ERROR = 4100;

    // =======================打印相关=======================
    /**
     * 打印包名
     */
    public static final String PRINT_BUSINESS_PACKAGE = "com.huawei.hilink.hilinkmessenger.printbusiness";

    /**
     * 保存应用包名标识
     */
    public static final String KEY_PACKAGE_NAME = "packageName";

    /**
     * 向HiLink app注册服务时，客户端应用名称标识
     */
    public static final String KEY_CLIENT_APP_NAME = "clientAppName";

    /**
     * 向HiLink app注册服务时,服务名称标识
     */
    public static final String KEY_SERVER_APP_NAME = "serverAppName";

    /**
     * 接收服务端消息时，服务端业务标识
     */
    public static final String KEY_BUSINESS_ID = "businessId";

    /**
     * 接收服务端消息时，服务端业务消息标识
     */
    public static final String KEY_DATA_JSON = "dataJson";

    /**
     * 接收服务端消息时，服务端响应码标识
     */
    public static final String KEY_RESPONSE_CODE = "responseCode";

    /**
     * 处理消息结果成功
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * 处理消息结果失败
     */
    public static final int RESULT_FAILURE = -1;

    /**
     * 参数非法
     */
    public static final int RESULT_INVALID = -2;

    /**
     * 打印包名白名单
     */
    public static final String[] ALLOWED_APP_PACKAGES = {    "cn.wps.moffice_eng",
                                                             "com.huawei.notepad",
                                                             "com.huawei.photos",
                                                             "com.android.gallery3d",
                                                             "com.huawei.browser",
                                                             "com.hicloud.browser",
                                                             "com.android.browser",
                                                             "com.orange.note",
                                                             "com.huawei.filemanager",
                                                             "com.huawei.hidisk",
                                                             "com.huawei.music",
                                                             "com.android.mediacenter",
                                                             "cn.wps.moffice_i18n"};

}
