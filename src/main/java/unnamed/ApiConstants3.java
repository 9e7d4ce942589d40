/*
 * Gathers string keys, name strings, string result codes and a few int and string numbers as
 * public static final fields with no methods, so the class only supplies values to other code. All
 * fields are compile-time constants: Java copies them into each class that reads them, so a
 * changed value reaches a caller only after that caller is recompiled. The codes are Strings of
 * four or six digits that keep their leading zeros, and they are declared interleaved with the
 * keys rather than in numeric order. Some names carry equal values, such as CODE_0088 and
 * CODE_0088_2, and INT_ZERO and INT_ZERO_ALT.
 */
package unnamed;

/**
 * API常量类
 * 包含键名、名称与代码常量定义
 */
public class ApiConstants3 {
  /** 整数值2 */
  public static final int INT_TWO = 2;
  
  /**
   * Codes are Strings, not ints, so the leading zeros are part of the value and comparison must be
   * by content: "0012".equals("12") is false, while Integer.parseInt("0012") returns 12, so a
   * round trip through int turns this code into "12" and it no longer matches.
   */
  public static final String CODE_0012 = "0012";
  /**
   * Each block of four here takes the next value from three steady runs (0012 on, 6003 on, 8005
   * on), while this second column jumps about: 0087, 0088, 0089, then 0100, 0091, 0093, 0092.
   * Declaration order therefore says nothing about numeric order.
   */
  public static final String CODE_0087 = "0087";
  public static final String CODE_6003 = "6003";
  public static final String CODE_8005 = "8005";
  
  /** 调用版本键 */
  public static final String CALL_VERSION_KEY = "callVersion";
  
  public static final String CODE_0013 = "0013";
  /**
   * Holds the same text as CODE_0088_2, so both names refer to one interned String: == and equals
   * both hold between them, and a switch that lists both as case labels is rejected as a duplicate
   * label.
   */
  public static final String CODE_0088 = "0088";
  public static final String CODE_6004 = "6004";
  public static final String CODE_8006 = "8006";
  
  /** WiFi连接状态键 */
  public static final String WIFI_CONNECTED_KEY = "isWifiConnected";
  
  public static final String CODE_0014 = "0014";
  public static final String CODE_0089 = "0089";
  public static final String CODE_6005 = "6005";
  public static final String CODE_8007 = "8007";
  
  /** 蜂窝网络状态键 */
  public static final String CELLULAR_NETWORK_KEY = "isCellularNetwork";
  
  public static final String CODE_0015 = "0015";
  public static final String CODE_0100 = "0100";
  public static final String CODE_6006 = "6006";
  public static final String CODE_8008 = "8008";
  
  /** PEngine包名 */
  public static final String PENGINE_PACKAGE = "com.huawei.pengine";
  
  public static final String CODE_0016 = "0016";
  public static final String CODE_0091 = "0091";
  public static final String CODE_6007 = "6007";
  public static final String CODE_8009 = "8009";
  
  /** 整数值0 */
  public static final int INT_ZERO = 0;
  
  public static final String CODE_0017 = "0017";
  public static final String CODE_0093 = "0093";
  public static final String CODE_6008 = "6008";
  public static final String CODE_8010 = "8010";
  
  /** 整数值1 */
  public static final int INT_ONE = 1;
  
  public static final String CODE_0018 = "0018";
  public static final String CODE_0092 = "0092";
  public static final String CODE_6009 = "6009";
  public static final String CODE_8011 = "8011";
  
  /** 来源键 */
  public static final String SOURCE_KEY = "source";
  
  public static final String CODE_0019 = "0019";
  public static final String CODE_0110 = "0110";
  public static final String CODE_6010 = "6010";
  public static final String CODE_8012 = "8012";
  
  /** 网络来源键 */
  public static final String NETWORK_SOURCE_KEY = "networkSource";
  
  public static final String CODE_0020 = "0020";
  public static final String CODE_0200 = "0200";
  public static final String CODE_6011 = "6011";
  public static final String CODE_8013 = "8013";
  
  /** 开始时间键 */
  public static final String START_TIME_KEY = "startTime";
  
  public static final String CODE_0021 = "0021";
  public static final String CODE_0201 = "0201";
  public static final String CODE_6012 = "6012";
  public static final String CODE_8014 = "8014";
  
