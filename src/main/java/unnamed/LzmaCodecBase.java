/*
 * Holds the probability tables and small state shared by a range coder: four repeat-distance
 * slots, a CoderState, per-state bit tables, length tables and literal tables. reset zeroes the
 * distances and coder state and passes every table to RangeCoderConstants.initProbs. PosSlotCoder
 * and LenCoder are non-static inner classes, so each needs an enclosing LzmaCodecBase, and their
 * own arrays are cleared only through their clear methods, not by reset.
 */
package unnamed;

public abstract class LzmaCodecBase
{

	/**
	 * Worked values: MATCH_MIN_LEN is 16, POS_STATES 4, DICT_SIZE_BITS 64, END_POS_MODEL_INDEX 14,
	 * FULL_DISTANCES 1 << 7 = 128 and PB_MASK 15.
	 */
	public static final int MATCH_MIN_LEN = (2 << 3);
	public static final int NUM_STATES = 2;
	public static final int LEN_LIMIT = 0x111;
	public static final int POS_STATES = (1 << 2);

	public static final int DICT_SIZE_BITS = (1 << 6);
	public static final int ALIGN_BITS = (1 << 2);
	public static final int END_POS_MODEL_INDEX = (1 << 3) + 6;
	public static final int FULL_DISTANCES = (1 << (END_POS_MODEL_INDEX >>> 1));
	public static final int NUM_ALIGN_BITS = (1 << 2);

	public static final int LEN_STATES = 0x10;
	public static final int PB_MASK = (1 << 4) - 1;
	public static final int LIT_STATES = 0x4;

	/**
	 * Indices below 6 map to index minus 2, everything else to 3: index 2 gives 0, 5 gives 3, 9
	 * gives 3; indices below 2 give negative results.
	 */
	public static final int literalStateOffset(int index)
	{
		return index < 6 ? index - 2 : 3;
	}

	public final int[] repDistances = new int[4];
	public final CoderState rangeCoder = new CoderState(0);
	/**
	 * Twelve rows of POS_STATES << 2 = 16 entries, the same shape as posModels.
	 */
	public final short[][] posSlotModels = new short[12][POS_STATES << 2];

	public final short[] isMatch = new short[12];
	public final short[] isRep = new short[12];
	public final short[] isRepG0 = new short[12];

	public final short[] isRep0Long = new short[12];
	public final short[][] posModels = new short[12][POS_STATES << 2];

	public final short[][] alignModels = new short[POS_STATES][DICT_SIZE_BITS];

	/**
	 * Row sizes run 2, 2, 4, 4, 8, 8, 16, 16, 32, 32, each size appearing twice.
	 */
	public final short[][] lenModelsCoders = {
		new short[2], new short[2], new short[POS_STATES], new short[POS_STATES],
		new short[POS_STATES << 1], new short[POS_STATES << 1], new short[POS_STATES << 2],
		new short[POS_STATES << 2], new short[POS_STATES << 3], new short[POS_STATES << 3]
	};

	public final short[] literalModels;
	public final int dictMask;

	public LzmaCodecBase(int dictBits)
	{
		int coderCount = POS_STATES << 2;
		this.literalModels = new short[coderCount];
		// dictBits 3 gives mask 7; because Java masks shift counts to five bits, dictBits 32 gives
		// 1 << 0 = 1 and a mask of 0.
		this.dictMask = (1 << dictBits) - 1;
	}

	/**
	 * The four repDistances slots are set one by one; the loops below cover every row of each
	 * two-dimensional table, so a table added to the class must also be added here to be reset.
	 */
	public void reset()
	{
		repDistances[0] = 0;
		repDistances[1] = 0;
		repDistances[2] = 0;
		repDistances[3] = 0;
		rangeCoder.state = 0;

		for (int i = 0; i < posSlotModels.length; i++)
		{
			RangeCoderConstants.initProbs(posSlotModels[i]);
		}

		RangeCoderConstants.initProbs(isMatch);
		RangeCoderConstants.initProbs(isRep);
		RangeCoderConstants.initProbs(isRepG0);
		RangeCoderConstants.initProbs(isRep0Long);

		for (int i = 0; i < posModels.length; i++)
		{
			RangeCoderConstants.initProbs(posModels[i]);
		}

		for (int i = 0; i < alignModels.length; i++)
		{
			RangeCoderConstants.initProbs(alignModels[i]);
		}

		for (int i = 0; i < lenModelsCoders.length; i++)
		{
			RangeCoderConstants.initProbs(lenModelsCoders[i]);
		}

		RangeCoderConstants.initProbs(literalModels);
	}

	public abstract class PosSlotCoder
	{

		public final int numBits;
		public final int mask;

		public PosSlotCoder(int numBits, int posBits)
		{
			this.numBits = numBits;
			this.mask = (1 << posBits) - 1;
		}

		// combines the high bits of the previous byte with the masked position bits
		public final int getIndex(int prevByte, int pos)
		{
			// Example with numBits 3 and posBits 2 (mask 3): pos 5 gives (5 & 3) << 3 = 8,
			// prevByte 224 gives 224 >> 5 = 7, so the index is 15.
			int posPart = (pos & this.mask) << this.numBits;
			int bits = this.numBits;
			return (prevByte >> (8 - bits)) + posPart;
		}

		public abstract class BitTree
		{
			public final short[] probs = new short[768];

			public void clear()
			{
				RangeCoderConstants.initProbs(this.probs);
			}
		}
	}

	public abstract class LenCoder
	{

		public static final int LOW_SYMBOLS = (1 << 3);
		public static final int MID_SYMBOLS = (1 << 3);
		public static final int HIGH_SYMBOLS = (1 << 8);

		public final short[] choice = new short[2];
		public final short[][] lowCoder = new short[16][LOW_SYMBOLS];
		public final short[][] midCoder = new short[16][MID_SYMBOLS];
		public final short[] highCoder = new short[HIGH_SYMBOLS];

		public void clear()
		{
			RangeCoderConstants.initProbs(this.choice);

			for (int i = 0; i < this.lowCoder.length; i++)
			{
				RangeCoderConstants.initProbs(this.lowCoder[i]);
			}

			// This loop is bounded by lowCoder.length; it clears midCoder only because both arrays
			// have 16 rows.
			for (int i = 0; i < this.lowCoder.length; i++)
			{
				RangeCoderConstants.initProbs(this.midCoder[i]);
			}

			RangeCoderConstants.initProbs(this.highCoder);
		}
	}
}
