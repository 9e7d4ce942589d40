package unnamed;

/**
 * 常量定义
 */
public class HiAiConstants {
    /*
     * 无效码
     */
    public final static int INVALID_CODE = -1;
    /*
     * 成功码
     */
    public final static int SUCCESS_CODE = 0;

    /*
     * 空字符串
     */
    public final static String EMPTY_TEXT = "";

    /**
     * 编码方式
     */
    public static final String CHARSET = "UTF-8";

    /**
     * HiAI 前缀
     */
    public static final String PREFIX = "HiAI_";

    /**
     * HiAI 包名
     */
    public final static String PACKAGE_NAME = "com.huawei.hiai";

    /**
     * engine前缀
     */
    public final static String ENGINE_PREFIX = "engine_";

    /**
     * 空字符串
     */
    public final static String EMPTY_NAME = "";

    /**
     * 访问频繁提示语
     */
    public final static String TOO_MANY_REQUESTS_MSG = "attention! access server too many times.";

    /*
     * 权限
     */
    public final static String START_COMPONENT_PERMISSION = "com.huawei.hiai.permission.HIAIENGINE_START_COMPONENT";

    /**
     * 本机地址
     */
    public final static String LOCAL_HOST = "localHost";

    /**
     * 语音使用类型
     */
    public final static String VOICE_DEVICE_TYPE_KEY = "voice_device_type";

    /**
     * 端侧AI的Key值
     */
    public final static String ON_DEVICE_AI_KEY = "on_device_AI";
}
