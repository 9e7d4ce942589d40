/*
 * Decides whether an integer operation, chosen by filterContext.opcode, can take an operand as an
 * inline literal, and whether a value sequence is large enough to extend. canReplace requires the
 * first block's value to be of type INT, then tests the second operand, or for opcode 15 alone the
 * first, against the literal limits of IntegerValue. canExtend sums the block sizes through
 * sumChildSizes and needs at least 6, a filter that is not negated, and an enabled context.
 */
package unnamed;

public final class ExpressionFilter implements PathExtensionChecker {
    public static final int MAX_LEVEL = 6;
    public static final ExpressionFilter INSTANCE = new ExpressionFilter();
    public static final ExpressionFilter NEGATED_INSTANCE = new ExpressionFilter(true);
    public final boolean negated;

    public ExpressionFilter() {
        this.negated = false;
    }

    public ExpressionFilter(boolean negated) {
        this.negated = negated;
    }

    @Override
    public int getPriority() {
        return 16;
    }

    @Override
    public boolean canReplace(FilterContext filterContext, BlockInfo blockInfo, BlockInfo blockInfo2) {
        if (blockInfo.value.getType() != StdTypeSet.INT) {
            return false;
        }
        TypedNode typedNode = blockInfo2.value;
        if (!(typedNode instanceof IntegerValue)) {
            TypedNode typedNode2 = blockInfo.value;
            // When the second operand is not an integer constant, only opcode 15 may still take a
            // literal, and only if the first operand is a constant that fits.
            if (!(typedNode2 instanceof IntegerValue) || filterContext.opcode != 15) {
                return false;
            }
            return ((IntegerValue) typedNode2).fitsLiteral();
        }
        IntegerValue integerValue = (IntegerValue) typedNode;
        switch (filterContext.opcode) {
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
                return integerValue.fitsLiteral();
            case 15:
                // Opcode 15 tests the negated constant, so a value of 5 is checked as -5 by
                // fitsLiteral.
                IntegerValue negatedValue = IntegerValue.of(-integerValue.value);
                return negatedValue.fitsLiteral();
            case 23:
            case 24:
            case 25:
                // Opcodes 23 to 25 use fitsShortLiteral instead of fitsLiteral; any opcode not
                // listed is refused.
                return integerValue.fitsShortLiteral();
            default:
                return false;
        }
    }

    @Override
    public boolean canExtend(FilterContext filterContext, ValueSequence valueSequence) {
        // The negated instance never extends; blocks of sizes 2, 3 and 1 sum to 6 and pass, while
        // sizes 2 and 3 sum to 5 and fail.
        return !this.negated && filterContext.enabled && sumChildSizes(valueSequence) >= 6;
    }

    /**
     * Adds size() of each element, counted by items.length; an empty sequence gives 0, and each
     * element is cast to BlockInfo.
     */
    public final int sumChildSizes(ValueSequence valueSequence) {
        int length = valueSequence.items.length;
        int total = 0;
        for (int index = 0; index < length; index++) {
            total += ((BlockInfo) valueSequence.get(index)).size();
        }
        return total;
    }
}
