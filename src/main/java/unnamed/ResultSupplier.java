/*
 * A source with one method that supplies a StatusInfo3 result.
 */
package unnamed;

public interface ResultSupplier {
    StatusInfo3 getResult();
}
