/*
 * Supplies EncryptionEngine's bit-length field as a new four-byte array that holds the input's
 * length times eight, so a 16-byte input becomes 128.
 */
package unnamed;

public class BitLengthEncoder
        extends EncryptionEngine
{
    public BitLengthEncoder(EngineProvider engineProvider, BaseProvider provider, ChannelStore m)
    {
        super(engineProvider, provider, m);
    }

    public BitLengthEncoder(
            EngineProvider engineProvider,
            BaseProvider cipherProvider,
            ChannelStore       m,
            CipherBuffer       dict)
    {
        super(engineProvider, cipherProvider, m, dict);
    }

    @Override
    public byte[] encodeBitLength(byte[] lengthString)
    {
        byte[] length = new byte[4];
        // A null input returns the array untouched, still all zero.
        if (lengthString != null)
        {
            LengthEncoder.writeInt(lengthString.length*8, length, 0);
        }
        return length;
    }
}
