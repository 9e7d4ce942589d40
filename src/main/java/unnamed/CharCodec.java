package unnamed;

/**
 * Codec (encoding/decoding) of {@code char[]} to {@code byte[]} data.
 */

public interface CharCodec {

  /**
   * Decode data from {@code byte[]} to {@code char[]}.
   *
   * @param bytes the binary {@code byte[]} data to be decoded.
   * @return the decoded {@code char[]} value.
   */
  char[] decode(byte[] bytes);

  /**
   * Encode data from {@code char[]} to {@code byte[]}.
   *
   * @param chars the {@code char[]} data to be encoded.
   * @return the encoded {@code byte[]} value.
   */
  byte[] encode(char[] chars);

  /**
   * @return the block size of the codec
   */
  int getBlockSize();
}
