package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.uikit.hwrecyclerview.widget.SpringFlingAnimation;

/**
 * A RecyclerView that bounces at its edges: BouncyEdgeEffectFactory shifts it while it is pulled
 * past an edge and hands fling velocity to its spring, which brings the shift back to 0.
 */
public class BounceRecyclerView extends RecyclerView {
    /**
     * Part of the view's width the view moves per unit of pull.
     */
    private static final float OVER_SCROLL_ANIMATION_SIZE = 0.2f;

    /**
     * Part of an absorbed fling velocity the spring starts with.
     */
    private static final float FLING_ANIMATION_SIZE = 0.5f;

    private static final float SPRING_STIFFNESS = 200f;

    /**
     * Damping ratio 0.5 at the stiffness above: 2 * 0.5 * sqrt(200).
     */
    private static final float SPRING_DAMPING = 14.14f;

    private final Spring spring = new Spring();

    public BounceRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Spring getSpring() {
        return spring;
    }

    public float getOverScrollAnimationSize() {
        return OVER_SCROLL_ANIMATION_SIZE;
    }

    public float getFlingAnimationSize() {
        return FLING_ANIMATION_SIZE;
    }

    /**
     * The layout manager's orientation, vertical when it has none.
     */
    public int getOrientation() {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getOrientation();
        }
        return LinearLayout.VERTICAL;
    }

    private float getShift() {
        return getOrientation() == LinearLayout.VERTICAL ? getTranslationY() : getTranslationX();
    }

    private void setShift(float shift) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            setTranslationY(shift);
        } else {
            setTranslationX(shift);
        }
    }

    /**
     * Spring that moves the view's shift back to 0, one step per animation frame.
     */
    public final class Spring implements Runnable {
        private SpringFlingAnimation animation;

        private float startVelocity;

        /**
         * Cancels a running spring and leaves the view where it is.
         */
        public void a() {
            animation = null;
            removeCallbacks(this);
        }

        /**
         * Starts the spring from the current shift towards 0 with the velocity set by f.
         */
        public void e() {
            removeCallbacks(this);
            animation = new SpringFlingAnimation(SPRING_STIFFNESS, SPRING_DAMPING, getShift(), 0f, startVelocity);
            startVelocity = 0f;
            postOnAnimation(this);
        }

        /**
         * Sets the velocity, in pixels per second, the next start begins with.
         */
        public Spring f(float velocity) {
            startVelocity = velocity;
            return this;
        }

        @Override
        public void run() {
            SpringFlingAnimation running = animation;
            if (running == null) {
                return;
            }
            boolean isDone = running.advanceFrame();
            setShift(running.getCurrentPosition());
            if (isDone) {
                animation = null;
            } else {
                postOnAnimation(this);
            }
        }
    }
}
