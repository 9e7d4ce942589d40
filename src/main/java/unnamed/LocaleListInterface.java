/*
 * Declares an ordered list of Locale values: size, indexed access, position lookup that may return
 * -1, tag text, unwrapping and first-match search.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.IntRange;
import java.util.Locale;

public interface LocaleListInterface {
    @IntRange(from = 0L)
    int size();

    Locale get(final int p0);

    boolean isEmpty();

    @IntRange(from = -1L)
    int indexOf(final Locale p0);

    String toLanguageTags();

    Object unwrap();

    @Nullable
    Locale getFirstMatch(@NonNull final String[] p0);
}
