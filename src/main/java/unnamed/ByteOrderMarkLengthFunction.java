/*
 * Raw Function that casts its argument to ByteOrderMark and returns its length boxed as an
 * Integer; any other argument type throws ClassCastException.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.io.ByteOrderMark;

public final class ByteOrderMarkLengthFunction implements Function {
   public ByteOrderMarkLengthFunction() {
   }

   @Override
   public final Object apply(Object mark) {
      return ((ByteOrderMark)mark).length();
   }

   public ByteOrderMarkLengthFunction(int i) {
   }
}
