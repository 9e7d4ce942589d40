package unnamed;

/**
 * 标准Provider
 *
 */
public interface InstanceProvider<T> {
    /**
     * 获取对应实例
     *
     * @return T类型
     */
    T get();
}
