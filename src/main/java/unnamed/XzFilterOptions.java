/*
 * Abstract base for filter options that report input and output sizes and either wrap an input
 * stream or transform a buffered output stream, with overloads that default to the shared
 * BufferAllocator.getInstance().
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class XzFilterOptions implements Cloneable {
   public XzFilterOptions() {
   }

   /**
    * An empty array gives 0; a null element throws NullPointerException, and an int sum past the
    * maximum wraps.
    */
   public static int sumInputSizes(XzFilterOptions[] codecs) {
      int total = 0;

      for(int i = 0; i < codecs.length; ++i) {
         total += codecs[i].getInputSize();
      }

      return total;
   }

   public static int sumOutputSizes(XzFilterOptions[] codecs) {
      int total = 0;

      for(int i = 0; i < codecs.length; ++i) {
         total += codecs[i].getOutputSize();
      }

      return total;
   }

   public abstract int getInputSize();

   public abstract int getOutputSize();

   public abstract CodecFactory getSpec();

   /**
    * Delegates with the shared allocator, so subclasses only implement the two-argument form.
    */
   public InputStream wrapStream(InputStream stream) throws IOException {
      return this.wrapStream(stream, BufferAllocator.getInstance());
   }

   public abstract InputStream wrapStream(InputStream stream, BufferAllocator allocator) throws IOException;

   public BufferedOutputStreamBase transform(BufferedOutputStreamBase output) {
      return this.transform(output, BufferAllocator.getInstance());
   }

   public abstract BufferedOutputStreamBase transform(BufferedOutputStreamBase output, BufferAllocator allocator);

   /**
    * The int argument is ignored.
    */
   public XzFilterOptions(int i) {
   }
}
