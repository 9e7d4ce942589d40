/*
 * Function adapter that maps a Class object to the key that ClassNameFilterInputStream.keyOf
 * derives for it.
 */
package unnamed;

import java.util.function.Function;

public final class ClassToNameFunction
  implements Function
{
  public ClassToNameFunction() {}

  @Override
  public final Object apply(Object paramObject)
  {
    // The argument must be a Class; anything else throws ClassCastException here.
    return ClassNameFilterInputStream.keyOf((Class)paramObject);
  }

  public ClassToNameFunction(int i) {}
}
