/*
 * Supplies a Result through its single getResult method.
 */
package unnamed;

public interface ResultProvider {
    Result getResult();
}
