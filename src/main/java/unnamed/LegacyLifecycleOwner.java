/*
 * Marker interface adding nothing to LifecycleEventObserver; deprecated and limited to
 * library-group use.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.lifecycle.LifecycleEventObserver;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
@Deprecated
public interface LegacyLifecycleOwner extends LifecycleEventObserver {
}
