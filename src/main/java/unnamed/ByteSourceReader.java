/*
 * Returns getDigestSize bytes, filled by readInto for a BufferedByteSource or by doFinal for any
 * other Digest source.
 */
package unnamed;

public class ByteSourceReader {

  public static byte[] toByteArray(Digest source) {
    int digestSize = source.getDigestSize();
    byte[] buferrr = new byte[digestSize];
    if (source instanceof BufferedByteSource) {
      ((BufferedByteSource) source).readInto(buferrr, 0, buferrr.length);
    }
    else {
      source.doFinal(buferrr, 0);
    }
    return buferrr;
  }

}
