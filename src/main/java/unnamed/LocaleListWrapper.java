/*
 * Adapts an Android LocaleList, available from API 24, to LocaleListInterface by forwarding each
 * query to the wrapped list. equals, hashCode and toString also forward, and unwrap exposes the
 * same list so that two wrappers compare by their lists.
 */
package unnamed;

import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.os.LocaleList;

import java.util.Locale;

@RequiresApi(24)
public final class LocaleListWrapper implements LocaleListInterface {

    public final LocaleList localeList;

    /**
     * The argument must be a LocaleList; anything else throws ClassCastException here.
     */
    public LocaleListWrapper(Object localeList) {
        this.localeList = ((LocaleList) localeList);
    }

    @Override
    public boolean equals(Object other) {
        // Equality compares the wrapped lists, matching hashCode. A non-LocaleListInterface argument
        // throws ClassCastException, and null throws NullPointerException.
        return localeList.equals(((LocaleListInterface) other).unwrap());
    }

    @Override
    public int hashCode() {
        return localeList.hashCode();
    }

    @Override
    public String toString() {
        return localeList.toString();
    }

    @Override
    @Nullable
    public Locale getFirstMatch(@NonNull String[] supportedLocales) {
        return localeList.getFirstMatch(supportedLocales);
    }

    @Override
    public Locale get(int index) {
        return localeList.get(index);
    }

    @Override
    public boolean isEmpty() {
        return localeList.isEmpty();
    }

    @Override
    public int size() {
        return localeList.size();
    }

    @Override
    public int indexOf(Locale locale) {
        return localeList.indexOf(locale);
    }

    @Override
    public String toLanguageTags() {
        return localeList.toLanguageTags();
    }

    /**
     * Returns the wrapped instance itself, which equals relies on to compare against other
     * implementations.
     */
    @Override
    public Object unwrap() {
        return localeList;
    }
}
