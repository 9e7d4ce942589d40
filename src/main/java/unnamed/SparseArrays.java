/*
 * Three containers that map int keys 0 to 100 to a value, holding CustomValue objects,
 * CustomAttribute objects and float arrays respectively. Values sit in a 101-slot array indexed
 * directly by key. The keys array lists the used keys in ascending order, padded with UNSET_KEY,
 * and keyAt and valueAt walk the entries by position from 0 to size - 1.
 */
package unnamed;

import androidx.constraintlayout.core.motion.CustomAttribute;

import java.io.PrintStream;
import java.util.Arrays;

/**
 * Sorted int-keyed storage (keys 0..100) for several value types.
 */
public class SparseArrays {
	public static class SparseObjectArrays {
		/**
		 * 999 is above every valid key, so Arrays.sort in put always leaves unused slots after the
		 * live keys.
		 */
		public static final int UNSET_KEY = 0x3E7;
		public int[] keys = new int[101];
		public CustomValue[] values = new CustomValue[101];
		public int size;

		public SparseObjectArrays() {
			clear();
		}

		/**
		 * A key outside 0..100 throws ArrayIndexOutOfBoundsException. An existing key is removed
		 * first so that it is not listed twice. Example: with keys [5, 999, ...], put(2) writes 2
		 * at index 1, and sorting yields [2, 5, 999, ...].
		 */
		public void put(final int key, final CustomValue overlayGimpResSet) {
			if (values[key] != null) {
				remove(key);
			}
			values[key] = overlayGimpResSet;
			keys[size++] = key;
			Arrays.sort(keys);
		}

		public int getSize() {
			return size;
		}

		public int keyAt(final int n) {
			return keys[n];
		}
		public CustomValue valueAt(final int n) {
			// Looks up the value by the key at position n, so valueAt(n) pairs with keyAt(n). A
			// position at or beyond size reads UNSET_KEY, which is outside the value array, and
			// throws.
			return values[keys[n]];
		}

		public void clear() {
			Arrays.fill(keys, UNSET_KEY);
			Arrays.fill(values, null);
			this.size = 0;
		}

		// Drops the key and shifts the following keys one slot down.
		public void remove(final int key) {
			values[key] = null;
			// Example: with keys [2, 5, 7] and size 3, remove(5) overwrites index 1 with 7 and
			// index 2 with the UNSET_KEY from index 3. This leaves [2, 7, 999] and size 2.
			int writeCursor = 0;
			for (int seekCursor = 0; seekCursor < size; seekCursor++) {
				if (key == keys[seekCursor]) {
					keys[seekCursor] = UNSET_KEY;
					writeCursor++;
				}
				if (seekCursor != writeCursor) {
					keys[seekCursor] = keys[writeCursor];
				}
				writeCursor++;
			}
			size--;
		}

		public void print() {
			System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
			System.out.print("K: [");
			for (int i = 0; i < size; i++) {
				System.out.print((i == 0 ? "" : ", ") + valueAt(i));
			}
			System.out.println("]");
		}
	}

	/**
	 * Same layout and behaviour as SparseObjectArrays, holding CustomAttribute values.
	 */
	public static class SparseAttributeArrays {
		public static final int UNSET_KEY = 0x3E7;
		public int[] keys = new int[101];
		public CustomAttribute[] values = new CustomAttribute[101];
		public int size;

		public SparseAttributeArrays() {
			clear();
		}

		public void put(final int key, final CustomAttribute overlayGimpResSet) {
			if (values[key] != null) {
				remove(key);
			}
			values[key] = overlayGimpResSet;
			keys[size++] = key;
			Arrays.sort(keys);
		}

		public int getSize() {
			return size;
		}

		public int keyAt(final int n) {
			return keys[n];
		}
		public CustomAttribute valueAt(final int n) {
			return values[keys[n]];
		}

		public void clear() {
			Arrays.fill(keys, UNSET_KEY);
			Arrays.fill(values, null);
			this.size = 0;
		}

		// Drops the key and shifts the following keys one slot down.
		public void remove(final int key) {
			values[key] = null;
			int writeCursor = 0;
			for (int seekCursor = 0; seekCursor < size; seekCursor++) {
				if (key == keys[seekCursor]) {
					keys[seekCursor] = UNSET_KEY;
					writeCursor++;
				}
				if (seekCursor != writeCursor) {
					keys[seekCursor] = keys[writeCursor];
				}
				writeCursor++;
			}
			size--;
		}

		public void print() {
			System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
			System.out.print("K: [");
			for (int i = 0; i < size; i++) {
				System.out.print((i == 0 ? "" : ", ") + valueAt(i));
			}
			System.out.println("]");
		}
	}


	/**
	 * Same layout as SparseObjectArrays, with float[] values. put stores the given array
	 * reference, and print shows each array's contents through Arrays.toString.
	 */
	public static class SparseFloatArrays {
		public static final int UNSET_KEY = 0x3E7;
		public int[] keys = new int[101];
		public float[][] values = new float[101][];
		public int size;

		public SparseFloatArrays() {
			clear();
		}

		public void put(final int key, final float[] overlayGimpResSet) {
			if (values[key] != null) {
				remove(key);
			}
			values[key] = overlayGimpResSet;
			keys[size++] = key;
			Arrays.sort(keys);
		}

		public int getSize() {
			return size;
		}

		public int keyAt(final int n) {
			return keys[n];
		}
		public float[] valueAt(final int n) {
			return values[keys[n]];
		}

		public void clear() {
			Arrays.fill(keys, UNSET_KEY);
			Arrays.fill(values, null);
			this.size = 0;
		}

		// Drops the key and shifts the following keys one slot down.
		public void remove(final int key) {
			values[key] = null;
			int writeCursor = 0;
			for (int seekCursor = 0; seekCursor < size; seekCursor++) {
				if (key == keys[seekCursor]) {
					keys[seekCursor] = UNSET_KEY;
					writeCursor++;
				}
				if (seekCursor != writeCursor) {
					keys[seekCursor] = keys[writeCursor];
				}
				writeCursor++;
			}
			size--;
		}

		public void print() {
			System.out.println("V: " + Arrays.toString(Arrays.copyOf(keys, size)));
			System.out.print("K: [");
			for (int i = 0; i < size; i++) {
				System.out.print((i == 0 ? "" : ", ") + Arrays.toString(valueAt(i)));
			}
			System.out.println("]");
		}
	}

}
