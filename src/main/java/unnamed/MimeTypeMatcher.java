/*
 * Matches MIME type strings against type/subtype filters in which either half may be the wildcard
 * "*". Each helper splits its inputs on "/" and passes every comparison to matchesMimeType. They
 * return the first match, a yes/no answer, or all matches in input order. A null type or list
 * gives null, false or an empty array.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import java.util.ArrayList;

public final class MimeTypeMatcher {
    @Nullable
    public static String findMatch(@Nullable String mimeType, @NonNull String[] filters) {
        if (mimeType == null) {
            return null;
        }
        String[] mimeTypeParts = mimeType.split("/");
        for (String filter : filters) {
            if (matchesMimeType(mimeTypeParts, filter.split("/"))) {
                return filter;
            }
        }
        return null;
    }

    @Nullable
    public static String findMatchInArray(@Nullable String[] supported, @NonNull String toMatch) {
        if (supported == null) {
            return null;
        }
        String[] filterParts = toMatch.split("/");
        for (String mimeType : supported) {
            if (matchesMimeType(mimeType.split("/"), filterParts)) {
                return mimeType;
            }
        }
        return null;
    }

    public static boolean isTypeMatch(@Nullable String mimeType, @NonNull String filter) {
        if (mimeType == null) {
            return false;
        }
        return matchesMimeType(mimeType.split("/"), filter.split("/"));
    }

    @NonNull
    public static String[] filterMatches(@Nullable String[] mimeTypes, @NonNull String filter) {
        if (mimeTypes == null) {
            return new String[0];
        }
        ArrayList arrayList = new ArrayList();
        String[] filterParts = filter.split("/");
        for (String mimeType : mimeTypes) {
            if (matchesMimeType(mimeType.split("/"), filterParts)) {
                arrayList.add(mimeType);
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    public static boolean matchesMimeType(@NonNull String[] mimeTypeParts, @NonNull String[] filterParts) {
        // Filters are checked only here, so a bad filter throws only once a comparison runs, and
        // an empty filters or supported array returns without checking it. Because split drops
        // trailing empty strings, "image/" yields one part and throws the type/subtype error,
        // while "/png" yields an empty first part.
        if (filterParts.length == 2) {
            if (!filterParts[0].isEmpty() && !filterParts[1].isEmpty()) {
                if (mimeTypeParts.length != 2) {
                    return false;
                }
                if (!"*".equals(filterParts[0]) && !filterParts[0].equals(mimeTypeParts[0])) {
                    return false;
                }
                if (!"*".equals(filterParts[1]) && !filterParts[1].equals(mimeTypeParts[1])) {
                    return false;
                }
                return true;
            }
            throw new IllegalArgumentException("Ill-formatted MIME type filter. Type or subtype empty.");
        }
        throw new IllegalArgumentException("Ill-formatted MIME type filter. Must be type/subtype.");
    }
}
