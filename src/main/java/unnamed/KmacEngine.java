/*
 * Computes KMAC tags on top of a cSHAKE instance. init stores the key and calls reset, which
 * restarts cSHAKE and absorbs the block-padded key, so every message starts from the same keyed
 * state. update passes bytes straight to cSHAKE, and doFinal, doFinalXof or the first squeeze
 * absorbs the encoded output length while padPending is set. doFinal and doFinalXof reset
 * afterwards, leaving the object ready for the next message under the same key.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;

/**
 * KMAC 消息认证码实现，基于 cSHAKE，支持固定长度输出与可扩展输出。
 */
public class KmacEngine implements ChannelStore, BufferedByteSource {
    /**
     * Zero bytes, as Java initialises them, used by bytePad to fill up to the block boundary in
     * chunks of at most 100.
     */
    public static final byte[] PAD_BUFFER = new byte[100];
    public final NonceCipher cshake;
    public final int bitStrength;
    public final int macBytes;
    public byte[] key;
    public boolean initialized;
    /**
     * True after reset until squeeze has absorbed its length suffix; it stops a later squeeze from
     * appending that suffix again.
     */
    public boolean padPending;

    public KmacEngine(int securityBits, byte[] messageCustomization) {
        this.cshake = new NonceCipher(securityBits, AlgorithmNames.toBytes("KMAC"), messageCustomization);
        this.bitStrength = securityBits;
        // Tag length is twice the security level in bytes, for example 256 bits gives 512 / 8 = 64
        // bytes.
        this.macBytes = securityBits * 2 / 8;
    }

    @Override
    public void init(CipherParameters key1) throws IllegalArgumentException {
        this.key = ByteUtils.copyOf(((KeyParameter) key1).getKey());
        // Set before reset, because reset absorbs the key through update, which throws while
        // uninitialized.
        this.initialized = true;
        this.reset();
    }

    @Override
    public void update(byte bt) throws IllegalStateException {
        if (!this.initialized) {
            throw new IllegalStateException("KMAC not initialized");
        } else {
            this.cshake.update(bt);
        }
    }

    @Override
    public void update(byte[] data, final int off, final int len) throws DataLengthException, IllegalStateException {
        if (!this.initialized) {
            throw new IllegalStateException("KMAC not initialized");
        } else {
            this.cshake.update(data, off, len);
        }
    }

    @Override
    public String getAlgorithmName() {
        return "KMAC" + this.cshake.getAlgorithmName().substring(6);
    }

    @Override
    public int doFinal(byte[] out, final int outOffset) throws DataLengthException, IllegalStateException {
        if (this.padPending) {
            if (!this.initialized) {
                throw new IllegalStateException("KMAC not initialized");
            }
            // Absorbs the tag length in bits, for example 64 bytes gives 512, so the requested
            // length is bound into the result.
            byte[] l = TlvEncoder.encodeLongPadded(this.getMacSize() * 8);
            this.cshake.update(l, 0, l.length);
        }

        int done = this.cshake.doFinal(out, outOffset, this.getMacSize());
        this.reset();
        return done;
    }

    @Override
    public int getMacSize() {
        return this.macBytes;
    }

    @Override
    public int getDigestSize() {
        return this.macBytes;
    }

    public static byte[] encodeString(byte[] val) {
        byte[] len1 = TlvEncoder.encodeLong(val.length * 8);
        byte[] out = ByteUtils.concat(len1, val);
        return out;
    }

    // 写入块长度与编码后的密钥，并用零字节补齐到块长度的整数倍
    public final void bytePad(byte[] x, final int block) {
        byte[] p = TlvEncoder.encodeLong(block);
        this.update(p, 0, p.length);

        byte[] encoded = encodeString(x);
        this.update(encoded, 0, encoded.length);

        // pad is the distance to the next multiple of block; with block 168 and 40 bytes written,
        // pad is 128, sent as 100 bytes then 28. A total that already fills whole blocks makes pad
        // equal block, and nothing is added.
        int pad = p.length + encoded.length;
        pad %= block;
        pad = block - pad;

        if (pad > 0 && pad != block) {
            for (; pad > PAD_BUFFER.length; pad -= PAD_BUFFER.length) {
                this.update(PAD_BUFFER, 0, PAD_BUFFER.length);
            }

            this.update(PAD_BUFFER, 0, pad);
        }
    }

    @Override
    public int doFinalXof(byte[] out, int off, final int squeezeLen) {
        if (this.padPending) {
            if (!this.initialized) {
                throw new IllegalStateException("KMAC not initialized");
            }

            byte[] l = TlvEncoder.encodeLongPadded(squeezeLen * 8);
            this.cshake.update(l, 0, l.length);
        }

        int done = this.cshake.doFinal(out, off, squeezeLen);
        this.reset();
        return done;
    }

    @Override
    public int squeeze(byte[] out, final int off, final int squeezeLen) {
        if (this.padPending) {
            if (!this.initialized) {
                throw new IllegalStateException("KMAC not initialized");
            }

            // Absorbs a zero length, marking open-ended output, then clears padPending so further
            // squeeze calls keep reading the same stream.
            byte[] l = TlvEncoder.encodeLongPadded(0L);
            this.cshake.update(l, 0, l.length);
            this.padPending = false;
        }

        return this.cshake.squeeze(out, off, squeezeLen);
    }

    @Override
    public int getRate() {
        return this.cshake.getRate();
    }

    @Override
    public void reset() {
        this.cshake.reset();
        if (this.key != null) {
            // 168 is the block size when bitStrength is 128 and 136 for any other value; with no
            // key yet nothing is absorbed.
            this.bytePad(this.key, this.bitStrength == 128 ? 168 : 136);
        }

        this.padPending = true;
    }
}
