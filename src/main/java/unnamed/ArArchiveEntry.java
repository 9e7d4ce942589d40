package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Date;
import java.util.Objects;

/**
 * Represents an archive entry in the "ar" format.
 *
 */
public class ArArchiveEntry implements ArchiveEntry {

    /**
     * The header.
     */
    public static final String HEADER = "!<arch>\n";

    /**
     * The trailer.
     */
    public static final String TRAILER = "`\n";

    /**
     * Decimal form of octal 0100644: a regular file, owner read/write, group and others read-only.
     */
    public static final int DEFAULT_MODE = 33188; // = 100644
    public final String name;
    public final int userId;
    public final int groupId;
    public final int mode;
    public final long lastModified;
    public final long length;

    /**
     * Creates an entry for the given file with the given name.
     *
     * @param archiveName  the name of the file for this entry.
     * @param inputFile  the file for this entry.
     */
    public ArArchiveEntry(final File inputFile, final String archiveName) {
        // Anything but a regular file gets length 0, and a missing file has lastModified 0.
        // Milliseconds are cut to whole seconds; uid and gid are 0.
        this(
                archiveName,
                inputFile.isFile() ? inputFile.length() : 0,
                0,
                0,
                DEFAULT_MODE,
                inputFile.lastModified() / 1000);
    }

    /**
     * Creates an entry for the given path with the given name.
     *
     * @param inputFile  the path for this entry.
     * @param entryName  the name of the entry.
     * @param options options that specify how symbolic links are handled.
     * @exception IOException if an I/O error occurs.
     */
    public ArArchiveEntry(final Path inputFile, final String entryName, final LinkOption... options)
            throws IOException {
        // options decide whether symbolic links are followed; a missing path makes
        // getLastModifiedTime throw IOException.
        this(
                entryName,
                Files.isRegularFile(inputFile, options) ? Files.size(inputFile) : 0,
                0,
                0,
                DEFAULT_MODE,
                Files.getLastModifiedTime(inputFile, options).toMillis() / 1000);
    }

    /**
     * Creates an ArArchive entry with a given name and length.
     *
     * @param entryName  the name of the entry
     * @param entryLength the length of this entry
     */
    public ArArchiveEntry(final String entryName, final long entryLength) {
        // Timestamp is the current time in whole seconds.
        this(entryName, entryLength, 0, 0, DEFAULT_MODE, System.currentTimeMillis() / 1000);
    }

    /**
     * Creates an entry with a given name, length, user id, group id, mode, and last modified time.
     *
     * @param name  the name of the file for this entry
     * @param fileLength  the length of the file for this entry
     * @param userIdOfEntry  the user id
     * @param groupIdOfEntry  the group id
     * @param modeOfEntry  the file mode
     * @param lastModifiedDate  the last modified time
     */
    public ArArchiveEntry(final String name, final long fileLength, final int userIdOfEntry, final int groupIdOfEntry,
            final int modeOfEntry, final long lastModifiedDate) {
        this.name = name;
        // Zero length is allowed, a negative one is rejected; name may be null.
        if (fileLength < 0) {
            throw new IllegalArgumentException("length must not be negative");
        }
        this.length = fileLength;
        this.userId = userIdOfEntry;
        this.groupId = groupIdOfEntry;
        this.mode = modeOfEntry;
        this.lastModified = lastModifiedDate;
    }

    /**
     * Gets the group id.
     *
     * @return the group id.
     */
    public int getGroupId() {
        return groupId;
    }

    /**
     * Gets the last modified time in seconds.
     *
     * @return the last modified time.
     */
    public long getLastModifiedSeconds() {
        return lastModified;
    }

    /** {@inheritDoc} */
    @Override
    public Date getLastModified() {
        // Seconds back to milliseconds: 90 becomes 90000, so sub-second precision is gone.
        return new Date(1000 * getLastModifiedSeconds());
    }

    /**
     * Gets the length of the entry.
     *
     * @return the length of the entry.
     */
    public long getLength() {
        return length;
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(final Object object) {
        // Equality is by class and name only; length, ids, mode and time are ignored, so two
        // entries with the same name are equal.
        boolean equal = false;
        if (object == null) {
            equal = false;
        } else if (this == object) {
            equal = true;
        } else if (getClass() == object.getClass()) {
            final ArArchiveEntry ae = (ArArchiveEntry) object;
            if (this.name == null) {
                equal = ae.name == null;
            } else {
                equal = this.name.equals(ae.name);
            }
        }
        return equal;
    }

    /**
     * Returns the file mode.
     *
     * @return the file mode.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Gets the user id.
     *
     * @return the user id.
     */
    public int getUid() {
        return userId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /** {@inheritDoc} */
    @Override
    public long getSize() {
        return this.getLength();
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        // Hashes the name alone to stay consistent with equals.
        return Objects.hash(name);
    }

    /** {@inheritDoc} */
    @Override
    public boolean isDirectory() {
        // Every entry reports as a non-directory, whatever mode holds.
        return false;
    }
}
