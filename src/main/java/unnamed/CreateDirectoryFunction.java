/*
 * Adapts Files.createDirectory to the raw IOBiFunction interface by casting the first argument to
 * a Path and the second to a FileAttribute array; an IOException from the creation propagates to
 * the caller.
 */
package unnamed;
import org.apache.commons.io.function.IOBiFunction;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class CreateDirectoryFunction implements IOBiFunction {
    @Override
    public final Object apply(Object path, Object attributes) throws IOException {
        return Files.createDirectory((Path) path, (FileAttribute<?>[]) attributes);
    }
}
