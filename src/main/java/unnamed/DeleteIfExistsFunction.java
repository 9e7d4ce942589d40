/*
 * Adapts Files.deleteIfExists to IoPredicate by casting the argument to a Path and returning the
 * boxed boolean result.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class DeleteIfExistsFunction implements IoPredicate {
    public DeleteIfExistsFunction() {
    }

    @Override
    public final Object apply(Object path) throws IOException {
        return Files.deleteIfExists((Path) path);
    }

    public DeleteIfExistsFunction(int ignored) {
    }
}
