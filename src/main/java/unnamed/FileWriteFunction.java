/*
 * ThreeArgOperation that casts its arguments to a Path, an Iterable of lines and an OpenOption
 * array, and returns what Files.write returns, namely the path.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;

public final class FileWriteFunction implements ThreeArgOperation {
    public FileWriteFunction() {}

    @Override
    public final Object write(Object path, Object lines, Object options) throws IOException {
        // Wrong argument types throw ClassCastException; with an empty options array, Files.write
        // creates or truncates the file and writes the lines as UTF-8.
        return Files.write((Path) path, (Iterable) lines, (OpenOption[]) options);
    }

    /**
     * The int argument is ignored.
     */
    public FileWriteFunction(int unused) {}
}
