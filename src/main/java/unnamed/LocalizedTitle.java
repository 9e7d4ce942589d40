/*
 * Reads the entry under TITLE_KEY through getEntry for a locale and time zone. Every constructor
 * forwards the base name, resource, optional encoding and optional arguments to TextMessage with a
 * trailing 0. The variants that end in an int ignore it and otherwise match the shorter forms.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.i18n.MissingEntryException;

public class LocalizedTitle
    extends TextMessage
{
    public static final String TITLE_KEY = "title";

    /**
     * Declares NullPointerException, which the int-ignoring variant of the same shape does not,
     * although both make the same superclass call.
     */
    public LocalizedTitle(
        String              baseName,
        String              resource)
        throws NullPointerException
    {
        super(baseName, resource, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        String              encoding)
        throws NullPointerException, UnsupportedEncodingException
    {
        super(baseName, resource, encoding, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        Object[]            arguments)
        throws NullPointerException
    {
        super(baseName, resource, arguments, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        String              encoding,
        Object[]            arguments)
        throws NullPointerException, UnsupportedEncodingException
    {
        super(baseName, resource, encoding, arguments, 0);
    }

    /**
     * Reads the JVM default time zone on each call, so changing it affects later lookups. A
     * missing entry surfaces as MissingEntryException from getEntry.
     */
    public String getTitle(Locale locale)
        throws MissingEntryException
    {
        String      title = this.getEntry(TITLE_KEY, locale, TimeZone.getDefault());

        return title;
    }

    /**
     * Same lookup, but with a caller-chosen time zone instead of the default.
     */
    public String getTitle(Locale locale, TimeZone tz)
        throws MissingEntryException
    {
        String      title = this.getEntry(TITLE_KEY, locale, tz);

        return title;
    }

    /**
     * The int is ignored; the call matches the two-argument constructor.
     */
    public LocalizedTitle(
        String              baseName,
        String              resource,
        int                 ignored)
    {
        super(baseName, resource, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        String              encoding,
        int                 ignored)
        throws UnsupportedEncodingException
    {
        super(baseName, resource, encoding, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        String              encoding,
        Object[]            arguments,
        int                 ignored)
        throws UnsupportedEncodingException
    {
        super(baseName, resource, encoding, arguments, 0);
    }

    public LocalizedTitle(
        String              baseName,
        String              resource,
        Object[]            arguments,
        int                 ignored)
    {
        super(baseName, resource, arguments, 0);
    }
}
