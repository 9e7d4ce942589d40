package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.ColorInt;
import androidx.annotation.RestrictTo;

/**
 * Implementers apply a single tint color, a state-dependent tint list and a blend mode to their
 * own drawing.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface TintableView {
    // Updates the tint color for this view.
    void setTint(@ColorInt int tint);

    // Updates the color state list used as the tint color for this view.
    void setTintList(ColorStateList tintList);

    // Updates the tint blending mode for this view.
    void setTintMode(PorterDuff.Mode tintMode);
}
