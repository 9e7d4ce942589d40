/*
 * An empty interface annotated so that parameters are treated as nonnull by default.
 */
package unnamed;

import javax.annotation.ParametersAreNonnullByDefault;

@ParametersAreNonnullByDefault
public interface NonNullParametersMarker {
}