  /** 结束时间键 */
  public static final String END_TIME_KEY = "endTime";
  
  public static final String CODE_0022 = "0022";
  public static final String CODE_0202 = "0202";
  public static final String CODE_6013 = "6013";
  public static final String CODE_8015 = "8015";
  
  /** 结果码键 */
  public static final String RESULT_CODE_KEY = "resultCode";
  
  public static final String CODE_0023 = "0023";
  public static final String CODE_1000 = "1000";
  public static final String CODE_6014 = "6014";
  public static final String CODE_8016 = "8016";
  
  /** 错误详情键 */
  public static final String ERROR_DETAILS_KEY = "errorDetails";
  
  public static final String CODE_0024 = "0024";
  public static final String CODE_1001 = "1001";
  /**
   * "060003" is not a padded form of CODE_6003's "6003": the strings differ, and Integer.parseInt
   * gives 60003 for this one and 6003 for the other, so neither a text nor a numeric comparison
   * treats them as the same code.
   */
  public static final String CODE_060003 = "060003";
  public static final String CODE_8017 = "8017";
  
  /** 本地版本键 */
  public static final String LOCAL_VERSIONS_KEY = "localVersions";
  
  public static final String CODE_0025 = "0025";
  public static final String CODE_1002 = "1002";
  public static final String CODE_060004 = "060004";
  public static final String CODE_8018 = "8018";
  
  /** 云端版本键 */
  public static final String CLOUD_VERSIONS_KEY = "cloudVersions";
  
  public static final String CODE_0026 = "0026";
  public static final String CODE_1003 = "1003";
  /**
   * From here each block drops its 8xxx member; the 8000–8004 codes appear only near the end of
   * the class, after the 8005–8018 run declared above.
   */
  public static final String CODE_060005 = "060005";
  
  /** TTS名称 */
  public static final String TTS_NAME = "tts";
  
  /** 电源状态键 */
  public static final String POWER_STATE_KEY = "powerState";
  
  public static final String CODE_0050 = "0050";
  public static final String CODE_1004 = "1004";
  public static final String CODE_060006 = "060006";
  
  /** ASR名称 */
  public static final String ASR_NAME = "asr";
  
  public static final String CODE_0051 = "0051";
  public static final String CODE_1005 = "1005";
  /**
   * Starts the 7000–7008 run, which fills the third column of the blocks down to CODE_7008; no
   * other 7xxx code is declared.
   */
  public static final String CODE_7000 = "7000";
  
  /** 翻译名称 */
  public static final String TRANSLATION_NAME = "translation";
  
  /** 插件大小键 */
  public static final String PLUGIN_SIZE_KEY = "pluginSize";
  
  /** 插件来源键 */
  public static final String PLUGIN_SOURCES_KEY = "pluginSources";
  
  public static final String CODE_0052 = "0052";
  public static final String CODE_1006 = "1006";
  public static final String CODE_7001 = "7001";
  
  /** 每分钟调用次数键 */
  public static final String MINUTE_CALL_TIMES_KEY = "minuteCalltimes";
  
  /** 网络类型键 */
  public static final String NETWORK_TYPE_KEY = "networkType";
  
  public static final String CODE_0053 = "0053";
  public static final String CODE_1007 = "1007";
  public static final String CODE_7002 = "7002";
  
  /** 每天调用次数键 */
  public static final String DAY_CALL_TIMES_KEY = "dayCalltimes";
  
  /** 华为设备类型键 */
  public static final String HUAWEI_DEVICE_TYPE_KEY = "huaweiDeviceType";
  
  public static final String CODE_0054 = "0054";
  public static final String CODE_1008 = "1008";
  public static final String CODE_7003 = "7003";
  /**
   * Six characters, five of them leading zeros. As a String it differs from STRING_ONE ("1"), but
   * Integer.parseInt turns both into 1, so comparing parsed numbers would merge them; likewise
   * "1".equals(1) is false, because the int is boxed to an Integer and never equals a String.
   */
  public static final String CODE_000001 = "000001";
  
  /** 鸿蒙OS设备类型键 */
  public static final String HARMONY_OS_DEVICE_TYPE_KEY = "harmonyOsDeviceType";
  
