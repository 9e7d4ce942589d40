/*
 * An empty FragmentManager subclass whose two constructors both do nothing.
 */
package unnamed;

import androidx.fragment.app.FragmentManager;

public class AppFragmentManager extends FragmentManager
{
    public AppFragmentManager()
    {
    }

    public AppFragmentManager(int ignored)
    {
    }
}
