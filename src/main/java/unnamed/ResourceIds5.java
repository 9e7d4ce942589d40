/*
 * Holds resource id numbers in nested groups and, in Styleable, id arrays with the index constants
 * that address them. The int fields are compile-time constants, so code that reads them gets the
 * values inlined and must be recompiled when one changes. The arrays are not constants and are
 * read at run time.
 */
package unnamed;

/**
 * Compiled resource IDs.
 * Each resource ID is a 32-bit integer with package ID, type ID, and entry ID.
 */
public final class ResourceIds5 {

   /**
    * Several of these ids reappear in Styleable arrays. idA is attrIds[3], idC through idH are the
    * first six entries of styleableIds2, and idB, idI, idJ, idK and idL are the last five entries
    * of styleableIds3. The arrays hold their own copies of these numbers, so editing one place
    * leaves the other unchanged.
    */
   public static final class ResGroupA {
      public static final int idA = 2114191403;
      public static final int idB = 2114191626;
      public static final int idC = 2114191628;
      public static final int idD = 2114191629;
      public static final int idE = 2114191630;
      public static final int idF = 2114191631;
      public static final int idG = 2114191632;
      public static final int idH = 2114191633;
      public static final int idI = 2114191635;
      public static final int idJ = 2114191636;
      public static final int idK = 2114191637;
      public static final int idL = 2114192371;
   }

   /**
    * Values rise within every group and from one group to the next, and no value appears in two
    * groups. They are not always consecutive: ResGroupB.idB is 2114323489 but idC is 2114323525,
    * so an id cannot be found by adding 1 to its neighbour.
    */
   public static final class ResGroupB {
      public static final int idA = 2114323488;
      public static final int idB = 2114323489;
      public static final int idC = 2114323525;
      public static final int idD = 2114323530;
   }

   public static final class ResGroupC {
      public static final int idA = 2114388093;
      public static final int idB = 2114388094;
      public static final int idC = 2114388095;
      public static final int idD = 2114388096;
      public static final int idE = 2114388097;
      public static final int idF = 2114388098;
      public static final int idG = 2114388099;
      public static final int idH = 2114388965;
      public static final int idI = 2114388966;
      public static final int idJ = 2114388967;
      public static final int idK = 2114388968;
      public static final int idL = 2114388969;
      public static final int idM = 2114388970;
      public static final int idN = 2114388971;
      public static final int idO = 2114388972;
      public static final int idP = 2114388973;
      public static final int idQ = 2114388974;
      public static final int idR = 2114388975;
      public static final int idS = 2114388976;
      public static final int idT = 2114388977;
      public static final int idU = 2114388978;
      public static final int idV = 2114388979;
   }

   /**
    * Among groups with more than one entry, only this one has no gaps: idA through idL are twelve
    * consecutive values, 2114454789 to 2114454800.
    */
   public static final class ResGroupD {
      public static final int idA = 2114454789;
      public static final int idB = 2114454790;
      public static final int idC = 2114454791;
      public static final int idD = 2114454792;
      public static final int idE = 2114454793;
      public static final int idF = 2114454794;
      public static final int idG = 2114454795;
      public static final int idH = 2114454796;
      public static final int idI = 2114454797;
      public static final int idJ = 2114454798;
      public static final int idK = 2114454799;
      public static final int idL = 2114454800;
   }

   public static final class ResGroupE {
      public static final int idA = 2114584645;
      public static final int idB = 2114584647;
      public static final int idC = 2114584648;
      public static final int idD = 2114584654;
      public static final int idE = 2114584655;
      public static final int idF = 2114584731;
      public static final int idG = 2114584763;
      public static final int idH = 2114584884;
      public static final int idI = 2114585207;
      public static final int idJ = 2114585451;
      public static final int idK = 2114585452;
      public static final int idL = 2114585467;
      public static final int idM = 2114585471;
      public static final int idN = 2114585547;
      public static final int idO = 2114585548;
      public static final int idP = 2114585642;
      public static final int idQ = 2114585644;
      public static final int idR = 2114585645;
      public static final int idS = 2114585646;
      public static final int idT = 2114585736;
      public static final int idU = 2114585737;
      public static final int idV = 2114585917;
      public static final int idW = 2114585918;
      public static final int idX = 2114585919;
      public static final int idY = 2114586009;
      public static final int idZ = 2114586011;
      public static final int idUpperA = 2114586031;
      public static final int idUpperB = 2114586085;
   }

