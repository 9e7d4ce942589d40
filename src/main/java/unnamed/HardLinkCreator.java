/*
 * Casts both arguments to Path and calls Files.createLink, making the first a hard link to the
 * existing second.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class HardLinkCreator implements ThrowingBiFunction
{
    public HardLinkCreator() {
    }

    @Override
    public final Object apply(final Object o, final Object o2) throws IOException {
        return Files.createLink((Path)o, (Path)o2);
    }

    public HardLinkCreator(int i) {
    }
}
