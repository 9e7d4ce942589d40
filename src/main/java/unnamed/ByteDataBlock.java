package unnamed;

public class ByteDataBlock extends BooleanParameter {
    public final byte[] data;

    public ByteDataBlock(byte[] paramBytes)
    {
        // The superclass always receives false, and data passes through ByteUtils4.copyOf in both
        // directions.
        super(false);
        this.data = ByteUtils4.copyOf(paramBytes);
    }

    public byte[] getData()
    {
        return ByteUtils4.copyOf(this.data);
    }
}
