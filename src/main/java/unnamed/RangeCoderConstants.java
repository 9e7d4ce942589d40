/*
 * Shared constants for a binary range coder with 11-bit probabilities, plus a helper that resets
 * probability arrays to the starting midpoint.
 */
package unnamed;

import java.util.Arrays;

public abstract class RangeCoderConstants {

	public static final int SHIFT_BITS = 8;
	public static final int TOP_MASK = 0xFF000000;
	public static final int BIT_MODEL_TOTAL_BITS = 11;
	public static final int BIT_MODEL_TOTAL = 1 << BIT_MODEL_TOTAL_BITS;
	/**
	 * Half of 2048, which is 1024, so each modelled bit starts out equally likely to be 0 or 1.
	 */
	public static final short PROB_INIT = (short) (BIT_MODEL_TOTAL >>> 1);
	public static final int NUM_MOVE_BITS = 5;

	public RangeCoderConstants() {
	}

	public static final void initProbs(final short[] probs) {
		Arrays.fill(probs, PROB_INIT);
	}

	public RangeCoderConstants(int i) {
	}

}
