/*
 * Reads and sets a CompoundButton's button drawable, tint list and tint mode. Each static method
 * forwards to a nested class marked with the API level its call needs. @DoNotInline keeps each
 * platform call inside its own nested method, so the reference to the newer API stays in the class
 * that RequiresApi guards.
 */
package unnamed;

import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

import java.lang.reflect.Field;

public final class CompoundButtonCompat
{
    public static final String CLASS_NAME = "CompoundButtonCompat";
    public static Field buttonDrawableField;
    public static boolean buttonDrawableFieldFetched;

    /**
     * No SDK version check is made here, so the device must run API 23 or higher.
     */
    @Nullable
    public static Drawable getButtonDrawable(@NonNull CompoundButton button)
    {
        return Api23Impl.getButtonDrawable(button);
    }

    /**
     * Calls straight into the API 21 method without a version check; the same holds for the other
     * tint accessors, so callers on older platforms must not reach them.
     */
    public static void setButtonTintList(@NonNull CompoundButton button,
                                         @Nullable ColorStateList tint)
    {
        Api21Impl.setButtonTintList(button, tint);
    }

    @Nullable
    public static ColorStateList getButtonTintList(@NonNull CompoundButton button)
    {
        return Api21Impl.getButtonTintList(button);
    }

    public static void setButtonTintMode(@NonNull CompoundButton button,
                                         @Nullable PorterDuff.Mode tintMode)
    {
        Api21Impl.setButtonTintMode(button, tintMode);
    }

    @Nullable
    public static PorterDuff.Mode getButtonTintMode(@NonNull CompoundButton button)
    {
        return Api21Impl.getButtonTintMode(button);
    }

    /**
     * Needs API 23 because CompoundButton.getButtonDrawable was added at that level.
     */
    @RequiresApi(23)
    public static class Api23Impl
    {
        @DoNotInline
        public static Drawable getButtonDrawable(CompoundButton obj)
        {
            return obj.getButtonDrawable();
        }
    }

    /**
     * Groups the tint accessors, which the platform added in API 21.
     */
    @RequiresApi(21)
    public static class Api21Impl
    {
        @DoNotInline
        public static void setButtonTintList(CompoundButton obj, ColorStateList colorStateList)
        {
            obj.setButtonTintList(colorStateList);
        }

        @DoNotInline
        public static void setButtonTintMode(CompoundButton obj, PorterDuff.Mode mode)
        {
            obj.setButtonTintMode(mode);
        }

        @DoNotInline
        public static ColorStateList getButtonTintList(CompoundButton obj)
        {
            return obj.getButtonTintList();
        }

        @DoNotInline
        public static PorterDuff.Mode getButtonTintMode(CompoundButton obj)
        {
            return obj.getButtonTintMode();
        }
    }
}
