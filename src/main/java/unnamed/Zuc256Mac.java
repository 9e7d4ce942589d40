/*
 * Computes a MAC of macBits bits from a keystream: each set message bit XORs into the tag a
 * keystream window shifted to that bit's position. init keys the generator and saves a snapshot of
 * its state. initialize fills the tag with the first keystream words and a ring buffer with the
 * next ones. update processes bytes most significant bit first. doFinal adds one last window,
 * writes the tag words and resets to the snapshot, so the object can be reused with the same key.
 */
package unnamed;

public final class Zuc256Mac implements ChannelStore {
    public static final int MSB_MASK = 0x80;

    public ZucState engine;
    public int bufferIndex;
    public int blockCounter;
    public final KeystreamGenerator generator;
    public final int macBits;
    public final int[] macWords;
    public final int[] keyStream;

    public Zuc256Mac(int macBits) {
        this.generator = new KeystreamGenerator(macBits, 0);
        this.macBits = macBits;
        // The tag uses macBits / 32 words, and the ring holds one word more so that a shifted read
        // at offset t can also reach word t + 1.
        this.macWords = new int[macBits / 32];
        this.keyStream = new int[this.macWords.length + 1];
    }

    private void initialize() {
        for (int i = 0; i < macWords.length; i++) {
            macWords[i] = generator.nextWord();
        }
        for (int i = 0; i < keyStream.length - 1; i++) {
            keyStream[i] = generator.nextWord();
        }
        bufferIndex = keyStream.length - 1;
        // Starting at 3 makes the first advance wrap to 0, which fetches a word into the
        // still-empty last slot before any bit is processed.
        blockCounter = 3;
    }

    // Moves to the next byte and fetches a new keystream word every four bytes
    private void advance() {
        blockCounter = (blockCounter + 1) % 4;
        if (blockCounter == 0) {
            keyStream[bufferIndex] = generator.nextWord();
            bufferIndex = (bufferIndex + 1) % keyStream.length;
        }
    }

    private void accumulate(int k) {
        for (int i = 0; i < macWords.length; i++) {
            macWords[i] ^= getKeyStreamWord(i, k);
        }
    }

    @Override
    public void init(CipherParams params) {
        generator.init(true, params);
        this.engine = (ZucState) generator.copy();
        initialize();
    }

    @Override
    public String getAlgorithmName() {
        return "Zuc256Mac-" + macBits;
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        // advanceCounter moves one byte position past the data without fetching, so the final
        // window starts at the bit just after the last message byte.
        advanceCounter();
        accumulate(8 * blockCounter);
        for (int i = 0; i < macWords.length; i++) {
            BytePacker.writeInt(macWords[i], out, outOff + 4 * i);
        }
        reset();
        return getMacSize();
    }

    @Override
    public int getMacSize() {
        return macBits / 8;
    }

    @Override
    public void update(byte in) {
        advance();
        int t8 = 8 * blockCounter;
        int test = MSB_MASK;
        for (int i = 0; i < 8; ++i) {
            if ((in & test) != 0) {
                accumulate(t8 + i);
            }
            test >>= 1;
        }
    }

    @Override
    public void update(byte[] in, int inOff, int len) {
        for (int i = 0; i < len; ++i) {
            update(in[inOff + i]);
        }
    }

    public final int getKeyStreamWord(int t, int kBits) {
        int w = keyStream[(bufferIndex + t) % keyStream.length];
        if (kBits != 0) {
            int v = keyStream[(bufferIndex + t + 1) % keyStream.length];
            // kBits is a bit offset from 0 to 31 inside the window. For example, with kBits 8 the
            // low 24 bits of word t move up and the top 8 bits of word t + 1 fill the bottom.
            w = w << kBits | v >>> (32 - kBits);
        }
        return w;
    }

    // Moves to the next byte without fetching new keystream words
    public final void advanceCounter() {
        blockCounter = (blockCounter + 1) % 4;
        if (blockCounter == 0) {
            bufferIndex = (bufferIndex + 1) % keyStream.length;
        }
    }

    @Override
    public void reset() {
        if (engine != null) {
            generator.reset(engine);
        }
        this.initialize();
    }

    public static class KeystreamGenerator extends ZucState {
        public KeystreamGenerator(int macBits) {
            super(macBits);
        }

        public int nextWord() {
            return super.makeKeyStreamWord();
        }

        public KeystreamGenerator(int macBits, int variant) {
            super(macBits);
        }
    }
}
