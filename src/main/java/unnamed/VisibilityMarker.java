/*
 * Empty marker interface, restricted by annotation to use within its library.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public interface VisibilityMarker {
}
