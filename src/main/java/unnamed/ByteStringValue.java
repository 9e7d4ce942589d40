/*
 * Wraps a byte array, passing it through ByteUtils4.clone when it is stored and on every getData
 * call; the superclass always receives true plus an optional name.
 */
package unnamed;

public class ByteStringValue extends DigestAlgorithm {
   public final byte[] data;

   public ByteStringValue(byte[] data) {
      super(true, (String)null);
      this.data = ByteUtils4.clone(data);
   }

   public ByteStringValue(byte[] data, String name) {
      super(true, name);
      this.data = ByteUtils4.clone(data);
   }

   public byte[] getData() {
      return ByteUtils4.clone(this.data);
   }
}
