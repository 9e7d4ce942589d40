/*
 * Converts between encoded key structures and BouncyCastle Dilithium key objects. Public key info
 * becomes a BCDilithiumPublicKey and private key info a BCDilithiumPrivateKey; engineGetKeySpec
 * turns those keys back into X.509 or PKCS#8 encoded specs. The no-argument constructor hands
 * BaseKeyFactory the whole supportedOids set, while each nested subclass binds exactly one
 * parameter-set OID. engineTranslateKey performs no conversion.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashSet;
import java.util.Set;

import org.bouncycastle.pqc.jcajce.provider.dilithium.BCDilithiumPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.dilithium.BCDilithiumPublicKey;

public class DilithiumKeyFactory extends BaseKeyFactory {
  /**
   * Mutable static set shared by every instance, filled once by the static initializer before any
   * constructor can read it.
   */
  public static final Set<ObjectIdentifier> supportedOids = new HashSet<>();
  
  static {
    supportedOids.add(BouncyCastleOids.dilithium12_4_4);
    supportedOids.add(BouncyCastleOids.dilithium12_6_5);
    supportedOids.add(BouncyCastleOids.dilithium12_8_7);
    supportedOids.add(BouncyCastleOids.dilithium11_4_4);
    supportedOids.add(BouncyCastleOids.dilithium11_6_5);
    supportedOids.add(BouncyCastleOids.dilithium11_8_7);
  }
  
  public DilithiumKeyFactory() { super(supportedOids); }
  
  public DilithiumKeyFactory(ObjectIdentifier oid) { super(oid); }
  
  /**
   * The int is ignored; this behaves like the one-argument constructor and is what the nested
   * subclasses call.
   */
  public DilithiumKeyFactory(ObjectIdentifier oid, int unused) { super(oid); }
  
  /**
   * Parsing is left to the BouncyCastle constructor, so any IOException it throws on a malformed
   * encoding propagates unchanged.
   */
  @Override
  public PublicKey generatePublic(SubjectPublicKeyInfo keyInfo) throws IOException { return new BCDilithiumPublicKey(keyInfo); }
  
  @Override
  public PrivateKey generatePrivate(PrivateKeyInfo keyInfo) throws IOException { return new BCDilithiumPrivateKey(keyInfo); }
  
  @Override
  public final KeySpec engineGetKeySpec(Key key, Class keySpecClass) throws InvalidKeySpecException {
    // The key's class picks the only spec it can produce. For example, a private key asked for
    // X509EncodedKeySpec, or for plain KeySpec.class (which is not a subtype), falls through to
    // the unknown-specification error.
    if (key instanceof BCDilithiumPrivateKey) {
      if (PKCS8EncodedKeySpec.class.isAssignableFrom(keySpecClass))
        return new PKCS8EncodedKeySpec(key.getEncoded()); 
    } else if (key instanceof BCDilithiumPublicKey) {
      if (X509EncodedKeySpec.class.isAssignableFrom(keySpecClass))
        return new X509EncodedKeySpec(key.getEncoded()); 
    } else {
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append("Unsupported key type: ");
      stringBuilder.append(key.getClass());
      stringBuilder.append(".");
      throw new InvalidKeySpecException(stringBuilder.toString());
    } 
    // Reached only when the key type was recognised but the requested spec class did not match it.
    StringBuilder specMessage = new StringBuilder();
    specMessage.append("Unknown key specification: ");
    specMessage.append(keySpecClass);
    specMessage.append(".");
    throw new InvalidKeySpecException(specMessage.toString());
  }
  
  @Override
  public final Key engineTranslateKey(Key key) throws InvalidKeyException {
    // Keys from other providers are rejected, not re-encoded.
    if (key instanceof BCDilithiumPrivateKey || key instanceof BCDilithiumPublicKey)
      return key; 
    throw new InvalidKeyException("Unsupported key type");
  }
  
  /**
   * Each nested factory fixes one OID, so a single parameter set can be registered on its own.
   */
  public static class KeyFactory12_4_4 extends DilithiumKeyFactory {
    public KeyFactory12_4_4() { super(BouncyCastleOids.dilithium12_4_4, 0); }
  }
  
  public static class KeyFactory12_6_5 extends DilithiumKeyFactory {
    public KeyFactory12_6_5() { super(BouncyCastleOids.dilithium12_6_5, 0); }
  }
  
  public static class KeyFactory12_8_7 extends DilithiumKeyFactory {
    public KeyFactory12_8_7() { super(BouncyCastleOids.dilithium12_8_7, 0); }
  }
  
  public static class KeyFactory11_6_5 extends DilithiumKeyFactory {
    public KeyFactory11_6_5() { super(BouncyCastleOids.dilithium11_6_5, 0); }
  }
  
  public static class KeyFactory11_8_7 extends DilithiumKeyFactory {
    public KeyFactory11_8_7() { super(BouncyCastleOids.dilithium11_8_7, 0); }
  }
  
  public static class KeyFactory11_4_4 extends DilithiumKeyFactory {
    public KeyFactory11_4_4() { super(BouncyCastleOids.dilithium11_4_4, 0); }
  }
}
