/*
 * Encodes a single small integer operand for one numeric argument. matches is the gate: it needs
 * an ExprHolder context, exactly one argument whose block index passes isNumberArg, and an integer
 * NumberValue that isSmallValue accepts. applyTo, describe and toText then cast without checking,
 * so they rely on that test having passed. applyTo looks up the argument's slot and writes the
 * value there, getParamSlots marks slot 0 when the argument is numeric, and describe and toText
 * render the value.
 */
package unnamed;

import java.util.BitSet;

public final class NodeArgRule extends AbstractOpcode {

    public static final AbstractOpcode INSTANCE = new NodeArgRule(0);

    public NodeArgRule() {
        super(0);
    }

    /**
     * The argument is ignored; both constructors pass 0 to the superclass.
     */
    public NodeArgRule(int i) {
        super(0);
    }

    @Override
    public void applyTo(BinaryWriter2 writer, ArgContext d) {
        ArgArray args = d.getArgs();
        int p = ((NumberValue) ((ExprHolder) d).expr).getIntValue();
        BlockInfo first = (BlockInfo) args.get(0);
        int slot = AbstractOpcode.getArgSlot(d, first.index);
        // The narrowing cast keeps only the low 16 bits; matches has already required isSmallValue
        // for this value.
        AbstractOpcode.writeArg(writer, slot, (short) p);
    }

    @Override
    public int getArgCount() {
        return 2;
    }

    @Override
    public BitSet getParamSlots(ArgContext d) {
        ArgArray args = d.getArgs();
        BitSet r = new BitSet(1);
        r.set(0, AbstractOpcode.isNumberArg(((BlockInfo) args.get(0)).index));
        return r;
    }

    @Override
    public String describe(ArgContext d) {
        ArgArray args = d.getArgs();
        NumberValue expr = (NumberValue) ((ExprHolder) d).expr;
        return BlockInfo.formatIndex(((BlockInfo) args.get(0)).index) + ", " + AbstractOpcode.formatValue(expr);
    }

    @Override
    public String toText(ArgContext d, boolean b) {
        return AbstractOpcode.toRadixString((NumberValue) ((ExprHolder) d).expr, 16);
    }

    @Override
    public boolean matches(ArgContext d) {
        ArgArray args = d.getArgs();
        boolean result;
        if (!(d instanceof ExprHolder)) {
            result = false;
        } else if (args.items.length != 1) {
            result = false;
        } else if (!AbstractOpcode.isNumberArg(((BlockInfo) args.get(0)).index)) {
            result = false;
        } else {
            AnnotationValue expr = ((ExprHolder) d).expr;
            if (expr instanceof NumberValue) {
                NumberValue expr2 = (NumberValue) expr;
                result = expr2.isInteger() && AbstractOpcode.isSmallValue(expr2.getIntValue());
            } else {
                result = false;
            }
        }
        return result;
    }

}
