/*
 * Groups fixed integer resource identifiers by kind (color, dimension, string, style, view) into
 * nested holders of public constants, read by other code as plain int values.
 */
package unnamed;

public final class AppResourceIds2
{
    public static final class ColorIds
    {
        public static final int primaryId = 2114585149;
    }
    
    public static final class DimenIds
    {
        public static final int primaryId = 2114781220;
    }
    
    public static final class StringIds
    {
        public static final int firstId = 2115043916;
        public static final int secondId = 2115043917;
        public static final int thirdId = 2115043918;
        public static final int fourthId = 2115043919;
        public static final int fifthId = 2115043920;
        public static final int sixthId = 2115043924;
        /**
         * seventhId and eighthId get their values in the static block rather than inline, so they
         * are not compile-time constants: callers read them when the class is initialized instead
         * of having them copied in at compile time.
         */
        public static final int seventhId;
        public static final int eighthId;
        
        static {
            seventhId = 2115044165;
            eighthId = 2115044166;
        }
    }
    
    public static final class StyleIds
    {
        public static final int primaryId = 2115109031;
    }
    
    public static final class ViewIds
    {
        public static final int primaryId = 2114322760;
        public static final int secondaryId = 2114322761;
        public static final int tertiaryId = 2114322767;
    }
}
