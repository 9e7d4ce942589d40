/*
 * Encodes one XZ block: the constructor writes the block header straight to the underlying stream,
 * write passes uncompressed bytes through the filter chain while updating the integrity check, and
 * flushBuffer finishes the chain, pads the compressed data and appends the check value.
 * countingOut sits at the end of the chain and counts the compressed bytes. After each write or
 * flush, both counters are checked against sizeLimit.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.tukaani.xz.UnsupportedOptionsException;
import org.tukaani.xz.XZIOException;

public class XzOutputStream extends BufferedOutputStreamBase {
    public final OutputStream out;
    public final IntegrityCheck check;
    public long bytesWritten = 0;


    public final CountingOutputStream countingOut;


    /**
     * Outermost stream of the chain; filters[0] wraps the rest, so data passes through the filters
     * in array order before reaching countingOut.
     */
    public BufferedOutputStreamBase filterChain;

    /**
     * Header length in bytes, including its trailing CRC32.
     */
    public final int headerLength;


    public final long sizeLimit;

    public final byte[] oneByte = new byte[1];


    @Override
    public void write(int b) throws IOException {
        // Single bytes go through the array overload so the check and the byte count are updated
        // too.
        oneByte[0] = (byte) b;
        write(oneByte, 0, 1);
    }


    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        filterChain.write(buf, off, len);
        // The check covers the uncompressed input, and bytesWritten counts uncompressed bytes.
        check.update(buf, off, len);
        bytesWritten += len;


        checkSizeLimit();
    }


    public XzOutputStream(OutputStream out, CodecFactory[] filters, IntegrityCheck check,
                          BufferCache allocator) throws IOException {
        super(0);
        this.out = out;
        this.check = check;
        countingOut = new CountingOutputStream(out);


        filterChain = countingOut;
        for (int i = filters.length - 1; i >= 0; i--)
            filterChain = filters[i].createOutputStream(filterChain, allocator);


        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        bo.write(0);
        // The second byte holds the filter count minus one; the first is a placeholder for the
        // size set below.
        bo.write(filters.length - 1);
        for (int i = 0; i < filters.length; ++i) {
            EncoderUtil.encodeVli(bo, filters[i].getFilterId());
            byte[] filterProps = filters[i].getFilterProps();
            EncoderUtil.encodeVli(bo, filterProps.length);
            bo.write(filterProps);
        }


        // Pad the header to a multiple of four bytes.
        while ((bo.size() & 3) != 0)
            bo.write(0);

        byte[] buf = bo.toByteArray();


        // Example: one filter whose id, props length and single props byte each take one byte
        // gives 5 bytes, padded to 8, so the size byte becomes 2 and headerLength is 12 with the
        // CRC.
        headerLength = buf.length + 4;
        if (headerLength > 1024)
            throw new UnsupportedOptionsException();


        buf[0] = (byte) (buf.length / 4);

        out.write(buf);
        EncoderUtil.writeCrc32(out, buf);


        // Leaves room for the header and the check so the block total stays below the constant.
        sizeLimit = 9223372036854775804L - headerLength - check.getSize();
    }


    @Override
    public void flush() throws IOException {
        filterChain.flush();
        checkSizeLimit();
    }

    @Override
    public void flushBuffer() throws IOException {
        filterChain.flushBuffer();
        checkSizeLimit();


        // Padding goes straight to out, so neither countingOut nor getTotalSize includes it.
        long compressedSize = countingOut.getCount();
        while ((compressedSize & 3) != 0) {
            out.write(0x00);
            ++compressedSize;
        }


        out.write(check.finish());
    }


    public long getBytesWritten() {
        return bytesWritten;
    }


    public long getTotalSize() {
        return headerLength + countingOut.getCount() + check.getSize();
    }


    public final void checkSizeLimit() throws IOException {
        // A negative count means a long counter has overflowed.
        if (countingOut.getCount() < 0
                || countingOut.getCount() > sizeLimit
                || bytesWritten < 0)
            throw new XZIOException("XZ Stream has grown too big");
    }
}
