/*
 * Wraps a byte array that passes through ArrayUtil.copyOf on construction and on each read.
 * getEncoded simply delegates to copyData.
 */
package unnamed;

public class EncodedKey
    extends SessionHolder
{
    public final byte[] data;

    public EncodedKey(CmceParameterSet parameters, byte[] data)
    {
        super(false, parameters);
        this.data = ArrayUtil.copyOf(data);
    }

    public byte[] copyData()
    {
        return ArrayUtil.copyOf(this.data);
    }

    public byte[] getEncoded()
    {
        return copyData();
    }
}
