/*
 * Encodes and describes a one-argument instruction form whose argument is a register held in a
 * BlockInfo and whose second part is a branch gap read from a TargetRequest. isCompatible accepts
 * a context only with exactly one argument that passes isValidRegister. Once the target is
 * reached, it also requires a gap that isValidFlag accepts. writeValue then emits the register
 * unit followed by the gap, matching the size of 2 that getSize reports.
 */
package unnamed;

import java.util.BitSet;

public final class BitSetCodec extends AbstractOpcode {

    public static final AbstractOpcode INSTANCE = new BitSetCodec();

    public BitSetCodec() {
        super(0);
    }

    @Override
    public void writeValue(BinaryWriter2 writer, ArgContext context) {
        ArgArray args = context.getArgs();
        // The cast to TargetRequest relies on isCompatible having accepted this context, and
        // narrowing the gap to short relies on the fitsInShort check in isValidFlag.
        AbstractOpcode.writeUnits(writer, AbstractOpcode.opcodeUnit(context, ((BlockInfo) args.get(0)).value), (short)((TargetRequest) context).getTargetGap());
    }

    @Override
    public boolean isValidFlag(TargetRequest request) {
        int gap = request.getTargetGap();
        // A gap of zero is rejected even though it would fit.
        return gap != 0 && AbstractOpcode.fitsInShort(gap);
    }

    @Override
    public int getSize() {
        return 2;
    }

    @Override
    public BitSet toBitSet(ArgContext context) {
        ArgArray args = context.getArgs();
        BitSet bitSet = new BitSet(1);
        // Bit 0 holds whether the single operand passes isValidRegister.
        bitSet.set(0, AbstractOpcode.isValidRegister(((BlockInfo) args.get(0)).value));
        return bitSet;
    }

    @Override
    public String toText(ArgContext context) {
        ArgArray args = context.getArgs();
        return BlockInfo.valueString(((BlockInfo) args.get(0)).value) + ", " + AbstractOpcode.targetString(context);
    }

    @Override
    public String toTextWithFlag(ArgContext context, boolean withFlag) {
        return AbstractOpcode.targetComment(context);
    }

    @Override
    public boolean isCompatible(ArgContext context) {
        ArgArray args = context.getArgs();
        if (!(context instanceof TargetRequest) || args.items.length != 1 || !AbstractOpcode.isValidRegister(((BlockInfo) args.get(0)).value)) {
            return false;
        }

        TargetRequest request = (TargetRequest) context;
        // Until isTargetReached reports true, the gap is not checked, so the form is accepted
        // without knowing the final gap.
        if (request.isTargetReached()) {
            return isValidFlag(request);
        }

        return true;
    }
}
