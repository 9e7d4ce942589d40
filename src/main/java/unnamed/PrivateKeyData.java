/*
 * Holds private key bytes with their domain parameters and passes true to KeyedRequest. The bytes
 * go through ByteUtils4.copyOf on construction and on each read.
 */
package unnamed;

/**
 * Class holding a private key.
 */
public class PrivateKeyData
    extends KeyedRequest
{
    public final byte[] keyData;

    public PrivateKeyData(KeyDomainParameters params, byte[] keyData)
    {
        super(true, params);

        this.keyData = ByteUtils4.copyOf(keyData);
    }

    public byte[] getKeyData()
    {
        return ByteUtils4.copyOf(keyData);
    }

    public byte[] getEncoded()
    {
        return getKeyData();
    }
}
