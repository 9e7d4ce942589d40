package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.attribute.BasicFileAttributes;

public interface CombinableFileFilter extends FileFilter, FilenameFilter, PathFilter2, PathMatcher {

    /**
     * Delegates to {@link #accept(File)}.
     */
    @Override
    default FileVisitResult accept(final Path file, final BasicFileAttributes attributes) {
        // A null path is rejected without calling accept(File); otherwise the boolean result is
        // mapped to a visit result.
        return FileFilterSupport.toDefaultFileVisitResult(file != null && accept(file.toFile()));
    }

    /**
     * Checks to see if the file is allowed.
     *
     * @param file the File to check
     * @return true if this file is allowed
     */
    @Override
    boolean accept(File file);

    /**
     * Checks to see if the file name is allowed.
     *
     * @param dir  the directory containing the file
     * @param name the name of the file
     * @return true if the filter accepts the input parameters
     */
    @Override
    boolean accept(File dir, String name);

    /**
     * Creates a composite file filter combining this filter and the given one with AND.
     *
     * @param fileFilter the filter to AND with this filter
     * @return the combined filter
     */

    default CombinableFileFilter and(final CombinableFileFilter fileFilter) {
        // The combined filter keeps references to both this filter and fileFilter, so later
        // changes to either one show in it.
        final CombinableFileFilter self = this;
        return new CombinableFileFilter() {
            @Override
            public boolean accept(final File file) {
                return self.accept(file) && fileFilter.accept(file);
            }

            @Override
            public boolean accept(final File dir, final String name) {
                return self.accept(dir, name) && fileFilter.accept(dir, name);
            }
        };
    }

    /**
     * Delegates to {@link #accept(Path, BasicFileAttributes)}.
     */
    @Override
    default boolean matches(final Path path) {
        // Passes null attributes, so any accept(Path, BasicFileAttributes) override reached from
        // here must handle null. A path matches unless the visit result is TERMINATE.
        return accept(path, null) != FileVisitResult.TERMINATE;
    }

    /**
     * Creates a file filter that negates this filter.
     *
     * @return the negated filter
     */

    default CombinableFileFilter negate() {
        final CombinableFileFilter self = this;
        return new CombinableFileFilter() {
            @Override
            public boolean accept(final File file) {
                return !self.accept(file);
            }

            @Override
            public boolean accept(final File dir, final String name) {
                return !self.accept(dir, name);
            }
        };
    }

    /**
     * Creates a composite file filter combining this filter and the given one with OR.
     *
     * @param fileFilter the filter to OR with this filter
     * @return the combined filter
     */

    default CombinableFileFilter or(final CombinableFileFilter fileFilter) {
        final CombinableFileFilter self = this;
        return new CombinableFileFilter() {
            @Override
            public boolean accept(final File file) {
                return self.accept(file) || fileFilter.accept(file);
            }

            @Override
            public boolean accept(final File dir, final String name) {
                return self.accept(dir, name) || fileFilter.accept(dir, name);
            }
        };
    }

    /**
     * Zero length, so one shared instance can be handed out freely. Interface fields are
     * implicitly static and final.
     */
    public static final String[] EMPTY_ARRAY = new String[0];

}
