/*
 * Turns an encoded elliptic-curve point into shared key material using the stored private key.
 * decapsulate decodes the point R and may multiply it by the curve cofactor. It multiplies R by
 * the private value, which may first be scaled by the cofactor inverse modulo the order. The
 * affine x coordinate of the product is handed, with the original encapsulation bytes, to
 * EciesKem.deriveKeyMaterial. getEncodingLength reports the size of an uncompressed point on the
 * key's curve.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class EciesKemDecapsulator
    implements AeadCipher
{
    public final EcPrivateKeyParams privateKey;
    public int keyLength;
    public BaseProvider kdfParameters;
    public boolean cofactorEnabled;
    public boolean checkCofactor;
    public boolean compressedPoints;

    public EciesKemDecapsulator(EcPrivateKeyParams privateKey, int keyLength, BaseProvider kdfParameters)
    {
        this.privateKey = privateKey;
        this.keyLength = keyLength;
        this.kdfParameters = kdfParameters;
        this.cofactorEnabled = false;
        this.checkCofactor = false;
        this.compressedPoints = false;
    }

    public EciesKemDecapsulator(EcPrivateKeyParams privateKey, int keyLength, BaseProvider kdfParameters, boolean cofactorEnabled, boolean checkCofactor, boolean compressedPoints)
    {
        this.privateKey = privateKey;
        this.keyLength = keyLength;
        this.kdfParameters = kdfParameters;
        this.cofactorEnabled = cofactorEnabled;
        // In cofactor mode decapsulate already multiplies R by the cofactor, so a separate
        // cofactor check is forced off and never applied twice.
        this.checkCofactor = !cofactorEnabled ? checkCofactor : false;
        this.compressedPoints = compressedPoints;
        // Security strength is taken from the key's curve, and the key is checked for the
        // DECRYPTION purpose when the object is built.
        CryptoServicesRegistrar.checkConstraints(new AlgorithmSpec("ECIESKem", SecurityStrengthUtils.getStrengthFromDigest(privateKey.getParameters().getCurve()), privateKey, CryptoServicePurpose.DECRYPTION));
    }

    @Override
    public byte[] decapsulate(byte[] encapsulation)
    {
        EcPrivateKeyParams key = this.privateKey;
        CipherParams3 domain = key.getParameters();
        EcCurve curve = domain.getCurve();
        BigInteger order = domain.getOrder(), cofactor = domain.getCofactor();
        CurvePoint R = curve.decodePoint(encapsulation);

        if (cofactorEnabled || checkCofactor)
        {
            R = R.multiply(cofactor);
        }

        BigInteger d = key.getPrivateValue();
        if (cofactorEnabled)
        {
            // (h·R)·(d·h⁻¹ mod n) equals d·R for a point of order n, so the cofactor clears
            // small-subgroup parts without changing the secret. With the check flag alone, d is
            // left unscaled and S is the x coordinate of h·d·R.
            d = d.multiply(domain.getCofactorInverse()).mod(order);
        }

        byte[] S = R.multiply(d).normalize().getAffineXCoord().getEncoded();

        return EciesKem.deriveKeyMaterial(compressedPoints, kdfParameters, keyLength, encapsulation, S);
    }

    @Override
    public int getEncodingLength()
    {
        // Uncompressed point size is one prefix byte plus two coordinates of ceil(fieldSize/8)
        // bytes each: a 256-bit field gives 263/8 = 32, so 32·2 + 1 = 65.
        return ((this.privateKey.getParameters().getCurve().getFieldSize() + 7) / 8 * 2) + 1;
    }
}
