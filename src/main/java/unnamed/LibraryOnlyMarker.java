package unnamed;

import androidx.annotation.RestrictTo;

/**
 * This interface has no function.
 * You can ignore this interface.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LibraryOnlyMarker {
}
