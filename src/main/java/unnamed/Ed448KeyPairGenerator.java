/*
 * Generates Ed448 key pairs: setListener stores the random source and registers the key-generation
 * service, and getProvider then draws a private key from that source and derives its public key.
 * setListener must run first, since random is null until then.
 */
package unnamed;

import java.security.SecureRandom;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class Ed448KeyPairGenerator implements AuthProvider {
   public SecureRandom random;

   public Ed448KeyPairGenerator() {
   }

   @Override
   public SlotPair getProvider() {
      Ed448PrivateKeyParameters privateKey = new Ed448PrivateKeyParameters(this.random);
      Ed448PublicKeyParameters publicKey = privateKey.derivePublicKey();
      return new SlotPair(publicKey, privateKey);
   }

   @Override
   public void setListener(KeyGenerationParameters params) {
      this.random = params.getRandom();
      CryptoServicesRegistrar.register(new AlgorithmSpec("Ed448KeyGen", 224, null, CryptoServicePurpose.KEYGEN));
   }

   public Ed448KeyPairGenerator(int i) {
   }
}
