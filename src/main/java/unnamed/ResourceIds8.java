/*
 * Holds only compile-time int constants in nested static classes, with no methods and no changing
 * state. The holders IdGroupA to IdGroupI each hold ids whose values rise from group to group, so
 * no value is shared between groups. Styleable pairs five int arrays with index constants that run
 * from 0 upward. Nothing in the code ties an index to an array, so a reader picks both by name and
 * must keep the index below that array's length.
 */
package unnamed;

/**
 * The public constructor creates an object with no instance fields, so an instance carries no
 * data; members are reached through the class name.
 */
public final class ResourceIds8 {
	public ResourceIds8() {}

	/**
	 * Values rise with the suffix, but not always by one: ID_8 is 2114191633 and ID_9 is
	 * 2114191635, and the value between them, 2114191634, appears in Styleable.ATTRS_ARRAY_G
	 * without a name here.
	 */
	public static final class IdGroupA {
		public static final int ID_1 = 2114191403;
		public static final int ID_2 = 2114191626;
		public static final int ID_3 = 2114191628;
		public static final int ID_4 = 2114191629;
		public static final int ID_5 = 2114191630;
		public static final int ID_6 = 2114191631;
		public static final int ID_7 = 2114191632;
		public static final int ID_8 = 2114191633;
		public static final int ID_9 = 2114191635;
		public static final int ID_10 = 2114191636;
		public static final int ID_11 = 2114191637;
		public static final int ID_12 = 2114192371;
	}
	
	public static final class IdGroupB {
		public static final int ID_1 = 2114323488;
		public static final int ID_2 = 2114323489;
		public static final int ID_3 = 2114323525;
		public static final int ID_4 = 2114323530;
	}
	
	public static final class IdGroupC {
		public static final int ID_1 = 2114388093;
		public static final int ID_2 = 2114388094;
		public static final int ID_3 = 2114388095;
		public static final int ID_4 = 2114388096;
		public static final int ID_5 = 2114388097;
		public static final int ID_6 = 2114388098;
		public static final int ID_7 = 2114388099;
		public static final int ID_8 = 2114388965;
		public static final int ID_9 = 2114388966;
		public static final int ID_10 = 2114388967;
		public static final int ID_11 = 2114388968;
		public static final int ID_12 = 2114388969;
		public static final int ID_13 = 2114388970;
		public static final int ID_14 = 2114388971;
		public static final int ID_15 = 2114388972;
		public static final int ID_16 = 2114388973;
		public static final int ID_17 = 2114388974;
		public static final int ID_18 = 2114388975;
		public static final int ID_19 = 2114388976;
		public static final int ID_20 = 2114388977;
		public static final int ID_21 = 2114388978;
		public static final int ID_22 = 2114388979;
	}
	
	public static final class IdGroupD {
		public static final int ID_1 = 2114454789;
		public static final int ID_2 = 2114454790;
		public static final int ID_3 = 2114454791;
		public static final int ID_4 = 2114454792;
		public static final int ID_5 = 2114454793;
		public static final int ID_6 = 2114454794;
		public static final int ID_7 = 2114454795;
		public static final int ID_8 = 2114454796;
		public static final int ID_9 = 2114454797;
		public static final int ID_10 = 2114454798;
		public static final int ID_11 = 2114454799;
		public static final int ID_12 = 2114454800;
	}
	
	/**
	 * ID_27 and ID_28 are declared before ID_1, yet the values still grow with the suffix, ending
	 * at 2114586085; declaration order has no effect on a constant's value.
	 */
	public static final class IdGroupE {
		public static final int ID_27 = 2114586031;
		public static final int ID_28 = 2114586085;
		public static final int ID_1 = 2114584645;
		public static final int ID_2 = 2114584647;
		public static final int ID_3 = 2114584648;
		public static final int ID_4 = 2114584654;
		public static final int ID_5 = 2114584655;
		public static final int ID_6 = 2114584731;
		public static final int ID_7 = 2114584763;
		public static final int ID_8 = 2114584884;
		public static final int ID_9 = 2114585207;
		public static final int ID_10 = 2114585451;
		public static final int ID_11 = 2114585452;
		public static final int ID_12 = 2114585467;
		public static final int ID_13 = 2114585471;
		public static final int ID_14 = 2114585547;
		public static final int ID_15 = 2114585548;
		public static final int ID_16 = 2114585642;
		public static final int ID_17 = 2114585644;
		public static final int ID_18 = 2114585645;
		public static final int ID_19 = 2114585646;
		public static final int ID_20 = 2114585736;
		public static final int ID_21 = 2114585737;
		public static final int ID_22 = 2114585917;
		public static final int ID_23 = 2114585918;
		public static final int ID_24 = 2114585919;
		public static final int ID_25 = 2114586009;
		public static final int ID_26 = 2114586011;
	}
	
