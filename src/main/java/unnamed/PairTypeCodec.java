/*
 * Encodes, describes and checks items made of two BlockInfo arguments plus an ExprHolder index.
 * isCompatible accepts only an ExprHolder with exactly two arguments that both pass fitsInNibble,
 * an index that passes fitsInShort, and a constant that is a CstString or DescriptorKindB. encode
 * casts without checking, so it relies on that test having passed. It combines the two values into
 * one field joined to the opcode and writes the index as a short.
 */
package unnamed;

import java.util.BitSet;

/**
 * Codec for an item with two nibble-sized values and a 16-bit index.
 */
public final class PairTypeCodec extends ArgType
{
    public static final ArgType INSTANCE = new PairTypeCodec();

    @Override
    public int getSize()
    {
        return 2;
    }

    @Override
    public void encode(BinaryWriter2 writer, ArgContext item)
    {
        ArgArray argArray = item.getArgs();
        int index = ((ExprHolder) item).getIndex();
        int value0 = ((BlockInfo) argArray.get(0)).value;
        int value1 = ((BlockInfo) argArray.get(1)).value;
        int typePair = combine(value0, value1);
        write(writer, withOpcode(item, typePair), (short) index);
    }

    @Override
    public BitSet getBitSet(ArgContext item)
    {
        ArgArray argArray = item.getArgs();
        BitSet bitSet = new BitSet(2);
        // Bit i records whether argument i passes fitsInNibble, so a value that fails leaves its
        // bit clear.
        bitSet.set(0, fitsInNibble(((BlockInfo) argArray.get(0)).value));
        bitSet.set(1, fitsInNibble(((BlockInfo) argArray.get(1)).value));
        return bitSet;
    }

    @Override
    public String describe(ArgContext item)
    {
        ArgArray argArray = item.getArgs();
        int value0 = ((BlockInfo) argArray.get(0)).value;
        int value1 = ((BlockInfo) argArray.get(1)).value;
        String desc0 = BlockInfo.format(value0);
        String desc1 = BlockInfo.format(value1);
        String descOther = item.getDetail();
        // Yields the two formatted values and the item's detail, separated by commas.
        return desc0 + ", " + desc1 + ", " + descOther;
    }

    @Override
    public String formatValue(ArgContext item, boolean isShow)
    {
        // When isShow is false the result is the empty string, not null.
        String value = "";
        if (isShow)
        {
            value = item.getComment();
        }
        return value;
    }

    @Override
    public boolean isCompatible(ArgContext item)
    {
        boolean isCompatible = false;
        ArgArray argArray = item.getArgs();
        // The argument count is checked before get(0) and get(1) run, so items with any other
        // count are rejected without indexing.
        if (item instanceof ExprHolder && argArray.elements.length == 2)
        {
            int value0 = ((BlockInfo) argArray.get(0)).value;
            int value1 = ((BlockInfo) argArray.get(1)).value;
            if (fitsInNibble(value0) && fitsInNibble(value1))
            {
                ExprHolder exprHolder = (ExprHolder) item;
                int index = exprHolder.getIndex();
                if (fitsInShort(index))
                {
                    AnnotationValue constantItem = exprHolder.constant;
                    if (constantItem instanceof CstString || constantItem instanceof DescriptorKindB)
                    {
                        isCompatible = true;
                    }
                }
            }
        }
        return isCompatible;
    }

    public PairTypeCodec()
    {
        super(0);
    }
}
