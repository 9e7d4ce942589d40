/*
 * Validates string lists and string-keyed maps, logging and throwing IllegalArgumentException when
 * the input is null, empty or has an element matched by the rejecting predicate. isEmptyEntry
 * treats an entry as empty when its key is null or zero-length or its value is null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

public class ParamChecker {
    public static final String TAG = "CheckParamUtil";

    public static boolean isInvalidEntry(Map.Entry entry) {
        return isEmptyEntry(entry);
    }

    public static void checkNotEmpty(List<String> list) throws IllegalArgumentException {
        // The method returns normally only when the list is non-null and non-empty and no element
        // matches StringPredicate; every other case falls through to the error.
        if (list != null && !list.isEmpty() && !list.stream().anyMatch(new StringPredicate(0))) {
            return;
        }
        HiAiLog.error("CheckParamUtil", "values is null or empty");
        throw new IllegalArgumentException("values is null or empty");
    }

    public static <T> void checkMapNotEmpty(Map<String, T> map) throws IllegalArgumentException {
        if (map != null && !map.isEmpty() && !map.entrySet().stream().anyMatch(new EntryPredicate(0))) {
            return;
        }
        HiAiLog.error("CheckParamUtil", "values is null or empty");
        throw new IllegalArgumentException("values is null or empty");
    }

    public static boolean isEmptyEntry(Map.Entry entry) {
        // The key is cast to CharSequence, so a key of another type throws ClassCastException
        // instead of counting as empty.
        return TextUtils.isEmpty((CharSequence) entry.getKey()) || entry.getValue() == null;
    }
}
