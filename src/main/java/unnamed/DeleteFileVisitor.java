/*
 * File-tree visitor that deletes files unless their last name element appears in a sorted
 * exclusion list, and skips excluded directories together with everything below them. Every
 * visited file passes through updateCounters, whether it was deleted, excluded or already gone. A
 * read-only override flag, taken from the delete flags, decides whether a file is made writable
 * before it is deleted.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Objects;

import org.apache.commons.io.file.StandardDeleteOption;

/**
 * Deletes files while skipping the excluded names.
 */
public class DeleteFileVisitor extends AbstractDeleter {
    /**
     * Sorted copy of the excluded names. It must stay sorted, because isIncluded binary-searches
     * it.
     */
    public final String[] excludedNames;
    /**
     * When true, visitFile clears a file's read-only attribute before deleting it.
     */
    public final boolean overrideReadOnly;

    public DeleteFileVisitor(final DeletePolicy.DeleteOptions deleteOption, final DeleteFlag[] deleteOptionsEmpty, final String... excludes) {
        super(deleteOption);
        // Cloned so that the sort never reorders the caller's array. A null argument becomes an
        // empty list.
        final String[] clone = excludes != null ? excludes.clone() : AbstractDeleter.EMPTY_STRING_ARRAY;
        Arrays.sort(clone);
        this.excludedNames = clone;
        this.overrideReadOnly = StandardDeleteOption.overrideReadOnly(deleteOptionsEmpty);
    }

    public DeleteFileVisitor(final DeletePolicy.DeleteOptions deleteOption, final String... excludes) {
        // Takes the read-only behaviour from FileUtils4.DEFAULT_DELETE_FLAGS.
        this(deleteOption, FileUtils4.DEFAULT_DELETE_FLAGS, excludes);
    }

    /**
     * Creates a visitor using {@link DeletePolicy.DefaultOption} and no excluded names.
     *
     * @return a default configured {@link DeleteFileVisitor}
     */
    public static AbstractDeleter createDefaultVisitor() {
        return new DeleteFileVisitor(new DeletePolicy.DefaultOption());
    }

    /**
     * Creates a visitor using {@link DeletePolicy.ReadOnlyOption} and no excluded names.
     *
     * @return new {@link DeleteFileVisitor}
     */
    public static AbstractDeleter createForcedVisitor() {
        return new DeleteFileVisitor(new DeletePolicy.ReadOnlyOption());
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the superclass state to be equal first, then the same runtime class, the same
        // flag and the same excluded names.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DeleteFileVisitor other = (DeleteFileVisitor) obj;
        return overrideReadOnly == other.overrideReadOnly && Arrays.equals(excludedNames, other.excludedNames);
    }

    @Override
    public FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attributes) throws IOException {
        // The superclass call runs first, so its handling also applies to directories that are
        // then skipped.
        super.preVisitDirectory(dir, attributes);
        if (isIncluded(dir)) {
            return FileVisitResult.CONTINUE;
        }
        return FileVisitResult.SKIP_SUBTREE; // do not delete these directories.
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(excludedNames);
        // Objects.hash on one value gives 31 plus that value's hash, so this term is 1262 for true
        // and 1268 for false.
        return prime * result + Objects.hash(overrideReadOnly);
    }

    @Override
    public FileVisitResult visitFile(final Path file, final BasicFileAttributes attributes) throws IOException {
        if (isIncluded(file)) {
            // 如果当前文件不是排除名单中的文件 再进行 是否存在的判断
            final LinkOption linkOption = LinkOption.NOFOLLOW_LINKS;
            if (Files.exists(file, linkOption)) {
                // 允许重写只读文件时 先取消文件的只读
                if (overrideReadOnly) {
                    FileUtils4.setReadOnly(file, false, linkOption);
                }
                // 有文件则删除
                Files.deleteIfExists(file);
            }
        }
        // Reached for excluded and missing files too, so the counts cover every visited file.
        updateCounters(file, attributes);
        return FileVisitResult.CONTINUE;
    }

    public final boolean isIncluded(final Path fileName) {
        // Only the last path element is compared, so /a/b/keep.txt matches an excluded "keep.txt".
        // binarySearch returns a negative value when the name is absent, which means the file is
        // included.
        return Arrays.binarySearch(excludedNames, Objects.toString(fileName.getFileName(), null)) < 0;
    }
}
