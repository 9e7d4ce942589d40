package unnamed;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * Turns encoded key structures into JCA key objects. Implementations report encodings they cannot
 * read as IOException.
 */
public interface KeyDecoder
{
    /**
     * Obtain a PublicKey object from an encoded data generated for it.
     *
     *
     * @param publicKeyInfo PublicKeyInfo describing the encoded form the public key will take.
     * @return the PublicKey object.
     * @throws IOException on error in a stream related operation.
     */
    PublicKey decodePublicKey(SubjectPublicKeyInfo publicKeyInfo)
        throws IOException;

    /**
     * Obtain a PrivateKey object from an encoded data generated for it.
     *
     *
     * @param privateKeyInfo PrivateKeyInfo describing the encoded form the private key will take.
     * @return the PrivateKey object.
     * @throws IOException on error in a stream related operation.
     */
    PrivateKey decodePrivateKey(PrivateKeyInfo privateKeyInfo)
        throws IOException;
}
