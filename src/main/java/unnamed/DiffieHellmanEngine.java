/*
 * Runs a Diffie-Hellman exchange over the domain parameters of a supplied private key. init stores
 * the key, its parameters and a random source, and registers an agreement built from that key.
 * generatePublicValue makes a fresh key pair, keeps its private value and returns the public
 * value. calculateAgreement checks the peer's value and combines it with both private exponents,
 * so it must run after generatePublicValue, whose stored value it reads.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class DiffieHellmanEngine {
  public static final BigInteger ONE = BigInteger.valueOf(1);
  public DhDomainParameters domainParams;
  public SecureRandom random;
  public DhPrivateKey privateKey;
  public BigInteger privateValue;
  
  public void init(CipherParameters param) {
    // A random source wrapped with the parameters wins; otherwise the registrar's default source
    // is used.
    if (param instanceof ParametersWithRandom) {
      ParametersWithRandom rParam = (ParametersWithRandom) param;
      this.random = rParam.getRandom();
      param = rParam.getParameters();
    } else {
      this.random = CryptoServicesRegistrar.getSecureRandom();
    }
    
    AsymmetricKeyParams keyParam = (AsymmetricKeyParams) param;
    if (!(keyParam instanceof DhPrivateKey)) {
      throw new IllegalArgumentException("DHEngine expects DHPrivateKeyParameters");
    }
    this.privateKey = (DhPrivateKey) keyParam;
    this.domainParams = privateKey.getParameters();
    CryptoServicesRegistrar.register(
        KeyAgreementFactory.createAgreement("DH", privateKey));
  }
  
  public BigInteger generatePublicValue() {
    DhKeyPairGenerator kpg = new DhKeyPairGenerator(0);
    kpg.init(new DhParameters(random, domainParams));
    SlotPair pair =  kpg.generateKeyPair();
    privateValue = ((DhPrivateKey) pair.getFirst()).getX();
    return ((DhPublicKey) pair.getSecond()).getY();
  }
  
  public BigInteger calculateAgreement(
      DhPublicKey pub, BigInteger unblindingRes) {
    if (!pub.getParameters().equals(domainParams)) {
      throw new IllegalArgumentException(
          "Diffie-Hellman public key has wrong parameters.");
    }
    BigInteger p = domainParams.getP();
    BigInteger peerY = pub.getY();
    // Accepts only 2 through p-2; with p = 23, the values 1, 22 and anything larger are refused.
    if (peerY == null || peerY.compareTo(ONE) <= 0
        || peerY.compareTo(p.subtract(ONE)) >= 0) {
      throw new IllegalArgumentException("Diffie-Hellman public key is weak");
    }
    BigInteger result = peerY.modPow(privateValue, p);
    if (result.equals(ONE)) {
      throw new IllegalStateException("Shared key can't be 1");
    }
    // Returns unblindingRes^x · peerY^privateValue mod p; e.g. p = 23, peerY = 5, privateValue = 6
    // gives 8, and unblindingRes = 2, x = 3 gives 8, so 64 mod 23 = 18.
    return unblindingRes.modPow(privateKey.getX(), p).multiply(result).mod(p);
  }

}
