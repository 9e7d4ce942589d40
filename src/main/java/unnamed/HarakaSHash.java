/*
 * Sponge-style hash that XORs input into a 32-byte buffer and calls permute each time the buffer
 * fills, then pads and squeezes output in 32-byte blocks. The constructor runs the key through
 * update and squeeze to get 640 bytes, which fill ten rounds of int and long round constants.
 */
package unnamed;

import java.lang.reflect.Array;

public class HarakaSHash
        extends HarakaBase {

    public String getAlgorithmName() {
        return "Haraka-S";
    }

    public void update(byte in) {
        this.buffer[this.bufferPos] ^= in;
        this.bufferPos++;
        if (this.bufferPos == 32) {
            permute(this.buffer);
            this.bufferPos = 0;
        }
    }

    public void update(byte[] in, int inOff, int len) {
        // number of full 32-byte blocks reached with the buffered bytes
        int blocks = (this.bufferPos + len) >> 5;
        int inPos = inOff;
        // Example: bufferPos 20 and len 50 give 2 blocks. Twelve bytes complete the first block,
        // 32 fill the second, and the last 6 stay buffered with bufferPos 6.
        for (int i = 0; i < blocks; i++) {
            while (this.bufferPos < 32) {
                this.buffer[this.bufferPos] = (byte) (this.buffer[this.bufferPos] ^ in[inPos]);
                this.bufferPos++;
                inPos++;
            }
            permute(this.buffer);
            this.bufferPos = 0;
        }
        while (inPos < inOff + len) {
            this.buffer[this.bufferPos] = (byte) (this.buffer[this.bufferPos] ^ in[inPos]);
            this.bufferPos++;
            inPos++;
        }
    }

    public int squeeze(byte[] out, int outOff, int len) {
        int outPos = outOff;
        byte[] buf = this.buffer;
        int pos = this.bufferPos;
        // Padding XORs 0x1f at the next free position and sets the top bit of the last byte before
        // any output block is produced.
        buf[pos] = (byte) (buf[pos] ^ 0x1f);
        byte[] buf2 = this.buffer;
        buf2[31] = (byte) (buf2[31] ^ 128);
        int remainingLen = len;
        while (remainingLen >= 32) {
            permute(this.buffer);
            System.arraycopy(this.buffer, 0, out, outPos, 32);
            remainingLen -= 32;
            outPos += 32;
        }
        if (remainingLen > 0) {
            permute(this.buffer);
            System.arraycopy(this.buffer, 0, out, outPos, remainingLen);
        }
        reset();
        return len;
    }

    public HarakaSHash(byte[] key) {
        byte[] roundKeys = new byte[640];
        update(key, 0, key.length);
        squeeze(roundKeys, 0, roundKeys.length);

        this.longRoundConstants = (long[][]) Array.newInstance(long.class, 10, 8);
        this.intRoundConstants = (int[][]) Array.newInstance(int.class, 10, 8);

        for (int i = 0; i < 10; i++) {
            // Round i takes 8 ints from byte i*32 and 8 longs from byte i*64, so the longs span
            // all 640 bytes and the ints only the first 320.
            bytesToInts(this.intRoundConstants[i], roundKeys, i << 5);
            bytesToLongs(this.longRoundConstants[i], roundKeys, i << 6);
        }
    }


}
