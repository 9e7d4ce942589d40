/*
 * Matches MIME types against type/subtype filters in which either part may be the wildcard *. The
 * four public helpers differ in which side is the filter and in whether they return the first hit,
 * a boolean or every hit. All of them split on / and defer to matchesMimeType.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import java.util.ArrayList;

public final class MimeTypeMatcher {
    @Nullable
    public static String findMatch(@Nullable String str, @NonNull String[] strArr) {
        if (str == null) {
            return null;
        }
        // Here str is the concrete type and each array entry is a filter, so a malformed entry
        // reached before a match throws.
        String[] split = str.split("/");
        for (String str2 : strArr) {
            if (matchesMimeType(split, str2.split("/"))) {
                return str2;
            }
        }
        return null;
    }

    @Nullable
    public static String findMatchInArray(@Nullable String[] supported, @NonNull String toMatch) {
        if (supported == null) {
            return null;
        }
        // The roles are reversed from findMatch: toMatch is the filter and the array holds the
        // concrete types.
        String[] split = toMatch.split("/");
        for (String str : supported) {
            if (matchesMimeType(str.split("/"), split)) {
                return str;
            }
        }
        return null;
    }

    public static boolean isTypeMatch(@Nullable String str, @NonNull String str2) {
        if (str == null) {
            return false;
        }
        return matchesMimeType(str.split("/"), str2.split("/"));
    }

    @NonNull
    public static String[] filterMatches(@Nullable String[] strArr, @NonNull String str) {
        if (strArr == null) {
            return new String[0];
        }
        ArrayList arrayList = new ArrayList();
        String[] split = str.split("/");
        for (String str2 : strArr) {
            if (matchesMimeType(str2.split("/"), split)) {
                arrayList.add(str2);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public static boolean matchesMimeType(@NonNull String[] strArr, @NonNull String[] strArr2) {
        if (strArr2.length == 2) {
            if (!strArr2[0].isEmpty() && !strArr2[1].isEmpty()) {
                if (strArr.length != 2) {
                    return false;
                }
                if (!"*".equals(strArr2[0]) && !strArr2[0].equals(strArr[0])) {
                    return false;
                }
                if (!"*".equals(strArr2[1]) && !strArr2[1].equals(strArr[1])) {
                    return false;
                }
                return true;
            }
            throw new IllegalArgumentException("Ill-formatted MIME type filter. Type or subtype empty.");
        }
        throw new IllegalArgumentException("Ill-formatted MIME type filter. Must be type/subtype.");
    }
}
