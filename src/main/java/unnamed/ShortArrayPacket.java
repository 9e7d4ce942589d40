package unnamed;

public class ShortArrayPacket
        extends BooleanParameter {
    public final short[] values;
    
    public ShortArrayPacket(final short[] array) {
        super(true);
        // The array passes through ByteUtils4.cloneArray both when stored and when read back.
        values = ByteUtils4.cloneArray(array);
    }
    
    public short[] getValues() {
        return ByteUtils4.cloneArray(values);
    }
}
