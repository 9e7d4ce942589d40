/*
 * Path predicate that passes each path to PathUtils.isMatch and returns its answer.
 */
package unnamed;

import java.nio.file.Path;
import java.util.function.Predicate;

/**
 * 路径过滤
 */
public final class PathFilter implements Predicate<Path> {
    @Override
    public final boolean test(Path p) {
        return PathUtils.isMatch(p);
    }
}