  public static final String CODE_0055 = "0055";
  public static final String CODE_1009 = "1009";
  public static final String CODE_7004 = "7004";
  public static final String CODE_000002 = "000002";
  
  /** UDID键 */
  public static final String UDID_KEY = "udid";
  
  public static final String CODE_0056 = "0056";
  public static final String CODE_1010 = "1010";
  public static final String CODE_7005 = "7005";
  public static final String CODE_010001 = "010001";
  
  /** 产品名称键 */
  public static final String PRODUCT_NAME_KEY = "productName";
  
  public static final String CODE_0057 = "0057";
  public static final String CODE_1011 = "1011";
  public static final String CODE_7006 = "7006";
  public static final String CODE_030001 = "030001";
  
  /** 优先级键 */
  public static final String PRIORITY_KEY = "priority";
  
  public static final String CODE_0058 = "0058";
  public static final String CODE_1012 = "1012";
  public static final String CODE_7007 = "7007";
  public static final String CODE_030002 = "030002";
  
  /** 作业标志键 */
  public static final String JOB_FLAG_KEY = "jobFlag";
  
  public static final String CODE_0059 = "0059";
  public static final String CODE_1013 = "1013";
  public static final String CODE_7008 = "7008";
  /**
   * The 060001–060006 run is split: 060003 to 060006 are declared earlier and 060001 and 060002
   * after them, so checking a new code for clashes means searching the whole class.
   */
  public static final String CODE_060001 = "060001";
  
  /** IVI电源状态键 */
  public static final String IVI_POWER_STATE_KEY = "iviPowerState";
  
  public static final String CODE_0060 = "0060";
  public static final String CODE_1014 = "1014";
  
  /** AI引擎名称 */
  public static final String AI_ENGINE_NAME = "ai engine";
  
  public static final String CODE_060002 = "060002";
  
  /** 调用包名键 */
  public static final String CALL_PKG_KEY = "callPkg";
  
  /** 配置版本键 */
  public static final String CONFIG_VERSION_KEY = "configVersion";
  
  public static final String CODE_0061 = "0061";
  public static final String CODE_1015 = "1015";
  
  /** ID列表键 */
  public static final String IDS_KEY = "ids";
  
  public static final String CODE_080001 = "080001";
  
  /** HIAI云资源请求键 */
  public static final String HIAI_CLOUD_RESOURCE_REQUEST_KEY = "hiaiCloudResourceRequest";
  
  /** WLAN开关状态键 */
  public static final String WLAN_SWITCH_STATUS_KEY = "wlanSwitchStatus";
  
  public static final String CODE_0062 = "0062";
  public static final String CODE_1016 = "1016";
  
  /** 模型更新名称 */
  public static final String MODEL_UPDATE_NAME = "model update";
  
  /**
   * CODE_090001 and CODE_090002 are the only 09xxxx codes; like the other six-character codes they
   * parse to values well inside int range, the largest being CODE_100005 at 100005.
   */
  public static final String CODE_090001 = "090001";
  
  /** AI引擎版本键 */
  public static final String AIENGINE_VERSION_KEY = "aiengineVersion";
  
  /** 区域键 */
  public static final String DISTRICT_KEY = "district";
  
  public static final String CODE_0063 = "0063";
  public static final String CODE_1017 = "1017";
  
  /** 数据源名称 */
  public static final String DATA_SOURCE_NAME = "data source";
  
  public static final String CODE_090002 = "090002";
  
  /** 结果详情键 */
  public static final String RESULT_DETAILS_KEY = "resultDetails";
  
  /** ROM版本键 */
  public static final String ROM_VERSION_KEY = "romVersion";
  
  public static final String CODE_0064 = "0064";
  public static final String CODE_3000 = "3000";
  
  /** 服务条款名称 */
  public static final String SERVICE_TERMS_NAME = "service terms";
  
  /**
   * Codes sort as text, not as numbers: "100001".compareTo("6003") is negative because '1'
   * precedes '6', though 100001 is larger than 6003, so a sorted collection of these Strings does
   * not follow their numeric value.
   */
  public static final String CODE_100001 = "100001";
  
  /** 子引擎类型键 */
  public static final String CHILD_ENGINE_TYPE_KEY = "childEngineType";
  
  /** 热点连接状态键 */
  public static final String HOT_SPOT_CONNECTED_KEY = "isHotSpotConnected";
  
