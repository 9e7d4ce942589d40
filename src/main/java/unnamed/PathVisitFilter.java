/*
 * Adapts a FileTreeVisitor to file filter checks: a path is accepted only when the visitor answers
 * CONTINUE, and an IOException is turned into an answer by handle. accept(File) sends every file,
 * directories too, to visitFile, while accept(File, String) resolves the child name and goes
 * through dispatchVisit, which sends directories to postVisitDirectory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public class PathVisitFilter extends FileFilter {

    public final FileTreeVisitor visitor;

    public PathVisitFilter(final FileTreeVisitor visitor) {
        // A null visitor is replaced by VisitorDefaults.DEFAULT, so visitor is never null.
        this.visitor = visitor != null ? visitor : VisitorDefaults.DEFAULT;
    }

    @Override
    public boolean accept(final File file) {
        try {
            final java.nio.file.Path path = file.toPath();
            // Attributes are read only for existing files; a missing file reaches the visitor with
            // null attributes.
            final BasicFileAttributes basicFileAttributes = file.exists() ? FileUtils4.readBasicAttributes(path) : null;
            return visitFile(path, basicFileAttributes) == FileVisitResult.CONTINUE;
        } catch (final IOException e) {
            return handle(e) == FileVisitResult.CONTINUE;
        }
    }

    @Override
    public FileVisitResult accept(java.nio.file.Path path, BasicFileAttributes basicFileAttributes) {
        return get(() -> dispatchVisit(path, basicFileAttributes));
    }

    public final FileVisitResult dispatchVisit(java.nio.file.Path path, BasicFileAttributes basicFileAttributes) throws IOException {
        // Directories get a post-visit call with a null exception instead of visitFile.
        return Files.isDirectory(path) ? visitor.postVisitDirectory(path, null) : visitFile(path, basicFileAttributes);
    }

    @Override
    public boolean accept(final File file, final String pathname) {
        try {
            final java.nio.file.Path path = file.toPath().resolve(pathname);
            return accept(path, FileUtils4.readBasicAttributes(path)) == FileVisitResult.CONTINUE;
        } catch (IOException e) {
            return handle(e) == FileVisitResult.CONTINUE;
        }
    }

    @Override
    public FileVisitResult visitFile(final java.nio.file.Path path, final BasicFileAttributes basicFileAttributes) throws IOException {
        return visitor.visitFile(path, basicFileAttributes);
    }
}
