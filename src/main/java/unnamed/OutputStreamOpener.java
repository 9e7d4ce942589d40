package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

/**
 * open output stream .
 *
 */
public final class OutputStreamOpener implements ThrowingBiFunction {
    public OutputStreamOpener() {
    }

    /**
     * create outputStream method.
     *
     * @param path    file path
     * @param options open options
     * @return outStream
     * @throws IOException if the stream can't be opened
     */
    @Override
    public final Object apply(Object path, Object options) throws IOException {
        // path must be a Path and options an OpenOption array. An empty array opens with CREATE,
        // TRUNCATE_EXISTING and WRITE.
        return Files.newOutputStream((Path) path, (OpenOption[]) options);

    }

    /**
     * The int argument is ignored.
     */
    public OutputStreamOpener(int unused) {
    }
}
