/*
 * Argument type with id 3 that encodes an ExprHolder's index together with the index of the first
 * block in its value sequence. It also checks whether an argument has a shape this type can encode
 * and formats it for display.
 */
package unnamed;

public final class ArrayTypeHandler extends ArgType {
    public static final ArgType INSTANCE = new ArrayTypeHandler();

    public ArrayTypeHandler() {
        super(0);
    }

    @Override
    public void write(BinaryWriter2 out, ArgContext argContext) {
        ValueSequence listSpec = argContext.getSequence();
        int descriptor = ((ExprHolder)argContext).getIndex();
        int delta;
        // An empty sequence encodes a delta of 0 instead of reading element 0.
        if (listSpec.elements.length != 0) {
            delta = ((BlockInfo)listSpec.get(0)).index;
        } else {
            delta = 0;
        }

        // Writes the opcode unit built from the sequence mask, then the index and the first-block
        // index, each narrowed to a short.
        ArgType.writeUnits(out, ArgType.opcodeUnit(argContext, listSpec.getMask()), (short)descriptor, (short)delta);
    }

    @Override
    public int getTypeId() {
        return 3;
    }

    @Override
    public String describe(ArgContext argContext) {
        ValueSequence listSpec = argContext.getSequence();
        return ArgType.formatList(listSpec) + ", " + argContext.getDescription();
    }

    @Override
    public String formatValue(ArgContext argContext, boolean recursive) {
        // Only a recursive request gets the context's comment; otherwise the result is empty.
        return recursive ? argContext.getComment() : "";
    }

    @Override
    public boolean matchesShape(ArgContext argContext) {
        if (!(argContext instanceof ExprHolder)) {
            return false;
        } else {
            ExprHolder array = (ExprHolder)argContext;
            int constantType = array.getIndex();
            AnnotationValue cst = array.constant;
            // Accepts only an in-range index and a constant that is an ObjectValue, CstString or
            // ItemKey. The sequence must be empty, or a valid list whose first block index is in
            // range and whose mask is valid.
            return !ArgType.isInRange(constantType) ? false : (cst instanceof ObjectValue || cst instanceof CstString || cst instanceof ItemKey) && (array.sequence.elements.length == 0 || ArgType.isValidList(array.sequence) && ArgType.isInRange(((BlockInfo)array.sequence.get(0)).index) && ArgType.isValidMask(array.sequence.getMask()));
        }
    }
}
