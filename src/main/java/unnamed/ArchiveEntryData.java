/*
 * Holds the metadata of one archive entry in public mutable fields, each with a getter and setter.
 * The three timestamps, the Windows attributes and the CRC each pair with a has flag. The FileTime
 * setters set the timestamp flag from whether the argument is null, and the timestamp getters
 * throw UnsupportedOperationException while that flag is clear. Date and tick-count variants
 * convert through TimeConverter and then reach the same fields. equals compares every stored field
 * and then the content methods in order, while hashCode uses only the name, so equal entries
 * always hash alike.
 */
package unnamed;

import java.nio.file.attribute.FileTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

public class ArchiveEntryData implements ArchiveEntry {
    /**
     * Shared zero-length array, usable wherever an empty result is needed without allocating a new
     * one.
     */
    public static final ArchiveEntryData[] EMPTY_ARRAY = new ArchiveEntryData[0];

    /**
     * @deprecated use {@link TimeConverter#dateToTicks(Date)} instead.
     */
    @Deprecated
    public static long dateToNtTime(Date d) {
        return TimeConverter.dateToTicks(d);
    }

    /**
     * @deprecated use {@link TimeConverter#ticksToDate(long)} instead.
     */
    @Deprecated
    public static Date ntTimeToDate(long nt) {
        return TimeConverter.ticksToDate(nt);
    }

