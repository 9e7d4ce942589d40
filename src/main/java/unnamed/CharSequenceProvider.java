/*
 * Supplies a character sequence on request, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface CharSequenceProvider {
    @Nullable
    CharSequence getValue();
}
