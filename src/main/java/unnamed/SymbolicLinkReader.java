/*
 * Function that reads the target of a symbolic link Path via Files.readSymbolicLink, letting its
 * IOException propagate.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class SymbolicLinkReader implements IoPredicate {
    public SymbolicLinkReader() {
    }

    @Override
    public final Object apply(Object link) throws IOException {
        return Files.readSymbolicLink((Path) link);
    }
}
