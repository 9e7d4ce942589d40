/*
 * A single-method String test, usable as a lambda target.
 */
package unnamed;

public interface StringPredicate {
    boolean test(String str);
}
