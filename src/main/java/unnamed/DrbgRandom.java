/*
 * A counter-mode random generator over a block cipher: a 32-byte key (value) and a 16-byte counter
 * are derived from a 48-byte seed, output is the cipher of successive counter values, and update
 * refreshes key and counter after each request. The constructor seeds through reseed, which pads a
 * short seed with bytes expanded from the digest.
 */
package unnamed;

import java.security.SecureRandom;

public class DrbgRandom extends SecureRandom {
    public byte[] value;
    public byte[] counter;
    public byte[] seed;
    public Digest entropySource;

    public DrbgRandom(byte[] seed, Digest digest) {
        this.seed = seed;
        this.entropySource = digest;
        reseed(256);
    }

    public final void update(byte[] seed, byte[] key, byte[] v) {
        byte[] tmp = new byte[48];

        // Three blocks fill tmp: each time the counter is incremented as a big-endian number, with
        // 0xff bytes wrapping to 0 and carrying left (…01 ff becomes …02 00), then encrypted into
        // the next 16 bytes.
        for (int i = 0; i != 3; i++) {
            // add v+1 to v
            for (int j = 15; j >= 0; j--) {
                byte b = v[j];
                if (b != (byte) 0xff) {
                    v[j] += 1;
                    break;
                }

                v[j] = 0;
            }

            cipherBlocks(key, v, tmp, i * 16);
        }

        // A non-null seed must have at least 48 bytes; init always passes exactly 48.
        if (seed != null) {
            for (int i = 0; i != tmp.length; i++) {
                tmp[i] ^= seed[i];
            }
        }

        // The first 32 bytes become the new key and the last 16 the new counter.
        System.arraycopy(tmp, 0, key, 0, key.length);
        System.arraycopy(tmp, 32, v, 0, v.length);
    }

    public final void cipherBlocks(byte[] key, byte[] in, byte[] out, int outOff) {
        try {
            BlockCipherEngine engine = new BlockCipherEngine();

            engine.init(true, new KeyParameter(key));

            for (int off = 0; off != in.length; off += 16) {
                engine.processBlock(in, off, out, outOff + off);
            }
        } catch (Throwable e) {
            throw new IllegalStateException("drbg failure: " + e.getMessage(), e);
        }
    }

    public final void reseed(int lengthInBits) {
        if (seed.length >= 48) {
            init(seed, lengthInBits);
        } else {
            init(ByteUtils4.concat(seed, SeedExpander.expand(entropySource, seed,48 - seed.length)), lengthInBits);
        }
    }

    public final void init(byte[] entropy, int lengthInBits)  {
        byte[] truncatedEntropy = new byte[48];
        System.arraycopy(entropy, 0, truncatedEntropy, 0, 48);

        this.value = new byte[32];
        this.counter = new byte[16];

        update(truncatedEntropy, value, counter);
    }

    @Override
    public void nextBytes(byte[] out) {
        byte[] bytes = new byte[16];

        int outOffset = 0;
        int offset = out.length;
        while (offset > 0) {
            for (int j = 15; j >= 0; j--) {
                byte b = counter[j];
                if (b != (byte) 0xff) {
                    counter[j] += 1;
                    break;
                }
                counter[j] = 0;
            }

            cipherBlocks(value, counter, bytes, 0);

            // Full blocks go out 16 bytes at a time and the last block is cut short: a 20-byte
            // request copies 16 bytes, then 4.
            if (offset > 15) {
                System.arraycopy(bytes, 0, out, outOffset * 16, 16);
                outOffset++;
                offset -= 16;
            } else {
                System.arraycopy(bytes, 0, out, outOffset * 16, offset);
                offset = 0;
            }
        }

        update(null, value, counter);
    }
}
