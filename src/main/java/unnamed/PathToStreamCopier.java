/*
 * Copies the whole file at the given Path into the given OutputStream using Files.copy, and
 * returns the byte count as the result.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PathToStreamCopier implements ThrowingBiFunction {
    public PathToStreamCopier() {
    }

    @Override
    public final Object apply(Object object, Object object2) throws IOException {
        return Files.copy((Path) object, (OutputStream) object2);
    }

    public PathToStreamCopier(int i) {
    }
}
