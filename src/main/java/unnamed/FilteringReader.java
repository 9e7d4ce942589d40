/*
 * Character reader that drops every character its predicate flags as skippable, in both
 * single-character and bulk reads. A null or missing predicate is replaced by DEFAULT_PREDICATE.
 */
package unnamed;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.util.function.IntPredicate;

public abstract class FilteringReader extends FilterReader {
    public static final IntPredicate DEFAULT_PREDICATE = new SkipPredicate(0);
    public final IntPredicate predicate;

    public static boolean skipNone(int i) {
        return false;
    }

    public static boolean keepAll(int i) {
        return false;
    }

    public FilteringReader(Reader reader) {
        this(reader, DEFAULT_PREDICATE);
    }

    public FilteringReader(Reader reader, IntPredicate predicate) {
        super(reader);
        this.predicate = predicate == null ? DEFAULT_PREDICATE : predicate;
    }

    @Override
    public int read() throws IOException {
        int val;
        // Keeps pulling until a kept character or end of stream, so one call may consume many
        // underlying characters.
        do {
            val = this.in.read();
            if (val == -1) {
                break;
            }
        } while (shouldSkip(val));
        return val;
    }

    @Override public int read(final char[] cbuf, final int offset, final int length) throws IOException
    {
        // Can return 0 when every character read is skipped, even though more input may follow.
        int n = super.read(cbuf, offset, length);
        if (n == -1) {
            return -1;
        }
        // compact the kept characters towards the start of the read range
        int skipped = offset - 1;
        int end = offset + n;
        for (int r = offset; r < end; ++r) {
            char c = cbuf[r];
            if (!shouldSkip(c)) {
                cbuf[++skipped] = c;
            }
        }
        // skipped ends on the index of the last kept character: offset 4 with three kept gives
        // skipped 6 and a count of 3.
        return skipped - offset + 1;
    }

    public boolean shouldSkip(int c) {
        return this.predicate.test(c);
    }
}
