/*
 * Pairs a name with a function applied to a NamedValue.
 */
package unnamed;

public interface NamedFunction {
    String getName();

    Object apply(NamedValue value);
}
