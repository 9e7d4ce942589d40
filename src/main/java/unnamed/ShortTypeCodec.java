/*
 * Encodes, checks and prints an instruction form with one register operand and a literal, both
 * packed into four-bit fields of a single 16-bit code unit. isCompatible and compatibleRegs decide
 * whether an instruction fits this form; writeTo, insnArgString and insnCommentString then read
 * the same register and number value from the context.
 */
package unnamed;

import java.util.BitSet;

// Format with one register and a signed literal, each held in a nibble.
public final class ShortTypeCodec extends ArgType {
    public static final ArgType INSTANCE = new ShortTypeCodec(0);

    public ShortTypeCodec() {
        super(0);
    }

    public ShortTypeCodec(int i) {
        super(0);
    }

    @Override
    public void writeTo(BinaryWriter2 binaryWriter2, ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        int literal = ((NumberValue) ((ExprHolder) argContext).value).getIntBits();
        // Only the low four bits of the literal are kept; for example -3 (0xFFFFFFFD) becomes 0xD,
        // which isCompatible guarantees still reads back as -3.
        int packed = ArgType.makeByte(((BlockInfo) args.get(0)).reg, literal & 0xF);
        // A single writeShort call emits one code unit, which is consistent with codeSize
        // returning 1.
        binaryWriter2.writeShort(opcodeUnit(argContext, packed));
    }

    @Override
    public int codeSize() {
        return 1;
    }

    @Override
    public BitSet compatibleRegs(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        BitSet bitSet = new BitSet(1);
        // Bit 0 is set only when the register number fits an unsigned nibble, 0 through 15.
        bitSet.set(0, unsignedFitsInNibble(((BlockInfo) args.get(0)).reg));
        return bitSet;
    }

    @Override
    public String insnArgString(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        NumberValue number = (NumberValue) ((ExprHolder) argContext).value;
        return (BlockInfo.regString(((BlockInfo) args.get(0)).reg) + ", " + ArgType.literalBitsString(number));
    }

    @Override
    public String insnCommentString(ArgContext argContext, boolean z) {
        NumberValue number = (NumberValue) ((ExprHolder) argContext).value;
        return literalBitsComment(number, 4);
    }

    @Override
    public boolean isCompatible(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        boolean result = false;
        if (argContext instanceof ExprHolder &&
                args.elements.length == 1 && unsignedFitsInNibble(((BlockInfo) args.get(0)).reg)) {
            AnnotationValue value = ((ExprHolder) argContext).value;
            if (!(value instanceof NumberValue)) {
                return false;
            }
            NumberValue number = (NumberValue) value;
            if (number.fitsInInt()) {
                int literal = number.getIntBits();
                // The literal must fit in int and then in a signed nibble, -8 through 7; for
                // example 8 is rejected.
                if (ArgType.signedFitsInNibble(literal)) {
                    result = true;
                }
            }
        }
        return result;
    }
}
