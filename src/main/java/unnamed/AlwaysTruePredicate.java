package unnamed;

public final class AlwaysTruePredicate implements ObjectPredicate {
  public AlwaysTruePredicate() {}

  @Override
  public final boolean test(Object object) {
    return true;
  }

  public AlwaysTruePredicate(int i) {}
}
