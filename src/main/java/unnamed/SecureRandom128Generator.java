/*
 * Key-generation parameters that fix the key strength at 128 bits with the supplied random source.
 */
package unnamed;
import org.bouncycastle.crypto.KeyGenerationParameters;

import java.security.SecureRandom;

public class SecureRandom128Generator extends KeyGenerationParameters {
  public SecureRandom128Generator(SecureRandom random) {
    super(random, 128);
  }
}
