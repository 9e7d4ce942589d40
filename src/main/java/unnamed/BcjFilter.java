/*
 * Builds a decoding input stream for one of several BCJ converters chosen by a numeric filter id.
 * The constructor keeps the id and reads an optional start offset from the filter properties. a()
 * then maps ids 4 to 9 to a converter built with that offset and wraps the input in ac8.
 */
package unnamed;

import java.io.InputStream;

import org.tukaani.xz.UnsupportedOptionsException;

public class BcjFilter extends mw implements n93 {
    public final long filterId;
    public final int startOffset;

    public BcjFilter(long filterId, byte[] properties) throws UnsupportedOptionsException {
        super(0);
        this.filterId = filterId;
        if (properties.length == 0) {
            this.startOffset = 0;
        } else if (properties.length == 4) {
            // little-endian start offset
            int value = 0;
            for (int i = 0; i < 4; i++) {
                // Bytes are combined least significant first, so {0x10,0,0,0} gives 16 and
                // {0,1,0,0} gives 256; any length other than 0 or 4 is rejected below.
                value |= (properties[i] & 255) << (i * 8);
            }
            this.startOffset = value;
        } else {
            throw new UnsupportedOptionsException("Unsupported BCJ filter properties");
        }
    }

    @Override
    public int c() {
        return ac8.s();
    }

    @Override
    public InputStream a(InputStream in, nn bufferAllocator) {
        zb8 lz;
        long id = this.filterId;
        if (id == 4) {
            lz = new hx9(false, this.startOffset);
        } else if (id == 5) {
            lz = new lx6(false, this.startOffset);
        } else if (id == 6) {
            lz = new d74(false, this.startOffset);
        } else if (id == 7) {
            lz = new g1(false, this.startOffset);
        } else if (id == 8) {
            lz = new i1(false, this.startOffset);
        } else {
            // Any id outside 4 to 9 reaches ac8 with a null converter.
            lz = id == 9 ? new ls7(false, this.startOffset) : null;
        }
        return new ac8(in, lz);
    }
}
