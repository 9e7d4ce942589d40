/*
 * Generates pseudorandom bytes with a ChaCha-style block function. setKey fills the first 56 bytes
 * of state from a RandomSource, and refillBuffer turns those words plus a 64-bit counter into 512
 * bytes of output, as eight 64-byte blocks. nextBytes, nextLong and nextByte take bytes from
 * buffer at bufferPos and call refillBuffer once it runs out; refillBuffer sets bufferPos back to
 * 0 and writes the advanced counter into state. setKey must run before any output is read, because
 * until then buffer holds only its initial zero bytes.
 */
package unnamed;

/**
 * ChaCha20: a pseudorandom number generator that is built from a
 * stream cipher.
 */
public class ChaCha20Random {
    /**
     * Word helpers used to move 32- and 64-bit values into and out of state.
     */
    public LittleEndianCodec core;
    /**
     * state holds the 14 seed words from setKey, with the 64-bit block counter in bytes 48 to 55;
     * buffer holds the 512 bytes of generated output being handed out.
     */
    public byte[] state, buffer;

    public long bufferOffset;
    public long counterOffset;
    public int statePos;
    /**
     * Index of the next unread buffer byte; every reader refills when it would reach 512, so
     * between calls it stays below 512.
     */
    public int bufferPos;

    public ChaCha20Random() {
        this.buffer = new byte[512];
        this.bufferOffset = 0;
        this.bufferPos = 0;
        this.state = new byte[256];
        this.counterOffset = 0;
        this.statePos = 0;
        this.core = new LittleEndianCodec(0);
    }

    /**
     * Mixes four words of ia in place with add, xor and left-rotate steps, rotating by 16, 12, 8
     * and 7 bits; the four indexes pick a column or a diagonal of the 4x4 block.
     */
    public final void quarterRound(int x, int y, int z, int w, int[] ia) {
        ia[x] += ia[y];
        ia[w] ^= ia[x];
        ia[w] = ia[w] << 16 | ia[w] >>> 16;
        ia[z] += ia[w];
        ia[y] ^= ia[z];
        ia[y] = ia[y] << 12 | ia[y] >>> 20;
        ia[x] += ia[y];
        ia[w] ^= ia[x];
        ia[w] = ia[w] << 8 | ia[w] >>> 24;
        ia[z] += ia[w];
        ia[y] ^= ia[z];
        ia[y] = ia[y] << 7 | ia[y] >>> 25;
    }

    public void nextBytes(byte[] out, int offset, int length) {
        while (length > 0) {
            // Copies no more than what is left in buffer; e.g. with bufferPos 500 and length 20,
            // 12 bytes are copied, the buffer is refilled, and the next pass copies the other 8.
            int min = Math.min(this.buffer.length - this.bufferPos, length);
            System.arraycopy(this.buffer, this.bufferPos, out, offset, min);
            offset += min;
            length -= min;
            int newPos = this.bufferPos + min;
            this.bufferPos = newPos;
            if (newPos == this.buffer.length) {
                refillBuffer();
            }
        }
    }

    public long nextLong() {
        int pos = this.bufferPos;
        // Refills when fewer than ten bytes remain, so the 8-byte read never runs past the end;
        // e.g. bufferPos 503 forces a refill even though 9 bytes are left.
        if (pos >= this.buffer.length - 9) {
            refillBuffer();
            pos = 0;
        }
        this.bufferPos = pos + 8;
        byte[] buf = this.buffer;
        int next = pos + 1;
        // Puts the eight bytes together little-endian, with the first byte lowest.
        return (buf[pos] & 255L) | ((buf[next] & 255L) << 8) | ((buf[next + 1] & 255L) << 16) | ((buf[next + 2] & 255L) << 24) | ((buf[next + 3] & 255L) << 32) | ((buf[next + 4] & 255L) << 40) | ((buf[next + 5] & 255L) << 48) | ((buf[next + 6] & 255L) << 56);
    }

    public byte nextByte() {
        byte[] buf = this.buffer;
        int pos = this.bufferPos;
        int next = pos + 1;
        this.bufferPos = next;
        byte b = buf[pos];
        // Refilling right after the last byte is taken keeps bufferPos a valid index for the next
        // call.
        if (next == buf.length) {
            refillBuffer();
        }
        return b;
    }

