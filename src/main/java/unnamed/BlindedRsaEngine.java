/*
 * Wraps an RSA core engine so that each block is multiplied by a blinding factor modulo the key's
 * modulus, instead of going through the core engine's own block processing. init unpacks the key
 * parameters, from a random-carrying wrapper if one is given, hands the key to the core engine,
 * and stores the key, direction and blinding factor. processBlock then uses the core engine only
 * to turn bytes into an integer and back, and picks encrypt or decrypt by the stored direction.
 * init must be called before processBlock.
 */
package unnamed;

import java.math.BigInteger;

public class BlindedRsaEngine implements AsymBlockCipher {
    public BigInteger blinding;
    public RsaKey key;
    public boolean forEncryption;

    public RsaCoreEngine engine = new RsaCoreEngine(0);

    @Override
    public void init(boolean forEncryption, CipherParameters param) {
        RsaKeyParams key;
        if (param instanceof ParametersWithRandom) {
            ParametersWithRandom rParam = (ParametersWithRandom) param;

            key = (RsaKeyParams) rParam.getParameters();
        } else {
            key = (RsaKeyParams) param;
        }

        engine.init(forEncryption, key.getKey());
        this.forEncryption = forEncryption;
        this.key = key.getKey();
        this.blinding = key.getBlindingFactor();
    }

    @Override
    public int getInputBlockSize() {
        return engine.getInputBlockSize();
    }

    @Override
    public int getOutputBlockSize() {
        return engine.getOutputBlockSize();
    }

    @Override
    public byte[] processBlock(byte[] data, int offset, int length) {
        BigInteger input = engine.convertInput(data, offset, length);
        BigInteger output;

        if (forEncryption) {
            output = encrypt(input);
        } else {
            output = decrypt(input);
        }

        return engine.convertOutput(output);
    }

    // multiplies by the blinding factor raised to the key exponent
    public final BigInteger encrypt(BigInteger m) {
        // Worked example with n=33, e=3, r=2 and m=5: 2^3 = 8, then 5*8 = 40, and 40 mod 33 = 7.
        return m.multiply(blinding.modPow(key.getExponent(), key.getModulus())).mod(key.getModulus());
    }

    // multiplies by the inverse of the blinding factor
    public final BigInteger decrypt(BigInteger c) {
        // The local named key holds the modulus and shadows the key field.
        BigInteger key = this.key.getModulus();

        return c.multiply(RandomBigIntegers2.modInverse(key, blinding)).mod(key);
    }
}
