/*
 * Node type that also supplies an android.graphics.Path through getPath.
 */
package unnamed;

import android.graphics.Path;

public interface HasPath extends NamedNode {
    Path getPath();
}
