/*
 * Supplies a PemObjectHolder on demand, with failure surfacing as PemGenerationException.
 */
package unnamed;

import org.bouncycastle.util.io.pem.PemGenerationException;

public interface PemObjectProvider {
   PemObjectHolder provide() throws PemGenerationException;
}
