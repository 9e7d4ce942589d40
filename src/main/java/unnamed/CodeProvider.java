/*
 * Contract for types that expose an integer code and redeclare toString.
 */
package unnamed;

public interface CodeProvider {
    int getCode();

    @Override
    String toString();
}
