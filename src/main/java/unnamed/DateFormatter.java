package unnamed;

import java.text.FieldPosition;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats dates, calendars and millisecond instants using a pattern, a time zone and a locale.
 */
public interface DateFormatter {
    /**
     * Gets the formatting pattern string.
     *
     * @return the pattern
     */
    String getPattern();

    /**
     * Gets the time zone.
     *
     * @return the time zone used by this instance
     */
    TimeZone getTimeZone();

    /**
     * Get the Locale.
     *
     * @return the locale used by this instance
     */
    Locale getLocale();

    /**
     * Formats a date.
     *
     * @param date
     *            the date to be formatted
     * @return the formatted date
     */
    String format(Date date);

    /**
     * Formats a millisecond instant into the given appendable.
     *
     * @param timeMillis
     *            the millisecond time
     * @param appendable
     *            formatted result destination
     * @return the appendable
     */
    <B extends Appendable> B format(long timeMillis, B appendable);

    /**
     * Formats a calendar.
     *
     * @param calendar
     *            the calendar to be formatted
     * @return the formatted string
     */
    String format(Calendar calendar);

    /**
     * Formats a calendar into the given appendable.
     *
     * @param calendar
     *            The calendar to format.
     * @param appendable
     *            The output of the formatted calendar.
     * @return the appendable
     */
    <B extends Appendable> B format(Calendar calendar, B appendable);

    /**
     * Formats a millisecond instant into the given buffer.
     *
     * @param timeInMillis
     *            the millisecond time
     * @param toAppendTo
     *            buffer for output.
     * @return the buffer passed in.
     */
    @Deprecated
    StringBuffer format(long timeInMillis, StringBuffer toAppendTo);

    /**
     * Formats a calendar into the given buffer.
     *
     * @param calendar
     *            the calendar to be formatted
     * @param toAppendTo
     *            Buffer for output.
     * @return the buffer passed in.
     */
    @Deprecated
    StringBuffer format(Calendar calendar, StringBuffer toAppendTo);

    /**
     * Formats an object into the given buffer.
     *
     * @param obj
     *            the object to format
     * @param toAppendTo
     *            buffer for output
     * @param pos
     *            the field position
     * @return the buffer passed in
     */
    StringBuffer format(final Object obj, final StringBuffer toAppendTo, final FieldPosition pos);

    /**
     * Formats a millisecond instant.
     *
     * @param millis
     *            The number of milliseconds elapsed.
     * @return A formatted {@code String}.
     */
    String format(long millis);

    /**
     * Formats a date into the given appendable.
     *
     * @param date
     *            the date to be formatted
     * @param appendable
     *            The date format result output.
     * @return the appendable
     */
    <B extends Appendable> B format(Date date, B appendable);
}
