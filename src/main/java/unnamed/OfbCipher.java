/*
 * Output-feedback stream mode over a block cipher, with a configurable feedback size in whole
 * bytes. init loads the IV and optionally keys the inner cipher; reset copies the IV into the
 * feedback register. transformByte XORs each input byte with the keystream, encrypting the
 * register each time a new segment starts. The same operation encrypts and decrypts.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;

public class OfbCipher extends ByteStreamCipher {
    public final int byteCount;
    public final BlockCipher cipher;
    public byte[] feedback;
    public int index;
    public byte[] iv;
    public byte[] keystream;

    /**
     * The size is in bits and must be a multiple of 8 from 8 up to the block size; with a 16-byte
     * block cipher, 8 to 128 is accepted, giving byteCount 1 to 16.
     */
    public OfbCipher(BlockCipher cipher2, int i) {
        super(cipher2);
        if (i <= cipher2.getBlockSize() * 8 && i >= 8 && i % 8 == 0) {
            this.cipher = cipher2;
            this.byteCount = i / 8;
            this.iv = new byte[cipher2.getBlockSize()];
            this.feedback = new byte[cipher2.getBlockSize()];
            this.keystream = new byte[cipher2.getBlockSize()];
            return;
        }
        throw new IllegalArgumentException(StringConcat.concat("0FB", i, " not supported"));
    }

    @Override
    public void init(boolean forEncryption, CipherParameters cipherParameters) throws IllegalArgumentException {
        if (cipherParameters instanceof ByteDataWrapper) {
            ByteDataWrapper wrapper = (ByteDataWrapper) cipherParameters;
            byte[] data = wrapper.getData();
            // A short IV is right-aligned and zero-padded on the left: a 12-byte IV with a 16-byte
            // block fills bytes 4..15 and zeroes bytes 0..3.
            if (data.length < this.iv.length) {
                byte[] ivBytes = this.iv;
                System.arraycopy(data, 0, ivBytes, ivBytes.length - data.length, data.length);
                int i = 0;
                while (true) {
                    byte[] padded = this.iv;
                    if (i < padded.length - data.length) {
                        padded[i] = 0;
                        i++;
                    } else {
                        reset();
                        // Without inner parameters, only the IV changes and the inner cipher keeps
                        // its earlier key.
                        if (wrapper.getSource() != null) {
                            this.cipher.init(true, wrapper.getSource());
                            return;
                        }
                        return;
                    }
                }
            } else {
                // An IV at least one block long is cut to its first block-size bytes.
                System.arraycopy(data, 0, this.iv, 0, this.iv.length);
                reset();
                if (wrapper.getSource() != null) {
                    this.cipher.init(true, wrapper.getSource());
                    return;
                }
                return;
            }
        } else {
            // Other parameters are passed to the inner cipher as they are; null only resets the
            // feedback register.
            reset();
            if (cipherParameters != null) {
                this.cipher.init(true, cipherParameters);
            }
        }
    }

    @Override
    public String getAlgorithmName() {
        return this.cipher.getAlgorithmName() + "/OFB" + this.byteCount * 8;
    }

    @Override
    public int getBlockSize() {
        return this.byteCount;
    }

    @Override
    public int processBlock(byte[] input, int inOff, byte[] output, int outOff) throws DataLengthException, IllegalStateException {
        // Handles exactly byteCount bytes starting at the offsets and reports that count.
        processBytes(input, inOff, this.byteCount, output, outOff);
        return this.byteCount;
    }

    @Override
    public void reset() {
        byte[] ivBytes = this.iv;
        System.arraycopy(ivBytes, 0, this.feedback, 0, ivBytes.length);
        this.index = 0;
        this.cipher.reset();
    }

    @Override
    public byte transformByte(byte b) throws DataLengthException, IllegalStateException {
        // At the start of each segment, the current register is encrypted to produce fresh
        // keystream.
        if (this.index == 0) {
            this.cipher.processBlock(this.feedback, 0, this.keystream, 0);
        }
        byte[] stream = this.keystream;
        int i = this.index;
        this.index = i + 1;
        byte b2 = (byte) (stream[i] ^ b);
        if (this.index == this.byteCount) {
            this.index = 0;
            byte[] register = this.feedback;
            // After byteCount bytes, the register shifts left by byteCount and the keystream
            // segment just used fills its tail. With a 16-byte block and byteCount 8, bytes 8..15
            // move to 0..7 and keystream bytes 0..7 fill 8..15.
            System.arraycopy(register, this.byteCount, register, 0, register.length - this.byteCount);
            byte[] source = this.keystream;
            byte[] target = this.feedback;
            System.arraycopy(source, 0, target, target.length - this.byteCount, this.byteCount);
        }
        return b2;
    }
}
