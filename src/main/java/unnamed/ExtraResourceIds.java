/*
 * Holds one integer attribute resource id in its own nested group.
 */
package unnamed;

public final class ExtraResourceIds {

    public static final class ExtraAttrIds {

        public static final int extraAttrA = 2115043394;
    }
}
