/*
 * A localized message whose formatted output always comes from the resource entry named by
 * TEXT_KEY under the message key. The constructors only pass resource, key, an optional encoding
 * and optional args to I18nMessage. The variants with a trailing int ignore it and forward the
 * rest unchanged.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.TimeZone;

import org.bouncycastle.i18n.MissingEntryException;

public class TextMessage extends I18nMessage {
    public static final String TEXT_KEY = "text";

    public TextMessage(String resource, String key) throws NullPointerException {
        super(resource, key);
    }

    public TextMessage(String resource, String key, Object[] args) throws NullPointerException {
        super(resource, key, args);
    }

    /**
     * An encoding name that is not supported surfaces as UnsupportedEncodingException from the
     * superclass constructor.
     */
    public TextMessage(String resource, String key, String encoding) throws NullPointerException, UnsupportedEncodingException {
        super(resource, key, encoding);
    }

    public TextMessage(String resource, String key, String encoding, Object[] args) throws NullPointerException, UnsupportedEncodingException {
        super(resource, key, encoding, args);
    }

    /**
     * Passes TimeZone.getDefault(), so the result depends on the host's zone setting.
     * formatTextInZone takes the zone explicitly instead.
     */
    public String formatText(Locale locale) throws MissingEntryException {
        return format(TEXT_KEY, locale, TimeZone.getDefault());
    }

    public String formatTextInZone(Locale locale, TimeZone timeZone) throws MissingEntryException {
        return format(TEXT_KEY, locale, timeZone);
    }

    public TextMessage(String resource, String key, int i) {
        super(resource, key);
    }

    public TextMessage(String resource, String key, String encoding, int i) throws UnsupportedEncodingException {
        super(resource, key, encoding);
    }

    public TextMessage(String resource, String key, String encoding, Object[] args, int i) throws UnsupportedEncodingException {
        super(resource, key, encoding, args);
    }

    public TextMessage(String resource, String key, Object[] args, int i) {
        super(resource, key, args);
    }
}
