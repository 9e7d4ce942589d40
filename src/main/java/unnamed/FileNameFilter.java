package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 *
 * 文件名称过滤器。<br>
 *
 */
public final class FileNameFilter implements FilenameFilter {
    public FileNameFilter() {}

    /**
     * @param dir 整个文件路径的父目录
     * @param name 被过滤的文件名称
     * @return true 为接受该文件，false为过滤
     */
    @Override
    public final boolean accept(File dir, String name) {
        // Acceptance depends entirely on FileUtils3.isMatch, which gets both the directory and the
        // name.
        return FileUtils3.isMatch(dir, name);
    }

    /**
     * The int argument is ignored. This builds the same filter as the no-argument constructor.
     */
    public FileNameFilter(int i) {}
}