   public static final class ResGroupF {
      public static final int idA = 2114650143;
   }

   public static final class ResGroupG {
      public static final int idA = 2114781541;
      public static final int idB = 2114781542;
      public static final int idC = 2114781549;
      public static final int idD = 2114781550;
      public static final int idE = 2114781554;
      public static final int idF = 2114781555;
   }

   public static final class ResGroupH {
      public static final int idA = 2115044238;
   }

   public static final class ResGroupI {
      public static final int idA = 2115109124;
      public static final int idB = 2115109125;
      public static final int idC = 2115109127;
      public static final int idD = 2115109130;
      public static final int idE = 2115109132;
      public static final int idF = 2115109282;
      public static final int idG = 2115109283;
   }

   /**
    * Styleable attribute arrays and the indexes into them.
    */
   public static final class Styleable {
      /**
       * Each constant named after an array plus _N is position N in that array. styleableIds4_0 to
       * styleableIds4_11 cover all 12 entries of styleableIds4, and every other index set likewise
       * covers each entry of its array exactly once.
       */
      public static final int styleableIds4_0 = 0;
      public static final int styleableIds4_1 = 1;
      public static final int styleableIds4_2 = 2;
      public static final int styleableIds4_3 = 3;
      public static final int styleableIds4_4 = 4;
      public static final int styleableIds4_5 = 5;
      public static final int styleableIds4_6 = 6;
      public static final int styleableIds4_7 = 7;
      public static final int styleableIds4_8 = 8;
      public static final int styleableIds4_9 = 9;
      public static final int styleableIds4_10 = 10;
      public static final int styleableIds4_11 = 11;
      /**
       * These index styleableIds5, which has 2 entries.
       */
      public static final int styleableIds5_0 = 0;
      public static final int styleableIds5_1 = 1;
      /**
       * These index attrIds, which has 5 entries; attrIds_3 selects the value of ResGroupA.idA.
       */
      public static final int attrIds_0 = 0;
      public static final int attrIds_1 = 1;
      public static final int attrIds_2 = 2;
      public static final int attrIds_3 = 3;
      public static final int attrIds_4 = 4;
      /**
       * These index styleableIds2, which has 7 entries. Example: styleableIds2_3 selects
       * 2114191631, the value of ResGroupA.idF.
       */
      public static final int styleableIds2_0 = 0;
      public static final int styleableIds2_1 = 1;
      public static final int styleableIds2_2 = 2;
      public static final int styleableIds2_3 = 3;
      public static final int styleableIds2_4 = 4;
      public static final int styleableIds2_5 = 5;
      public static final int styleableIds2_6 = 6;
      /**
       * These index styleableIds3, which has 10 entries. styleableIds3_5 selects the value of
       * ResGroupA.idB, and _6 to _9 select idI to idL.
       */
      public static final int styleableIds3_0 = 0;
      public static final int styleableIds3_1 = 1;
      public static final int styleableIds3_2 = 2;
      public static final int styleableIds3_3 = 3;
      public static final int styleableIds3_4 = 4;
      public static final int styleableIds3_5 = 5;
      public static final int styleableIds3_6 = 6;
      public static final int styleableIds3_7 = 7;
      public static final int styleableIds3_8 = 8;
      public static final int styleableIds3_9 = 9;

      /**
       * Every array is in ascending order, and the index constants above name fixed positions.
       * Inserting, removing or reordering an entry shifts which id each index selects unless the
       * constants are renumbered too.
       */
      public static final int[] attrIds = {
         16843173, 16843551, 16844359, 2114191403, 2114192020
      };

      public static final int[] styleableIds2 = {
         2114191628, 2114191629, 2114191630, 2114191631, 2114191632, 2114191633,
         2114191634
      };

      public static final int[] styleableIds3 = {
         16844082, 16844083, 16844095, 16844143, 16844144, 2114191626, 2114191635,
         2114191636, 2114191637, 2114192371
      };

      /**
       * All entries here are below the ResGroup ranges, and no field in this file defines any of
       * them.
       */
      public static final int[] styleableIds4 = {
         16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
         16844048, 16844049, 16844050, 16844051
      };

      /**
       * Its first entry equals attrIds[0], 16843173, and the two arrays keep separate copies of
       * it.
       */
      public static final int[] styleableIds5 = {
         16843173, 16844052
      };
   }
}
