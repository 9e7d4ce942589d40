/*
 * Argument validator, bit-mask builder and encoder for an opcode whose arguments are two or three
 * BlockInfo values. isValid accepts two arguments, or three where the first two values are equal,
 * and then tests the last two values with isTrue. getBooleanMask reports isTrue per argument
 * position. encode and describe always use the last two arguments.
 */
package unnamed;

import java.util.BitSet;

public final class BooleanOpcodeHandler extends AbstractOpcode {
    /**
     * Shared instance; the int constructor ignores its argument, and both constructors pass 0 to
     * the superclass.
     */
    public static final AbstractOpcode INSTANCE = new BooleanOpcodeHandler(0);

    public BooleanOpcodeHandler() {
        super(0);
    }

    public BooleanOpcodeHandler(int unused) {
        super(0);
    }

    @Override
    public int getOperandCount() {
        return 1;
    }

    @Override
    public boolean isValid(ArgContext context) {
        boolean result = false;
        // Any context other than a ClonePointView is rejected before its arguments are read.
        if (!(context instanceof ClonePointView)) {
            return false;
        }

        ArgArray args = context.getArgs();
        int size = args.items.length;

        BlockInfo a;
        BlockInfo b;
        switch (size) {
            case 2:
                a = (BlockInfo) args.get(0);
                b = (BlockInfo) args.get(1);
                break;
            case 3:
                b = (BlockInfo) args.get(1);
                BlockInfo mask = (BlockInfo) args.get(2);
                // With three arguments, the first two must carry the same value; the pair then
                // checked is the second and third arguments.
                if (b.value != ((BlockInfo) args.get(0)).value) {
                    return false;
                }
                a = b;
                b = mask;
                break;
            default:
                return false;
        }

        // True only when both chosen values pass isTrue; otherwise result stays false.
        return isTrue(a.value) && isTrue(b.value) ? true : result;
    }

    @Override
    public BitSet getBooleanMask(ArgContext context) {
        ArgArray args = context.getArgs();
        // The size passed here is only an initial hint; BitSet grows when bit 2 is set in the
        // three-argument case.
        BitSet result = new BitSet(2);

        int value1 = ((BlockInfo) args.get(0)).value;
        int value2 = ((BlockInfo) args.get(1)).value;
        int size = args.items.length;
        switch (size) {
            case 2:
                result.set(0, isTrue(value1));
                result.set(1, isTrue(value2));
                break;
            case 3:
                // Example: values 5, 7 and x give bits 0 and 1 false whatever isTrue says, and
                // values 5, 5 and x give both bits isTrue(5).
                if (value1 != value2) {
                    result.set(0, false);
                    result.set(1, false);
                } else {
                    boolean isTrue = isTrue(value2);
                    result.set(0, isTrue);
                    result.set(1, isTrue);
                }

                result.set(2, isTrue(((BlockInfo) args.get(2)).value));
                break;

            default:
                // Argument counts other than two and three fail here, matching the counts isValid
                // accepts.
                throw new AssertionError();
        }

        return result;
    }

    @Override
    public void encode(BinaryWriter2 writer, ArgContext context) {
        ArgArray args = context.getArgs();
        int size = args.items.length;

        // Taking size - 2 and size - 1 selects the same pair for both accepted counts, so the
        // duplicated leading value of the three-argument form is not written.
        BlockInfo a = (BlockInfo) args.get(size - 2);
        BlockInfo b = (BlockInfo) args.get(size - 1);

        writer.writeShort(encodeValue(context, combineValues(a.value, b.value)));
    }

    @Override
    public String describe(ArgContext context) {
        ArgArray args = context.getArgs();
        int size = args.items.length;

        BlockInfo a = (BlockInfo) args.get(size - 2);
        BlockInfo b = (BlockInfo) args.get(size - 1);

        return BlockInfo.describeValue(a.value) + ", " + BlockInfo.describeValue(b.value);
    }

    @Override
    public String format(ArgContext context, boolean isJson) {
        // Always returns an empty string, whatever the JSON flag.
        return "";
    }
}
