/*
 * Collects key/value pairs in a Builder and turns them into two strings: a query such as "a=1&b=2"
 * and a key list such as "a;b". QueryString keeps the Builder itself, so params added after build
 * still appear.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryString {
    public QueryString.Builder builder;
    public QueryString(QueryString.Builder builder) {
        this.builder = builder;
    }

    public String[] toQueryStrings() {
        String[] strings = new String[2];
        Map<String, String> params = this.builder.params;
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        StringBuffer query = new StringBuffer("");
        StringBuffer keys = new StringBuffer("");

        // HashMap order is not fixed, so pair order in both strings may differ from insertion
        // order; values are appended as they are, with no URL encoding.
        while(iterator.hasNext()) {
            Map.Entry<String, String> paramPair = iterator.next();
            query.append(paramPair.getKey());
            query.append("=");
            query.append(paramPair.getValue());
            query.append("&");
            keys.append(paramPair.getKey()).append(";");
        }

        // Drops the trailing separator; with no params both strings are empty.
        if(TextUtils.isEmpty(query)) {
            strings[0] = "";
        } else {
            strings[0] = query.substring(0, query.length() - 1);
        }

        if (TextUtils.isEmpty(keys)) {
            strings[1] = "";
        } else {
            strings[1] = keys.substring(0, keys.length() - 1);
        }

        return strings;
    }


    public static final class Builder {
        public Map<String, String> params = new HashMap<>(4);


        public QueryString.Builder param(String key, String value) {
            // A repeated key replaces the earlier value.
            this.params.put(key, value);
            return this;
        }

        public QueryString build() {
            return new QueryString(this);
        }
    }
}
