package unnamed;

import com.android.dx.io.instructions.InstructionCodec;

/**
 * Payload instruction holding an array of fixed-size items.
 */
public final class ArrayPayloadInsn
        extends Instruction {

    /** array of elements being held, whose actual type depends on {@code width} */
    public final Object data;

    /** element count */
    public final int count;

    /** width of each array element, in bytes */
    public final int width;

    /**
     * Constructs an instance.
     *
     * @param codec the instruction codec
     * @param address the address of the instruction
     * @param data the array holding the elements
     * @param count the element count
     * @param width element width, in bytes
     */
    public ArrayPayloadInsn(InstructionCodec codec, int address,
                            Object data, int count, int width) {
        // The remaining base arguments are zero or null. This instruction has no registers and no
        // index, as getRegisterCount and withIndex show.
        super(codec, address, 0, null, 0, 0L);

        // The array is stored as given, not copied, so later writes by the caller show through
        // data.
        this.data = data;
        this.count = count;
        this.width = width;
    }

    public ArrayPayloadInsn(InstructionCodec codec, int address,
                            byte[] data) {
        // The width follows the element type: byte 1, short 2, int 4, long 8. For example, an
        // int[] of 3 elements gives count 3 and width 4, which is 12 bytes of data.
        this(codec, address, data, data.length, 1);
    }

    public ArrayPayloadInsn(InstructionCodec codec, int address,
                            short[] data) {
        this(codec, address, data, data.length, 2);
    }

    public ArrayPayloadInsn(InstructionCodec codec, int address,
                            int[] data) {
        this(codec, address, data, data.length, 4);
    }

    public ArrayPayloadInsn(InstructionCodec codec, int address,
                            long[] data) {
        this(codec, address, data, data.length, 8);
    }

    @Override
    public int getRegisterCount() {
        return 0;
    }

    @Override
    public Instruction withIndex(int newIndex) {
        // There is no index to replace, so this call always throws.
        throw new UnsupportedOperationException("no index in instruction");
    }

    public Object getData() {
        return data;
    }

    /**
     * Gets the array element width, in bytes.
     *
     * @return the width
     */
    public short getWidth() {
        // The typed constructors give widths from 1 to 8, which fit in a short. A larger width
        // passed to the general constructor would be truncated by this cast.
        return (short) width;
    }

    /**
     * Gets the element count.
     *
     * @return the count
     */
    public int getCount() {
        return count;
    }
}
