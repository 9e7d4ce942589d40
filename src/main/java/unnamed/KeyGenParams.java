/*
 * Passes the random source and a fixed 256 to pz4, and keeps a DefaultKeyParams returned by
 * getKeyParams.
 */
package unnamed;

import java.security.SecureRandom;

public class KeyGenParams extends pz4 {
  
  public DefaultKeyParams keyParams;
  
  public KeyGenParams(SecureRandom random, DefaultKeyParams keyParams) {
    super(random, 256);
    this.keyParams = keyParams;
  }
  
  public DefaultKeyParams getKeyParams() {
    return keyParams;
  }
  
}
