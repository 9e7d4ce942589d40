/*
 * Single-type function that may throw IOException, with an identity operator and an adapter to the
 * standard UnaryOperator.
 */
package unnamed;

import java.util.function.UnaryOperator;

import org.apache.commons.io.function.Uncheck;

@FunctionalInterface
public interface IoUnaryOperator<T> extends IoPredicate<T, T> {

   static <T> IoUnaryOperator<T> identity() {
      return value -> value;
   }

   default UnaryOperator<T> asUnaryOperator() {
      // Uncheck.apply rethrows any IOException as an UncheckedIOException.
      return value -> Uncheck.apply(this, value);
   }
}
