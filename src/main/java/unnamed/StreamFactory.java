/*
 * Offers three static factories, each wrapping a MessageDigest, Signature or Mac in its own
 * OutputStream type, so each can be passed wherever an OutputStream is expected.
 */
package unnamed;

import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.Signature;

import javax.crypto.Mac;

public class StreamFactory
{
    public static OutputStream digestStream(MessageDigest messageDigest)
    {
        return new DigestOutputStream(messageDigest);
    }

    public static OutputStream signatureStream(Signature signature)
    {
        return new SignatureOutputStream(signature);
    }

    public static OutputStream macStream(Mac mac)
    {
        return new MacOutputStream(mac);
    }
}
