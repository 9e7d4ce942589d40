/*
 * Instruction node for a switch-style branch that holds a list of target values and one
 * fallthrough value. It produces no result types and dispatches to the visitor's branch hook. The
 * copy methods build a new node that keeps the same targets list and fallthrough object and
 * changes only the value sequence.
 */
package unnamed;

import java.util.ArrayList;

public final class BranchInstruction extends Insn
{
    public final AnnotationValue fallthrough;
    public final ArrayList<AnnotationValue> targets;

    public BranchInstruction(FilterContext filterContext, SourcePosition position,
        ValueSequence sequence, ArrayList<AnnotationValue> targets,
        AnnotationValue fallthrough)
    {
        // The result slot is passed as null because this instruction defines no result;
        // getResultTypes below reports the empty list to match.
        super(filterContext, position, null, sequence);
        // Only opcodes with branchingness 5 (switch) are accepted. Copies made by withSequence
        // and withRegister pass through this check again.
        if (filterContext.branchingness != 5) {
            throw new IllegalArgumentException(
                "opcode with invalid branchingness: " + filterContext.branchingness);
        }
        this.targets = targets;
        this.fallthrough = fallthrough;
    }

    @Override
    public void accept(Insn.Visitor visitor)
    {
        visitor.visitBranch(this);
    }

    public AnnotationValue getFallthrough()
    {
        return fallthrough;
    }

    public ArrayList<AnnotationValue> getTargets()
    {
        return targets;
    }

    @Override
    public TypedList getResultTypes()
    {
        return StandardTypeList.EMPTY;
    }

    @Override
    public Insn replaceResultType(ValueType type)
    {
        // With no result to retype, every call throws instead of returning a copy.
        throw new UnsupportedOperationException("unsupported");
    }

    @Override
    public Insn withSequence(BlockInfo block, ValueSequence sequence)
    {
        // The block argument is ignored; only the sequence changes, and the targets list is the
        // same instance as in this node.
        return new BranchInstruction(filterContext, position, sequence, targets, fallthrough);
    }

    @Override
    public Insn withRegister(int value)
    {
        // The current sequence is shifted by value through withOffset rather than replaced, and
        // the new node goes through the constructor's branchingness check again.
        return new BranchInstruction(filterContext, position, this.sequence.withOffset(value), targets, fallthrough);
    }
}
