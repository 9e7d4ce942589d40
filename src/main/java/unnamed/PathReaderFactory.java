package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

/** Opens a buffered reader for a path with the given charset. */
public final class PathReaderFactory implements ThrowingBiFunction {
    public PathReaderFactory() {}

    @Override
    public final Object apply(Object path, Object charset) throws IOException {
        // Both arguments are cast without a check, so wrong types throw ClassCastException here.
        return Files.newBufferedReader((Path) path, (Charset) charset);
    }

    public PathReaderFactory(int i) {}
}
