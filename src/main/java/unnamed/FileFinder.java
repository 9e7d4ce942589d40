/*
 * Adapts Files.find to a generic four-argument operation whose arguments must be, in order, a
 * start Path, a maximum depth, a match predicate and visit options.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiPredicate;

public final class FileFinder implements FileWriteOp
{
    public FileFinder() {
    }

    @Override
    public final Object execute(final Object o, final Object o2, final Object o3, final Object o4) throws IOException {
        // Wrong argument types fail with ClassCastException, and a null depth fails on unboxing.
        // The returned stream holds directories open until it is closed.
        return Files.find((Path)o, (Integer)o2, (BiPredicate)o3, (FileVisitOption[])o4);
    }

    public FileFinder(final int i) {
    }
}
