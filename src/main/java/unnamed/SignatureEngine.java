/*
 * Signs and verifies messages through SignatureCodec, using whichever key init stored for the
 * chosen mode. init(true, …) replaces only signingKey and init(false, …) only verifyKey, so one
 * instance can hold both; a parameter of the wrong type throws ClassCastException at the cast. An
 * IOException from encoding or decoding comes back as an IllegalStateException with a prefixed
 * message.
 */
package unnamed;

import java.io.IOException;

public class SignatureEngine
    implements MessageCipher
{
    public SigningKeyParams signingKey;
    public VerifyKeyParams verifyKey;

    @Override
    public void init(boolean forSigning, CipherParameters param)
    {
        if (forSigning)
        {
            this.signingKey = (SigningKeyParams)param;
        }
        else
        {
            this.verifyKey = (VerifyKeyParams)param;
        }
    }

    @Override
    public byte[] generateSignature(byte[] message)
    {
        try
        {
            return SignatureCodec.sign(signingKey, message).getEncoded();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(ExceptionFormatter2.format(e, new StringBuilder("unable to encode signature: ")));
        }
    }

    @Override
    public boolean verifySignature(byte[] message, byte[] signatureValue)
    {
        try
        {
            // The signature bytes go through ParsedKeyBundle.parse first, so bytes that fail to
            // parse throw rather than return false.
            return SignatureCodec.verify(verifyKey, ParsedKeyBundle.parse(signatureValue), message);
        }
        catch (IOException e)
        {
            throw new IllegalStateException(ExceptionFormatter2.format(e, new StringBuilder("unable to decode signature: ")));
        }
    }
}
