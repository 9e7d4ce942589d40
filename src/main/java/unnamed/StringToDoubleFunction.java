/*
 * Parses its argument as a double; non-numeric text throws NumberFormatException and null throws
 * NullPointerException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.Function;

public final class StringToDoubleFunction implements Function {
   public StringToDoubleFunction() {
   }

   @Override // com.huawei.hiscenario.common.jdk8.Function
   public final Object apply(Object text) {
      return Double.parseDouble((String) text);
   }

   public StringToDoubleFunction(int i) {
   }
}
