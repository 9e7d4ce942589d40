/*
 * Creates a temporary file through Files.createTempFile. Each untyped argument is cast to the
 * directory Path, the prefix and suffix strings and the FileAttribute array; wrong types throw
 * ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

public final class TempFileFactory implements FileWriteOp {
    public TempFileFactory() {
    }

    @Override
    public final Object createTempFile(Object path, Object str1, Object str2, Object fileAttributes) throws IOException {
        return Files.createTempFile((Path) path, (String) str1, (String) str2, (FileAttribute[]) fileAttributes);
    }

    public TempFileFactory(int i) {
    }
}
