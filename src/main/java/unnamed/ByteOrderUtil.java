/*
 * Converts between byte arrays and long values, either in big-endian order or in a form where each
 * adjacent byte pair is swapped, and it accepts only even-length arrays.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final public class ByteOrderUtil {
	public final static String ASCII_CHARSET_NAME = StandardCharsets.US_ASCII
			.name();
 	public static long bytesToLong(byte[] data, boolean isBigEndian) {
		if (data.length % 2 != 0) {
			throw new UnsupportedOperationException();
		}
		// The array is copied so that the pair swap below leaves the caller's array untouched;
		// e.g. non-big-endian {0x34,0x12} becomes {0x12,0x34} and gives 0x1234.
		byte[] data2 = Arrays.copyOf(data, data.length);
		if (!isBigEndian) {
			int tempIndex;
			for (int i = 0; i < data2.length; i += 2) {
				byte b = data2[i];
				data2[i] = data2[tempIndex = i + 1];
				data2[tempIndex] = b;
			}
		}
		long l = data2[0] & 0xFF;
		// Arrays longer than 8 bytes keep only their last 8 bytes, because earlier bytes shift out
		// of the long.
		for (int i = 1; i < data2.length; i++) {
			l = (l << 8) | (data2[i] & 0xFF);
		}
		return l;
	}
		public static long maskTopNibble(long words){
			// Keeps only bits 12 to 15, so 0x1234 gives 0x1000.
			return words & 0xf000;
	}
	public static byte[] longToBytes(long l, int len, boolean isBigEndian) {
		byte[] data = new byte[len];
		if (len % 2 != 0|| len < 2) {
			throw new UnsupportedOperationException();
		}

		// Fills from the last byte backwards, keeping the low len bytes of l, so 0x1234 with len 2
		// gives {0x12,0x34}.
		for (int i = len - 1; i >= 0; i--) {
			data[i] = (byte) (0xFF & l);
			l >>= 8;
		}

		if (!isBigEndian) {
			int tempIndex;
			for (int i = 0; i < data.length; i += 2) {
				byte b = data[i];
				data[i] = data[tempIndex = i + 1];
				data[tempIndex] = b;
			}
		}

		return data;
	}
}
