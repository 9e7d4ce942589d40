/*
 * Combines IntValueProvider, BaseListener and Duplicable into one type and adds no members.
 */
package unnamed;

public interface CompositeListener extends IntValueProvider, BaseListener, Duplicable {
}
