/*
 * Base for instructions that carry one constant operand, which takes part in the content
 * comparison and gives the argument text in human-readable form.
 */
package unnamed;

public abstract class ConstantOperandInsn extends Insn {
    public final AnnotationValue constant;

    public ConstantOperandInsn(FilterContext c, SourcePosition position,
            BlockInfo b, ValueSequence s, AnnotationValue cst) {
        super(c, position, b, s);

        // Rejecting null here lets hasSameContent and argumentString use the constant without
        // checks.
        if (cst == null) {
            throw new NullPointerException("cst == null");
        }

        this.constant = cst;
    }

    @Override
    public boolean hasSameContent(Insn b) {
        return super.hasSameContent(b)
                && constant.equals(((ConstantOperandInsn) b).getConstant());
    }

    @Override
    public String argumentString() {
        return constant.toHuman();
    }

    public AnnotationValue getConstant() {
        return constant;
    }
}
