/*
 * Declares an empty public class with no fields, methods or constructors of its own.
 */
package unnamed;

public class UnusedPlaceholder {
}
