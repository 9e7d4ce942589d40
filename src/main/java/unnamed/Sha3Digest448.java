/*
 * Passes the given SecureRandom and the fixed value 448 to KeyGenParams.
 */
package unnamed;

import java.security.SecureRandom;

public class Sha3Digest448 extends KeyGenParams {
   public Sha3Digest448(SecureRandom random) {
      super(random, 448);
   }
}
