/*
 * Adapts Files.readAllLines to ThrowingBiFunction by casting its arguments to Path and Charset and
 * letting IOException propagate.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileLinesReader implements ThrowingBiFunction {
    public FileLinesReader() {}

    @Override
    public final Object apply(Object path, Object charset) throws IOException {
        return Files.readAllLines((Path) path, (Charset) charset);
    }

    public FileLinesReader(int i) {}
}
