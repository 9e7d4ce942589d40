/*
 * Generates DSA key pairs. init stores the key-generation parameters and runs a registry
 * constraint check. generateKeyPair then draws a private value x from the domain order and
 * computes the public value y = g^x mod p. init must run before generateKeyPair, because
 * keyGenParams stays null until then.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

/** A standard DSA key pair generator. */
public class DsaKeyPairGenerator implements GoppaCodeUtil {

        public DsaKeyGenParams keyGenParams;

        @Override
        public AsymmetricKeyPair generateKeyPair() {
            BigIntegerParams dsaDomParams = keyGenParams.getParameters();

            BigInteger x = generatePrivateValue(dsaDomParams.getOrder(), keyGenParams.getRandom());
            // The helper takes its arguments as modulus, base, exponent, so this is generator^x
            // mod prime.
            BigInteger y = modPow(dsaDomParams.getPrime(), dsaDomParams.getGenerator(), x);

            return new AsymmetricKeyPair(new DsaPublicKeyParams(y, dsaDomParams),
                new DsaPrivateKeyParams(x, dsaDomParams));
        }

        @Override
        public void init(KeyGenParams parameters) {
            // Any other KeyGenParams subtype throws ClassCastException here, before the constraint
            // check is reached.
            this.keyGenParams = (DsaKeyGenParams) parameters;


            CryptoRegistry.checkConstraints(
                new CryptoOperationSpec("DSAKeyGen",
                    CryptoUtils.getStrengthFromInteger(this.keyGenParams.getParameters()
                        .getPrime()), keyGenParams.getParameters(),
                    CryptoServicePurpose.KEYGEN));
        }

        public static BigInteger modPow(BigInteger modulus, BigInteger base, BigInteger exponent) {
            return base.modPow(exponent, modulus);
        }

        // draws values in [1, q - 1] until one has enough weight for a quarter of q's bit length
        public static BigInteger generatePrivateValue(BigInteger q, SecureRandom random) {

            BigInteger one = ONE;
            // For a 160-bit q, minWeight is 40. The unsigned shift acts as division by 4 because
            // bitLength is never negative.
            int minWeight = q.bitLength() >>> 2;
            for (; ; ) {
                BigInteger x = BigIntegerRandom.createInRange(one, q.subtract(one), random);

                if (WeightUtils.getWeight(x) >= minWeight) {
                    return x;
                }
            }
        }

    public static final BigInteger ONE = BigInteger.valueOf(1);

}
