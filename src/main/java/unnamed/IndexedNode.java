/*
 * Interface for a BigNumberSource that also exposes an owning source and an index.
 */
package unnamed;

public interface IndexedNode
    extends BigNumberSource
{
    BigNumberSource getOwner();

    int getIndex();
    
}
