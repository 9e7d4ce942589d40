/*
 * Resolves theme colors and color state lists from a Context for library widgets. Each
 * single-attribute lookup writes its attribute into the shared TEMP_ATTRS array, obtains a
 * ThemedAttributeArray for it, and recycles that array in finally. getDisabledThemeColor combines
 * these lookups, and getCachedTypedValue supplies one reusable TypedValue per thread.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ThemeUtils {
    // An empty state set matches every state in a ColorStateList, so it serves as the fallback
    // entry.
    public static final int[] EMPTY_STATE_SET = new int[0];
    public static final String LOG_TAG = "ThemeUtils";
    public static final int[] STATE_PRESSED = {16842919};
    public static final int[] STATE_DISABLED = {-16842910};
    public static final int[] STATE_FOCUSED = {16842908};
    public static final int[] STATE_ACTIVATED = {16843518};
    public static final int[] STATE_CHECKED = {16842912};
    public static final int[] STATE_SELECTED = {16842913};
    public static final int[] STATE_NOT_PRESSED_NOT_FOCUSED = {-16842919, -16842908};
    // Shared scratch array for single-attribute lookups.
    public static final int[] TEMP_ATTRS = new int[1];
    public static final ThreadLocal<TypedValue> TYPED_VALUE_CACHE = new ThreadLocal<>();

    // A missing marker attribute is only logged, not thrown; the array is recycled on every path.
    public static void checkAppCompatTheme(@NeverNull View v, @NeverNull Context context) {
        TypedArray array = context.obtainStyledAttributes(R.styleable.AppCompatTheme);
        try {
            if (!array.hasValue(R.styleable.AppCompatTheme_marker)) {
                String errorMsg = "View " + v.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).";
                Log.e(LOG_TAG, errorMsg);
            }
        } finally {
            array.recycle();
        }
    }

    @NeverNull
    public static ColorStateList createDisabledColorStateList(int textColor, int disabledTextColor) {
        // ColorStateList uses the first matching state set, so STATE_DISABLED must come before
        // EMPTY_STATE_SET. A view in STATE_DISABLED gets disabledTextColor, and any other view
        // gets textColor.
        return new ColorStateList(new int[][]{STATE_DISABLED, EMPTY_STATE_SET}, new int[]{disabledTextColor, textColor});
    }

    // A stateful theme list supplies its STATE_DISABLED color, falling back to its default color.
    // Otherwise the base color is scaled by the float from a fixed theme attribute.
    public static int getDisabledThemeColor(@NeverNull Context context, int baseThemeAttr) {
        ColorStateList csl = getThemeColorStateList(context, baseThemeAttr);
        if (csl != null && csl.isStateful()) {
            return csl.getColorForState(STATE_DISABLED, csl.getDefaultColor());
        }
        TypedValue tv = getCachedTypedValue();
        context.getTheme().resolveAttribute(16842803, tv, true);
        return getColorWithAlpha(context, baseThemeAttr, tv.getFloat());
    }

    public static int resolveThemeColor(@NeverNull Context context, int attr) {
        TEMP_ATTRS[0] = attr;
        ThemedAttributeArray attributes = ThemedAttributeArray.obtain(context, null, TEMP_ATTRS);
        try {
            // Yields 0 when the attribute has no color.
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static int getColorWithAlpha(@NeverNull Context context, int baseThemeAttr, float alphaMod) {
        int baseColor = resolveThemeColor(context, baseThemeAttr);
        // The new alpha is round(alpha × alphaMod); for example, 255 × 0.3 = 76.5 rounds to 77 and
        // is passed with baseColor to ColorConverter.withAlpha.
        return ColorConverter.withAlpha(baseColor, Math.round(((float) Color.alpha(baseColor)) * alphaMod));
    }

    @MaybeNull
    public static ColorStateList getThemeColorStateList(@NeverNull Context context, int resId) {
        TEMP_ATTRS[0] = resId;
        ThemedAttributeArray attributes = ThemedAttributeArray.obtain(context, null, TEMP_ATTRS);
        try {
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }

    // Creates one TypedValue per thread on first use and returns that same object afterwards, so
    // callers must not keep it across another use on the same thread.
    public static TypedValue getCachedTypedValue() {
        TypedValue tv = TYPED_VALUE_CACHE.get();
        if (tv != null) {
            return tv;
        }
        TypedValue tv2 = new TypedValue();
        TYPED_VALUE_CACHE.set(tv2);
        return tv2;
    }
}
