/*
 * Adds a single int getter on top of the Digest contract.
 */
package unnamed;

public interface IntValueProvider extends Digest {
    int getValue();
}
