/*
 * Predicate that accepts every input, null included, without inspecting it.
 */
package unnamed;

public final class AlwaysTruePredicate implements java.util.function.Predicate {
  public AlwaysTruePredicate() {}

  @Override
  public final boolean test(Object object) {
    return true;
  }

  public AlwaysTruePredicate(int i) {}
}
