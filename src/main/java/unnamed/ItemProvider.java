/*
 * Contract that returns the Reader2 for a given integer position.
 */
package unnamed;

public interface ItemProvider {
    Reader2 get(int position);
}