	public static final class IdGroupF {
		public static final int ID_1 = 2114650143;
	}
	
	public static final class IdGroupG {
		public static final int ID_1 = 2114781541;
		public static final int ID_2 = 2114781542;
		public static final int ID_3 = 2114781549;
		public static final int ID_4 = 2114781550;
		public static final int ID_5 = 2114781554;
		public static final int ID_6 = 2114781555;
	}
	
	public static final class IdGroupH {
		public static final int ID_1 = 2115044238;
	}
	
	public static final class IdGroupI {
		public static final int ID_1 = 2115109124;
		public static final int ID_2 = 2115109125;
		public static final int ID_3 = 2115109127;
		public static final int ID_4 = 2115109130;
		public static final int ID_5 = 2115109132;
		public static final int ID_6 = 2115109282;
		public static final int ID_7 = 2115109283;
	}
	
	/**
	 * An index constant is used as array[INDEX], and an index equal to or past the array's length
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static final class Styleable {
		public Styleable() {}
		/**
		 * INDEX_A to INDEX_L run 0 to 11; of the arrays below, only ATTRS_ARRAY_Z, with 12
		 * elements, accepts the top value 11.
		 */
		public static final int INDEX_A = 0;
		public static final int INDEX_B = 1;
		public static final int INDEX_C = 2;
		public static final int INDEX_D = 3;
		public static final int INDEX_E = 4;
		public static final int INDEX_F = 5;
		public static final int INDEX_G = 6;
		public static final int INDEX_H = 7;
		public static final int INDEX_I = 8;
		public static final int INDEX_J = 9;
		public static final int INDEX_K = 10;
		public static final int INDEX_L = 11;
		public static final int INDEX_N = 0;
		/**
		 * Five elements, indices 0–4; element 3 equals IdGroupA.ID_1 but is written as a literal,
		 * so changing the group constant does not change the array. final fixes only the
		 * reference, and every reader shares this one array object.
		 */
		public static final int[] ATTRS_ARRAY = {16843173, 16843551, 16844359, 2114191403, 2114192020};
		/**
		 * Seven elements: IdGroupA.ID_3 to ID_8 in order, then 2114191634, which no group names.
		 */
		public static final int[] ATTRS_ARRAY_G = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
		/**
		 * Ten elements, the last five equal to IdGroupA.ID_2 and ID_9 to ID_12.
		 */
		public static final int[] ATTRS_ARRAY_O = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
		public static final int[] ATTRS_ARRAY_Z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
		public static final int[] ATTRS_ARRAY_M = {16843173, 16844052};
		public static final int INDEX_O = 1;
		/**
		 * INDEX_LOWER_B to INDEX_LOWER_F span 0–4, the full range of the five-element ATTRS_ARRAY.
		 */
		public static final int INDEX_LOWER_B = 0;
		public static final int INDEX_LOWER_C = 1;
		public static final int INDEX_LOWER_D = 2;
		public static final int INDEX_LOWER_E = 3;
		public static final int INDEX_LOWER_F = 4;
		public static final int INDEX_LOWER_H = 0;
		public static final int INDEX_LOWER_I = 1;
		public static final int INDEX_LOWER_J = 2;
		public static final int INDEX_LOWER_K = 3;
		public static final int INDEX_LOWER_L = 4;
		public static final int INDEX_LOWER_M = 5;
		public static final int INDEX_LOWER_N = 6;
		/**
		 * INDEX_LOWER_P to INDEX_LOWER_Y span 0–9, the full range of the ten-element
		 * ATTRS_ARRAY_O; ATTRS_ARRAY_Z accepts these values too, so using one of them with the
		 * wrong array reads a different element and raises no error.
		 */
		public static final int INDEX_LOWER_P = 0;
		public static final int INDEX_LOWER_Q = 1;
		public static final int INDEX_LOWER_R = 2;
		public static final int INDEX_LOWER_S = 3;
		public static final int INDEX_LOWER_T = 4;
		public static final int INDEX_LOWER_U = 5;
		public static final int INDEX_LOWER_V = 6;
		public static final int INDEX_LOWER_W = 7;
		public static final int INDEX_LOWER_X = 8;
		public static final int INDEX_LOWER_Y = 9;
	}
}
