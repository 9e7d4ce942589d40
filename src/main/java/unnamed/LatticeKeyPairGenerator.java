/*
 * Builds a lattice key pair from parameters that must first be supplied through setListener.
 * getProvider draws small polynomials until one is invertible, keeping that one as g and its
 * inverse as v. It then draws a short polynomial f of weight w and multiplies g by the Rq value
 * that oneThirdInverseInRq derives from f, giving the public polynomial h. The private key bundles
 * encoded f and v, the public key bytes, random rho and half of a prefixed hash of the public key.
 */
package unnamed;

public class LatticeKeyPairGenerator
        implements AuthProvider {

    public LatticeKeyGenParams params;

    @Override
    public SlotPair getProvider() {
        int p = this.params.getParameters().getP();
        int q = this.params.getParameters().getQ();
        int w = this.params.getParameters().getW();
        byte[] g = new byte[p];
        byte[] v = new byte[p];
        // draw small polynomials until one is invertible; its inverse lands in v
        do {
            KyberOps.randomSmallPolynomial(this.params.getRandom(), g);
        } while (!KyberOps.isInvertibleInR3(g, v, p));
        byte[] f = new byte[p];
        KyberOps.randomShortPolynomial(this.params.getRandom(), f, p, w);
        short[] fInverse = new short[p];
        KyberOps.oneThirdInverseInRq(fInverse, f, p, q);
        short[] h = new short[p];
        KyberOps.multiplyInRq(h, fInverse, g, p, q);
        byte[] publicKeyBytes = new byte[this.params.getParameters().getPublicKeyBytes()];
        KyberOps.encodePolynomial(publicKeyBytes, h, p, q);
        LatticePublicKey publicKey = new LatticePublicKey(this.params.getParameters(), publicKeyBytes);
        // Small polynomials pack four coefficients per byte, rounded up. For example, p = 761
        // gives (761 + 3) / 4 = 191 bytes. rho reuses this length.
        int encodedLength = (p + 3) / 4;
        byte[] encodedF = new byte[encodedLength];
        KyberOps.encodeSmallPolynomial(encodedF, f, p);
        byte[] encodedV = new byte[encodedLength];
        KyberOps.encodeSmallPolynomial(encodedV, v, p);
        byte[] rho = new byte[encodedLength];
        this.params.getRandom().nextBytes(rho);
        byte[] hash = KyberOps.hashWithPrefix(new byte[]{4}, publicKeyBytes);
        // Only the first half of the prefixed public-key hash is stored.
        LatticePrivateKey privateKey = new LatticePrivateKey(this.params.getParameters(), encodedF, encodedV, publicKeyBytes, rho, ByteUtils4.copyOfRange(hash, 0, hash.length / 2));
        return new SlotPair(publicKey, privateKey);
    }

    @Override
    public void setListener(KeyGenerationParameters keyGenerationParameters) {
        // The cast is unchecked, so any other parameter type throws ClassCastException here.
        this.params = (LatticeKeyGenParams) keyGenerationParameters;
    }

    public LatticeKeyGenParams getParams() {
        return this.params;
    }
}
