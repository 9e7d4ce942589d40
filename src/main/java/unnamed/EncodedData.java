package unnamed;

import com.huawei.wisesecurity.kfs.exception.CryptoException;

/** Represents data in an encoded form allowing for retrieval and
 *  decoding conversion.
 */
public interface EncodedData {
  /** Retrieves the data as a string.
   */
  String asString() throws CryptoException;
  /** Retrieves the data as Base64 encoded string.
   */
  String asBase64() throws CryptoException;
  /** Retrieves the data as a byte array.
   */
  byte[] getBytes() throws CryptoException;
  /** Retrieves the data as hexadecimal (base 16) encoded string.
   */
  String asHex() throws CryptoException;
  /** Creates unencoded data based on a string.
   * @param rawData The string being used to create.
   */
    EncodedData from(String rawData) throws CryptoException;
  /** Creates unencoded data based on a byte array.
   * @param rawData The byte array being used to create.
   */
    EncodedData from(byte[] rawData) throws CryptoException;
  /** Creates decoded data based on a Base64 encoded string.
   * @param b64Data The Base64 string being decoded.
   */
    EncodedData fromBase64(String b64Data) throws CryptoException;
  /** Creates decoded data based on a Base64Url encoded string.
   * @param b64UrlSafeData The Base64Url string being decoded.
   */
    EncodedData fromBase64Url(String b64UrlSafeData) throws CryptoException;
  /** Creates decoded data based on a hexadecimal (base 16) encoded string.
   * @param hexData The hex encoded string being decoded.
   */
    EncodedData fromHex(String hexData) throws CryptoException;
}