  public static final String CODE_0065 = "0065";
  public static final String CODE_3001 = "3001";
  
  /** 情景感知名称 */
  public static final String CONTEXT_AWARENESS_NAME = "context awareness";
  
  public static final String CODE_100002 = "100002";
  
  /** 接口键 */
  public static final String INTERFACE_KEY = "interface";
  
  /** 火星请求列表键 */
  public static final String MARS_REQUEST_LIST_KEY = "marsRequestList";
  
  public static final String CODE_0066 = "0066";
  public static final String CODE_3002 = "3002";
  
  /** 人脸名称 */
  public static final String FACE_NAME = "face";
  
  public static final String CODE_100003 = "100003";
  
  /** 运营商名称键 */
  public static final String OPERATOR_NAME_KEY = "operatorName";
  
  /** 火星响应列表键 */
  public static final String MARS_RESPONSE_LIST_KEY = "marsResponseList";
  
  public static final String CODE_0067 = "0067";
  public static final String CODE_3003 = "3003";
  
  /** 条形码名称 */
  public static final String BARCODE_NAME = "barcode";
  
  public static final String CODE_100004 = "100004";
  
  /** 运营商版本键 */
  public static final String OPERATOR_VERSION_KEY = "operatorVersion";
  
  /** 火星版本键 */
  public static final String MARS_VERSIONS_KEY = "marsVersions";
  
  public static final String CODE_0068 = "0068";
  public static final String CODE_3004 = "3004";
  
  /** 图像名称 */
  public static final String IMAGE_NAME = "image";
  
  public static final String CODE_100005 = "100005";
  
  /** 运营商芯片键 */
  public static final String OPERATOR_CHIPS_KEY = "operatorChips";
  
  /** OUC版本键 */
  public static final String OUC_VERSION_KEY = "oucVersion";
  
  public static final String CODE_0069 = "0069";
  public static final String CODE_3005 = "3005";
  
  /** 文本名称 */
  public static final String TEXT_NAME = "text";
  
  /** 文件名键 */
  public static final String FILE_NAME_KEY = "fileName";
  
  /** OUC插件成功列表键 */
  public static final String OUC_PLUGIN_SUCCESS_LIST_KEY = "oucPluginSuccessList";
  
  public static final String CODE_0070 = "0070";
  public static final String CODE_3006 = "3006";
  
  /** 视频名称 */
  public static final String VIDEO_NAME = "video";
  
  /** API名称键 */
  public static final String API_NAME_KEY = "apiName";
  
  /** OUC插件失败列表键 */
  public static final String OUC_PLUGIN_FAIL_LIST_KEY = "oucPluginFailList";
  
  public static final String CODE_0071 = "0071";
  public static final String CODE_3007 = "3007";
  
  /** 多引擎名称 */
  public static final String MULTI_NAME = "multi";
  
  /** 调用次数键 */
  public static final String CALL_TIMES_KEY = "callTimes";
  
  /** 服务器URL键 */
  public static final String SERVER_URL_KEY = "serverUrl";
  
  public static final String CODE_0072 = "0072";
  public static final String CODE_3008 = "3008";
  
  /** 图像分类名称 */
  public static final String IMAGE_CLASSIFIER_NAME = "imageclassifier";
  
  /** 结果键 */
  public static final String RESULT_KEY = "result";
  
  /** 资源ID键 */
  public static final String RES_ID_KEY = "resId";
  
  public static final String CODE_0074 = "0074";
  public static final String CODE_3009 = "3009";
  
  /**
   * The 2000–2008 run continues one per block down to CODE_2008, where the 8000–8004 run takes its
   * place.
   */
  public static final String CODE_2000 = "2000";
  
  /** 运行时间键 */
  public static final String RUN_TIME_KEY = "runTime";
  
  /** 地图大小键 */
  public static final String MAP_SIZE_KEY = "mapSize";
  
  public static final String CODE_0075 = "0075";
  public static final String CODE_4000 = "4000";
  
  public static final String CODE_2001 = "2001";
  
  /** 操作时间键 */
  public static final String OPERATION_TIME_KEY = "operationTime";
  
  /** 资源版本键 */
  public static final String RES_VERSION_KEY = "resVersion";
  
