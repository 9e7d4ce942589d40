package unnamed;

import org.bouncycastle.util.Arrays;

public class ShortArrayPacket
        extends BooleanParameter {
    public final short[] values;
    
    public ShortArrayPacket(final short[] array) {
        super(true);
        // The array passes through Arrays.clone both when stored and when read back.
        values = Arrays.clone(array);
    }
    
    public short[] getValues() {
        return Arrays.clone(values);
    }
}
