/*
 * Key generation parameters pairing the caller's random source with the fixed size 448.
 */
package unnamed;

import java.security.SecureRandom;

public class Curve448KeyGenParams extends KeyGenParams {
   public Curve448KeyGenParams(SecureRandom random) {
      super(random, 448);
   }
}
