/*
 * Derives keys for a PIN-based Diffie-Hellman exchange over one fixed prime. deriveBase squares a
 * PIN hash modulo the prime to get a base. computePublicKey raises that base to a private
 * exponent. computeSharedKey checks the peer's value, raises it to the private exponent and passes
 * the result through HKDF with the caller's salt and a fixed info block. All modular arithmetic
 * goes through modPow2, which parses the prime on every call.
 */
package unnamed;

import com.huawei.iotplatform.security.common.util.LogUtil;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.errorcode.ErrorEnum;
import com.huawei.iotplatform.security.trustconnalg.internal.pin.exception.PinException;

import java.math.BigInteger;
import java.util.Arrays;

public class KeyNegotiationUtil {
  public static final String algorithmName = "KeyNegotiationAlgorithm";

  public static final int minSharedKeyLength = 16;

  /**
   * The modulus for every modPow2 call and for the range check in isValidPublicKey.
   */
  public static final String primeHex = "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1C"
      + "D129024E088A67CC74020BBEA63B139B22514A08798E34"
      + "04DDEF9519B3CD3A431B302B0A6DF25F14374FE1356D6D"
      + "51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6"
      + "F406B7EDEE386BFB5A899FA5AE9F24117C4B1FE649286651"
      + "ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163F"
      + "A8FD24CF5F83655D23DCA3AD961C62F356208552BB9ED5"
      + "29077096966D670C354E4ABC9804F1746C08CA18217C32"
      + "905E462E36CE3BE39E772C180E86039B2783A2EC07A28F"
      + "B5C55DF06F4C52C9DE2BCBF6955817183995497CEA956A"
      + "E515D2261898FA051015728E5A8AAAC42DAD33170D0450"
      + "7A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB397"
      + "0F85A6E1E4C7ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2"
      + "EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200CBBE1175"
      + "77A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B"
      + "82D120A93AD2CAFFFFFFFFFFFFFFFF";

  /**
   * Parsed as hex, this is the exponent 2 that deriveBase uses to square the hash.
   */
  public static final String generator = "02";

  /**
   * Parsed in base 16 this is also 2, the lower bound for an accepted public key.
   */
  public static final String twoValue = "2";

  public static final int one = 1;

  public static final byte allOnesByte = (byte) 0xFF;

  /**
   * The fixed info input passed to HKDF on every shared-key derivation.
   */
  public static final byte[] hkdfInfo = new byte[]{104, 105, 99, 104, 97, 105, 110, 95, 115, 112, 101,
      107, 101, 95, 115, 101, 115, 115, 105, 111, 110, 107, 101, 121, 95, 105, 110, 102, 111};

  public static final int keyLength = 16;

  /**
   * Holds the shared instance.
   */
  public static class SingletonHolder {
    /**
     * The holder class is initialized, and the instance built, on the first call to getInstance.
     */
    public static KeyNegotiationUtil instance = new KeyNegotiationUtil();
  }

  public KeyNegotiationUtil() {
  }

  /**
   * Returns the shared KeyNegotiationUtil instance.
   */
  public static KeyNegotiationUtil getInstance() {
    return SingletonHolder.instance;
  }

  /**
   * Checking the Public Key value.
   *
   * @param publicKeyBs: publicKeyBs
   * @return boolean
   * @throws PinException PinException
   */
  public static boolean isValidPublicKey(byte[] publicKeyBs) throws PinException {
    // Without a sign character, BigInteger(hex, 16) is non-negative, so the bytes are read as an
    // unsigned big-endian number.
    String publicKeyHex = PinCodeUtil.bytesToHexStr(publicKeyBs);
    BigInteger publicKeyBicInteger = new BigInteger(publicKeyHex, 16);
    BigInteger primeBigInteger = new BigInteger(primeHex, 16);
    BigInteger twoBigInteger = new BigInteger(twoValue, 16);
    BigInteger primeBigMinus2 = primeBigInteger.subtract(twoBigInteger);
    // The bounds reject 0, 1, p − 1 and anything at or above p; for example, a key of 0x01 gives 1
    // < 2 and returns false.
    if (publicKeyBicInteger.compareTo(twoBigInteger) >= 0
        && publicKeyBicInteger.compareTo(primeBigMinus2) <= 0) {
      return true;
    }

    LogUtil.error(algorithmName, "isValidPublicKey: public key value is not in [2,prime-2].");
    return false;
  }

  /**
   * Generate temporary public key.
   *
   * @param pinCodeHash pinCodeHash
   * @param exponent exponent
   * @return byte[]
   * @throws PinException PinException
   */
  public byte[] computePublicKey(byte[] pinCodeHash, BigInteger exponent) throws PinException {
    byte[] speke;

    if (PinCodeUtil.isNullOrEmpty(pinCodeHash) || exponent == null) {
      LogUtil.error(algorithmName, "computePublicKey: the param is null or length is zero.");
      throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
    }

    // The base is the hash squared modulo the prime; the public key is that base raised to the
    // exponent.
    speke = deriveBase(pinCodeHash);

    if (PinCodeUtil.isNullOrEmpty(speke)) {
      LogUtil.error(algorithmName, "computePublicKey: speke base is null.");
      throw new PinException(ErrorEnum.ERROR_MOD_POW);
    }

    return modPow2(speke, exponent);
  }

