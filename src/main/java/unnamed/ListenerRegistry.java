package unnamed;

/**
 * 插件监听器接口
 *
 */
public interface ListenerRegistry {

    /**
     * 注册监听接口
     *
     * @param listener 监听器对象
     */
    void addListener(BundleResultListener listener);

    /**
     * 注销监听接口
     *
     * @param listener 监听器对象
     */
    void removeListener(BundleResultListener listener);
}
