/*
 * Decapsulates the input with a lattice private key. It decrypts a 32-byte message, re-encrypts
 * that message with the public seed and polynomial held in the key's second part, compares the
 * rebuilt bytes with the input, and hashes the message with the rebuilt bytes into the result. All
 * sizes come from KemParameters. The input is read as polynomial bytes, then 128 packed bytes,
 * then a nonce part.
 */
package unnamed;

import java.security.MessageDigest;

public class LatticeKemDecapsulator implements AeadCipher {
    private final QteslaPrivateKey keyParams;

    public LatticeKemDecapsulator(QteslaPrivateKey qTESLAPrivateKeyParameters) {
        this.keyParams = qTESLAPrivateKeyParameters;
    }

    @Override
    public byte[] unwrap(byte[] signature) {
        KemParameters qTESLASecurityCategory = this.keyParams.getParameters();
        int n = qTESLASecurityCategory.getDegree();
        int qInverse = qTESLASecurityCategory.getModulus();
        int d = qTESLASecurityCategory.getWeight();
        int messageDigest = qTESLASecurityCategory.getPolynomialBytes();
        int indiceW = qTESLASecurityCategory.getIndiceW();
        int indiceWR = qTESLASecurityCategory.getIndiceWR();
        int indiceK = qTESLASecurityCategory.getIndiceK();
        int indiceKR = qTESLASecurityCategory.getIndiceKR();

        // encoded gets the n-coefficient secret polynomial decoded from the private key's
        // encoding; it is the multiplier used in decryption.
        byte[] encoded = new byte[n];
        KemMath.decodeSecret(encoded, this.keyParams.getEncoded(), encoded.length);

        byte[] digest = new byte[messageDigest];
        // The first polynomial-bytes of the input hold the first polynomial; arraycopy throws
        // IndexOutOfBoundsException if the input is shorter than polynomial bytes plus 128.
        System.arraycopy(signature, 0, digest, 0, digest.length);

        short[] vt = new short[n];
        KemMath.decodePolynomial(vt, digest, n, qInverse);

        byte[] hashSignature = new byte[128];
        System.arraycopy(signature, messageDigest, hashSignature, 0, hashSignature.length);
        byte[] challenge = new byte[256];
        KemMath.unpackBytes(challenge, hashSignature);

        short[] pka = new short[n];
        // The input polynomial times the secret gives the values from which decryptBits takes 256
        // byte-sized bits, packed into the 32-byte message ttHashed.
        KemMath.multiply(pka, vt, encoded, n, qInverse);

        byte[] tt = new byte[256];
        KemMath.decryptBits(tt, pka, challenge, qInverse, d, indiceK, indiceKR);
        byte[] ttHashed = new byte[32];
        KemMath.packBits(ttHashed, tt);

        // The second key part is a 32-byte seed followed by the encoded public polynomial, so the
        // polynomial takes the part length minus 32 bytes, starting at offset 32.
        int s = qTESLASecurityCategory.getSecondPartLength() - ttHashed.length;
        byte[] t = new byte[s];
        System.arraycopy(this.keyParams.getSecondPart(), 32, t, 0, t.length);

        short[] tp = new short[n];
        KemMath.decodePolynomial(tp, t, n, qInverse);

        byte[] encodedG = new byte[32];
        System.arraycopy(this.keyParams.getSecondPart(), 0, encodedG, 0, encodedG.length);

        short[] g = new short[n];
        KemMath.generateFromSeed(g, encodedG, n, qInverse);

        // Re-encryption starts here: the first half of the message hash with prefix 5 is expanded
        // into indices, and toWeightedPolynomial turns them into gq with parameter d, which
        // multiplies both public polynomials below.
        byte[] gqPreHashMessage = new byte[]{5};
        byte[] gqHash = KemMath.hashWithPrefix(gqPreHashMessage, ttHashed);
        int middle = (gqHash.length / 2);
        byte[] gqHashHalved = ByteArrayUtil.copyOfRange(gqHash, 0, middle);

        int[] gqIndices = new int[n];
        KemMath.expandToInts(gqIndices, gqHashHalved);
        byte[] gq = new byte[n];
        KemMath.toWeightedPolynomial(gq, gqIndices, n, d);

        short[] pkb = new short[n];
        KemMath.multiply(pkb, g, gq, n, qInverse);

        short[] pkb4 = new short[n];
        // g times gq, rounded and encoded into digest.length bytes, rebuilds the input's first
        // polynomial field.
        KemMath.roundCoefficients(pkb4, pkb);
        byte[] pkb5 = new byte[digest.length];
        KemMath.encodePolynomial(pkb5, pkb4, n, qInverse);

        short[] pkc = new short[n];
        KemMath.multiply(pkc, tp, gq, n, qInverse);
        byte[] btPrime = new byte[256];
        // tp times gq carries the message bits through encryptBits, and the packed 128 bytes
        // rebuild the input's second field.
        KemMath.encryptBits(btPrime, pkc, tt, qInverse, indiceW, indiceWR);

        byte[] diffSig = new byte[128];
        KemMath.packBytes(diffSig, btPrime);

        byte[] gqPreinNonceBuffer = new byte[(this.keyParams.getFourthPart().length) +(ttHashed.length)];
        System.arraycopy(ttHashed, 0, gqPreinNonceBuffer, 0, ttHashed.length);

        System.arraycopy(this.keyParams.getFourthPart(), 0, gqPreinNonceBuffer, ttHashed.length, this.keyParams.getFourthPart().length);

        byte[] gqPreHashMessageNonceBuffer = new byte[]{2};
        // The nonce hash covers the message followed by the fourth key part with prefix 2, and
        // only its first half is appended; for example, a 64-byte hash adds 32 bytes, making the
        // rebuilt length polynomial bytes plus 160.
        byte[] gqHashNonce = KemMath.hashWithPrefix(gqPreHashMessageNonceBuffer, gqPreinNonceBuffer);

        // Built from the re-encrypted pkb5 and diffSig plus the first half of the nonce hash over
        // ttHashed and the fourth key part.
        byte[] reconstructedSignature = new byte[pkb5.length + diffSig.length + gqHashNonce.length / 2];

        System.arraycopy(pkb5, 0, reconstructedSignature, 0, digest.length);
        System.arraycopy(diffSig, 0, reconstructedSignature, digest.length,
                hashSignature.length);
        byte[] nonce = new byte[gqHashNonce.length];
        System.arraycopy(gqHashNonce, 0, nonce, 0, nonce.length);
        System.arraycopy(nonce, 0, reconstructedSignature,
                digest.length + hashSignature.length, (gqHashNonce.length / 2));
        // valid is 0 when the input equals the rebuilt bytes and -1 otherwise; it is passed to
        // conditionalCopy as a mask with the third key part instead of being used to branch.
        int valid = 0;
        // MessageDigest.isEqual does not stop at the first differing byte, and a length difference
        // also counts as a mismatch.
        if (!MessageDigest.isEqual(signature, reconstructedSignature)) {
            valid = -1;
        }

        KemMath.conditionalCopy(ttHashed, this.keyParams.getThirdPart(), valid);

        int signatureLength = reconstructedSignature.length;
        // The final hash input is ttHashed as conditionalCopy leaves it, followed by the whole
        // rebuilt byte sequence, hashed with prefix 1.
        byte[] reconstructedHash = new byte[ttHashed.length + signatureLength];
        System.arraycopy(ttHashed, 0, reconstructedHash, 0, ttHashed.length);
        System.arraycopy(reconstructedSignature, 0, reconstructedHash, ttHashed.length, signatureLength);

        byte[] hash = new byte[]{1};
        byte[] userInfo = KemMath.hashWithPrefix(hash, reconstructedHash);
        int size = qTESLASecurityCategory.getOutputBits();


        // Only outputBits / 8 bytes of the hash are returned; for example, 256 output bits gives
        // 32 bytes.
        byte[] usableUserInfo = ByteArrayUtil.copyOfRange(userInfo, 0, (size / 8));

        return usableUserInfo;
    }

    /**
     * Returns the polynomial byte count plus 160, taken from the same key parameters that unwrap
     * uses.
     */
    @Override
    public int getOutputLength() {
        KemParameters securityCategory = this.keyParams.getParameters();
        int g = securityCategory.getPolynomialBytes();
        return 160 + g;
    }
}
