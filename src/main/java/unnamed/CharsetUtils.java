package unnamed;

import java.nio.charset.Charset;

/**
 * Helpers that fall back to the default {@link Charset} when given null.
 */
public final class CharsetUtils {

    /**
     * @see Charset#forName(String)
     */
    public static Charset toCharset(String charsetName) {
        // A null name yields the platform default; an unknown or malformed name still makes
        // Charset.forName throw.
        return charsetName == null ? Charset.defaultCharset() : Charset.forName(charsetName);
    }

    /**
     * @see Charset#defaultCharset()
     */
    public static Charset nonNullCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    /**
     * @see Charset#name()
     */
    public static String nonNullCharsetName(String charset) {
        // A non-null name is returned as is, without checking that it names a real charset.
        return charset == null ? Charset.defaultCharset().name() : charset;
    }
}
