/*
 * Java security key factory for Classic McEliece keys from the Bouncy Castle post-quantum
 * provider. Encoded specs are parsed into ASN.1 key-info structures and turned into
 * BCCMCEPrivateKey or BCCMCEPublicKey through the KeyDecoder methods, and keys of those types are
 * exported back as PKCS#8 or X.509 specs. Keys of any other class raise an invalid-key exception.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactorySpi;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.bouncycastle.pqc.jcajce.provider.cmce.BCCMCEPrivateKey;
import org.bouncycastle.pqc.jcajce.provider.cmce.BCCMCEPublicKey;

public class CmceKeyFactory extends KeyFactorySpi implements KeyDecoder {

   public CmceKeyFactory() {
   }

   @Override
   public final Key engineTranslateKey(Key key) throws InvalidKeyException {
      if(!(key instanceof BCCMCEPrivateKey) && !(key instanceof BCCMCEPublicKey)) {
         throw new InvalidKeyException("Unsupported key type");
      } else {
         return key;
      }
   }

   @Override
   public PrivateKey decodePrivateKey(PrivateKeyInfo keyInfo) throws IOException {
      return new BCCMCEPrivateKey(keyInfo);
   }

   @Override
   public PublicKey decodePublicKey(SubjectPublicKeyInfo keyInfo) throws IOException {
      return new BCCMCEPublicKey(keyInfo);
   }

   @Override
   public PrivateKey engineGeneratePrivate(KeySpec keySpec) throws InvalidKeySpecException {
      if(keySpec instanceof PKCS8EncodedKeySpec) {
         byte[] encoded = ((PKCS8EncodedKeySpec)keySpec).getEncoded();

         try {
            PrivateKey privateKey = this.decodePrivateKey(PrivateKeyInfo.getInstance(Asn1Primitive.fromByteArray(encoded)));
            return privateKey;
         } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
         }
      } else {
         throw new InvalidKeySpecException(KeySpecUtil.appendSpecClass(keySpec, new StringBuilder("Unsupported key specification: "), "."));
      }
   }

   @Override
   public PublicKey engineGeneratePublic(KeySpec keySpec) throws InvalidKeySpecException {
      if(keySpec instanceof X509EncodedKeySpec) {
         byte[] encoded = ((X509EncodedKeySpec)keySpec).getEncoded();

         try {
            PublicKey publicKey = this.decodePublicKey(SubjectPublicKeyInfo.getInstance(encoded));
            return publicKey;
         } catch (Exception e) {
            throw new InvalidKeySpecException(e.toString());
         }
      } else {
         throw new InvalidKeySpecException("Unknown key specification: " + keySpec + ".");
      }
   }

   @Override
   public final KeySpec engineGetKeySpec(Key key, Class specClass) throws InvalidKeySpecException {
      String message;
      if(key instanceof BCCMCEPrivateKey) {
         if(!PKCS8EncodedKeySpec.class.isAssignableFrom(specClass)) {
            message = ClassMessageBuilder.build("Unknown key specification: ", specClass, ".");
            throw new InvalidKeySpecException(message);
         } else {
            return new PKCS8EncodedKeySpec(key.getEncoded());
         }
      } else if(key instanceof BCCMCEPublicKey) {
         if(!X509EncodedKeySpec.class.isAssignableFrom(specClass)) {
            message = ClassMessageBuilder.build("Unknown key specification: ", specClass, ".");
            throw new InvalidKeySpecException(message);
         } else {
            return new X509EncodedKeySpec(key.getEncoded());
         }
      } else {
         StringBuilder builder = new StringBuilder("Unsupported key type: ");
         throw new InvalidKeySpecException(KeyErrorMessageBuilder.appendKeyClass(key, builder, "."));
      }
   }

   public CmceKeyFactory(int i) {
   }
}
