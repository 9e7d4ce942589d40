package unnamed;

public class ByteDataBlock extends BooleanParameter {
    public final byte[] data;

    public ByteDataBlock(byte[] paramBytes)
    {
        // The superclass always receives false, and data passes through org.bouncycastle.util.Arrays.clone in both
        // directions.
        super(false);
        this.data = org.bouncycastle.util.Arrays.clone(paramBytes);
    }

    public byte[] getData()
    {
        return org.bouncycastle.util.Arrays.clone(this.data);
    }
}
