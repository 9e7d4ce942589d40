/*
 * Extends ImageButton so that both its background and its image can carry a support tint, with a
 * separate helper for each. Most setters let the platform apply the change first and then ask the
 * matching helper to reapply its tint. Drawable state changes reapply both tints. An image
 * drawable's level is captured and reapplied by the image helper until setImageLevel is called;
 * after that, the hasLevel flag turns this off.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * A {@link ImageButton} which supports tinting of its background and of its image.
 */

public class TintImageButton extends ImageButton implements TintableBackgroundView, TintableImageSourceView {
    // 保证了图片背景的着色
    public final BackgroundTintHelper backgroundHelper;
    // 负责 Iamge 的着色
    public final ImageTintHelper imageHelper;
    /**
     * Becomes true on the first setImageLevel call, and nothing here resets it, so from then on
     * setImageDrawable leaves the drawable's level to the caller.
     */
    public boolean hasLevel = false;

    public TintImageButton(@NonNull Context context) {
        this(context, null);
    }

    public TintImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.imageButtonStyle);
    }

    public TintImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int iStyle) {
        // The helpers are assigned only after this call, so any override the superclass
        // constructor invokes runs while both final helpers are still null, which the null checks
        // in those overrides cover.
        super(TintContextWrapper.wrap(context), attrs, iStyle);
        ThemeUtils.checkAppCompatTheme(this, getContext());

        backgroundHelper = new BackgroundTintHelper(this);
        backgroundHelper.loadFromAttributes(attrs, iStyle);

        imageHelper = new ImageTintHelper(this);
        imageHelper.loadFromAttributes(attrs, iStyle);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // The level is captured from the incoming drawable before super installs it, and only
        // while no explicit level has been set; a null drawable skips the capture.
        if (imageHelper != null && drawable != null && !hasLevel) {
            imageHelper.captureLevel(drawable);
        }
        super.setImageDrawable(drawable);
        // These helper calls follow super so that they act once the new drawable is in place.
        if (imageHelper != null) {
            imageHelper.applySupportImageTint();
            if (!hasLevel) {
                imageHelper.applyLevel();
            }
        }
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        // The helper alone handles resource images here; super is not called.
        imageHelper.setImageResource(resId);
    }

    @Override
    public void setImageURI(@Nullable Uri uri) {
        super.setImageURI(uri);
        if (imageHelper != null) {
            imageHelper.applySupportImageTint();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (imageHelper != null) {
            imageHelper.applySupportImageTint();
        }
    }

    @Override
    public void setImageLevel(int level) {
        super.setImageLevel(level);
        // Set after super applies the level; from then on setImageDrawable neither captures nor
        // reapplies a level.
        hasLevel = true;
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Reports overlapping rendering only when both the image helper and the platform do; for
        // example, helper false and super true gives false.
        return imageHelper.hasOverlappingRendering() && super.hasOverlappingRendering();
    }

    @Override
    public void setBackgroundDrawable(@Nullable Drawable drawable) {
        // The platform changes the background first, and then the helper is told about the same
        // drawable or resource id.
        super.setBackgroundDrawable(drawable);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resId);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportImageTintList(@Nullable ColorStateList colorStateList) {
        if (imageHelper != null) {
            imageHelper.setSupportImageTintList(colorStateList);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    @Override
    public ColorStateList getSupportImageTintList() {
        // Tint getters return null while the helper is absent, as their @Nullable contract allows.
        return imageHelper != null ? imageHelper.getSupportImageTintList() : null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportImageTintMode(@Nullable PorterDuff.Mode mode) {
        if (imageHelper != null) {
            imageHelper.setSupportImageTintMode(mode);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    @Override
    public PorterDuff.Mode getSupportImageTintMode() {
        return imageHelper != null ? imageHelper.getSupportImageTintMode(): null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportBackgroundTintList(@Nullable ColorStateList colorStateList) {
        if (backgroundHelper != null) {
            backgroundHelper.setSupportBackgroundTintList(colorStateList);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    @Override
    public ColorStateList getSupportBackgroundTintList() {
        return backgroundHelper != null ? backgroundHelper.getSupportBackgroundTintList() : null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode mode) {
        if (backgroundHelper != null) {
            backgroundHelper.setSupportBackgroundTintMode(mode);
        }
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    @Nullable
    @Override
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundHelper != null ? backgroundHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    public void drawableStateChanged() {
        // Super runs first so the drawable state is updated before both tints are reapplied.
        super.drawableStateChanged();
        if (backgroundHelper != null) {
            backgroundHelper.applySupportBackgroundTint();
        }
        if (imageHelper != null) {
            imageHelper.applySupportImageTint();
        }
    }
}
