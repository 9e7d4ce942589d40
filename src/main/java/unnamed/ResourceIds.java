package unnamed;

/**
 * Code refers to these ids by number, so an edited value must also change wherever that number is
 * repeated. For example, AttrIdsGroupA.ID_a (2114191403) also appears inside StyleableIds.ATTRS_a.
 */
public final class ResourceIds {
  public static final class AttrIdsGroupA {
    public static final int ID_a = 2114191403;
    public static final int ID_b = 2114191626;
    public static final int ID_c = 2114191628;
    public static final int ID_d = 2114191629;
    public static final int ID_e = 2114191630;
    public static final int ID_f = 2114191631;
    public static final int ID_g = 2114191632;
    public static final int ID_h = 2114191633;
    public static final int ID_i = 2114191635;
    public static final int ID_j = 2114191636;
    public static final int ID_k = 2114191637;
    public static final int ID_l = 2114192371;
  }

  public static final class AttrIdsGroupB {
    public static final int ID_a = 2114323488;
    public static final int ID_b = 2114323489;
    public static final int ID_c = 2114323525;
    public static final int ID_d = 2114323530;
  }

  public static final class AttrIdsGroupC {
    public static final int ID_a = 2114388093;
    public static final int ID_b = 2114388094;
    public static final int ID_c = 2114388095;
    public static final int ID_d = 2114388096;
    public static final int ID_e = 2114388097;
    public static final int ID_f = 2114388098;
    public static final int ID_g = 2114388099;
    public static final int ID_h = 2114388965;
    public static final int ID_i = 2114388966;
    public static final int ID_j = 2114388967;
    public static final int ID_k = 2114388968;
    public static final int ID_l = 2114388969;
    public static final int ID_m = 2114388970;
    public static final int ID_n = 2114388971;
    public static final int ID_o = 2114388972;
    public static final int ID_p = 2114388973;
    public static final int ID_q = 2114388974;
    public static final int ID_r = 2114388975;
    public static final int ID_s = 2114388976;
    public static final int ID_t = 2114388977;
    public static final int ID_u = 2114388978;
    public static final int ID_v = 2114388979;
  }

  public static final class AttrIdsGroupD {
    public static final int ID_a = 2114454789;
    public static final int ID_b = 2114454790;
    public static final int ID_c = 2114454791;
    public static final int ID_d = 2114454792;
    public static final int ID_e = 2114454793;
    public static final int ID_f = 2114454794;
    public static final int ID_g = 2114454795;
    public static final int ID_h = 2114454796;
    public static final int ID_i = 2114454797;
    public static final int ID_j = 2114454798;
    public static final int ID_k = 2114454799;
    public static final int ID_l = 2114454800;
  }

  /**
   * ID_A and ID_B are declared first but hold the two largest values in this group. The group is
   * not in numeric order, so don't infer a value from its position.
   */
  public static final class AttrIdsGroupE {
    public static final int ID_A = 2114586031;
    public static final int ID_B = 2114586085;
    public static final int ID_a = 2114584645;
    public static final int ID_b = 2114584647;
    public static final int ID_c = 2114584648;
    public static final int ID_d = 2114584654;
    public static final int ID_e = 2114584655;
    public static final int ID_f = 2114584731;
    public static final int ID_g = 2114584763;
    public static final int ID_h = 2114584884;
    public static final int ID_i = 2114585207;
    public static final int ID_j = 2114585451;
    public static final int ID_k = 2114585452;
    public static final int ID_l = 2114585467;
    public static final int ID_m = 2114585471;
    public static final int ID_n = 2114585547;
    public static final int ID_o = 2114585548;
    public static final int ID_p = 2114585642;
    public static final int ID_q = 2114585644;
    public static final int ID_r = 2114585645;
    public static final int ID_s = 2114585646;
    public static final int ID_t = 2114585736;
    public static final int ID_u = 2114585737;
    public static final int ID_v = 2114585917;
    public static final int ID_w = 2114585918;
    public static final int ID_x = 2114585919;
    public static final int ID_y = 2114586009;
    public static final int ID_z = 2114586011;
  }

  public static final class AttrIdsGroupF {
    public static final int ID_a = 2114650143;
  }

  public static final class AttrIdsGroupG {
    public static final int ID_a = 2114781541;
    public static final int ID_b = 2114781542;
    public static final int ID_c = 2114781549;
    public static final int ID_d = 2114781550;
    public static final int ID_e = 2114781554;
    public static final int ID_f = 2114781555;
  }

  public static final class AttrIdsGroupH {
    public static final int ID_a = 2115044238;
  }

  public static final class AttrIdsGroupI {
    public static final int ID_a = 2115109124;
    public static final int ID_b = 2115109125;
    public static final int ID_c = 2115109127;
    public static final int ID_d = 2115109130;
    public static final int ID_e = 2115109132;
    public static final int ID_f = 2115109282;
    public static final int ID_g = 2115109283;
  }

  /**
   * Each ATTRS_ array pairs with a run of index constants counting from 0, one per element.
   * ATTRS_a pairs with ID_b..ID_f (five), ATTRS_g with ID_h..ID_n (seven), ATTRS_o with ID_p..ID_y
   * (ten), ATTRS_z with ID_A..ID_L (twelve), and ATTRS_M with ID_N and ID_O (two).
   */
  public static final class StyleableIds {
    public static final int ID_A = 0;
    public static final int ID_B = 1;
    public static final int ID_C = 2;
    public static final int ID_D = 3;
    public static final int ID_E = 4;
    public static final int ID_F = 5;
    public static final int ID_G = 6;
    public static final int ID_H = 7;
    public static final int ID_I = 8;
    public static final int ID_J = 9;
    public static final int ID_K = 10;
    public static final int ID_L = 11;
    public static final int ID_N = 0;
    public static final int ID_O = 1;
    public static final int ID_b = 0;
    public static final int ID_c = 1;
    public static final int ID_d = 2;
    public static final int ID_e = 3;
    public static final int ID_f = 4;
    public static final int ID_h = 0;
    public static final int ID_i = 1;
    public static final int ID_j = 2;
    public static final int ID_k = 3;
    public static final int ID_l = 4;
    public static final int ID_m = 5;
    public static final int ID_n = 6;
    public static final int ID_p = 0;
    public static final int ID_q = 1;
    public static final int ID_r = 2;
    public static final int ID_s = 3;
    public static final int ID_t = 4;
    public static final int ID_u = 5;
    public static final int ID_v = 6;
    public static final int ID_w = 7;
    public static final int ID_x = 8;
    public static final int ID_y = 9;
    /**
     * Every array here is in ascending order. Inserting a value shifts every later position, so
     * the paired index constants must be renumbered to match.
     */
    public static final int[] ATTRS_a = {16843173, 16843551, 16844359, 2114191403, 2114192020};
    /**
     * These are AttrIdsGroupA.ID_c..ID_h in order, followed by one more value that has no constant
     * in AttrIdsGroupA.
     */
    public static final int[] ATTRS_g = {2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633, 2114191634};
    /**
     * The last five entries are AttrIdsGroupA.ID_b, ID_i, ID_j, ID_k and ID_l. So index ID_y (9)
     * selects ID_l's value, 2114192371.
     */
    public static final int[] ATTRS_o = {16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635, 2114191636, 2114191637, 2114192371};
    public static final int[] ATTRS_z = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_M = {16843173, 16844052};
  }
}
