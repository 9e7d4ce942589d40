/*
 * Lets library-group code get and set the Drawable that an implementing object holds.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface DrawableProvider {

    Drawable getDrawable();

    void setDrawable(Drawable drawable);

}
