/*
 * Subclasses the Bouncy Castle LocalizedMessage. Each constructor forwards to the matching
 * superclass constructor. One extra constructor accepts and discards an int, and localize fetches
 * the message text for a given locale.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.bouncycastle.i18n.LocalizedMessage;

public class LocalizedMessageException extends LocalizedMessage
{
	public LocalizedMessageException(
			final String	key,
			final String	pattern )
	{
		super( key, pattern );
	}

	public LocalizedMessageException(
			final String	key,
			final String	pattern,
			final String	defaultPattern )
		throws	NullPointerException,
				UnsupportedEncodingException
	{
		super( key, pattern, defaultPattern );
	}

	public LocalizedMessageException(
			final String	key,
			final String	pattern,
			final String	defaultPattern,
			final Object[]	defaultArgs )
		throws	NullPointerException,
				UnsupportedEncodingException
	{
		super( key, pattern, defaultPattern, defaultArgs );
	}

	/**
	 *  Same as the two-argument constructor; the int argument is not used.
	 */
	public LocalizedMessageException(
			final String	key,
			final String	pattern,
			final int		ignored )
	{
		super( key, pattern );
	}

	/**
	 *  Gets the localized text.
	 */
	public String localize(
			final Locale	locale )
	{
		// Only the locale is supplied; the other two getEntry arguments are passed as null.
		return getEntry( null, locale, null );
	}
}
