/*
 * Collects entries in compressed form and later copies them as raw, already-compressed entries
 * into a ZipArchiveOutputStream. addEntry compresses each entry's stream through an EntryWriter
 * built over the same source and queues a record of its CRC and sizes. writeTo or an EntryIterator
 * then reads the source back as one stream and cuts it into pieces of each record's compressed
 * size, in queue order. The source's data and the queued records must therefore stay in the same
 * order. close releases the iterator, source and writer at most once.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipArchiveReader implements Closeable {
    public final ArchiveSource source;
    /**
     * ConcurrentLinkedQueue keeps insertion order, and readers rely on it to find where each
     * entry's compressed bytes start.
     */
    public final Queue<ZipEntryRecord> entries = new ConcurrentLinkedQueue<>();
    public final EntryWriter entryWriter;
    /**
     * Created lazily by getReader and closed by close if it exists.
     */
    public EntryIterator reader;
    /**
     * Lets close run its body at most once.
     */
    public final AtomicBoolean closed = new AtomicBoolean();

    public ZipArchiveReader(ArchiveSource archiveSource, EntryWriter entryWriter) {
        this.source = archiveSource;
        this.entryWriter = entryWriter;
    }

    public static ArchiveSource getSource(ZipArchiveReader zipArchiveReader) {
        return zipArchiveReader.source;
    }

    public static Queue getEntries(ZipArchiveReader zipArchiveReader) {
        return zipArchiveReader.entries;
    }

    /**
     * openFile and openPath pass a limit of -1 to EntryWriter.create.
     */
    public static ZipArchiveReader openFile(File file) throws FileNotFoundException {
        return openPathWithLimit(file.toPath(), -1);
    }

    public static ZipArchiveReader openFileWithLimit(File file, int limit) throws FileNotFoundException {
        return openPathWithLimit(file.toPath(), limit);
    }

    public static ZipArchiveReader openPath(Path path) throws FileNotFoundException {
        return openPathWithLimit(path, -1);
    }

    public static ZipArchiveReader openPathWithLimit(Path path, int limit) throws FileNotFoundException {
        PathArchiveSource pathArchiveSource = new PathArchiveSource(path);
        // The PathArchiveSource is handed to the EntryWriter as well, so compression and later
        // reads share one source.
        return new ZipArchiveReader(pathArchiveSource, EntryWriter.create(limit, pathArchiveSource));
    }

    public void addEntry(ArchiveEntrySource archiveEntrySource) throws IOException {
        // The entry stream is closed before the writer's results are read; if compress throws, no
        // record is queued.
        try (InputStream stream = archiveEntrySource.openStream()) {
            this.entryWriter.compress(stream, archiveEntrySource.getMethod());
        }
        // The writer's CRC goes into the record's offset slot, which toZipEntry later uses as the
        // entry's CRC.
        this.entries.add(new ZipEntryRecord(archiveEntrySource, this.entryWriter.getCrc(), this.entryWriter.getCompressedSize(), this.entryWriter.getUncompressedSize()));
    }

    @Override
    public void close() throws IOException {
        // compareAndSet lets only the first caller proceed, even across threads; later calls
        // return at once.
        if (!this.closed.compareAndSet(false, true)) {
            return;
        }
        // finally closes the writer even when closing the iterator or the source throws.
        try {
            EntryIterator entryIterator = this.reader;
            if (entryIterator != null) {
                entryIterator.close();
            }
            this.source.close();
        } finally {
            this.entryWriter.close();
        }
    }

    public void writeTo(ZipArchiveOutputStream target) throws IOException {
        // The source is prepared before its stream is opened; entries are then read one after
        // another from that single stream.
        this.source.prepareForRead();
        try (InputStream inputStream = this.source.getInputStream()) {
            for (ZipEntryRecord zipEntryRecord : this.entries) {
                // A fresh wrapper per record reads compressedSize bytes from the shared stream,
                // and the next record continues where this one stopped.
                try (LimitedInputStream entryStream = new NonClosingLimitedInputStream(inputStream, zipEntryRecord.compressedSize)) {
                    target.addRawArchiveEntry(zipEntryRecord.toZipEntry(), entryStream);
                }
            }
        }
    }

    public EntryIterator getReader() throws IOException {
        // Only one iterator exists per reader; later calls return the same one rather than
        // starting a new pass.
        if (this.reader == null) {
            this.reader = new EntryIterator(this);
        }
        return this.reader;
    }

    public static class EntryIterator implements Closeable {
        public final Iterator<ZipEntryRecord> entries;
        public final InputStream stream;

        /**
         * Iterators over ConcurrentLinkedQueue are weakly consistent, so records added after this
         * point may or may not be seen.
         */
        public EntryIterator(ZipArchiveReader zipArchiveReader) throws IOException {
            zipArchiveReader.source.prepareForRead();
            this.entries = zipArchiveReader.entries.iterator();
            this.stream = zipArchiveReader.source.getInputStream();
        }

        public void writeNext(ZipArchiveOutputStream target) throws IOException {
            // Throws NoSuchElementException once every record has been written; EntryIterator has
            // no hasNext, so callers must count the entries.
            ZipEntryRecord next = this.entries.next();
            try (LimitedInputStream entryStream = new NonClosingLimitedInputStream(this.stream, next.compressedSize)) {
                target.addRawArchiveEntry(next.toZipEntry(), entryStream);
            }
        }

        @Override
        public void close() throws IOException {
            InputStream inputStream = this.stream;
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public static final class ZipEntryRecord {
        public final long compressedSize;
        public final long offset;
        public final ArchiveEntrySource source;
        public final long uncompressedSize;

        public ZipEntryRecord(ArchiveEntrySource archiveEntrySource, long offset, long compressedSize, long uncompressedSize) {
            this.source = archiveEntrySource;
            this.offset = offset;
            this.compressedSize = compressedSize;
            this.uncompressedSize = uncompressedSize;
        }

        /**
         * Overwrites the sizes, CRC and method of the source's ZipArchiveEntry with the recorded
         * values, so the entry can be copied raw without recompressing it.
         */
        public ZipArchiveEntry toZipEntry() {
            ZipArchiveEntry entry = this.source.getZipEntry();
            entry.setCompressedSize(this.compressedSize);
            entry.setSize(this.uncompressedSize);
            entry.setCrc(this.offset);
            entry.setMethod(this.source.getMethod());
            return entry;
        }
    }
}
