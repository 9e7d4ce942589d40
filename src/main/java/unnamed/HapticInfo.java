package unnamed;

/**
 * the haptic entity
 */
public class HapticInfo {
    /** the hapt version */
    public int version;

    /** the hapt date */
    public String date;

    /** the hapt name */
    public String name;

    /**
     * constructor setting the default values
     */
    public HapticInfo() {
        // These are the values every new instance starts with until a caller overwrites the public
        // fields.
        version = 1;
        date = "2021-01-01";
        name = "game haptic";
    }

}
