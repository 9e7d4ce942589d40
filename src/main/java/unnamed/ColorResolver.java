package unnamed;

import androidx.core.content.ContextCompat;

/**
 * The callers resolve colours and drawables under this name through AndroidX's ContextCompat,
 * whose static getColor and getDrawable it inherits.
 */
public class ColorResolver extends ContextCompat {
}
