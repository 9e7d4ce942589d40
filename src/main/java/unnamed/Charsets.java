/*
 * Gathers six standard charsets into a read-only map sorted without regard to case, and offers
 * helpers that turn a name or charset into a charset, using the platform default or a given
 * fallback when the input is null.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Collections;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class Charsets {

    /**
     * Keys are each charset's canonical name, and lookups ignore case, so "utf-8" finds UTF-8.
     */
    public static final SortedMap<String, Charset> CHARSETS;

    @Deprecated
    public static final Charset ISO_8859_1 = StandardCharsets.ISO_8859_1;

    @Deprecated
    public static final Charset US_ASCII = StandardCharsets.US_ASCII;

    @Deprecated
    public static final Charset UTF_16 = StandardCharsets.UTF_16;

    @Deprecated
    public static final Charset UTF_16BE = StandardCharsets.UTF_16BE;

    @Deprecated
    public static final Charset UTF_16LE = StandardCharsets.UTF_16LE;

    @Deprecated
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    static {
        // The constants above are declared before this block, so they are already set when it
        // runs; moving the block above them would fail on null.
        Map<String, Charset> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        map.put(
                ISO_8859_1.name(),
                ISO_8859_1);
        map.put(
                US_ASCII.name(),
                US_ASCII);
        map.put(
                UTF_16.name(),
                UTF_16);
        map.put(
                UTF_16BE.name(),
                UTF_16BE);
        map.put(
                UTF_16LE.name(),
                UTF_16LE);
        map.put(
                UTF_8.name(),
                UTF_8);
        // The map is wrapped read-only, so put or remove on CHARSETS throws
        // UnsupportedOperationException.
        CHARSETS = Collections.unmodifiableSortedMap((SortedMap)map);
    }

    public static SortedMap<String, Charset> getCharsets(){
        return CHARSETS;
    }

    public static Charset forName(String charsetName)
        throws UnsupportedCharsetException {
        return forNameOr(charsetName, Charset.defaultCharset());
    }


    public static Charset forNameOr(final String charsetNameOrNull,
                                    Charset alternativeCharset)
        throws UnsupportedCharsetException {
        // Only null picks the fallback; an unknown non-null name goes to Charset.forName and
        // throws instead of returning alternativeCharset.
        return charsetNameOrNull != null ? Charset.forName(charsetNameOrNull)
            : alternativeCharset;
    }

    public static Charset nonNullOrDefault(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }

    /**
     * Returns the given charset, or the fallback if it is null.
     */
    public static Charset nonNullOr(Charset charset, Charset fallback) {
        return charset == null ? fallback : charset;
    }
}
