/*
 * Computes a 32-bit MAC from ZUC keystream words: for each set message bit it XORs into mac the
 * 32-bit keystream window starting at that bit. keyStream holds two consecutive keystream words
 * and slides forward one word every four bytes, tracked by byteCount and index. init keys the
 * engine and keeps a copy of its state, so reset can restart the same keystream; doFinal calls
 * reset after every MAC.
 */
package unnamed;

public final class Zuc128MacEngine implements ChannelStore {
    public final ZucEngine engine = new ZucEngine();
    public final int[] keyStream = new int[2];
    public int index;
    public int byteCount;
    public int mac;
    public static final int BYTE_TOP_BIT = 128;
    public ZucCipherCore state;

    @Override
    public void update(byte input) {
        this.advanceCounter();
        // byteCount is 0 to 3 here, so message-bit positions within the current window run 0 to
        // 31.
        int bitPos = this.byteCount * 8;
        int mask = 128;
        int offset = 0;
        // Walks from the most significant bit, so the byte's top bit is the bit at bitPos.
        while (mask > 0) {
            if ((input & mask) != 0) {
                this.accumulate(bitPos + offset);
            }
            mask >>= 1;
            ++offset;
        }
    }

    @Override
    public void update(byte[] input, int offset, int length) {
        for (int i = 0; i < length; ++i) {
            this.update(input[offset + i]);
        }
    }

    @Override
    public void init(CipherInitParams params) {
        this.engine.init(true, params);
        this.state = (ZucCipherCore) this.engine.copy();
        this.initState();
    }

    @Override
    public String getAlgorithmName() {
        return "Zuc128Mac";
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // Traced for an empty message: advanceCounter loads keystream word 1, mac becomes word 0,
        // and nextKeyWord returns word 1. For a one-byte message the final XOR uses a fresh engine
        // word, word 2.
        this.advanceCounter();
        this.mac ^= this.extractBits(this.byteCount * 8);
        this.mac ^= this.nextKeyWord();
        ZucCipherCore.writeWord(this.mac, out, outOff);
        this.reset();
        return 4;
    }

    @Override
    public int getMacSize() {
        return 4;
    }

    public int nextKeyWord() {
        // Mid-word, the window's second word is already buffered, so the final word comes from the
        // engine. At a word boundary it is the word loaded most recently.
        if (this.byteCount != 0) {
            return this.engine.nextWord();
        }
        this.index = (this.index + 1) % this.keyStream.length;
        return this.keyStream[this.index];
    }

    public int extractBits(int bitOffset) {
        int word = this.keyStream[this.index];
        // Java takes a shift of 32 mod 32, so without this case offset 0 would OR in the whole
        // next word.
        if (bitOffset == 0) {
            return word;
        }
        return word << bitOffset | this.keyStream[(this.index + 1) % this.keyStream.length] >>> 32 - bitOffset;
    }

    public void initState() {
        this.mac = 0;
        for (int i = 0; i < this.keyStream.length - 1; ++i) {
            this.keyStream[i] = this.engine.nextWord();
        }
        this.index = this.keyStream.length - 1;
        // Starting at 3 makes the first advanceCounter wrap to 0 and load keystream word 1, so the
        // first byte sees words 0 and 1 as its window.
        this.byteCount = 3;
    }

    public void advanceCounter() {
        this.byteCount = (this.byteCount + 1) % 4;
        if (this.byteCount == 0) {
            // The word leaving the window is overwritten with the next engine word, which becomes
            // the window's second word once index moves on.
            this.keyStream[this.index] = this.engine.nextWord();
            this.index = (this.index + 1) % this.keyStream.length;
        }
    }

    public void accumulate(int bitIndex) {
        this.mac ^= this.extractBits(bitIndex);
    }

    @Override
    public void reset() {
        // Before init, state is null and only the window is rebuilt.
        if (this.state != null) {
            this.engine.restore(this.state);
        }
        this.initState();
    }

    public static class ZucEngine
    extends ZucCipherCore {
        public ZucEngine() {
        }

        public int nextWord() {
            return super.generateWord();
        }
    }
}
