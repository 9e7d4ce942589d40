/*
 * A file filter that accepts exactly one file, comparing by equality with a stored File or with
 * that file's Path.
 */
package unnamed;

import java.io.File;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Objects;

public class FileAndPathMatcher extends BaseFileFilter {
    public final File file;
    public final Path path;

    public FileAndPathMatcher(final File file) {
        // A null file fails here with a NullPointerException carrying the message "file", so both
        // fields are always non-null.
        this.file = Objects.requireNonNull(file, "file");
        this.path = file.toPath();
    }

    @Override
    public boolean accept(final File file) {
        // File equality compares the abstract path names, so a relative and an absolute name for
        // the same file do not match.
        return Objects.equals(this.file, file);
    }

    @Override
    public FileVisitResult accept(final Path file, final BasicFileAttributes attributes) {
        return toFileVisitResult(Objects.equals(this.path, file));
    }
}
