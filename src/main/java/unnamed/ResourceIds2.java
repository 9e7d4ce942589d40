/*
 * Holds one int resource id constant in the nested Ids class.
 */
package unnamed;

public final class ResourceIds2 {

    public static final class Ids {
        public static final int ID = 2115043424;
    }
}
