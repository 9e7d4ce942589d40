package unnamed;

/**
 * 应用配置类
 */
public final class AppConfig {
    /**
     * sdk包名
     */
    public static final String SDK_PACKAGE = "com.huawei.hiai.awareness.opensdk";

    /**
     * 编译类型
     */
    public static final String BUILD_TYPE = "release";

    /**
     * 是否debug开发
     */
    public static final boolean DEBUG = false;
}
