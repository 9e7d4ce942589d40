package unnamed;

import com.huawei.secure.android.common.util.SafeString;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Parses a query string into sorted key value pairs.
 *
 */
public class QueryParams {
    /**
     * Size of string Builder
     */
    public static final int BUILDER_CAPACITY = 128;

    /**
     * And symbol such as "&"
     */
    public static final String PAIR_SEPARATOR = "&";

    /**
     * Equal symbol such as "="
     */
    public static final String KEY_VALUE_SEPARATOR = "=";
    /**
     * Key value strings
     */
    public SortedMap<String, String> params;

    /**
     * Public constructor.
     *
     * @param query query to be parsed
     */
    public QueryParams(String query) {
        // TreeMap keeps the keys sorted, so toString writes pairs in key order whatever the input
        // order was.
        params = new TreeMap<String, String>();
        if (query != null && query.length() > 0) {
            String[] pairs = query.split(PAIR_SEPARATOR);
            for (String pair : pairs) {
                // Splits on the first '=' only, so "a=b=c" gives key "a" and value "b=c". Pairs
                // without '=' are dropped, and a repeated key keeps its last value.
                int pos = pair.indexOf(KEY_VALUE_SEPARATOR);
                if (pos != -1) {
                    params.put(SafeString.substring(pair, 0, pos), SafeString.substring(pair, pos + 1));
                }
            }
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(BUILDER_CAPACITY);
        for (String s : params.keySet()) {
            // The separator goes only between pairs, never at the start or end.
            if (sb.length() > 0) {
                sb.append(PAIR_SEPARATOR);
            }
            PathBuilder.appendPath(sb, s, KEY_VALUE_SEPARATOR, params.get(s));
        }
        return sb.toString();
    }
}
