/*
 * Joins prefix, the fragment's string form and suffix into one string.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentStrings {

  public static String concat(
      String prefix, Fragment fragment, String suffix) {
    return new StringBuilder(prefix).append(fragment).append(suffix).toString();
  }
}
