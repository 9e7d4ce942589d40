/*
 * Mutable holder of an int value and a Date. The value is 11 by default, with 12 declared as an
 * alternative, and the Date starts null. The accessors read and write both fields without checks.
 */
package unnamed;

import java.util.Date;

public class TimedValue {
    public static final int DEFAULT_VALUE = 11;
    public static final int ALT_VALUE = 12;
    public int value = DEFAULT_VALUE;
    public Date date = null;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
