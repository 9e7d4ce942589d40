package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.i18n.MissingEntryException;

/**
 * A localized message with two parts, summary and details. Each part is read through getMessage
 * with its own entry key.
 */
public class ErrorMessage
    extends LocalizedTitle
{
    /**
     * SUMMARY and DETAILS are the entry keys passed to getMessage; changing either changes which
     * resource entry is read.
     */
    public static final String SUMMARY = "summary";
    public static final String DETAILS = "details";

    /**
     * Create a new <code>ErrorMessage</code> with the given bundle and key.
     * 
     * @param resource the resource / bundle name
     * @param key the key of the message
     * @throws NullPointerException if the bundle or key is <code>null</code>.
     */
    public ErrorMessage(String resource, String key)
        throws NullPointerException
    {
        super(resource, key, 0);
    }

    /**
     * Create a new <code>ErrorMessage</code> with the given bundle, key of this message and
     * a nesterMessage.
     * 
     * @param resource the resource / bundle name
     * @param key the key of the message
     * @param nesterMessage the nested message
     * @throws NullPointerException if the bundle or key is <code>null</code>.
     * @throws UnsupportedEncodingException if the message cannot be interpreted.
     */
    public ErrorMessage(String resource, String key, String nesterMessage)
        throws NullPointerException, UnsupportedEncodingException
    {
        super(resource, key, nesterMessage, 0);
    }

    /**
     * Create a new <code>ErrorMessage</code> with the given bundle, key, nestedMessage and
     * parameters for the formatation of the message (details and summary).
     * 
     * @param resource the resource / bundle name
     * @param key the key of the message
     * @param nestedMessage the nested message
     * @param params the optional parameters used to format the message
     * 
     * @throws NullPointerException if the bundle, key or parameters are <code>null</code>
     * @throws UnsupportedEncodingException if the message cannot be interpreted.
     */
    public ErrorMessage(final String resource, final String key, final String nestedMessage, final Object[] params)
        throws NullPointerException, UnsupportedEncodingException
    {
        super(resource, key, nestedMessage, params, 0);
    }

    /**
     * Create a new <code>ErrorMessage</code> with the given bundle, key and parameters for
     * the formatation of the message (details and summary)
     * 
     * @param resource the resource / bundle name
     * @param key the key of the message
     * @param params the optional parameters used to format the message
     * @throws NullPointerException if the bundle, key or parameters are <code>null</code>.
     */
    public ErrorMessage(final String resource, final String key, final Object[] params)
        throws NullPointerException
    {
        super(resource, key, params, 0);
    }

    /**
     * Return the details of this <code>ErrorMessage</code>.
     * 
     * @param locale the locale of the language to get the details in.
     * @return String containing the formatted details.
     * @throws MissingEntryException if the resource bundle is missing.
     */
    public String getDetails(final Locale locale)
        throws MissingEntryException
    {
        // Uses the JVM default time zone as it stands at call time, so any dates in the details
        // follow that zone.
        return getMessage(DETAILS, locale, TimeZone.getDefault());
    }

    /**
     * Return the details of this <code>ErrorMessage</code>.
     * 
     * @param locale the locale of the language to get the details in.
     * @param timeZone the timeZone to localize the dates for.
     * @return String containing the formatted details.
     * @throws MissingEntryException if the resource bundle is missing.
     */
    public String getDetails(final Locale locale, final TimeZone timeZone)
        throws MissingEntryException
    {
        // Same entry as the default-zone overload; only the zone used for dates differs.
        return getMessage(DETAILS, locale, timeZone);
    }

    /**
     * Return the summary of this <code>ErrorMessage</code>.
     * 
     * @param locale the locale of the language to get the details in.
     * @return String containing the formatted details.
     * @throws MissingEntryException if the resource bundle is missing.
     */
    public String getSummary(final Locale locale)
        throws MissingEntryException
    {
        // Uses the JVM default time zone as it stands at call time, like getDetails(Locale).
        return getMessage(SUMMARY, locale, TimeZone.getDefault());
    }

    /**
     * Return the summary of this <code>ErrorMessage</code>.
     * 
     * @param locale the locale of the language to get the details in.
     * @param timeZone the timeZone to localize the dates for.
     * @return String containing the formatted details.
     * @throws MissingEntryException if the resource bundle is missing.
     */
    public String getSummary(final Locale locale, final TimeZone timeZone)
        throws MissingEntryException
    {
        // Same entry as the default-zone overload; only the zone used for dates differs.
        return getMessage(SUMMARY, locale, timeZone);
    }

    // The int argument is ignored.
    public ErrorMessage(String resource, String key, int i)
    {
        super(resource, key, 0);
    }

    // The int argument is ignored.
    public ErrorMessage(String resource, String key, Object[] params, int i)
    {
        super(resource, key, params, 0);
    }
}
