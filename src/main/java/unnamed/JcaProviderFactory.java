/*
 * Creates JCA engine objects (signatures, digests, ciphers, key stores, certificate tools and
 * more) bound to one named security provider. Every method passes its algorithm argument and the
 * stored provider name to the matching engine class's static getInstance, so each call returns a
 * new object and lookup failures surface as the checked exceptions the method declares.
 * NoSuchProviderException means no provider of that name is registered with
 * java.security.Security.
 */
package unnamed;

import java.security.AlgorithmParameterGenerator;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertPathValidator;
import java.security.cert.CertStore;
import java.security.cert.CertStoreParameters;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.crypto.Cipher;
import javax.crypto.ExemptionMechanism;
import javax.crypto.KeyAgreement;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;

/**
 * Provider based object creation for the JCA.
 */
public class JcaProviderFactory
  implements JcaObjectFactory
{
  /**
   * Name given to every getInstance call; it is fixed at construction, so one factory always
   * targets the same provider.
   */
  public final String providerName;

  /**
   * Base constructor.
   *
   * @param providerName the name of the provider to use.
   */
  public JcaProviderFactory(String providerName)
  {
    // No check is made here; a name that is null, empty or unregistered only fails later, when a
    // getter calls getInstance.
    this.providerName = providerName;
  }

  @Override
  public Signature getSignature(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // The Signature arrives uninitialized; initSign or initVerify must be called before it is
    // used.
    return Signature.getInstance(algorithm, providerName);
  }

  @Override
  public MessageDigest getMessageDigest(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return MessageDigest.getInstance(algorithm, providerName);
  }

  @Override
  public Cipher getCipher(String algorithm)
    throws NoSuchAlgorithmException, NoSuchPaddingException, NoSuchProviderException
  {
    // The argument is a transformation such as algorithm/mode/padding; the Cipher comes back
    // uninitialized and must be initialized before use.
    return Cipher.getInstance(algorithm, providerName);
  }

  @Override
  public KeyStore getKeyStore(String algorithm)
    throws KeyStoreException, NoSuchProviderException
  {
    // The argument is the key store type; the returned KeyStore must be loaded before its entries
    // can be read.
    return KeyStore.getInstance(algorithm, providerName);
  }

  @Override
  public KeyAgreement getKeyAgreement(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return KeyAgreement.getInstance(algorithm, providerName);
  }

  @Override
  public ExemptionMechanism getExemptionMechanism(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return ExemptionMechanism.getInstance(algorithm, providerName);
  }

  @Override
  public AlgorithmParameterGenerator getAlgorithmParameterGenerator(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return AlgorithmParameterGenerator.getInstance(algorithm, providerName);
  }

  @Override
  public CertPathValidator getCertPathValidator(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return CertPathValidator.getInstance(algorithm, providerName);
  }

  @Override
  public CertificateFactory getCertificateFactory(String algorithm)
    throws CertificateException, NoSuchProviderException
  {
    // Here the argument is the certificate type, and an unknown type is reported as
    // CertificateException rather than NoSuchAlgorithmException.
    return CertificateFactory.getInstance(algorithm, providerName);
  }

  @Override
  public SecretKeyFactory getSecretKeyFactory(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return SecretKeyFactory.getInstance(algorithm, providerName);
  }

  @Override
  public CertPathBuilder getCertPathBuilder(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return CertPathBuilder.getInstance(algorithm, providerName);
  }

  @Override
  public KeyFactory getKeyFactory(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return KeyFactory.getInstance(algorithm, providerName);
  }

  @Override
  public CertStore getCertStore(String algorithm, CertStoreParameters params)
    throws NoSuchAlgorithmException, InvalidAlgorithmParameterException, NoSuchProviderException
  {
    // This is the only getter that takes extra input: the params configure the store at creation,
    // and unsuitable params raise InvalidAlgorithmParameterException.
    return CertStore.getInstance(algorithm, params, providerName);
  }

  @Override
  public KeyPairGenerator getKeyPairGenerator(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return KeyPairGenerator.getInstance(algorithm, providerName);
  }

  @Override
  public SecureRandom getSecureRandom(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // Naming both the algorithm and the provider fixes the random generator implementation instead
    // of letting the platform choose one.
    return SecureRandom.getInstance(algorithm, providerName);
  }

  @Override
  public KeyGenerator getKeyGenerator(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return KeyGenerator.getInstance(algorithm, providerName);
  }

  @Override
  public MessageDigest getDigest(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // This makes the same call as getMessageDigest, so both return an equivalent new MessageDigest
    // for the same algorithm name.
    return MessageDigest.getInstance(algorithm, providerName);
  }

  @Override
  public Mac getMac(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    // The Mac must be initialized with a key before update or doFinal.
    return Mac.getInstance(algorithm, providerName);
  }

  @Override
  public AlgorithmParameters getAlgorithmParameters(String algorithm)
    throws NoSuchAlgorithmException, NoSuchProviderException
  {
    return AlgorithmParameters.getInstance(algorithm, providerName);
  }
}
