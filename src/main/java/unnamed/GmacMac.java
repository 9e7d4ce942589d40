/*
 * Computes a GMAC tag by driving an AEAD block engine initialised for encryption. init must
 * receive a ByteDataWrapper whose data becomes the nonce and whose source is the key. After that,
 * update calls feed bytes to the engine, doFinal writes the tag and reset clears the engine. The
 * tag length in bits is fixed at construction.
 */
package unnamed;

import org.bouncycastle.crypto.DataLengthException;
import org.bouncycastle.crypto.InvalidCipherTextException;

public class GmacMac implements ChannelStore {
    public final BlockMacEngine engine;
    public final int macSizeBits;

    /**
     * Defaults the tag to 128 bits, so getMacSize returns 16.
     */
    public GmacMac(BlockMacEngine gcmBlockCipher) {
        this.engine = gcmBlockCipher;
        this.macSizeBits = 128;
    }

    public GmacMac(BlockMacEngine gcmBlockCipher, int i) {
        this.engine = gcmBlockCipher;
        this.macSizeBits = i;
    }

    @Override // unnamed.ChannelStore
    public void init(CipherParameters cipherParameters) throws IllegalArgumentException {
        // The wrapper's source must be a KeyParameter, or the cast throws ClassCastException. The
        // initial associated text is passed as null.
        if (cipherParameters instanceof ByteDataWrapper) {
            ByteDataWrapper parametersWithIV = (ByteDataWrapper) cipherParameters;
            byte[] data = parametersWithIV.getData();
            this.engine.init(true, new AeadParameters((KeyParameter) parametersWithIV.getSource(), this.macSizeBits, data, null));
            return;
        }
        throw new IllegalArgumentException("GMAC requires ParametersWithIV");
    }

    @Override // unnamed.ChannelStore
    public String getAlgorithmName() {
        return this.engine.getCipher().getName() + "-GMAC";
    }

    @Override // unnamed.ChannelStore
    public void update(byte inByte) throws IllegalStateException {
        this.engine.processByte(inByte);
    }

    @Override // unnamed.ChannelStore
    public void update(byte[] inBytes, int inOff, int len) throws DataLengthException, IllegalStateException {
        this.engine.processBytes(inBytes, inOff, len);
    }

    @Override // unnamed.ChannelStore
    public int doFinal(byte[] output, int outOff) throws DataLengthException, IllegalStateException {
        // The checked InvalidCipherTextException is rethrown as IllegalStateException to fit this
        // signature. Only its toString text is kept, not the exception as a cause.
        try {
            return this.engine.doFinal(output, outOff);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e.toString());
        }
    }

    @Override // unnamed.ChannelStore
    public int getMacSize() {
        // Converts bits to bytes by integer division: 128 gives 16, and 100 would give 12.
        return this.macSizeBits / 8;
    }

    @Override // unnamed.ChannelStore
    public void reset() {
        this.engine.reset();
    }
}
