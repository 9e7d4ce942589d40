/*
 * Groups integer resource identifiers and attribute tables into nested holder classes.
 */
package unnamed;

public final class ResourceIds4 {
    public static final class StringIds {
        public static final int firstId =2114060288;
        public static final int secondId =2114060289;
        public static final int thirdId =2114060290;
        public static final int fourthId =2114060291;
        public static final int fifthId =2114060292;
        public static final int sixthId =2114060293;
    }

    public final static class AttrIds {
        /**
         * Positions within the arrays below: the plain names index fullAttrs and the Short names
         * index shortAttrs, so tagIndex 2 and tagIndexShort 1 both select android.R.attr.tag.
         * Reordering an array means changing these to match.
         */
        public static final int nameIndex = 0, idIndex = 1,
                tagIndex = 2, nameIndexShort = 0,
                tagIndexShort = 1;

        public static final int[] fullAttrs = new int[]{
                android.R.attr.name, android.R.attr.id, android.R.attr.tag};


        public static final int[] shortAttrs = new int[]{
                android.R.attr.name, android.R.attr.tag};
    }

    public static final class LayoutIds {
        public static final int firstLayoutId = 2114585208;
        public static final int secondLayoutId = 2114585853;
        public static final int thirdLayoutId = 2114586199;
    }

    public static final class ViewIds {
        public static final int viewId = 2113994789;
    }
}
