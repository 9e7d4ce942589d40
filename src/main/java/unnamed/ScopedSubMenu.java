package unnamed;

import android.view.SubMenu;

import androidx.annotation.RestrictTo;

/**
 * Extension for {@link SubMenu}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ScopedSubMenu extends MenuFlags, SubMenu {
}
