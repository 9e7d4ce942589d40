/*
 * Static helpers for char arrays: copying, comparing with a loop over the whole length, and
 * narrowing to bytes, either one byte per char or as two-byte units ending in two zero bytes.
 */
package unnamed;

public final class CharArrays {
    public static char[] copyChars(char[] chars) {
        char[] copy = new char[chars.length];
        System.arraycopy(chars, 0, copy, 0, chars.length);
        return copy;
    }

    /* Compares every element, so the time taken does not depend on where the arrays differ. */
    public static boolean charsEqual(char[] first, char[] second) {
        // Arrays of unequal length return at once, so only arrays of equal length get the
        // full-length comparison.
        if (first.length != second.length) {
            return false;
        }
        boolean equal = true;
        for (int index = first.length - 1; index >= 0; index--) {
            equal &= first[index] == second[index];
        }
        return equal;
    }

    public static byte[] toBytes(char[] chars) {
        byte[] bytes = new byte[chars.length];
        for (int index = chars.length - 1; index >= 0; index--) {
            // The cast keeps only the low 8 bits: 'A' (0x41) stays 0x41, but any char above 0xFF
            // loses its high byte.
            bytes[index] = (byte) chars[index];
        }
        return bytes;
    }

    public static byte[] toUtf16Bytes(char[] chars) {
        int length = chars.length;
        byte[] lowBytes = new byte[length];
        for (int index = 0; index < chars.length; index++) {
            lowBytes[index] = (byte) chars[index];
        }
        int end = length * 2;
        // The result holds two bytes per char plus a two-byte zero terminator; for example, 3
        // chars give 8 bytes.
        byte[] result = new byte[end + 2];
        for (int index = 0; index < length; index++) {
            int offset = index * 2;
            // The high byte of each unit is always zero and the low byte comes from the truncated
            // array, so only chars up to 0xFF survive unchanged.
            result[offset] = 0;
            result[offset + 1] = lowBytes[index];
        }
        result[end] = 0;
        result[end + 1] = 0;
        return result;
    }
}
