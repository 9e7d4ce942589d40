package unnamed;

/**
 * 可以克隆的匹配接口。
 *
 * @param <T> 被匹配的对象类型
 */
public interface CloneableMatcher<T> extends Cloneable {

    /**
     * 将对象的内容与内部条件进行匹配
     *
     * @param object 待匹配对象
     * @return 对象是否符合要求
     */
    boolean matches(T object);

    /**
     * 可克隆的匹配实现接口中的克隆方法
     *
     * @return 复制对象
     */
    Object clone();

}
