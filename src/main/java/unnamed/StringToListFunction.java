/*
 * Casts its argument to String and returns a new empty ArrayList; any other non-null type throws
 * ClassCastException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.function.Function;

public final class StringToListFunction implements Function {
  public StringToListFunction() {}

  @Override
  public final Object apply(Object obj) {
    String s = (String) obj;
    return new ArrayList<>();
  }

  public StringToListFunction(int i) {}
}
