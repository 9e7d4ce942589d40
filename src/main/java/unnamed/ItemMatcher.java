/*
 * Contract for a named rule that tests two NamedValue objects for equivalence or similarity and
 * produces a description of one.
 */
package unnamed;

public interface ItemMatcher extends NamedFunction {
    @Override
    String getName();
    boolean isEquivalent(NamedValue a, NamedValue b);
    boolean isSimilar(NamedValue a, NamedValue b);
    String describe(NamedValue value);
}
