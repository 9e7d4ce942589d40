/*
 * Produces a KEM result from KemParameters: the parameter set's engine fills three buffers sized
 * by those parameters, two of them are joined into the secret and the third is truncated into the
 * ciphertext.
 */
package unnamed;

import java.security.SecureRandom;

public class KemEncapsulator2
        implements KeyEncapsulator
{
    public final SecureRandom random;

    public KemEncapsulator2(SecureRandom random)
    {
        this.random = random;
    }

    @Override
    public KemResult encapsulate(BooleanParameter parameter)
    {
        // Any other BooleanParameter type throws ClassCastException here.
        KemParameters kyberParameters = (KemParameters)parameter;
        AeadEngine engine = kyberParameters.getParameters().getEngine();
        byte[] saKey = new byte[kyberParameters.getParameters().getBufferSize()];
        byte[] nonceBuf = new byte[kyberParameters.getParameters().getPartSize()];
        byte[] adBuf = new byte[kyberParameters.getParameters().getBufferSize()];
        engine.encapsulate(nonceBuf, adBuf, saKey, kyberParameters.publicKey, random);
        byte[] generatedSecret = ByteUtils4.concatenate(nonceBuf, adBuf);
        // Keeps defaultKeySize / 8 bytes; a default key size of 256 keeps the first 32 bytes.
        byte[] cipherText = ByteUtils4.copyOfRange(saKey, 0, kyberParameters.getParameters().getDefaultKeySize() / 8);
        return new EncryptedPayload(cipherText, generatedSecret);
    }
}
