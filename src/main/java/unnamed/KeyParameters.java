/*
 * Holds a modulus, an exponent and a key size, with the private-or-public flag passed to the
 * superclass.
 */
package unnamed;

import java.math.BigInteger;

public class KeyParameters
    extends BooleanParameter
{
    public BigInteger modulus;
    public BigInteger exponent;
    /**
     * Stored as given and not derived from modulus.
     */
    public int keySize;

    public KeyParameters(boolean isPrivate, BigInteger modulus, BigInteger exponent, int keySize)
    {
        super(isPrivate);
        this.modulus = modulus;
        this.exponent = exponent;
        this.keySize = keySize;
    }

    public BigInteger getModulus()
    {
        return modulus;
    }

    public int getKeySize()
    {
        return keySize;
    }

    public BigInteger getExponent()
    {
        return exponent;
    }
}
