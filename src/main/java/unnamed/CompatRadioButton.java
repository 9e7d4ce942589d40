/*
 * A RadioButton that adds support-library tinting for its background, its button drawable and its
 * compound drawables, plus emoji handling for its text. The constructor builds three tint helpers,
 * and each reads the same attributes and default style. Most setter overrides run the superclass
 * behavior first and then tell the matching helper, so the helper can record the change or reapply
 * its tint. The emoji helper is created lazily, and every emoji-related call goes through its
 * getter.
 */
package unnamed;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP_PREFIX;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.RadioButton;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

public class CompatRadioButton extends RadioButton implements TintableBackgroundView, TintableCompoundDrawablesView,
        EmojiCompatCapable, TintableButtonView {

    /**
     * These fields can still be null when the superclass constructor calls the overridden setters
     * below, because Java assigns them only after super returns; that is why most uses check for
     * null.
     */
    public final AppCompatBackgroundHelper backgroundTintHelper;
    public final AppCompatCompoundHelper compoundTintHelper;
    public final AppCompatButtonHelper buttonTintHelper;
    /**
     * It has no initializer, so a helper created lazily while the superclass constructor runs is
     * not reset to null afterward.
     */
    public EmojiTextViewHelper emojiHelper;

    public CompatRadioButton(Context context) {
        this(context, null);
    }

    @Override
    public void setButtonDrawable(Drawable buttonDrawable) {
        // onSetButtonDrawable takes no argument, so it runs after super has installed the new
        // drawable on the view.
        super.setButtonDrawable(buttonDrawable);
        if (buttonTintHelper != null) {
            buttonTintHelper.onSetButtonDrawable();
        }
    }

    public CompatRadioButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.radioButtonStyle);
    }

    public CompatRadioButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The context is wrapped before it reaches the superclass, so getContext() returns the
        // wrapped context from here on, including the theme check below.
        super(TintContextWrapper.wrap(context), attrs, defStyleAttr);
        ThemeUtils.checkAppCompatTheme(this, getContext());

        buttonTintHelper = new AppCompatButtonHelper(this);
        buttonTintHelper.loadFromAttributes(attrs, defStyleAttr);
        // Use the background helper to load our background drawable (and apply our tint)
        backgroundTintHelper = new AppCompatBackgroundHelper(this);
        backgroundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        compoundTintHelper = new AppCompatCompoundHelper(this);
        // Load the compound helper
        compoundTintHelper.loadFromAttributes(attrs, defStyleAttr);

        // This goes through the lazy getter, which may already hold a helper created by setFilters
        // or setAllCaps during the superclass constructor.
        getEmojiTextViewHelper().loadFromAttributes(attrs, defStyleAttr);
    }

    @Override
    public void setButtonDrawable(@DrawableRes int resId) {
        // Resolves the id with AppCompatResources and then uses the Drawable overload, so the
        // button helper is notified here as well.
        setButtonDrawable(AppCompatResources.getDrawable(getContext(), resId));
    }

    @NonNull
    private EmojiTextViewHelper getEmojiTextViewHelper() {
        // The helper is created on first use, so this getter never returns null even before the
        // constructor body has run.
        if (emojiHelper == null) {
            emojiHelper = new EmojiTextViewHelper(this);
        }
        return emojiHelper;
    }

    @Override
    public void drawableStateChanged() {
        // Tints are reapplied after each drawable state change, so colors that depend on state
        // follow the checked or pressed state.
        super.drawableStateChanged();

        if (backgroundTintHelper != null) {
            backgroundTintHelper.applySupportBackgroundTint();
        }

        if (compoundTintHelper != null) {
            compoundTintHelper.applyCompoundDrawablesTints();
        }
    }

    @Override
    public int getCompoundPaddingLeft() {
        final int superValue = super.getCompoundPaddingLeft();
        // The helper receives the platform padding and returns its own value. Without a helper,
        // the platform value is returned unchanged.
        return buttonTintHelper != null
                ? buttonTintHelper.getCompoundPaddingLeft(superValue) : superValue;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public ColorStateList getSupportBackgroundTintList() {
        // These tint getters return null while the matching helper is absent.
        return backgroundTintHelper != null
                ? backgroundTintHelper.getSupportBackgroundTintList() : null;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public PorterDuff.Mode getSupportBackgroundTintMode() {
        return backgroundTintHelper != null
                ? backgroundTintHelper.getSupportBackgroundTintMode() : null;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public ColorStateList getSupportButtonTintList() {
        return buttonTintHelper != null
                ? buttonTintHelper.getSupportButtonTintList() : null;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public PorterDuff.Mode getSupportButtonTintMode() {
        return buttonTintHelper != null
                ? buttonTintHelper.getSupportButtonTintMode() : null;
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public ColorStateList getSupportCompoundDrawablesTintList() {
        return compoundTintHelper.getCompoundDrawableTintList();
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Nullable
    public PorterDuff.Mode getSupportCompoundDrawablesTintMode() {
        return compoundTintHelper.getCompoundDrawableTintMode();
    }

    @Override
    public boolean isEmojiCompatEnabled() {
        return getEmojiTextViewHelper().isEnabled();
    }

    @Override
    public void setAllCaps(boolean allCaps) {
        super.setAllCaps(allCaps);
        // The emoji helper learns about the all-caps change only after the platform has applied
        // it.
        getEmojiTextViewHelper().setAllCaps(allCaps);
    }

    @Override
    public void setBackgroundDrawable(@Nullable Drawable background) {
        // Both background setters pass the argument they received to the helper after super has
        // applied it.
        super.setBackgroundDrawable(background);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundDrawable(background);
        }
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resId) {
        super.setBackgroundResource(resId);
        if (backgroundTintHelper != null) {
            backgroundTintHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void setCompoundDrawables(@Nullable Drawable left, @Nullable Drawable top,
                                     @Nullable Drawable right, @Nullable Drawable bottom) {
        super.setCompoundDrawables(left, top, right, bottom);
        // The absolute and relative compound setters notify the helper in the same way.
        if (compoundTintHelper != null) {
            compoundTintHelper.onSetCompoundDrawables();
        }
    }

    @Override
    @RequiresApi(17)
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top,
                                             @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);
        if (compoundTintHelper != null) {
            compoundTintHelper.onSetCompoundDrawables();
        }
    }

    @Override
    public void setEmojiCompatEnabled(boolean enabled) {
        // Only the emoji helper holds this flag. The superclass is not called.
        getEmojiTextViewHelper().setEnabled(enabled);
    }

    @Override
    public void setFilters(@NonNull InputFilter[] filters) {
        // The caller's filters go through the helper, and the array it returns is what gets
        // installed.
        super.setFilters(getEmojiTextViewHelper().getFilters(filters));
    }

    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportBackgroundTintList(@Nullable ColorStateList tint) {
        // The background and button tint setters only hand the value to the helper, and they do
        // nothing while the helper is null.
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintList(tint);
        }
    }

    @RestrictTo(LIBRARY_GROUP_PREFIX)
    @Override
    public void setSupportBackgroundTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (backgroundTintHelper != null) {
            backgroundTintHelper.setSupportBackgroundTintMode(tintMode);
        }
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    public void setSupportButtonTintList(@Nullable ColorStateList tint) {
        if (buttonTintHelper != null) {
            buttonTintHelper.setSupportButtonTintList(tint);
        }
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    public void setSupportButtonTintMode(@Nullable PorterDuff.Mode tintMode) {
        if (buttonTintHelper != null) {
            buttonTintHelper.setSupportButtonTintMode(tintMode);
        }
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    public void setSupportCompoundDrawablesTintList(@Nullable ColorStateList tint) {
        // Unlike the other tint setters, the compound setters store the value and then apply tints
        // immediately, without waiting for a state change.
        compoundTintHelper.setCompoundDrawableTintList(tint);
        compoundTintHelper.applyCompoundDrawablesTints();
    }

    @Override
    @RestrictTo(LIBRARY_GROUP_PREFIX)
    public void setSupportCompoundDrawablesTintMode(@Nullable PorterDuff.Mode tintMode) {
        compoundTintHelper.setCompoundDrawableTintMode(tintMode);
        compoundTintHelper.applyCompoundDrawablesTints();
    }

}
