/*
 * Authenticates messages with a CipherEngine taken from the key parameters. encrypt runs the
 * engine over the data and returns only the tag, while verify builds its input from a length
 * prefix followed by both arrays and checks it with the engine. init must be called for the needed
 * direction before use, because each direction reads its own key field.
 */
package unnamed;

import java.util.Arrays;

public class CryptoEngine implements MessageCipher {
    public EncodedKey2 decryptKey;
    public WrappedKey encryptKey;

    public CryptoEngine() {

    }

    @Override
    public void init(boolean forEncryption, CipherParameters parameters) {
        if (forEncryption) {
            encryptKey = (WrappedKey)parameters;
        } else {
            decryptKey = (EncodedKey2)parameters;
        }
    }

    @Override
    public byte[] encrypt(byte[] data) {
        CipherEngine engine = encryptKey.getParameters().getEngine();
        byte[] tmp = new byte[engine.getOutputSize(data.length)];

        engine.process(tmp, data, encryptKey.getEncoded());

        byte[] tag = new byte[engine.getTagLength()];

        // The tag starts 4 bytes after the end of the data; for example, with 10 data bytes it is
        // copied from tmp starting at offset 14, for getTagLength bytes.
        System.arraycopy(tmp, data.length + 4, tag, 0, engine.getTagLength());
        return tag;
    }

    @Override
    public boolean verify(byte[] expected, byte[] candidate) {
        CipherEngine engine = decryptKey.getParameters().getEngine();
        byte[] tmp = new byte[expected.length];
        byte[] len = LengthEncoder.encode(candidate.length);
        byte[] toEncrypt = ByteUtils4.concat(len, expected, candidate);

        boolean isAuthenticated = engine.check(tmp, toEncrypt, decryptKey.getEncoded());

        // True is returned only when the engine output equals expected and the engine check also
        // succeeded.
        if (!Arrays.equals(expected, tmp)) {
            return false;
        }

        return isAuthenticated;
    }

    public CryptoEngine(int i) {}
}
