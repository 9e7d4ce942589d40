package unnamed;

import java.security.PrivateKey;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.util.Arrays;

public class PrivateKeyParameterSpec implements AlgorithmParameterSpec {
   public final byte[] data;
   public final int bitLength;
   public final String label;
   public final PrivateKey privateKey;

   public PrivateKeyParameterSpec(PrivateKey privateKey, byte[] data, String label) {
      // Uses a bit length of 256 when none is given.
      this(privateKey, data, label, 256);
   }

   public PrivateKeyParameterSpec(PrivateKey privateKey, byte[] data, String label, int bitLength) {
      this.privateKey = privateKey;
      // The key and label are stored as given. Only the data passes through Arrays.clone,
      // both on the way in and on the way out.
      this.data = Arrays.clone(data);
      this.label = label;
      this.bitLength = bitLength;
   }

   public byte[] getData() {
      return Arrays.clone(this.data);
   }

   public String getLabel() {
      return this.label;
   }

   public int getBitLength() {
      return this.bitLength;
   }

   public PrivateKey getPrivateKey() {
      return this.privateKey;
   }
}
