/*
 * Produces a shared key and a ciphertext from a public key held in SplitKeyParams, using a fresh
 * random message on every call. The random bytes are hashed into M. The key's two vectors are
 * combined with coins derived from M, and the results are compressed and encoded into the
 * ciphertext. The ciphertext is then hashed together with M to give the shared key, which is cut
 * to the parameter set's shared key length.
 */
package unnamed;

import java.security.SecureRandom;

public class SecretEncapsulator
    implements KeyEncapsulator
{
    /**
     * Used only to fill the random message; it is shared by all calls on this instance.
     */
    public final SecureRandom random;

    public SecretEncapsulator(SecureRandom random)
    {
        this.random = random;
    }

    @Override
    public KemResult encapsulate(BooleanParameter kemParams)
    {
        // Unpacks key material into local variables and prepends 0x04 to encoded parameters.
        SplitKeyParams splitKeyParams = (SplitKeyParams)kemParams;
        // The cast throws ClassCastException if kemParams is any other BooleanParameter type.
        KemParameters params = splitKeyParams.getParameters();
        final int k = params.getK();
        final int q = params.getQ();
        final int eta1 = params.getEta1();
        final int du = params.getDu();
        final int dv = params.getDv();
        final int uBytes = params.getUBytes();
        final int sharedKeyBits = params.getSharedKeyBits();
        final byte[] encodedPublicKey = KemUtils.prefixed(new byte[]{0x04}, splitKeyParams.getEncoded());

        // Generate 256 random bytes, hash them to the 32-byte M.
        byte[] m = new byte[256];
        KemUtils.fillRandom(random, m);
        byte[] M = new byte[32];
        KemUtils.hashInto(M, m);

        short[] s = new short[k];
        KemUtils.decodeShorts(s, splitKeyParams.getTail(), k, q);
        short[] t = new short[k];
        KemUtils.decompressShorts(t, splitKeyParams.getHead(), k, q);

        // Seed for the coins: M with a 0x05 prefix, cut to the first half of its length by integer
        // division.
        byte[] r = KemUtils.prefixed(new byte[]{0x05}, M);
        r = ByteUtils4.copyRange(r, 0, r.length/2);
        int[] N = new int[k];
        KemUtils.unpackBits(N, r);
        byte[] coins = new byte[k];
        KemUtils.packBits(coins, N, k, eta1);

        short[] u = new short[k];
        KemUtils.mulAdd(u, t, coins, k, q);
        short[] u2 = new short[k];
        KemUtils.reduce(u2, u);
        byte[] compressedU = new byte[uBytes];
        KemUtils.compressVector(compressedU, u2, k, q);

        short[] v1 = new short[k];
        KemUtils.mulAdd(v1, s, coins, k, q);
        byte[] encodedV = new byte[256];
        KemUtils.encodeCiphertext(encodedV, v1, m, q, du, dv);

        byte[] hash = new byte[128];
        KemUtils.hashOf(hash, encodedV);

        // Ktr joins M with the first half of the prefixed public key, is then prefixed with 0x2,
        // and is replaced by a hash of the same length.
        byte[] Ktr = new byte[M.length + encodedPublicKey.length/2];
        System.arraycopy(M, 0, Ktr, 0, M.length);
        System.arraycopy(encodedPublicKey, 0, Ktr, M.length, encodedPublicKey.length/2);
        Ktr = KemUtils.prefixed(new byte[]{0x2}, Ktr);
        byte[] hashedKtr = new byte[Ktr.length];
        KemUtils.hashInto(hashedKtr, Ktr);
        Ktr = hashedKtr;

        // Ciphertext layout: uBytes of compressed u, then the 128 hash bytes, then the first half
        // of the hashed Ktr.
        byte[] encodedCiphertext = new byte[uBytes + hash.length + Ktr.length/2];
        System.arraycopy(compressedU, 0, encodedCiphertext, 0, compressedU.length);
        System.arraycopy(hash, 0, encodedCiphertext, compressedU.length, hash.length);
        System.arraycopy(Ktr, 0, encodedCiphertext, uBytes + hash.length, Ktr.length/2);

        byte[] input = new byte[32 + encodedCiphertext.length];
        System.arraycopy(M, 0, input, 0, M.length);
        System.arraycopy(encodedCiphertext, 0, input, 32, encodedCiphertext.length);
        // Sized to match the 0x1-prefixed input that is hashed into it.
        byte[] sharedKey = new byte[input.length + 1];
        KemUtils.hashInto(sharedKey, KemUtils.prefixed(new byte[]{0x1}, input));

        // Keeps sharedKeyBits/8 bytes of the hash; for example, 256 bits gives the first 32 bytes.
        return new EncryptedPayload(
            ByteUtils4.copyRange(sharedKey, 0, sharedKeyBits/8), encodedCiphertext);
    }
}
