/*
 * Lists a directory's entries lazily with Files.list. The argument must be a Path, and the
 * returned stream should be closed.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathListFunction implements IoPredicate {
    public PathListFunction() {
    }

    @Override
    public final Object apply(Object directory) throws IOException {
        return Files.list((Path) directory);
    }

    public PathListFunction(int i) {
    }
}
