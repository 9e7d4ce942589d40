/*
 * Models an instruction whose constructor checks its branchingness kind against the result
 * register, and which can rewrite itself into a ConstantInstruction when a source operand holds a
 * constant. Visitors reach it through accept, and copyWith and withConstant rebuild it with new or
 * offset registers. simplify folds at most one constant source, trying the last source first and
 * the first of two sources second.
 */
package unnamed;

public final class BranchingInstruction extends Insn {

    /**
     * Takes its branchingness from the FilterContext and rejects bad combinations before the
     * object is used.
     */
    public BranchingInstruction(FilterContext insn, SourcePosition position,
                                BlockInfo result, ValueSequence sources) {
        super(insn, position, result, sources);

        int opcode = insn.branchingness;

        // Kinds 5 and 6 are refused outright, whatever the result.
        if (opcode == 5 || opcode == 6) {
            // these branchingness kinds are not allowed for this instruction
            throw new IllegalArgumentException("opcode with invalid branchingness: " +
                                               insn.branchingness);
        }

        // A result register is only allowed when the branchingness kind is 1; any other kind must
        // come with a null result.
        if (result != null && opcode != 1) {
            throw new IllegalArgumentException("can't mix branchingness with result");
        }
    }

    public BranchingInstruction(FilterContext opcode, SourcePosition position, BlockInfo result,
                                BlockInfo source) {
        this(opcode, position, result, ValueSequence.ofOne(source));
    }

    @Override
    public void accept(Insn.Visitor visitor) {
        visitor.visitBranchingInstruction(this);
    }

    @Override
    public TypedList getType() {
        // The type list is always empty.
        return TypeLists.EMPTY;
    }

    @Override
    public Insn withRegister(ValueType value) {
        throw new UnsupportedOperationException("unsupported");
    }

    @Override
    public Insn copyWith(BlockInfo newResult, ValueSequence newSources) {
        return new BranchingInstruction(opcode, position, newResult, newSources);
    }

    @Override
    public Insn withConstant(int operands) {
        // The result and every source are shifted by the same offset, so the register layout keeps
        // its relative order.
        return new BranchingInstruction(opcode, position, result.withOffset(operands), sources.withOffset(operands));
    }

    @Override
    public Insn simplify() {
        // Works on a local copy so that dropping a source builds a new sequence and leaves this
        // instruction untouched.
        ValueSequence sources = this.sources;
        int szSources = sources.elements.length;

        // With no sources there is nothing to fold, so the instruction comes back unchanged.
        if (szSources == 0) {
            return this;
        }

        BlockInfo lastSource = (BlockInfo) sources.get(szSources - 1);
        TypedNode lastValue = lastSource.value;

        if (lastValue.isConstant()) {
            // fold the constant last source into the instruction
            AnnotationValue cst = (AnnotationValue) lastValue;
            sources = this.sources.withoutLast();
            int newOpcode = opcode.code;
            FilterContext newInsn;

            try {
                // Example: opcode 15 with integer constant 3 is rebuilt as opcode 14 with constant
                // -3.
                if (newOpcode == 15 &&
                    cst instanceof IntegerValue) {
                    IntegerValue icst = (IntegerValue) cst;

                    // opcode 15 with an integer constant becomes opcode 14 with the negated constant
                    newOpcode = 14;
                    cst = IntegerValue.of(-icst.value);
                }

                // Rops chooses the constant-form opcode for the remaining sources; it throws
                // IllegalArgumentException when no such form exists.
                newInsn = Rops.forOpcode(newOpcode, result, sources, cst);
            } catch (IllegalArgumentException ex) {
                // the constant cannot be folded, keep the instruction as it is
                return this;
            }

            return new ConstantInstruction(newInsn, position, result, sources, cst);
        } else {
            // if the first of two sources is constant, fold it into the instruction
            BlockInfo sourceA = (BlockInfo) sources.get(0);
            TypedNode valueA = sourceA.value;

            // Only the two-source case is folded here, and only when the last source was not
            // constant.
            if (szSources == 2 && valueA.isConstant()) {
                AnnotationValue cst = (AnnotationValue) valueA;

                // The constant is removed from the front, so the single remaining source is the
                // former second one.
                sources = this.sources.withoutFirst();

                FilterContext newInsn = Rops.forOpcode(opcode.code, result, sources, cst);
        
                return new ConstantInstruction(newInsn, position, result, sources, cst);
            }

            return this;
        }
    }
}
