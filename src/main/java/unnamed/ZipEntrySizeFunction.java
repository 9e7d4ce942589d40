/*
 * Maps a ZipArchiveEntry to a long by casting its argument and returning its v() value; any other
 * argument type fails the cast.
 */
package unnamed;

import java.util.function.ToLongFunction;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

public final class ZipEntrySizeFunction implements ToLongFunction {
    public ZipEntrySizeFunction() {}

    /**
     * 返回ZipArchiveEntry的长整型属性
     *
     * @param value 输入数据
     */
    @Override
    public final long applyAsLong(Object value) {
        return ((ZipArchiveEntry) value).v();
    }

    public ZipEntrySizeFunction(int ignored) {}
}
