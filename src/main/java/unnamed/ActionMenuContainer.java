/*
 * Abstract Android ViewGroup base for a bar that hosts an action menu, holding a themed context, a
 * menu presenter and view, and a content height read from style attributes. Visibility changes can
 * be faded through alpha. One shared listener tracks the running fade and the visibility to apply
 * when it ends, and a direct setVisibility call cancels that fade. Touch and hover handlers
 * consume every event. Overflow-menu calls go to the presenter when one is attached, and helpers
 * measure and place children for a subclass's layout pass.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.ActionMenuPresenter;
import androidx.appcompat.widget.ActionMenuView;

public abstract class ActionMenuContainer extends ViewGroup {
    public static final int ANIMATION_DURATION = 200;
    public final Context themedContext;
    public ActionMenuPresenter menuPresenter;
    public ActionMenuView menuView;
    /**
     * Read from the containerStyle attributes on every configuration change, and 0 when the
     * attribute is absent; each set requests a new layout.
     */
    public int contentHeight;
    /**
     * Set when the base class declines a gesture's down event, so the rest of that gesture skips
     * super.onTouchEvent; cleared on the next down, up or cancel.
     */
    public boolean touchIgnored;
    public boolean hoverIgnored;
    /**
     * Non-null while a fade from animateToVisibility is tracked; only the listener's end callback
     * clears it, and only when that fade was not canceled.
     */
    public ViewAnimation currentAnimator;
    public final VisibilityAnimatorListener animListener;

    public ActionMenuContainer(@NonNull Context context) {
        this(context, (AttributeSet)null);
    }

    public ActionMenuContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionMenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.animListener = new VisibilityAnimatorListener();
        TypedValue outValue = new TypedValue();
        // Wrap the context in the theme the attribute points to, if one is set
        if (context.getTheme().resolveAttribute(R.attr.containerTheme, outValue, true) && outValue.resourceId != 0) {
            this.themedContext = new ContextThemeWrapper(context, outValue.resourceId);
        } else {
            this.themedContext = context;
        }

    }

    /**
     * Shifts a coordinate in reading direction: value 100 with offset 16 gives 116 left-to-right
     * and 84 right-to-left.
     */
    public static int applyOffset(int value, int offset, boolean isRtl) {
        return isRtl ? value - offset : value + offset;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        this.requestLayout();
    }

    public int getContentHeight() {
        return this.contentHeight;
    }

    /**
     * Only a real change does anything: a running fade is canceled, then the value goes straight
     * to View.setVisibility.
     */
    public void setVisibility(int visibility) {
        if (visibility != this.getVisibility()) {
            if (this.currentAnimator != null) {
                this.currentAnimator.cancel();
            }

            super.setVisibility(visibility);
        }

    }

    /**
     * While a fade is tracked this reports its target rather than the current state, so during a
     * fade-out to GONE it returns GONE although the view is still VISIBLE.
     */
    public int getAnimatedVisibility() {
        return this.currentAnimator != null ? this.animListener.targetVisibility : this.getVisibility();
    }

    public void animateVisibility(int visibility) {
        this.animateToVisibility(visibility, ANIMATION_DURATION).start();
    }

    /**
     * Builds the fade but does not start it, so callers must call start. An earlier fade is
     * canceled first, and the shared listener is pointed at the new animation and its target.
     */
    public ViewAnimation animateToVisibility(int visibility, long duration) {
        if (this.currentAnimator != null) {
            this.currentAnimator.cancel();
        }

        ViewAnimation anim;
        // 0 is View.VISIBLE, so the view fades in to full opacity, and a hidden view starts from
        // alpha 0 rather than jumping to opaque.
        if (visibility == 0) {
            if (this.getVisibility() != 0) {
                this.setAlpha(0.0F);
            }

            anim = ViewAnimationFactory.animate(this).alpha(1.0F);
            anim.setDuration(duration);
            anim.setListener(this.animListener.withAnimator(anim, visibility));
        } else {
            // Any other target fades to transparent, and the view stays VISIBLE until the end
            // callback applies the target.
            anim = ViewAnimationFactory.animate(this).alpha(0.0F);
            anim.setDuration(duration);
            anim.setListener(this.animListener.withAnimator(anim, visibility));
        }

        return anim;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TypedArray a = this.getContext().obtainStyledAttributes((AttributeSet)null, R.styleable.Container, R.attr.containerStyle, 0);
        this.setContentHeight(a.getLayoutDimension(R.styleable.Container_height, 0));
        a.recycle();
        if (this.menuPresenter != null) {
            this.menuPresenter.J(newConfig);
        }

    }

    /**
     * Same scheme as onTouchEvent, with 9 as hover enter, 10 as hover exit and 3 as cancel; it
     * always returns true.
     */
    public boolean onHoverEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == 9) {
            this.hoverIgnored = false;
        }

        if (!this.hoverIgnored) {
            boolean handled = super.onHoverEvent(ev);
            if (action == 9 && !handled) {
                this.hoverIgnored = true;
            }
        }

        if (action == 10 || action == 3) {
            this.hoverIgnored = false;
        }

        return true;
    }

    /**
     * Actions are 0 down, 1 up and 3 cancel. Returning true even for ignored events keeps the
     * whole gesture here, so it never reaches views behind the container.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == 0) {
            this.touchIgnored = false;
        }

        if (!this.touchIgnored) {
            boolean handled = super.onTouchEvent(ev);
            if (action == 0 && !handled) {
                this.touchIgnored = true;
            }
        }

        if (action == 1 || action == 3) {
            this.touchIgnored = false;
        }

        return true;
    }

    /**
     * Integer.MIN_VALUE is the AT_MOST spec mode. The result is the width left after the child and
     * spacing, floored at 0: 300 available, a 120-wide child and spacing 10 give 170, while a
     * 295-wide child gives 0.
     */
    public int measureChildWidth(View childView, int availableWidth, int heightMeasureSpec, int spacing) {
        childView.measure(MeasureSpec.makeMeasureSpec(availableWidth, Integer.MIN_VALUE), heightMeasureSpec);
        return Math.max(0, availableWidth - childView.getMeasuredWidth() - spacing);
    }

    /**
     * Returns the signed advance for the caller to add to x: x 200, width 50 and reverse place the
     * child from 150 to 200 and return -50.
     */
    public int layoutChild(View childView, int x, int y, int containerHeight, boolean reverse) {
        int childWidth = childView.getMeasuredWidth();
        int childHeight = childView.getMeasuredHeight();
        int childTop = LayoutMath.scaleOffset(containerHeight, childHeight, 2, y);
        if (reverse) {
            childView.layout(x - childWidth, childTop, x, childTop + childHeight);
        } else {
            childView.layout(x, childTop, x + childWidth, childTop + childHeight);
        }

        return reverse ? -childWidth : childWidth;
    }

    /**
     * These overflow methods return false, or do nothing, when no presenter is attached.
     */
    public boolean isOverflowMenuOpen() {
        return this.menuPresenter != null && this.menuPresenter.I();
    }

    public boolean showOverflowMenu() {
        return this.menuPresenter != null && this.menuPresenter.G();
    }

    public boolean hideOverflowMenu() {
        return this.menuPresenter != null && this.menuPresenter.E();
    }

    public boolean dismissOverflowMenu() {
        return this.menuPresenter != null && this.menuPresenter.Q();
    }

    public boolean hideSubMenus() {
        return this.menuPresenter != null && this.menuPresenter.H();
    }

    public void dismissPopups() {
        if (this.menuPresenter != null) {
            this.menuPresenter.B();
        }

    }

    public void postDismissOverflowMenu() {
        this.post(new Runnable() {
            public void run() {
                ActionMenuContainer.this.dismissOverflowMenu();
            }
        });
    }

    /**
     * True only when the presenter reports the overflow open and the container itself is VISIBLE.
     */
    public boolean isShowing() {
        return this.isOverflowMenuOpen() && this.getVisibility() == 0;
    }

    /**
     * Uses super.setVisibility, which bypasses this class's override; the override would cancel
     * the very fade that is reporting here.
     */
    public class VisibilityAnimatorListener implements ViewAnimationListener {
        public int targetVisibility;
        public boolean canceled;

        public VisibilityAnimatorListener() {
            this.canceled = false;
        }

        @Override
        public void onAnimationStart(View view) {
            // Keeps the view visible for the whole fade, fade-outs included, and clears a stale
            // cancel flag from an earlier run.
            ActionMenuContainer.super.setVisibility(0);
            this.canceled = false;
        }

        @Override
        public void onAnimationEnd(View view) {
            if (!this.canceled) {
                ActionMenuContainer.this.currentAnimator = null;
                ActionMenuContainer.super.setVisibility(this.targetVisibility);
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            this.canceled = true;
        }

        public VisibilityAnimatorListener withAnimator(ViewAnimation anim, int targetVisibility) {
            ActionMenuContainer.this.currentAnimator = anim;
            this.targetVisibility = targetVisibility;
            return this;
        }
    }
}
