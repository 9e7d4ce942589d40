/*
 * Base for Pack200 band codecs: subclasses supply single-value encode and decode, each in a plain
 * form and in a form given the previous value, and this class builds whole-band encoding and
 * decoding on top of them. Band decoding feeds each decoded value back in as the previous value
 * for the next call. Every band read is first checked against a BoundedStream's limit, so a count
 * that is too large fails before the result array is allocated.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public abstract class BandCodec {

    public static final BandEncoding CODEC_5_4_0_0 = new BandEncoding(5, 4, 0, 0);

    public static final BandEncoding CODEC_5_4_2_0 = new BandEncoding(5, 4, 2, 0);

    public static final BandEncoding CODEC_1_256_0_0 = new BandEncoding(1, 256, 0, 0);

    public static final BandEncoding CODEC_3_128_0_0 = new BandEncoding(3, 128, 0, 0);

    public static final BandEncoding CODEC_5_64_1_1 = new BandEncoding(5, 64, 1, 1);

    public static final BandEncoding CODEC_5_64_2_1 = new BandEncoding(5, 64, 2, 1);

    public static final BandEncoding CODEC_5_64_1_0 = new BandEncoding(5, 64, 1, 0);

    public static final BandEncoding CODEC_5_64_0_1 = new BandEncoding(5, 64, 0, 1);

    public static final BandEncoding CODEC_5_64_0_0 = new BandEncoding(5, 64, 0, 0);

    /**
     * Reset to zero by decodeInts(int, InputStream); the three-argument decodeInts leaves it as it
     * is.
     */
    public int bandLength;

    public BandCodec() {
    }

    public BandCodec(int i) {
    }

    // Rejects reads of n values that would go past the bounded stream's limit
    public int check(int n, InputStream inputStream) throws Pack200Exception {
        // Streams that are not a BoundedStream skip the check, and n is returned unchanged.
        if (inputStream instanceof BoundedStream) {
            BoundedStream boundedStream = (BoundedStream) inputStream;
            long count = boundedStream.getCount();
            long maxLength = boundedStream.getMaxLength();
            // A maxLength of -1 means no limit. Example: maxLength 100 and count 90 leave
            // remaining 10, so n = 11 throws and n = 10 returns 10.
            if (maxLength > -1) {
                long remaining = maxLength - count;
                // A count below -1 is rejected whatever n is.
                if (count >= -1) {
                    if (((long) n) > remaining) {
                        throw new Pack200Exception(String.format("Can't read beyond end of stream (n = %,d, count = %,d, maxLength = %,d, remaining = %,d)", new Object[]{Integer.valueOf(n), Long.valueOf(count), Long.valueOf(maxLength), Long.valueOf(remaining)}));
                    }
                } else {
                    throw new Pack200Exception(String.format("Can't read beyond end of stream (n = %,d, count = %,d, maxLength = %,d, remaining = %,d)", new Object[]{Integer.valueOf(n), Long.valueOf(count), Long.valueOf(maxLength), Long.valueOf(remaining)}));
                }
            }
        }
        return n;
    }

    public abstract int decode(InputStream inputStream) throws IOException, Pack200Exception;

    public abstract int decode(InputStream inputStream, long last) throws IOException, Pack200Exception;

    public abstract byte[] encode(int value) throws Pack200Exception;

    public abstract byte[] encode(int value, int last) throws Pack200Exception;

    public byte[] encode(int[] values) throws Pack200Exception {
        byte[][] encoded = new byte[values.length][];
        int total = 0;
        for (int i = 0; i < values.length; i++) {
            // Each value is encoded against its predecessor and the first against 0; for {5, 8}
            // this calls encode(5, 0), then encode(8, 5).
            encoded[i] = encode(values[i], i > 0 ? values[i - 1] : 0);
            total += encoded[i].length;
        }
        // The second pass joins the per-value byte arrays in order into one array of the summed
        // length.
        byte[] result = new byte[total];
        int pos = 0;
        for (byte[] part : encoded) {
            System.arraycopy(part, 0, result, pos, part.length);
            pos += part.length;
        }
        return result;
    }

    public int[] decodeInts(int n, InputStream inputStream) throws IOException, Pack200Exception {
        this.bandLength = 0;
        int[] result = new int[check(n, inputStream)];
        int last = 0;
        for (int i = 0; i < n; i++) {
            // Decoding starts from a previous value of 0 and passes each result into the next
            // call, which matches encode(int[]).
            last = decode(inputStream, (long) last);
            result[i] = last;
        }
        return result;
    }

    public int[] decodeInts(int n, InputStream inputStream, int first) throws IOException, Pack200Exception {
        // Returns n + 1 values: first at index 0, then n decoded values, each decoded against the
        // one before it; for n = 2 and first = 7 this gives {7, d1, d2} with d1 = decode(in, 7).
        int[] result = new int[(check(n, inputStream) + 1)];
        result[0] = first;
        for (int i = 1; i < n + 1; i++) {
            first = decode(inputStream, (long) first);
            result[i] = first;
        }
        return result;
    }
}
