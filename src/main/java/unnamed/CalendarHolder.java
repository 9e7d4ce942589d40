/*
 * A mutable holder that pairs an hour of day, which starts at DEFAULT_HOUR, with a date that
 * starts as null.
 */
package unnamed;

import java.util.Date;

public class CalendarHolder {
    public static final int DEFAULT_HOUR = 11;

    public static final int DEFAULT_MINUTE = 12;

    public int hourOfDay;

    public Date date;

    public CalendarHolder() {
        hourOfDay = DEFAULT_HOUR;
        date = null;
    }

    public int getHourOfDay() {
        return hourOfDay;
    }

    public Date getDate() {
        return date;
    }

    public void setHourOfDay(int hourOfDay) {
        this.hourOfDay = hourOfDay;
    }

    public void setDate(Date date) {
        this.date = date;
    }

}
