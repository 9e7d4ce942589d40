/*
 * Raw Function that casts its input to EventMessage and returns getResult(); the int constructor
 * ignores its argument.
 */
package unnamed;

import java.util.function.Function;

public final class ResultExtractor implements Function {
   public ResultExtractor() {
   }

   @Override
   public final Object apply(Object message) {
      return ((EventMessage)message).getResult();
   }

   public ResultExtractor(int i) {
   }
}
