/*
 * Computes a two-part Diffie-Hellman secret from a static key pair and an ephemeral key pair. init
 * must run first, because it stores the private pair that getFieldSize and computeSecret read.
 * Before storing, init also registers a "DHU" agreement built from the static key with
 * ServicesRegistry.
 */
package unnamed;

import java.math.BigInteger;

public class KeyAgreementCalculator {
   public PrivateKeyPair privateKey;

   public KeyAgreementCalculator() {
   }

   public KeyAgreementCalculator(int i) {
   }

   /**
    * Returns the prime's length in whole bytes, rounded up, so a 2047-bit or a 2048-bit prime both
    * give 256.
    */
   public int getFieldSize() {
      return (this.privateKey.getStaticKey().getParameters().getPrime().bitLength() + 7) / 8;
   }

   public void init(cv0 params) {
      PrivateKeyPair keys = (PrivateKeyPair)params;
      this.privateKey = keys;
      ServicesRegistry.check(AgreementProperties.createAgreementFromKey("DHU", keys.getStaticKey()));
   }

   /**
    * Each half runs its own DhAgreement, which pairs our static or ephemeral private key with the
    * peer's key of the same kind. Both results are written as unsigned fixed-width fields of
    * getFieldSize bytes, giving 2 × size bytes in total.
    */
   public byte[] computeSecret(cv0 params) {
      KeyAgreementPair publicKeys = (KeyAgreementPair)params;
      DhAgreement staticAgreement = new DhAgreement(0);
      DhAgreement ephemeralAgreement = new DhAgreement(0);
      staticAgreement.init(this.privateKey.getStaticKey());
      BigInteger staticSecret = staticAgreement.calculate(publicKeys.getStaticKey());
      ephemeralAgreement.init(this.privateKey.getEphemeralKey());
      BigInteger ephemeralSecret = ephemeralAgreement.calculate(publicKeys.getEphemeralKey());
      int size = this.getFieldSize();
      int length = 2 * size;
      byte[] result = new byte[length];
      // ephemeral secret first, static secret second
      BigIntegerBytes.toUnsignedBytes(ephemeralSecret, result, 0, size);
      BigIntegerBytes.toUnsignedBytes(staticSecret, result, size, size);
      return result;
   }
}
