/*
 * Three int constants numbered 0, 1 and 2 in declaration order.
 */
package unnamed;

public interface StateConstants {
    int FIRST = 0;

    int SECOND = 1;

    int THIRD = 2;
}
