/*
 * Reads a series of Readers one after another as a single stream. current holds the reader being
 * drained. nextReader closes it and takes the next one from the iterator, and sets current to null
 * when none remain, which both read methods treat as end of input. close keeps calling nextReader,
 * so it also closes readers that were never read.
 */
package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

/**
 * Reader concatenating several Readers into a single stream.
 */
public class SequenceReader extends Reader {
    public final Iterator<? extends Reader> readers;
    public Reader current;

    /**
     * Constructor.
     *
     * @param readers
     *            Fetches Readers containing the content of this stream.
     */
    public SequenceReader(Iterable<? extends Reader> readers) {
        Objects.requireNonNull(readers, "readers");
        this.readers = readers.iterator();
        this.current = ComparatorUtils3.lazy(this::nextReader);
    }

    /**
     * Constructor.
     *
     * @param readers
     *            Fetches Readers containing the content of this stream.
     */
    public SequenceReader(final Reader... readers) {
        this(Arrays.asList(readers));
    }

    @Override
    public void close() throws IOException {
        while (nextReader() != null) {
            // loop
        }
    }

    public final Reader nextReader() throws IOException {
        if (current != null) {
            current.close();
        }
        if (readers.hasNext()) {
            current = readers.next();
        } else {
            current = null;
        }
        return current;
    }

    @Override
    public int read() throws IOException {
        int result = -1;
        // Skips past readers that have ended, so -1 is returned only once current becomes null.
        while (current != null) {
            result = current.read();
            if (result != -1) {
                break;
            }
            nextReader();
        }
        return result;
    }

    @Override
    public int read(final char[] cbuf, int offset, int count) throws IOException {
        Objects.requireNonNull(cbuf, "cbuf");
        if (count < 0 || offset < 0 || (offset + count) > cbuf.length) {
            throw new IndexOutOfBoundsException("Array Size=" + cbuf.length + ", offset=" + offset + ", length=" + count);
        }

        // Example: with count 10, a first reader that yields 4 chars and then -1, and a second
        // that yields 6, totalRead goes to 4 and then 10. count then reaches 0 and the loop stops
        // with the second reader still current.
        int totalRead = 0;
        while (current != null) {
            final int lastRead = current.read(cbuf, offset, count);
            if (lastRead == -1) {
                nextReader();
            } else {
                totalRead += lastRead;
                offset += lastRead;
                count -= lastRead;
                if (count <= 0) {
                    break;
                }
            }
        }
        // Returns -1 only when no char was read before every reader ran out.
        return totalRead > 0 ? totalRead : -1;
    }
}
