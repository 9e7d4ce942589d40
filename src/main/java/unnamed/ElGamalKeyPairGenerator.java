/*
 * Generates ElGamal key pairs from Diffie-Hellman style domain parameters. setListener casts and
 * stores the parameters and registers the service with a strength derived from the spec's first
 * value. getProvider then builds domain parameters, draws a random private value and computes the
 * matching public value.
 */
package unnamed;

import java.math.BigInteger;

import org.bouncycastle.crypto.CryptoServicePurpose;

public class ElGamalKeyPairGenerator implements AuthProvider {
   public StrengthRandomParams params;

   public ElGamalKeyPairGenerator() {
   }

   /**
    * setListener must have run first, because params stays null until then. Both returned key
    * objects refer to the same spec instance.
    */
   @Override
   public SlotPair getProvider() {
      DhKeyUtils keyUtils = DhKeyUtils.DEFAULT;
      StrengthAwareParams spec = this.params.getSpec();
      DhDomainParameters domainParameters = new DhDomainParameters(spec.getFirstValue(), spec.getSecondValue(), null, spec.getTag());
      BigInteger privateValue = keyUtils.generateRandom(domainParameters, this.params.getRandom());
      BigInteger publicValue = keyUtils.computePublicValue(domainParameters, privateValue);
      IntegerPrimitiveHolder publicKey = new IntegerPrimitiveHolder(publicValue, spec);
      BigIntegerHolder privateKey = new BigIntegerHolder(privateValue, spec);
      return new SlotPair(publicKey, privateKey);
   }

   @Override
   public void setListener(KeyGenerationParameters params) {
      StrengthRandomParams strengthParams = this.params = (StrengthRandomParams)params;
      CryptoServicesRegistrar.register(new AlgorithmSpec("ElGamalKeyGen", SecurityStrengthUtils.getStrengthFromInteger(strengthParams.getSpec().getFirstValue()), this.params.getSpec(), CryptoServicePurpose.KEYGEN));
   }

   public ElGamalKeyPairGenerator(int i) {
   }
}
