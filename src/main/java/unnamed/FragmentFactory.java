/*
 * Builds a fragment for a given non-null parent view group.
 */
package unnamed;

import android.view.ViewGroup;

public interface FragmentFactory {
    @NotNullable
    androidx.fragment.app.j createFragment(@NotNullable ViewGroup parent);
}
