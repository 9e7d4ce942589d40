/*
 * Supplies an identifier string through its single method getId.
 */
package unnamed;

public interface IdProvider {
    String getId();
}
