/*
 * Turns an argument that must be a Method array into a stream of its elements; any other type
 * throws ClassCastException.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.function.Function;
import java.util.stream.Stream;

public final class MethodStreamFunction implements Function {
   public MethodStreamFunction() {
   }

   @Override // java.util.function.Function
   public final Object apply(Object methods) {
      return Stream.of((Method[]) methods);
   }

   public MethodStreamFunction(int i) {
   }
}
