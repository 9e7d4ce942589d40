/*
 * A private key held as four byte arrays, each passed through ByteUtils4.copyOf on the way in and
 * on the way out. getEncoded joins the four arrays, in order, into one buffer sized by the
 * parameters' private key length.
 */
package unnamed;

public class QteslaPrivateKey extends KemKeyParameters {
   public final byte[] firstPart;
   public final byte[] secondPart;
   public final byte[] thirdPart;
   public final byte[] fourthPart;
   
   public QteslaPrivateKey(KemParameters parameter, byte[] f1, byte[] f2, byte[] f3, byte[] f4) {
      super(true, parameter);
      firstPart = ByteUtils4.copyOf(f1);
      secondPart = ByteUtils4.copyOf(f2);
      thirdPart = ByteUtils4.copyOf(f3);
      fourthPart = ByteUtils4.copyOf(f4);
   }
   
   public byte[] getFirstPart() {
	      return ByteUtils4.copyOf(firstPart);

   }
   
   public byte[] getFourthPart() {
      return ByteUtils4.copyOf(fourthPart);
   }

   public byte[] getEncoded() {
      // The buffer size comes from the parameters, not from the parts. If the parts together are
      // longer, arraycopy throws IndexOutOfBoundsException; if they are shorter, the tail stays
      // zero.
      byte[] data = new byte[getParameters().getPrivateKeyLength()];
      System.arraycopy(firstPart, 0, data, 0, firstPart.length);
      System.arraycopy(secondPart, 0, data, firstPart.length, secondPart.length);
      System.arraycopy(thirdPart, 0, data, firstPart.length + secondPart.length, thirdPart.length);
      // Each offset is the sum of the earlier lengths. For parts of lengths 2, 3, 1 and 4, the
      // offsets are 0, 2, 5 and 6.
      System.arraycopy(fourthPart, 0, data, firstPart.length + secondPart.length + thirdPart.length, fourthPart.length);
      return data;
   }

   public byte[] getSecondPart() {
   	  return ByteUtils4.copyOf(secondPart);
   }
   
   public byte[] getThirdPart() {
   	  return ByteUtils4.copyOf(thirdPart);
   }
}
