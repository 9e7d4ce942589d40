/*
 * Transforms bytes in place using ByteStateBuffer's state table and position.
 */
package unnamed;

public class Rc4Cipher extends ByteStateBuffer {

    public Rc4Cipher(int size) {
        super(size);
    }

    public void crypt(byte[] buf, int off, int len) {
        int end = off + len;
        while (off < end) {
            // Adds the state byte at (size + position) & 0xff, stores the result at position &
            // 0xff, then decrements position.
            buf[off] = (byte) (buf[off++] + state[(this.size + this.position) & 0xff]);
            int i = this.position;
            this.position = i - 1;
            state[i & 0xff] = buf[off - 1];
        }
    }

    public Rc4Cipher(int size, int ignored) {
        super(size);
    }

}
