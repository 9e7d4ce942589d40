/*
 * Duplicates every write, flush and close onto a second stream after the HookedOutputStream
 * superclass has handled the call.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class TeeOutputStream extends HookedOutputStream {
   public OutputStream secondary;

   public TeeOutputStream(OutputStream stream, OutputStream secondary) {
      super(stream, 0);
      this.secondary = secondary;
   }

   @Override
   public void close() throws IOException {
      try {
         // The finally block closes the secondary stream even when closing the primary throws.
         super.close();
      } finally {
         this.secondary.close();
      }

   }

   @Override
   public void flush() throws IOException {
      super.flush();
      this.secondary.flush();
   }

   @Override
   public synchronized void write(byte[] bytes) throws IOException {
      // If the primary write throws, the secondary receives nothing from this call.
      super.write(bytes);
      this.secondary.write(bytes);
   }

   @Override
   public synchronized void write(byte[] bytes, int offset, int length) throws IOException {
      super.write(bytes, offset, length);
      this.secondary.write(bytes, offset, length);
   }

   @Override
   public synchronized void write(int value) throws IOException {
      super.write(value);
      this.secondary.write(value);
   }
}
