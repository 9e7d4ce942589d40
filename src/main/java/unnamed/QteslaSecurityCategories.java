/*
 * Maps the two supported security categories, 5 and 6, to an algorithm name and to fixed private
 * key, public key and signature sizes. Any other category makes every method throw
 * IllegalArgumentException with the message "unknown security category: " followed by the value.
 * checkCategory performs only that validation and returns nothing.
 */
package unnamed;

public class QteslaSecurityCategories {
	   public static final int SECURITY_CATEGORY_I = 5;
	   public static final int SECURITY_CATEGORY_III = 6;

	   /**
	    * For example, getAlgorithmName(6) returns "qTESLA-p-III", and a call with 7 throws.
	    */
	   public static String getAlgorithmName(int securityCategory) {
	      switch (securityCategory) {
	      case SECURITY_CATEGORY_I:
	         return "qTESLA-p-I";
	      case SECURITY_CATEGORY_III:
	         return "qTESLA-p-III";
	      default:
	         throw new IllegalArgumentException(StringFormatter.concat("unknown security category: ", securityCategory));
	      }
	   }

	   public static int getPrivateKeySize(int securityCategory) {
	      switch (securityCategory) {
	      case SECURITY_CATEGORY_I:
	         return 5224;
	      case SECURITY_CATEGORY_III:
	         return 12392;
	      default:
	         throw new IllegalArgumentException(StringFormatter.concat("unknown security category: ", securityCategory));
	      }
	   }

	   /**
	    * Each size table must cover the same two categories as the others. A category added to
	    * only one method still throws from the rest.
	    */
	   public static int getPublicKeySize(int securityCategory) {
	      switch (securityCategory) {
	      case SECURITY_CATEGORY_I:
	         return 14880;
	      case SECURITY_CATEGORY_III:
	         return 38432;
	      default:
	         throw new IllegalArgumentException(StringFormatter.concat("unknown security category: ", securityCategory));
	      }
	   }

	   public static int getSignatureSize(int securityCategory) {
	      switch (securityCategory) {
	      case SECURITY_CATEGORY_I:
	         return 2592;
	      case SECURITY_CATEGORY_III:
	         return 5664;
	      default:
	         throw new IllegalArgumentException(StringFormatter.concat("unknown security category: ", securityCategory));
	      }
	   }

	   /**
	    * Cases 5 and 6 fall through to the same break, so both pass; this lets a caller reject a
	    * bad category before using any lookup.
	    */
	   public static void checkCategory(int securityCategory) {
	      switch (securityCategory) {
	      case SECURITY_CATEGORY_I: 
	      case SECURITY_CATEGORY_III:
	         break;
	      default:
	         throw new IllegalArgumentException(StringFormatter.concat("unknown security category: ", securityCategory));
	      }
	   }
}
