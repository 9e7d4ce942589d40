/*
 * ArgType for a one-argument form with a branch target, whose codeSize is 3. The first argument's
 * value drives encoding, the compatibility check and the text form, while the target parts come
 * from TargetRequest helpers.
 */
package unnamed;

import java.util.BitSet;

public final class ConstantNode extends ArgType {
    public static final ArgType INSTANCE = new ConstantNode(0);

    public ConstantNode() {
        super(0);
    }

    @Override
    public void writeTo(BinaryWriter2 binaryWriter2, ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        // Assumes the context is a TargetRequest whose first argument is a BlockInfo, as
        // isCompatible checks; any other context fails the casts.
        write(binaryWriter2, opcodeUnit(argContext, ((BlockInfo) args.get(0)).value), ((TargetRequest) argContext).getTargetGap());
    }

    @Override
    public boolean branchFits(TargetRequest targetRequest) {
        return true;
    }

    @Override
    public int codeSize() {
        return 3;
    }

    @Override
    public BitSet compatibleArgs(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        BitSet bitSet = new BitSet(1);
        // Bit 0 is the only bit, and it records whether the first argument's value fits.
        bitSet.set(0, fitsArg(((BlockInfo) args.get(0)).value));
        return bitSet;
    }

    @Override
    public String argString(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        StringBuilder sb = new StringBuilder();
        sb.append(BlockInfo.describe(((BlockInfo) args.get(0)).value));
        sb.append(", ");
        sb.append(targetString(argContext));
        return sb.toString();
    }

    @Override
    public String commentString(ArgContext argContext, boolean flag) {
        return targetComment(argContext);
    }

    @Override
    public boolean isCompatible(ArgContext argContext) {
        ArgArray args = argContext.getArgs();
        return (argContext instanceof TargetRequest) && args.items.length == 1 && fitsArg(((BlockInfo) args.get(0)).value);
    }

    /**
     * The int argument is ignored; INSTANCE is built through this constructor.
     */
    public ConstantNode(int i) {
        super(0);
    }
}
