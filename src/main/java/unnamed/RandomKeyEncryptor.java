/*
 * Derives a key encapsulation from fresh random bytes. encrypt fills a seed from the shared
 * SecureRandom and encodes it into two endpoints. It packs their bytes into one key-length buffer,
 * hashes that with a 256-sized HashAccumulator and keeps a prefix of the digest as the output key.
 * A salt derived from both endpoints and the request's public value is returned alongside.
 */
package unnamed;

import java.security.SecureRandom;

/**
 * Encryptor implementation that uses a SecureRandom to generate the random bytes used to create
 * a key encapsulation.
 */
public class RandomKeyEncryptor
    implements KeyEncapsulator
{
    /**
     * The SecureRandom is shared by every encrypt call on this instance.
     */
    public final SecureRandom random;

    public RandomKeyEncryptor(SecureRandom random)
    {
        this.random = random;
    }

    @Override
    public KemResult encrypt(BooleanParameter params)
    {
        // Anything other than a KeyAgreementRequest2 makes this cast throw ClassCastException.
        KeyAgreementRequest2 pub = (KeyAgreementRequest2)params;
        CipherParameters2 p2 = pub.getConfig().params;
        KeyEncapsulator2 keyEnc = new KeyEncapsulator2(p2);
        KeyDerivation2 decapsulator = new KeyDerivation2(p2);

        byte[] encapsulation = new byte[p2.getKeyLength()];
        byte[] si = new byte[p2.getSeedLength()];
        random.nextBytes(si);

        EndpointPair ai = keyEnc.encode(si);

        Endpoint xi = ai.getLeft();
        Endpoint yi = ai.getRight();

        byte[] ss = xi.toBytes(p2.getKeyLength());
        System.arraycopy(ss, 0, encapsulation, 0, ss.length);

        // These bytes are written from the offset onward, over any of the first endpoint's bytes
        // at or past it; their length ends them at the buffer's end.
        ss = yi.toBytes(p2.getKeyLength() - p2.getOffset());
        System.arraycopy(ss, 0, encapsulation, p2.getOffset(), ss.length);

        // hash the encapsulation bytes to get the key material
        HashAccumulator sha3k = new HashAccumulator(256);
        sha3k.update(encapsulation, 0, encapsulation.length);
        byte[] ks = new byte[sha3k.size()];
        sha3k.finish(ks, 0);

        // This derive call reads xi, so it runs before xi is cleared.
        byte[] salt = decapsulator.derive(xi, yi, pub.publicValue);
        xi.clear();

        byte[] outKey = ByteUtils4.subArray(ks, 0, p2.getOutputLength());

        ByteUtils4.wipe(ks);

        return new EncryptedPayload(outKey, salt);
    }
}
