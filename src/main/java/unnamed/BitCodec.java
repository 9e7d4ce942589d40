/*
 * Reads bits from an array of byte values, lowest bit of each byte first, and regroups them into
 * three-bit groups. Each group is tagged with its group index and shifted by OCT_OFFSET.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

public class BitCodec {
    public static final int BITS_2 = 2;
    public static final int BITS_2_ALT = 2;
    public static final int BITS_PER_BYTE = 8;
    public static final int BITS_PER_GROUP = 3;
    public static final int BIT_MASKS[] = {1, 2, 4, 8, 16, 32, 64, 128};
    public static final int FLAG_ON = 1;
    public static final int FLAG_ONE = 1;
    public static final int FLAG_ON_ALT = 1;
    public static final int MAX_OCT_INDEX = 176;
    public static final int NONE = 0;
    public static final int OCT_OFFSET = 49;
    public static final String TAG = "zea";

    /**
     * The bit lives in byte index/8 at position index%8, so index 10 is bit 2 of byte 1. Any index
     * past the array's last bit yields 0, which pads the final group.
     */
    public static int getBit(int index, int[] packedOctets) {
        int byteOffset = index / 8;
        int bitOffset = index % 8;
        if (index >= packedOctets.length * 8 || byteOffset >= packedOctets.length || bitOffset >= BIT_MASKS.length) {
            return 0;
        }
        return (BIT_MASKS[bitOffset] & packedOctets[byteOffset]) >> bitOffset;
    }

    public static int[] encodeOctets(int[] packedOctets) {
        int index = 0;
        if (packedOctets == null || packedOctets.length == 0) {
            return new int[0];
        }
        // Example: one byte 5 gives 8 bits, so 3 groups. They read bits 1,0,1, then 0,0,0, then
        // 0,0 plus a padded 0, giving 5, 8 and 16 before OCT_OFFSET is added.
        int bitNum = packedOctets.length * 8;
        int length = bitNum / 3;
        if (bitNum % 3 != 0) {
            length++;
        }
        int[] data = new int[length];
        while (true) {
            if (index >= length) {
                break;
            }
            int a = getBit(index * 3, packedOctets);
            int b = getBit((index * 3) + 1, packedOctets);
            int c = getBit((index * 3) + 2, packedOctets);
            int temp = (index << 3) | (c << 2) | (b << 1) | (a << 0);
            // Groups at or past MAX_OCT_INDEX end the loop, so their slots stay 0.
            if (index >= MAX_OCT_INDEX) {
                break;
            }
            data[index] = temp + OCT_OFFSET;
            index++;
        }
        Log.info(true, TAG, "OctData length ", Integer.valueOf(length));
        return data;
    }
}
