/*
 * Adapts Files.createDirectories to the two-argument ThrowingBiFunction shape. It casts the first
 * argument to a Path and the second to a FileAttribute array, and lets any IOException propagate.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class CreateDirectoriesFunction implements ThrowingBiFunction {
    public CreateDirectoriesFunction() {}

    @Override
    public final Object apply(Object path, Object attributes) throws IOException {
        return Files.createDirectories((Path) path, (FileAttribute[]) attributes);
    }

    public CreateDirectoriesFunction(int i) {}
}
