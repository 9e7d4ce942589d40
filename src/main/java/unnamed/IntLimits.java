/*
 * Holds Integer.MAX_VALUE (0x7fffffff) as an index limit restricted to library use.
 */
package unnamed;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IntLimits {
  public static final int MAX_INDEX = 0x7fffffff;
}
