/*
 * Adds a string value to BooleanParameter's flag; getValue4 returns it.
 */
package unnamed;

public class StringValueResult extends BooleanParameter {
    public String value3;

    public StringValueResult(boolean flag, String value) {
        super(flag);
        this.value3 = value;
    }

    public String getValue4() {
        return this.value3;
    }
}
