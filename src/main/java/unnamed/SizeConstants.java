/*
 * Holds shared integer sizes and a protocol mask as compile-time constants; it has no behaviour.
 */
package unnamed;

public class SizeConstants {

    public static final int FRAME_SIZE = 1792;

    public static final int BLOCK_SIZE = 256;

    public static final int HEADER_SIZE = 32;

    public static final int BUFFER_SIZE_SMALL = 16;
    public static final int BUFFER_SIZE_LARGE = 1024;
    public static final int PROTOCOL_MASK = 0x3001;
}
