/*
 * Emits alignment padding whose size is one unit at an odd address and zero at an even one. For
 * example, at address 5 it writes one packed zero short listed as "nop // spacer", while at
 * address 4 it writes and lists nothing.
 */
package unnamed;

public final class SpacerInstruction extends Instruction {
    public SpacerInstruction(MethodContext mc) {
        super(mc, ValueSequence.EMPTY);
    }

    @Override
    public String getArgumentString() {
        return null;
    }

    @Override
    public int getCodeSize() {
        // one padding unit when the address is odd, none otherwise
        return getAddress() & 1;
    }

    @Override
    public String toListingString(boolean raw) {
        return ((this.getCodeSize() == 0) ? null : "nop // spacer");
    }

    @Override
    public ArgContext withValues(ValueSequence comesAfter) {
        // A fresh spacer; comesAfter is ignored because the size depends only on the address.
        return new SpacerInstruction(this.context);
    }

    @Override
    public void writeTo(BinaryWriter2 writer) {
        if (this.getCodeSize() != 0) {
            writer.writeShort(ArgType.pack(0, 0));
        }
    }
}
