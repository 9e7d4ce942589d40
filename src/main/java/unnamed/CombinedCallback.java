/*
 * Merges the BaseCallback and StreamInput contracts into one type without adding members.
 */
package unnamed;

public interface CombinedCallback extends BaseCallback, StreamInput {
}
