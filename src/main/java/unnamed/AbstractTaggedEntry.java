/*
 * Argument context of kind ENTRY with the default value sequence. It reports arity zero, throws on
 * any span change and writes nothing. Child lookups wrap the item at that index of its contents.
 */
package unnamed;

public abstract class AbstractTaggedEntry extends ArgContext {
  public AbstractTaggedEntry(SourcePosition position) {
    super(Types.ENTRY, position, ValueSequence.DEFAULT);
  }

  @Override
  public final int getArity() {
    return 0;
  }

  @Override
  public ArgContext getChild(int index) {
    return this.withItem(this.getContents().getItem(index));
  }

  @Override
  public final ArgContext withSpan(SpanContext span) {
    throw new RuntimeException("unsupported");
  }

  @Override
  public final void writeTo(BinaryWriter2 writer) {
  }
}
