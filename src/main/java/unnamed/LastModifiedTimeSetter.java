package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

/**
 * Sets the last modified time of a path.
 *
 * @see Files#setLastModifiedTime(Path, FileTime)
 *
 */
public final class LastModifiedTimeSetter implements ThrowingBiFunction {
    public LastModifiedTimeSetter() {
    }

    @Override
    public final Object apply(Object path, Object fileTime) throws IOException {
        return Files.setLastModifiedTime((Path) path, (FileTime) fileTime);
    }

    public LastModifiedTimeSetter(int i) {
    }
}
