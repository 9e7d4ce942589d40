package unnamed;

import java.util.List;

/**
 * A node that has a name.
 */
public interface NamedNode {
	/**
	 * Returns the name of this node.
	 */
	public String getName();

	/**
	 * Collects related nodes into the two given lists.
	 */
	public void collectRelations(List<NamedNode> currentRelations, List<NamedNode> extendedRelations);
}
