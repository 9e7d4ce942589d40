/*
 * Turns a KGCM cipher into a MAC. Every input byte is fed to the cipher as associated data, and
 * doFinal emits the authentication tag. init must come first, with a ByteDataWrapper carrying the
 * IV and key.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class KgmacAdapter implements ChannelStore {
    public final KgcmModeCipher  engine;
    public final int macBits;

    public KgmacAdapter(KgcmModeCipher engine) {
        this.engine = engine;
        // The default tag length is the full block; for example, a 16-byte block gives 128 bits.
        this.macBits = engine.getUnderlyingCipher().getBlockSize() * 8;
    }

    public KgmacAdapter(KgcmModeCipher engine, int macBits) {
        this.engine = engine;
        this.macBits = macBits;
    }

    @Override
    public void update(byte in)
            throws IllegalStateException {
        engine.processAadByte(in);
    }

    @Override
    public void update(byte[] in, int inOff, int len)
            throws DataLengthException, IllegalStateException {
        engine.processAadBytes(in, inOff, len);
    }

    @Override
    public void init(CipherParameters cipherParameters) throws IllegalArgumentException {
        // Only ByteDataWrapper is accepted. Its data is the IV, and its source must be a
        // KeyParameter or the cast fails.
        if (cipherParameters instanceof ByteDataWrapper) {
            ByteDataWrapper byteDataWrapper = (ByteDataWrapper) cipherParameters;
            byte[] iv = byteDataWrapper.getData();
            KeyParameter key = (KeyParameter) byteDataWrapper.getSource();
            // The cipher is initialised for encryption with no initial associated data, so all MAC
            // input arrives through update.
            engine.init(true, new AeadParameters(key, macBits, iv, null));
            return;
        }
        throw new IllegalArgumentException(
                "KGMAC requires ParametersWithIV");
    }

    @Override
    public String getAlgorithmName() {
        return this.engine.getUnderlyingCipher().getAlgorithmName() + "-KGMAC";
    }

    @Override
    public int doFinal(byte[] out, int outOff) throws DataLengthException, IllegalStateException {
        try {
            return this.engine.doFinal(out, outOff);
        } catch (InvalidCipherTextException e) {
            // A checked cipher failure is rethrown as an unchecked exception, keeping only its
            // text.
            throw new IllegalStateException(e.toString());
        }
    }

    @Override
    public int getMacSize() {
        // Tag size in bytes; for example, 128 bits gives 16, and a bit count not divisible by 8 is
        // truncated.
        return this.macBits / 8;
    }

    @Override
    public void reset() {
        this.engine.reset();
    }
}
