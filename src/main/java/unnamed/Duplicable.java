package unnamed;

/**
 * Implementations can both produce a new equal object and overwrite themselves from another one.
 */
public interface Duplicable {

    /**
     * 复制当前对象以提供一个新的相同对象
     *
     * @return 和当前对象相同的新对象
     */
    Duplicable duplicate();

    /**
     * 将源对象内容赋值到当前对象
     *
     * @param src 源对象
     */
    void copyFrom(Duplicable src);
}