  /**
   * Compute shared key.
   *
   * @param opeMsg0PublicKey opeMsg0PublicKey
   * @param tempPrivateKey tempPrivateKey
   * @param tmpSaltBytes tmpSaltBytes
   * @return byte[]
   * @throws PinException PinException
   */
  public byte[] computeSharedKey(byte[] opeMsg0PublicKey, BigInteger tempPrivateKey, byte[] tmpSaltBytes)
      throws PinException {
    byte[] modPow = null;
    byte[] saltBytes;
    byte[] sharedKey;

    if (PinCodeUtil.isNullOrEmpty(opeMsg0PublicKey) || tempPrivateKey == null) {
      LogUtil.error(algorithmName, "computeSharedKey: the param is null or length is zero.");
      throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
    }

    if (PinCodeUtil.isNullOrEmpty(tmpSaltBytes)) {
      LogUtil.error(algorithmName, "computeSharedKey: the param salt is null or length is zero.");
      throw new PinException(ErrorEnum.ERROR_INVALID_PARAM);
    }

    saltBytes = tmpSaltBytes;
    // The peer value is range-checked before any exponentiation; a false result here becomes
    // ERROR_CHECK_PUBLIC_KEY.
    if (!isValidPublicKey(opeMsg0PublicKey)) {
      LogUtil.error(algorithmName, "computeSharedKey: public key value is invalid.");
      throw new PinException(ErrorEnum.ERROR_CHECK_PUBLIC_KEY);
    }

    try {
      modPow = modPow2(opeMsg0PublicKey, tempPrivateKey);

      if (PinCodeUtil.isNullOrEmpty(modPow)) {
        LogUtil.error(algorithmName, "computeSharedKey: generate share key is empty.");
        throw new PinException(ErrorEnum.ERROR_GENERATE_SHARE_KEY);
      }

      // toByteArray prepends a 0x00 sign byte when the top bit of a positive value is set, so a
      // 0x80 comes back as [0x00, 0x80] and is cut to [0x80] before HKDF.
      if (modPow[0] == 0 || modPow[0] == allOnesByte) {
        modPow = Arrays.copyOfRange(modPow, 1, modPow.length);
      }

      sharedKey = HkdfAlgorithmUtil.derivedKeyByHkdf(modPow, saltBytes, hkdfInfo);

      // An empty HKDF result or one under 16 bytes is rejected.
      if (PinCodeUtil.isNullOrEmpty(sharedKey) || sharedKey.length < minSharedKeyLength) {
        LogUtil.error(algorithmName, "computeSharedKey: derived share key is null or length less than 16.");
        throw new PinException(ErrorEnum.ERROR_HKDF_SHARE_KEY);
      }

      LogUtil.info(algorithmName, "computeSharedKey: generate shared key by public key successful.");
    } finally {
      // The exponentiation result is zeroed on both the success and the exception paths.
      if (modPow != null) {
        Arrays.fill(modPow, (byte) 0);
      }
    }

    return sharedKey;
  }

  /**
   * SPEKE base: the PIN hash squared modulo the prime.
   */
  public final byte[] deriveBase(byte[] pinCodeHash) throws PinException {
    BigInteger exp = new BigInteger(generator, 16);
    return modPow2(pinCodeHash, exp);
  }

  /**
   * Computes hex^exponent modulo the fixed prime.
   */
  public final byte[] modPow2(byte[] hex, BigInteger exponent) throws PinException {
    BigInteger primeBigInteger;
    String hexStr2 = PinCodeUtil.bytesToHexStr(hex);
    try {
      BigInteger hexBigInteger2 = new BigInteger(hexStr2, 16);
      primeBigInteger = new BigInteger(primeHex, 16);
      // modPow throws ArithmeticException for a negative exponent when the base has no inverse
      // modulo the prime; that case and bad hex both become ERROR_GENERATE_KEY.
      hexBigInteger2 = hexBigInteger2.modPow(exponent, primeBigInteger);
      return hexBigInteger2.toByteArray();
    } catch (NumberFormatException ex) {
      LogUtil.error(algorithmName, "modPow: generate big integer have a exception , " + ex.getMessage());
      throw new PinException(ErrorEnum.ERROR_GENERATE_KEY);
    } catch (ArithmeticException ex) {
      LogUtil.error(algorithmName, "modPow: generate key have a exception \uff0c" + ex.getMessage());
      throw new PinException(ErrorEnum.ERROR_GENERATE_KEY);
    }
  }
}
