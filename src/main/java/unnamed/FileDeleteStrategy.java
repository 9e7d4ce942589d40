package unnamed;

import java.io.File;
import org.apache.commons.io.FileUtils;
import java.io.IOException;

/**
 * File delete strategies.
 *
 * <p>
 * A strategy allows you to hook particular behaviour into the deletion process.
 * The default constants provided provide normal and force deletion behaviours.
 *
 */
public class FileDeleteStrategy {

    /**
     * Non-forcing delete strategy.
     */
    public static final FileDeleteStrategy NORMAL = new FileDeleteStrategy(
            "Normal");

    /**
     * Forcing delete strategy.
     */
    public static final FileDeleteStrategy FORCE = new ForceDeleteStrategy();

    /** The name of the strategy. */
    public final String name;

    /**
     * Creates an instance with the specified name.
     *
     * @param name the name of the strategy
     */
    public FileDeleteStrategy(final String name) {
        this.name = name;
    }

    /**
     * Deletes the file object using the strategy.
     * This method does nothing if the file does not exist.
     *
     * @param fileToDelete  the file to delete, not null
     * @throws IOException if an I/O error occurs
     */
    public void deleteOrThrow(final File fileToDelete) throws IOException {
        // A missing file is a no-op, so doDelete only ever sees a file that exists at check time.
        if (fileToDelete.exists()) {
            final boolean filesDeleted = doDelete(fileToDelete);
            // Both implementations here always return true, so this branch only fires for
            // subclasses whose doDelete can return false.
            if (!filesDeleted) {
                throw new IOException("Deletion failed: " + fileToDelete);
            }
        }
    }

    /**
     * Deletes the file object using the strategy.
     * This method does nothing if the file does not exist.
     *
     * @param fileToDelete  the file to delete, may be null
     * @return true if the file was deleted or there was nothing to delete
     */
    public boolean deleteQuietly(final File fileToDelete) {
        // Null counts as nothing to delete and reports success.
        if (fileToDelete == null) {
            return true;
        }
        try {
            // The short-circuit skips doDelete for an absent file, and absence counts as success.
            return !fileToDelete.exists() || doDelete(fileToDelete);
        } catch (final IOException ignored) {
            return false;
        }
    }

    /**
     * Deletes the file object.
     * <p>
     * This implementation simply calls {@link FileUtils#delete(File)}.
     *
     * @param fileToDelete  the file to delete, not null
     * @return true if the file was deleted
     * @throws IOException if an I/O error occurs
     */
    public boolean doDelete(final File fileToDelete) throws IOException {
        FileUtils.delete(fileToDelete);
        // Always true; a failed delete can only be reported by an exception from the delete call.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "FileDeleteStrategy[" + name + "]";
    }

    /**
     * FileDeleteStrategy implementation that forces deletion.
     */
    public static class ForceDeleteStrategy extends FileDeleteStrategy {

        /**
         * Constructs a strategy with the name "Force".
         */
        public ForceDeleteStrategy() {
            super("Force");
        }

        /**
         * Deletes the file object.
         * <p>
         * This implementation calls {@link FileUtils#forceDelete(File)}.
         *
         * @param fileToDelete  the file to delete, not null
         * @return true if the file was deleted
         * @throws IOException if an I/O error occurs
         */
        @Override
        public boolean doDelete(final File fileToDelete) throws IOException {
            // Differs from the normal strategy only in which utility method it calls.
            FileUtils.forceDelete(fileToDelete);
            return true;
        }
    }
}
