/*
 * Parses a font-family XML resource into either a downloadable-font provider request or a list of
 * local font files. parse moves to the first start tag and passes control to readFamilies, which
 * has readFamily read the family's attributes. When authority, package and query are all set, the
 * children are skipped and a ProviderEntry with decoded certificates is returned. Otherwise each
 * child font element becomes a FontFile through readFont. Event numbers 2 and 3 are
 * XmlPullParser's START_TAG and END_TAG, and skip uses them to walk the tree.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.Base64;
import android.util.Xml;

import androidx.annotation.RestrictTo;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import androidx.annotation.ArrayRes;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class FontResourceParser {
    public static final int NORMAL_WEIGHT = 400;
    public static final int FETCH_STRATEGY_ASYNC = 1;
    public static final int FETCH_STRATEGY_BLOCKING = 0;
    public static final int ITALIC = 1;
    public static final int INFINITE_TIMEOUT_VALUE = -1;
    public static final int DEFAULT_TIMEOUT_MILLIS = 500;

    @Nullable
    public static FontFamilyResult parse(@NonNull XmlPullParser parser, @NonNull Resources resources) throws XmlPullParserException, IOException {
        int type;
        // Event 1 is END_DOCUMENT, so the loop stops either on the first start tag or at the
        // document end, passing over any leading text.
        do {
            type = parser.next();
        } while (type != 2 && type != 1);

        if (type == 2) {
            return readFamilies(parser, resources);
        } else {
            throw new XmlPullParserException("No start tag found");
        }
    }

    @NonNull
    public static List<List<byte[]>> readCerts(@NonNull Resources resources, @ArrayRes int certsId) {
        // Id 0 means no certificates were given, so an empty immutable list comes back without any
        // resource lookup.
        if (certsId == 0) {
            return Collections.emptyList();
        } else {
            // The typed array is recycled in the finally block on every path, the empty case
            // included.
            TypedArray typedArray = resources.obtainTypedArray(certsId);

            try {
                if (typedArray.length() == 0) {
                    List<List<byte[]>> empty = Collections.emptyList();
                    return empty;
                } else {
                    List<List<byte[]>> result = new ArrayList<>();
                    // An array whose first entry is a reference holds one string array per certificate set
                    if (ApiHelper21.getType(typedArray, 0) == 1) {

                        for (int index = 0; index < typedArray.length(); ++index) {
                            int certId = typedArray.getResourceId(index, 0);
                            // Entries with resource id 0 are skipped, so the result can hold fewer
                            // sets than the array has entries.
                            if (certId != 0) {
                                result.add(toByteArrayList(resources.getStringArray(certId)));
                            }
                        }
                    } else {
                        // Otherwise the array itself is one set of Base64 strings, giving a
                        // one-element result.
                        result.add(toByteArrayList(resources.getStringArray(certsId)));
                    }

                    return result;
                }
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Goes through ApiHelper21 so that TypedArray.getType, which needs API 21, is called only from
     * a class marked for that level.
     */
    public static int getType(TypedArray typedArray, int index) {
        return ApiHelper21.getType(typedArray, index);
    }

    @Nullable
    public static FontFamilyResult readFamilies(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // require throws XmlPullParserException unless the parser sits on a START_TAG named
        // font-family.
        parser.require(2, null, "font-family");
        if (parser.getName().equals("font-family")) {
            return readFamily(parser, resources);
        } else {
            skip(parser);
            return null;
        }
    }

    @Nullable
    public static FontFamilyResult readFamily(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        // Attributes come from the current start tag, so they must be read before the parser
        // advances; the typed array is recycled right after the reads.
        TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser), CoreR.styleable.FontFamily);
        String authority = typedArray.getString(CoreR.styleable.FontFamily_fontProviderAuthority);
        String providerPackage = typedArray.getString(CoreR.styleable.FontFamily_fontProviderPackage);
        String query = typedArray.getString(CoreR.styleable.FontFamily_fontProviderQuery);
        int certsId = typedArray.getResourceId(CoreR.styleable.FontFamily_fontProviderCerts, 0);
        // Defaults are strategy 1 (FETCH_STRATEGY_ASYNC) and a timeout of 500, matching
        // DEFAULT_TIMEOUT_MILLIS.
        int strategy = typedArray.getInteger(CoreR.styleable.FontFamily_fontProviderFetchStrategy, 1);
        int timeout = typedArray.getInteger(CoreR.styleable.FontFamily_fontProviderFetchTimeout, 500);
        String systemFontFamilyName = typedArray.getString(CoreR.styleable.FontFamily_fontProviderSystemFontFamily);
        typedArray.recycle();
        // The provider form needs all three attributes. If any one is missing, the family is read
        // as local font files instead.
        if (authority != null && providerPackage != null && query != null) {
            // Consumes the children up to the family's END_TAG, so the parser ends on the closing
            // tag before the result is built.
            while (parser.next() != 3) {
                skip(parser);
            }
            List<List<byte[]>> certs = readCerts(resources, certsId);
            return new ProviderEntry(new FontRequest(authority, providerPackage, query, certs), strategy, timeout, systemFontFamilyName);
        }
        List<FontFile> fonts = new ArrayList<>();
        // Only START_TAG children are examined: a font element is read, and any other element is
        // skipped with its subtree.
        while (parser.next() != 3) {
            if (parser.getEventType() != 2) {
                continue;
            }
            if (parser.getName().equals("font")) {
                fonts.add(readFont(parser, resources));
            } else {
                skip(parser);
            }
        }
        // A family with no font children gives null rather than an empty FontFamilyFiles.
        if (fonts.isEmpty()) {
            return null;
        }
        return new FontFamilyFiles(fonts.toArray(new FontFile[0]));
    }

    public static FontFile readFont(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        TypedArray typedArray = resources.obtainAttributes(Xml.asAttributeSet(parser), CoreR.styleable.FontFamilyFont);
        // Each attribute prefers the app-namespace value and falls back to the android: one when
        // that is absent.
        int weightAttr = typedArray.hasValue(CoreR.styleable.FontFamilyFont_fontWeight)
                ? CoreR.styleable.FontFamilyFont_fontWeight : CoreR.styleable.FontFamilyFont_android_fontWeight;
        // Weight defaults to 400 (NORMAL_WEIGHT). Only a style value of 1 (ITALIC) marks the font
        // italic; any other value, including the default 0, means upright.
        int weight = typedArray.getInt(weightAttr, 400);
        int styleAttr = typedArray.hasValue(CoreR.styleable.FontFamilyFont_fontStyle)
                ? CoreR.styleable.FontFamilyFont_fontStyle : CoreR.styleable.FontFamilyFont_android_fontStyle;
        boolean isItalic = 1 == typedArray.getInt(styleAttr, 0);
        int ttcIndexAttr = typedArray.hasValue(CoreR.styleable.FontFamilyFont_ttcIndex)
                ? CoreR.styleable.FontFamilyFont_ttcIndex : CoreR.styleable.FontFamilyFont_android_ttcIndex;
        int variationSettingsAttr = typedArray.hasValue(CoreR.styleable.FontFamilyFont_fontVariationSettings)
                ? CoreR.styleable.FontFamilyFont_fontVariationSettings : CoreR.styleable.FontFamilyFont_android_fontVariationSettings;
        String variationSettings = typedArray.getString(variationSettingsAttr);
        int ttcIndex = typedArray.getInt(ttcIndexAttr, 0);
        int resourceAttr = typedArray.hasValue(CoreR.styleable.FontFamilyFont_font)
                ? CoreR.styleable.FontFamilyFont_font : CoreR.styleable.FontFamilyFont_android_font;
        // The same attribute gives both the resource id, 0 when it is not a reference, and its
        // string form used as the file name.
        int resourceId = typedArray.getResourceId(resourceAttr, 0);
        String filename = typedArray.getString(resourceAttr);
        typedArray.recycle();
        // Consumes everything up to the font element's END_TAG.
        while (parser.next() != 3) {
            skip(parser);
        }
        return new FontFile(filename, weight, isItalic, variationSettings, ttcIndex, resourceId);
    }

    // Skips the current element together with all of its children
    public static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Depth starts at 1 because the caller sits on a start tag. Each START_TAG adds one and
        // each END_TAG removes one, so for <a><b/></a> the depth goes 1→2→1→0 and the loop stops
        // on a's end tag.
        int depth = 1;
        while (depth > 0) {
            switch (parser.next()) {
                case 2:
                    depth++;
                    break;
                case 3:
                    depth--;
                    break;
            }
        }
    }

    public static List<byte[]> toByteArrayList(String[] stringArray) {
        List<byte[]> result = new ArrayList<>();
        for (String item : stringArray) {
            // Flag 0 is Base64.DEFAULT. Malformed input makes decode throw
            // IllegalArgumentException, which aborts the whole list.
            result.add(Base64.decode(item, 0));
        }
        return result;
    }

    /**
     * Common type of the two parse results, ProviderEntry and FontFamilyFiles.
     */
    public interface FontFamilyResult {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FetchMode {
    }

    /**
     * Provider-based family: the font request plus fetch strategy, timeout and an optional system
     * font family name.
     */
    public static final class ProviderEntry implements FontFamilyResult {
        @NonNull
        public final FontRequest request;
        public final int strategy;
        public final int timeout;
        @Nullable
        public final String systemFontFamilyName;

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        public ProviderEntry(@NonNull FontRequest request, int strategy, int timeout, @Nullable String systemFontFamilyName) {
            this.request = request;
            this.strategy = strategy;
            this.timeout = timeout;
            this.systemFontFamilyName = systemFontFamilyName;
        }

        public ProviderEntry(@NonNull FontRequest request, int strategy, int timeout) {
            this(request, strategy, timeout, null);
        }

        public int getFetchStrategy() {
            return this.strategy;
        }

        @NonNull
        public FontRequest getRequest() {
            return this.request;
        }

        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @Nullable
        public String getSystemFontFamilyName() {
            return this.systemFontFamilyName;
        }

        public int getTimeout() {
            return this.timeout;
        }
    }

    /**
     * Local family; the array is stored and returned as given, not copied.
     */
    public static final class FontFamilyFiles implements FontFamilyResult {
        @NonNull
        public final FontFile[] entries;

        public FontFamilyFiles(@NonNull FontFile[] entries) {
            this.entries = entries;
        }

        @NonNull
        public FontFile[] getEntries() {
            return this.entries;
        }
    }

    /**
     * Attributes of one font element, with resourceId 0 when the font attribute was not a resource
     * reference.
     */
    public static final class FontFile {
        @NonNull
        public final String fileName;
        public final int weight;
        public final boolean italic;
        public final String variationSettings;
        public final int ttcIndex;
        public final int resourceId;

        public FontFile(@NonNull String fileName, int weight, boolean italic, @Nullable String variationSettings, int ttcIndex, int resourceId) {
            this.fileName = fileName;
            this.weight = weight;
            this.italic = italic;
            this.variationSettings = variationSettings;
            this.ttcIndex = ttcIndex;
            this.resourceId = resourceId;
        }

        @NonNull
        public String getFileName() {
            return this.fileName;
        }

        public int getResourceId() {
            return this.resourceId;
        }

        public int getTtcIndex() {
            return this.ttcIndex;
        }

        @Nullable
        public String getVariationSettings() {
            return this.variationSettings;
        }

        public int getWeight() {
            return this.weight;
        }

        public boolean isItalic() {
            return this.italic;
        }
    }

    @RequiresApi(
            21
    )
    public static class ApiHelper21 {
        /**
         * Kept out of line so that the API 21 getType call is not inlined into callers that may
         * run on older versions.
         */
        @DoNotInline
        public static int getType(TypedArray typedArray, int index) {
            return typedArray.getType(index);
        }
    }
}
