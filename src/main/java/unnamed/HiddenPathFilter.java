/*
 * I/O predicate that reports, through Files.isHidden, whether the given argument, which must be a
 * Path, is hidden.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class HiddenPathFilter implements IoPredicate {
    public HiddenPathFilter() {
    }

    @Override
    public final Object apply(Object path) throws IOException {
        return Files.isHidden((Path) path);
    }

    public HiddenPathFilter(int ignored) {
    }
}
