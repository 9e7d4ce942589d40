package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CryptoServicePurpose;

/**
 * Implement the RSAKEM decapsulation algorithm.
 */
public class RsaKemDecapsulator
    implements AeadCipher {
    public final RsaKey privateKey;
    public final int keyLength;
    public KdfDerivator kdf;

    /**
     * Create an RSAKEM decapsulator.
     *
     * @param privateKey the recipient's RSA private key.
     * @param keyLength the length of the shared secret to be generated.
     * @param kdf the KDF derivation scheme for the decapsulator.
     */
    public RsaKemDecapsulator(RsaKey privateKey, int keyLength, KdfDerivator kdf) {
        // Input parameter check
        if (!privateKey.isPrivate()) {
            throw new IllegalArgumentException("private key required for encryption");
        }
        this.privateKey = privateKey;
        this.keyLength = keyLength;
        this.kdf = kdf;

        // Registered once per instance at construction, with strength derived from the modulus
        // size.
        CryptoOperationSpec spec = new CryptoOperationSpec(
            "RSAKem", CryptoUtils.getStrengthFromInteger(privateKey.getModulus()), privateKey, CryptoServicePurpose.DECRYPTION);
        CryptoRegistry.register(spec);
    }

    /**
     * Decapsulate the encapsulated key material to the shared secret.
     *
     * @param encapsulation the encapsulation to decapsulate.
     * @return the shared secret.
     */
    @Override
    public byte[] decapsulate(byte[] encapsulation) {
        // Modulus value
        BigInteger modulusValue = privateKey.getModulus();
        // Exponent value
        BigInteger exponentValue = privateKey.getPrivateExponent();
        // Convert the encapsulation to BigInteger type
        BigInteger conversion = new BigInteger(1, encapsulation);

        // Raising to the private exponent recovers the integer the encapsulator raised to the
        // public one; signum 1 reads the bytes as unsigned, so a leading byte of 0x80 or above is
        // not treated as negative.
        conversion = conversion.modPow(exponentValue, modulusValue);
        return RsaKemEncapsulator.deriveSecret(kdf, modulusValue, conversion, keyLength);
    }

    /**
     * Return the length of the encapsulation.
     *
     * @return the length of the encapsulation.
     */
    @Override
    public int getEncapsulationLength() {
        // Rounds the modulus bit length up to whole bytes: 2048 bits gives 256, 2049 bits gives
        // 257.
        return (privateKey.getModulus().bitLength() + 7) / 8;
    }
}
