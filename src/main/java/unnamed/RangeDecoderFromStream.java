/*
 * Feeds a range decoder from a byte stream: the constructor checks for a zero lead byte and loads
 * four code bytes, and normalize shifts in one more byte whenever range drops below 2^24.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.CorruptedInputException;

public final class RangeDecoderFromStream extends RangeDecoder {

    public final DataInputStream inData;

    public RangeDecoderFromStream(InputStream in) throws IOException {
        inData = new DataInputStream(in);

        if (inData.readUnsignedByte() != 0x00) {
            throw new CorruptedInputException();
        }

        // readInt is big-endian, so bytes 12 34 56 78 give code 0x12345678; range starts at its
        // maximum.
        code = inData.readInt();
        range = 0xFFFFFFFF;
    }

    public boolean isFinished() {
        return code == 0;
    }

    @Override
    public void normalize() throws IOException {
        // refill one byte once the top byte of the range is empty
        if ((range & 0xFF000000) == 0) {
            code = (code << 8) | inData.readUnsignedByte();
            range <<= 8;
        }
    }
}
