/*
 * Describes an instruction format with one register that must pass fitsInUnsignedByte and a
 * constant that must fit in an int. isCompatible checks both. writeTo, argString and commentString
 * then cast the context to ExprHolder and its constant to NumberValue without checking again, so
 * they depend on isCompatible having accepted that context.
 */
package unnamed;

import java.util.BitSet;

public final class CheckedIntOperator extends ArgType
{
	public static final ArgType	INSTANCE	= new CheckedIntOperator(0);

	public CheckedIntOperator()
	{
		super(0);
	}

	@Override
	public boolean isCompatible(ArgContext context)
	{
		ArgArray args = context.getRegisters();
		// Rejects a context that carries no constant, has anything other than exactly one
		// register, or whose register fails the unsigned-byte test.
		if (!(context instanceof ExprHolder) || args.elements.length != 1
			|| !ArgType.fitsInUnsignedByte(((BlockInfo) args.get(0)).reg))
		{
			return false;
		}

		AnnotationValue value = ((ExprHolder) context).constant;
		if (!(value instanceof NumberValue))
		{
			return false;
		}

		return ((NumberValue)value).fitsInInt();
	}

	@Override
	public void writeTo(BinaryWriter2 writer, ArgContext context)
	{
		ArgArray args = context.getRegisters();
		// getIntBits gives the constant's 32-bit pattern, which is written after the opcode unit
		// that carries the register.
		int data = ((NumberValue)((ExprHolder) context).constant).getIntBits();
		ArgType.write(writer, ArgType.opcodeUnit(context, ((BlockInfo) args.get(0)).reg),
				data);
	}

	@Override
	public BitSet compatibleRegs(ArgContext context)
	{
		ArgArray args = context.getRegisters();
		BitSet information = new BitSet(1);
		// Bit 0 stands for the single register and is set only when that register fits the
		// unsigned-byte limit.
		information.set(0, ArgType.fitsInUnsignedByte(((BlockInfo) args.get(0)).reg));
		return information;
	}

	@Override
	public int codeSize()
	{
		return 3;
	}

	@Override
	public String argString(ArgContext context)
	{
		ArgArray args = context.getRegisters();
		NumberValue value = (NumberValue) ((ExprHolder) context).constant;
		return BlockInfo.regString(((BlockInfo) args.get(0)).reg)
				+ ", " + ArgType.literalString(value);
	}

	@Override
	public String commentString(ArgContext context, boolean accessFlags)
	{
		NumberValue value = (NumberValue) ((ExprHolder) context).constant;
		return ArgType.literalComment(value, 32);
	}

	public CheckedIntOperator(int ignored)
	{
		super(0);
	}
}