  public static final String CODE_0076 = "0076";
  public static final String CODE_4001 = "4001";
  
  public static final String CODE_2002 = "2002";
  
  /** 报告类型键 */
  public static final String REPORT_TYPE_KEY = "reportType";
  
  /**
   * Starts the 0001–0011 run, which with the earlier 0012–0026 run gives an unbroken 0001–0026
   * sequence, though the two halves are declared far apart.
   */
  public static final String CODE_0001 = "0001";
  
  public static final String CODE_0077 = "0077";
  public static final String CODE_4002 = "4002";
  
  public static final String CODE_2003 = "2003";
  
  /** 默认值键 */
  public static final String DEFAULT_KEY = "default";
  
  public static final String CODE_0002 = "0002";
  
  /**
   * A separate field from CODE_0088 despite the equal value; editing either one leaves the other
   * unchanged, so code that mixes the two names would then stop matching.
   */
  public static final String CODE_0088_2 = "0088";
  
  public static final String CODE_4003 = "4003";
  
  public static final String CODE_2004 = "2004";
  
  /** 字符串值"1" */
  public static final String STRING_ONE = "1";
  
  public static final String CODE_0003 = "0003";
  
  public static final String CODE_0099 = "0099";
  
  /**
   * Starts the 5000–5006 run; together with CODE_4000–CODE_4003 just above, these fill the third
   * column of the remaining blocks until CODE_6001.
   */
  public static final String CODE_5000 = "5000";
  
  public static final String CODE_2005 = "2005";
  
  /** 字符串值"0" */
  public static final String STRING_ZERO = "0";
  
  public static final String CODE_0004 = "0004";
  
  public static final String CODE_0097 = "0097";
  
  public static final String CODE_5001 = "5001";
  
  public static final String CODE_2006 = "2006";
  
  /** 详细结果键 */
  public static final String DETAIL_RESULT_KEY = "detailResult";
  
  public static final String CODE_0005 = "0005";
  
  public static final String CODE_0078 = "0078";
  
  public static final String CODE_5002 = "5002";
  
  public static final String CODE_2007 = "2007";
  
  /** 通话状态键 */
  public static final String CALL_STATE_KEY = "callState";
  
  public static final String CODE_0006 = "0006";
  
  public static final String CODE_0079 = "0079";
  
  public static final String CODE_5003 = "5003";
  
  public static final String CODE_2008 = "2008";
  
  /** 批量开关键 */
  public static final String BATCH_SWITCH_KEY = "batchSwitch";
  
  public static final String CODE_0007 = "0007";
  
  public static final String CODE_0080 = "0080";
  
  public static final String CODE_5004 = "5004";
  
  /**
   * CODE_8000 to CODE_8004 from here on join the 8005–8018 run near the top to give 8000–8018.
   */
  public static final String CODE_8000 = "8000";
  
  /** 来源键 */
  public static final String FROM_KEY = "from";
  
  public static final String CODE_0008 = "0008";
  
  public static final String CODE_0120 = "0120";
  
  public static final String CODE_5005 = "5005";
  
  public static final String CODE_8001 = "8001";
  
  /** 目标键 */
  public static final String TO_KEY = "to";
  
  public static final String CODE_0009 = "0009";
  
  public static final String CODE_0084 = "0084";
  
  public static final String CODE_5006 = "5006";
  
  public static final String CODE_8002 = "8002";
  
  /** 整数值0（替代） */
  public static final int INT_ZERO_ALT = 0;
  
  public static final String CODE_0010 = "0010";
  
  public static final String CODE_0085 = "0085";
  
  /**
   * CODE_6001 and CODE_6002 precede CODE_6003 numerically but follow it in the file; together they
   * complete a 6001–6014 run.
   */
  public static final String CODE_6001 = "6001";
  
  public static final String CODE_8003 = "8003";
  
  /** 整数值1（替代） */
  public static final int INT_ONE_ALT = 1;
  
  public static final String CODE_0011 = "0011";
  
  public static final String CODE_0086 = "0086";
  
  public static final String CODE_6002 = "6002";
  
  /**
   * Field names must be unique within the class, but values need not be, as CODE_0088 and
   * CODE_0088_2 show, so the compiler flags a repeated name but not a repeated code.
   */
  public static final String CODE_8004 = "8004";
}
