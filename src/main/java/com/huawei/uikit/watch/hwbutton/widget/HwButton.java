/*
 * Button that plays press and release animations from the click animation utilities around the
 * base touch handling. A flag read from the hwClickAnimationEnabled style attribute gates this,
 * and it defaults to false when unset. On press the release animation is cancelled and a new press
 * animation starts; on release or cancel the reverse happens. Every non-null event still reaches
 * the base onTouchEvent afterwards.
 */
package com.huawei.uikit.watch.hwbutton.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.huawei.uikit.hwclickanimation.anim.HwClickAnimationUtils;
import com.huawei.uikit.watch.hwbutton.R;

import androidx.annotation.NonNull;

/**
 * Button扩展类，支持点击动画。
 */
public class HwButton extends com.huawei.uikit.hwbutton.widget.HwButton {
    private static final String TAG = "HwButton";

    private AnimatorSet downAnimator = null;

    private AnimatorSet upAnimator = null;

    /**
     * Starts true, but the constructor always overwrites it with the styled attribute value.
     */
    private boolean clickAnimationEnabled = true;

    public HwButton(@NonNull Context context) {
        this(context, null);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwButtonStyle);
    }

    public HwButton(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Initialize attributes
        initAttributes(this.getContext(), attrs, defStyleAttr);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Reads the HwButton styleable with the caller's defStyleAttr and no default style
        // resource, and recycles the array straight after.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HwButton, defStyleAttr, 0);
        clickAnimationEnabled = typedArray
                .getBoolean(R.styleable.HwButton_hwClickAnimationEnabled, false);
        typedArray.recycle();
    }

    @Override
    public boolean isClickAnimationEnabled() {
        return clickAnimationEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // A null event is logged and reported as not handled, without touching the animations.
        if (motionEvent == null) {
            Log.w(TAG, "onTouchEvent: MotionEvent motionEvent is null!");
            return false;
        }
        if (clickAnimationEnabled && isEnabled()) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Both animators stay null until the first matching event, so each cancel is
                // guarded.
                if (upAnimator != null) {
                    upAnimator.cancel();
                }
                downAnimator = HwClickAnimationUtils.getActionDownAnimation(this, 2);
                downAnimator.start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (downAnimator != null) {
                    downAnimator.cancel();
                }
                upAnimator = HwClickAnimationUtils.getActionUpAnimation(this, 2);
                upAnimator.start();
            }
            return super.onTouchEvent(motionEvent);
        } else {
            return super.onTouchEvent(motionEvent);
        }
    }

    @Override
    public void setClickAnimationEnabled(boolean clickAnimationEnabled) {
        if (this.clickAnimationEnabled != clickAnimationEnabled) {
            this.clickAnimationEnabled = clickAnimationEnabled;
        }
    }
}