    /**
     * Compares two method sequences element by element, in iteration order, using equals. Two
     * nulls match; a null and a non-null do not. For [A, B] against [A, B, C], the loop ends with
     * C left over, so the final hasNext check returns false.
     */
    public final boolean contentMethodsEqual(Iterable<? extends MethodConfiguration> first, Iterable<? extends MethodConfiguration> second) {
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }
        Iterator<? extends MethodConfiguration> secondIterator = second.iterator();
        for (MethodConfiguration method : first) {
            if (!secondIterator.hasNext()) {
                return false;
            }
            if (!method.equals(secondIterator.next())) {
                return false;
            }
        }
        return !secondIterator.hasNext();
    }

    public String name;
    public FileTime creationDate, lastModifiedDate, accessDate;
    /**
     * Each has flag records whether the matching optional value is set. Setting a flag to false
     * does not clear the matching value field, and equals still compares that field.
     */
    public boolean hasStream, directory, antiItem, hasCreationDate, hasLastModifiedDate, hasAccessDate, hasWindowsAttributes, hasCrc;
    public int windowsAttributes;
    public long crc, compressedCrc;
    public long size, compressedSize;
    public Iterable<? extends MethodConfiguration> contentMethods;

    public Date getAccessDate() {
        // Because this goes through getAccessFileTime, it also throws
        // UnsupportedOperationException when hasAccessDate is false.
        return TimeConverter.fileTimeToDate(getAccessFileTime());
    }

    public FileTime getAccessFileTime() {
        if (!hasAccessDate) {
            throw new UnsupportedOperationException("The entry doesn't have this timestamp");
        }
        return accessDate;
    }

    public long getCompressedCrc() {
        return compressedCrc;
    }

    /**
     * @deprecated use getCompressedCrc
     */
    @Deprecated
    public int getCompressedCrcValue() {
        // The cast keeps only the low 32 bits, so a stored 0x100000005L comes back as 5.
        return (int) compressedCrc;
    }

    /**
     * @return the compressedSize
     */
    public long getCompressedSize() {
        return compressedSize;
    }

    public Iterable<? extends MethodConfiguration> getContentMethods() {
        return contentMethods;
    }

    public long getCrc() {
        return crc;
    }

    /**
     * @deprecated use getCrc
     */
    @Deprecated
    public int getCrcValue() {
        // Truncates like getCompressedCrcValue: any bits of crc above the low 32 are dropped.
        return (int) crc;
    }

    public Date getCreationDate() {
        return TimeConverter.fileTimeToDate(getCreationFileTime());
    }

    public FileTime getCreationFileTime() {
        if (!hasCreationDate) {
            throw new UnsupportedOperationException("The entry doesn't have this timestamp");
        }
        return creationDate;
    }

    @Override
    public Date getLastModified() {
        // Implements ArchiveEntry and throws like getLastModifiedFileTime when hasLastModifiedDate
        // is false.
        return TimeConverter.fileTimeToDate(getLastModifiedFileTime());
    }

    public FileTime getLastModifiedFileTime() {
        if (!hasLastModifiedDate) {
            throw new UnsupportedOperationException("The entry doesn't have this timestamp");
        }
        return lastModifiedDate;
    }

    /**
     * Get the name of the entry in the archive
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * Get the uncompressed size of this entry
     */
    @Override
    public long getSize() {
        return size;
    }

    public int getWindowsAttributes() {
        return windowsAttributes;
    }

    public boolean hasAccessDate() {
        return hasAccessDate;
    }

    public boolean hasCrc() {
        return hasCrc;
    }

    public boolean hasCreationDate() {
        return hasCreationDate;
    }

    public boolean hasLastModifiedDate() {
        return hasLastModifiedDate;
    }

    public boolean hasStreamFlag() {
        return hasStream;
    }

    public boolean hasWindowsAttributes() {
        return hasWindowsAttributes;
    }

    @Override
    public int hashCode() {
        // Hashes only the name, which equals also compares, so entries that are equal always share
        // a hash. A null name hashes to 0.
        return Objects.hashCode(getName());
    }

    public boolean isAntiItem() {
        return antiItem;
    }

    @Override
    public boolean isDirectory() {
        return directory;
    }

    public void setAccessDate(Date d) {
        setAccessFileTime(TimeConverter.dateToFileTime(d));
    }

    public void setAccessFileTime(FileTime d) {
        // The flag follows the argument. A non-null time is stored and sets the flag, while null
        // clears the flag but keeps whatever time was stored before.
        hasAccessDate = d != null;
        if (hasAccessDate) {
            accessDate = d;
        }
    }

    public void setAccessFromNtTime(long t) {
        // Writes the converted time but leaves hasAccessDate as it is, so getAccessFileTime still
        // throws until setHasAccessDate(true) is called.
        accessDate = TimeConverter.ticksToFileTime(t);
    }

    public void setAntiItem(boolean antiItem) {
        this.antiItem = antiItem;
    }

    /**
     * @deprecated use setCompressedCrc
     */
    @Deprecated
    public void setCompressedCrcValue(int crc) {
        // The int is sign-extended into the long field, so -1 is stored as -1L rather than
        // 0xFFFFFFFFL; setCompressedCrc takes the full long.
        compressedCrc = crc;
    }

    public void setCompressedCrc(long crc) {
        compressedCrc = crc;
    }

    /**
     * @param size the compressedSize to set
     */
    public void setCompressedSize(long size) {
        compressedSize = size;
    }

    public void setContentMethods(Iterable<? extends MethodConfiguration> contentMethods) {
        // Copies the elements into a new list and wraps it as unmodifiable. Later changes to the
        // caller's iterable do not reach this entry, and callers of getContentMethods cannot
        // modify the list. A null argument stays null, which contentMethodsEqual matches only
        // against another null.
        if (contentMethods != null) {
            LinkedList<MethodConfiguration> list = new LinkedList<>();
            contentMethods.forEach(list::addLast);
            this.contentMethods = Collections.unmodifiableList(list);
        } else {
            this.contentMethods = null;
        }
    }

    public void setContentMethodsArray(MethodConfiguration... contentMethods) {
        // The varargs array is viewed as a list and then copied by setContentMethods, so the entry
        // does not keep the caller's array.
        setContentMethods(Arrays.asList(contentMethods));
    }

    /**
     * @deprecated use setCrc
     */
    @Deprecated
    public void setCrcValue(int crc) {
        // Sign-extends like setCompressedCrcValue: -1 becomes -1L in crc.
        this.crc = crc;
    }

    public void setCrc(long crc) {
        this.crc = crc;
    }

    public void setCreationDate(Date d) {
        setCreationFileTime(TimeConverter.dateToFileTime(d));
    }

    public void setCreationFileTime(FileTime d) {
        hasCreationDate = d != null;
        if (hasCreationDate) {
            creationDate = d;
        }
    }

    public void setCreationFromNtTime(long t) {
        // Like setAccessFromNtTime, this leaves hasCreationDate unchanged.
        creationDate = TimeConverter.ticksToFileTime(t);
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setHasAccessDate(boolean hasAccessDate) {
        this.hasAccessDate = hasAccessDate;
    }

    public void setHasCrc(boolean hasCrc) {
        this.hasCrc = hasCrc;
    }

    public void setHasCreationDate(boolean hasCreationDate) {
        this.hasCreationDate = hasCreationDate;
    }

    public void setHasLastModifiedDate(boolean hasLastModifiedDate) {
        this.hasLastModifiedDate = hasLastModifiedDate;
    }

    public void setHasStream(boolean hasStream) {
        this.hasStream = hasStream;
    }

    public void setHasWindowsAttributes(boolean hasWindowsAttributes) {
        this.hasWindowsAttributes = hasWindowsAttributes;
    }

    public void setLastModifiedDate(Date d) {
        setLastModifiedFileTime(TimeConverter.dateToFileTime(d));
    }

    public void setLastModifiedFileTime(FileTime d) {
        hasLastModifiedDate = d != null;
        if (hasLastModifiedDate) {
            lastModifiedDate = d;
        }
    }

    public void setLastModifiedFromNtTime(long t) {
        // Like setAccessFromNtTime, this leaves hasLastModifiedDate unchanged.
        lastModifiedDate = TimeConverter.ticksToFileTime(t);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWindowsAttributes(int windowsAttributes) {
        this.windowsAttributes = windowsAttributes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same runtime class, so an instance of a subclass never equals a
        // plain ArchiveEntryData.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArchiveEntryData that = (ArchiveEntryData) obj;
        // Compares the raw fields rather than going through the getters, so timestamps are
        // compared even when their has flag is false and no getter would return them.
        if (Objects.equals(name, that.name) &&
            hasStream == that.hasStream &&
            directory == that.directory &&
            antiItem == that.antiItem &&
            hasCreationDate == that.hasCreationDate &&
            hasLastModifiedDate == that.hasLastModifiedDate &&
            hasAccessDate == that.hasAccessDate &&
            Objects.equals(creationDate, that.creationDate) &&
            Objects.equals(lastModifiedDate, that.lastModifiedDate) &&
            Objects.equals(accessDate, that.accessDate) &&
            hasWindowsAttributes == that.hasWindowsAttributes &&
            windowsAttributes == that.windowsAttributes &&
            hasCrc == that.hasCrc &&
            crc == that.crc &&
            compressedCrc == that.compressedCrc &&
            size == that.size &&
            compressedSize == that.compressedSize) {
            // Content methods are compared last, and only once every scalar field has matched.
            return contentMethodsEqual(contentMethods, that.contentMethods);
        } else {
            return false;
        }
    }
}
