/*
 * Fills a byte array of the requested length from Reader2 chunks, taking a single chunk when its
 * bit length covers the request and otherwise joining chunks and cutting the last one short.
 */
package unnamed;

/**
 * 块填充类
 */
public class BlockFiller {
    /**
     * 字节扩张操作
     *
     * @param reader 字节来源
     * @param length 扩张的长度
     * @return 扩张后的byte数组
     */
    public static byte[] expandBytes(Reader2 reader, int length) {
        byte[] result = new byte[length];
        if (length * 8 <= reader.getBitLength()) {
            byte[] chunk = reader.getBytes();
            System.arraycopy(chunk, 0, result, 0, result.length);
        } else {
            int offset = 0;
            int step = reader.getBitLength() / 8;
            // Example: bit length 256 gives a step of 32, so length 80 copies full chunks at
            // offsets 0 and 32 and only 16 bytes of the third chunk at offset 64.
            for (; offset < result.length; offset += step) {
                byte[] chunk = reader.getBytes();
                if (chunk.length <= result.length - offset) {
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                } else {
                    System.arraycopy(chunk, 0, result, offset, result.length - offset);
                }
            }
        }

        return result;
    }
}
