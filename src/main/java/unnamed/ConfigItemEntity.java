package unnamed;

/**
 * One entry of a cloud config list, kept as its plain JSON fields.
 */
public class ConfigItemEntity {
    public String name;

    public String value;

    public int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
