/*
 * Adapts Files.probeContentType to IoPredicate: apply casts its argument to Path and returns the
 * detected type, or null when none is found.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class ContentTypeProbe implements IoPredicate {

    public ContentTypeProbe() {
    }

    @Override
    public final Object apply(Object function) throws IOException {
        return Files.probeContentType((Path) function);
    }

    public ContentTypeProbe(int i) {
    }
}
