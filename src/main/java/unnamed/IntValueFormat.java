/*
 * Opcode format for a target-level request with no operands. It writes the opcode unit followed by
 * the level as one 16-bit unit. canHandle rejects other argument types and any operands, accepts a
 * request whose target is not yet reached, and otherwise defers to isValid.
 */
package unnamed;

public final class IntValueFormat extends AbstractOpcode
{
    public static final AbstractOpcode INSTANCE = new IntValueFormat(0);

    public IntValueFormat()
    {
        super(0);
    }

    @Override public void writeValue(final AnnotatedOutput out, final ArgContext arg)
    {
        int pos = ((TargetRequest) arg).getTargetLevel();
        // The cast to short keeps the low 16 bits, so a level of 40000 would be written as -25536.
        AbstractOpcode.writeUnits(out, AbstractOpcode.opcodeUnit(arg, 0), (short) pos);
    }

    @Override public boolean isValid(final TargetRequest arg)
    {
        int level = arg.getTargetLevel();
        // Level 0 is rejected, so a reached target at level 0 is not handled.
        return level != 0 && AbstractOpcode.fitsInShort(level);
    }

    @Override public int getTypeId()
    {
        return 2;
    }

    @Override public String formatValue(final ArgContext arg)
    {
        return AbstractOpcode.formatArguments(arg);
    }

    @Override public String formatValueWithFlag(final ArgContext arg, final boolean hasParam)
    {
        return AbstractOpcode.formatDetails(arg);
    }

    @Override public boolean canHandle(final ArgContext arg)
    {
        if (! (arg instanceof TargetRequest))
        {
            return false;
        }
        if (arg.getOperands().items.length != 0)
        {
            return false;
        }
        TargetRequest targetRequest = (TargetRequest) arg;
        if (! targetRequest.isTargetReached())
        {
            // An unreached target is accepted without its level being checked.
            return true;
        }
        else
        {
            return isValid(targetRequest);
        }
    }

    public IntValueFormat(int unused)
    {
        super(0);
    }
}
