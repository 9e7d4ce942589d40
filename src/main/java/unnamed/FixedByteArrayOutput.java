/*
 * Collects written bytes into a buffer allocated once at construction and never grown; count marks
 * the filled prefix, reset rewinds it without clearing the bytes, and copyTo hands that prefix to
 * another array.
 */
package unnamed;

import java.io.OutputStream;

public class FixedByteArrayOutput extends OutputStream {
   public final byte[] buffer;
   public int count;

   @Override
   public void write(int b) {
      this.buffer[this.count++] = (byte)b;
   }

   @Override
   public void write(byte[] b) {
      // System.arraycopy throws if the bytes do not fit, before count is advanced.
      System.arraycopy(b, 0, this.buffer, this.count, b.length);
      this.count += b.length;
   }

   @Override
   public void write(byte[] b, int off, int len) {
      System.arraycopy(b, off, this.buffer, this.count, len);
      this.count += len;
   }

   public FixedByteArrayOutput(int size) {
      this.buffer = new byte[size];
      this.count = 0;
   }

   public int copyTo(byte[] array, int offset) {
      System.arraycopy(this.buffer, 0, array, offset, this.count);
      return this.count;
   }

   public int capacity() {
      return this.buffer.length;
   }

   public void reset() {
      this.count = 0;
   }

   public int size() {
      return this.count;
   }
}
