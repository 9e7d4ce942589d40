/*
 * Pairs cipher parameters with an encapsulation byte array; the constructor stores both references
 * as given, and the getters return them unchanged.
 */
package unnamed;

public class EncapsulatedKey
    implements CipherParameters
{
    public CipherParameters key;
    public byte[] encapsulation;

    public EncapsulatedKey(CipherParameters key, byte[] encapsulation)
    {
        this.key = key;
        this.encapsulation = encapsulation;
    }

    public CipherParameters getKey()
    {
        return key;
    }

    public byte[] getEncapsulation()
    {
        return encapsulation;
    }
}
