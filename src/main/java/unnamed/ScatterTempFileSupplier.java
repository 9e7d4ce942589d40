/*
 * Creates a new temporary file for each scatter store it supplies, in the given directory or in
 * the default temp directory when none is set.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class ScatterTempFileSupplier implements ScatterStoreSupplier {

    public final java.nio.file.Path directory;
    public final AtomicInteger counter = new AtomicInteger();
    public static final String TEMP_PREFIX = "parallelscatter";

    public ScatterTempFileSupplier(final java.nio.file.Path directory){
        this.directory = directory;
    }

    @Override
    public ScatterStore get() throws IOException {
        // The atomic counter gives each call its own suffix, n1, n2 and so on, even across
        // threads.
        final String suffix = "n" + counter.incrementAndGet();
        final java.nio.file.Path path;
        if (directory == null) {
            path = Files.createTempFile(TEMP_PREFIX, suffix);
        } else {
            path = Files.createTempFile(directory, TEMP_PREFIX, suffix);
        }
        return new TempFileScatterStore(path);
    }
}
