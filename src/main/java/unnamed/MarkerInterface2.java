/*
 * Marker interface with no members of its own, extending MarkerBase, used only to tag implementing
 * types.
 */
package unnamed;

public interface MarkerInterface2 extends MarkerBase { /* marker */ }