    public void setKey(RandomSource seedSource) {
        byte[] seed = new byte[56];
        seedSource.nextBytes(seed, 0, 56);
        for (int i2 = 0; i2 < 14; i2++) {
            int offset = i2 << 2;
            // Builds each 32-bit word little-endian from four seed bytes; the 14 words fill state
            // bytes 0 to 55.
            int word = ((seed[offset + 2] & 255) << 16) | (seed[offset] & 255) | ((seed[offset + 1] & 255) << 8) | ((seed[offset + 3] & 255) << 24);
            System.arraycopy(this.core.writeIntLE(word), 0, this.state, offset, 4);
        }
        // Words 12 and 13 are joined into one 64-bit value, low word first, and written back at
        // offset 48, so the counter that refillBuffer reads there starts from seed bytes 48 to 55.
        long lowCounter = ((long) this.core.readIntLE(this.state, 48)) & 4294967295L;
        long highCounter = ((long) this.core.readIntLE(this.state, 52)) & 4294967295L;
        System.arraycopy(this.core.writeLongLE(lowCounter + (highCounter << 32)), 0, this.state, 48, 8);
        // Fills the first buffer of output at once, so reads made after setKey get generated
        // bytes.
        refillBuffer();
    }

    public void refillBuffer() {
        int i;
        int[] constants = {1634760805, 857760878, 2036477234, 1797285236};
        long counter = this.core.readLongLE(this.state, 48);
        // Eight blocks per call, each with its own counter value.
        for (int i2 = 0; i2 < 8; i2++) {
            int[] block = new int[16];
            int i3 = 0;
            System.arraycopy(constants, 0, block, 0, 4);
            // Block words 4 to 15 are state words 0 to 11; the next two lines xor the last two
            // with the low and high halves of the counter, so each block differs.
            System.arraycopy(this.core.readIntArrayLE(this.state, 0, 12), 0, block, 4, 12);
            block[14] = (int) (counter ^ ((long) block[14]));
            block[15] = (int) ((counter >>> 32) ^ ((long) block[15]));
            // Ten double rounds, each a column pass and then a diagonal pass of quarter rounds,
            // make twenty rounds.
            for (int i4 = 0; i4 < 10; i4++) {
                quarterRound(0, 4, 8, 12, block);
                quarterRound(1, 5, 9, 13, block);
                quarterRound(2, 6, 10, 14, block);
                quarterRound(3, 7, 11, 15, block);
                quarterRound(0, 5, 10, 15, block);
                quarterRound(1, 6, 11, 12, block);
                quarterRound(2, 7, 8, 13, block);
                quarterRound(3, 4, 9, 14, block);
            }
            // Feed-forward: each mixed word is added to the input word it started from, constants
            // first.
            while (true) {
                if (i3 >= 4) {
                    break;
                }
                block[i3] = block[i3] + constants[i3];
                i3++;
            }
            for (i = 4; i < 14; i++) {
                block[i] = block[i] + this.core.readIntLE(this.state, (i * 4) - 16);
            }
            // Words 14 and 15 add back the same counter-xored inputs they started with.
            block[14] = block[14] + ((int) (counter ^ ((long) this.core.readIntLE(this.state, 40))));
            block[15] = block[15] + ((int) ((counter >>> 32) ^ ((long) this.core.readIntLE(this.state, 44))));
            // Advances once per block, so the eight blocks use counter through counter + 7.
            counter++;
            // Output is interleaved by word: word i5 of block i2 is stored at byte 32 * i5 + 4 *
            // i2, so bytes 0 to 31 hold word 0 of all eight blocks; e.g. block 3, word 2 starts at
            // byte 76.
            for (int i5 = 0; i5 < 16; i5++) {
                // little-endian store of each word into the output buffer
                int pos = (i2 << 2) + (i5 << 5);
                int word = block[i5];
                this.buffer[pos] = (byte) word;
                this.buffer[pos + 1] = (byte) (word >>> 8);
                this.buffer[pos + 2] = (byte) (word >>> 16);
                this.buffer[pos + 3] = (byte) (word >>> 24);
            }
        }
        // Saving the counter, now 8 higher, makes the next refill continue with new block
        // counters.
        System.arraycopy(this.core.writeLongLE(counter), 0, this.state, 48, 8);
        this.bufferPos = 0;
    }
}
