/*
 * Output stream that can report its position and write at any offset. Single-byte writes go
 * through write(byte[]), keeping only the low eight bits of the int.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public abstract class PositionalOutputStream extends OutputStream {
    public abstract long position() throws IOException;
    public abstract void writeAt(byte[] data, int offset, int length, long position) throws IOException;

    public void writeAtPosition(byte[] bytes, long position) throws IOException {
        writeAt(bytes, 0, bytes.length, position);
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[]{(byte) b});
    }
}
