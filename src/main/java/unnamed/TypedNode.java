/*
 * Read-only view of a node: length, offset, value type, parent link and validity.
 */
package unnamed;

public interface TypedNode extends HumanReadable {

    public int getLength();

    public ValueType getType();

    public int getOffset();

    public TypedNode getParent();

    public boolean isValid();
}
