/*
 * String constants naming device kinds: six upper-case words and one mixed-case "MetaNode",
 * compared as exact text.
 */
package unnamed;

public final class DeviceTypes3 {

    public static final String PHONE = "PHONE";

    public static final String PAD = "PAD";

    public static final String TV = "TV";

    public static final String PC = "PC";

    public static final String CAR = "CAR";

    public static final String WATCH = "WATCH";

    public static final String META_NODE = "MetaNode";
}
