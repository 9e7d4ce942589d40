/*
 * A public key made of a parameter set, a seed and polynomial bytes. parse accepts an existing
 * key, a DataInputStream, a byte array or any other InputStream. The last two are narrowed step by
 * step until the DataInputStream path reads the fields. getEncoded writes the same fields in the
 * same order, and equals and hashCode compare all three.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class QteslaPublicKey implements Encodable {
   public final KeyType2 parameters;
   public final byte[] seed;
   public final byte[] polynomials;
   
   public QteslaPublicKey(KeyType2 setting, byte[] seed, byte[] pub) {
      this.parameters = setting;
      // The arrays are stored as given with no copy, and the getters return them as well, so a
      // caller that changes them changes this key.
      this.seed = seed;
      this.polynomials = pub;
   }

   public static QteslaPublicKey parse(Object in) throws IOException {
      if (in instanceof QteslaPublicKey) {
         return (QteslaPublicKey)in;
      } else if (in instanceof DataInputStream) {
         DataInputStream dataInputStream = (DataInputStream)in;
         KeyType2 kemParameters = KeyType2.fromType(dataInputStream.readInt());
         byte[] seed = new byte[kemParameters.getElementLength()];
         dataInputStream.readFully(seed);
         // For example, with an element length of 32 and an element count of 4, this reads a
         // 32-byte seed and then 128 bytes of polynomials after the type int. A short stream
         // throws EOFException from readFully.
         byte[] polynomials = new byte[kemParameters.getElementLength() * kemParameters.getElementCount()];
         dataInputStream.readFully(polynomials);
         return new QteslaPublicKey(kemParameters, seed, polynomials);
      } else if (in instanceof byte[]) {
         DataInputStream dataInputStream = null;

         QteslaPublicKey result;
         try {
            dataInputStream = new DataInputStream(new ByteArrayInputStream((byte[])in));
            result = parse(dataInputStream);
         } finally {
            if (dataInputStream != null) {
               dataInputStream.close();
            }

         }

         return result;
      } else if (in instanceof InputStream) {
         return parse(StreamUtils.readAll((InputStream)in));
      } else {
         // Null also reaches this branch, because instanceof is false for null.
         throw new IllegalArgumentException(StringConcatUtil.concat("cannot parse ", in));
      }
   }
   
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
    	  QteslaPublicKey that = (QteslaPublicKey)o;
         // A null parameters field counts as equal only to another null, which matches the null
         // handling in hashCode.
         if (this.parameters != null) {
            if (!this.parameters.equals(that.parameters)) {
               return false;
            }
         } else if (that.parameters != null) {
            return false;
         }

         if (!Arrays.equals(this.seed, that.seed)) {
            return false;
         } else {
            return Arrays.equals(this.polynomials, that.polynomials);
         }
      } else {
         return false;
      }
   }

   @Override
   public byte[] getEncoded() throws IOException {
      // The type int, the seed and then the polynomials are written in the order parse reads them.
      // This needs non-null parameters.
      return (new ByteWriter()).writeInt(this.parameters.getType()).writeBytes(this.seed).writeBytes(this.polynomials).toByteArray();
   }

   public byte[] getSeed() {
      return this.seed;
   }

   public KeyType2 getParameters() {
      return this.parameters;
   }

   public byte[] getPolynomials() {
      return this.polynomials;
   }

   public int hashCode() {
      int result = this.parameters != null ? this.parameters.hashCode() : 0;
      result = 31 * result + Arrays.hashCode(this.seed);
      result = 31 * result + Arrays.hashCode(this.polynomials);
      return result;
   }
}
