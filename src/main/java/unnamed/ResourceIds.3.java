package unnamed;

public final class ResourceIds {

    /**
     * Ids inside a nested class are not contiguous; Type06 jumps from 2114322761 to 2114322767.
     */
    public static final class Type06 {
        public static final int idFirst = 2114322760;
        public static final int idSecond = 2114322761;
        public static final int idThird = 2114322767;
    }

    public static final class Type0A {
        public static final int id = 2114585149;
    }

    public static final class Type0D {
        public static final int id = 2114781220;
    }

    /**
     * Type11 runs 2115043916 to 2115043920, then jumps to 2115043924, so no id can be derived by
     * offset.
     */
    public static final class Type11 {
        public static final int idFirst = 2115043916;
        public static final int idSecond = 2115043917;
        public static final int idThird = 2115043918;
        public static final int idFourth = 2115043919;
        public static final int idFifth = 2115043920;
        public static final int idSixth = 2115043924;
    }

    public static final class Type12 {
        public static final int id = 2115109031;
    }

}
