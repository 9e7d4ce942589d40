/*
 * Supplies RecyclerView edge effects that move a BounceRecyclerView instead of showing the stock
 * glow. Other RecyclerViews get a plain EdgeEffect. For a BounceRecyclerView, the factory also
 * installs a touch listener that sets the static sIsUp flag when a finger lifts. Each returned
 * effect draws at zero size and shifts the list's translation on pull. On absorb, it hands a
 * signed, scaled velocity to the list's spring. On release, it calls the spring only if sIsUp is
 * set, then clears the flag.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于自定义 recyclerview absorb 效果
 */
public class BouncyEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {
    public static final int EFFECT_WIDTH = 0;
    public static final int EFFECT_HEIGHT = 0;
    public static final int NEGATIVE_FLAG = -1;
    /**
     * Static, so one flag is shared by every factory and every edge of every list.
     */
    public static boolean sIsUp = false;

    /**
     * Returns false so the RecyclerView still handles each event itself.
     */
    public static boolean onBounceTouch(View targetView, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            sIsUp = true;
        }
        targetView.performClick();
        return false;
    }

    @NonNull
    @Override
    public EdgeEffect createEdgeEffect(@NonNull RecyclerView view, final int direction) {
        if (view instanceof BounceRecyclerView) {
            final BounceRecyclerView bounceRecyclerView = (BounceRecyclerView) view;
            // RecyclerView may call this once per edge; each call sets the same listener again.
            bounceRecyclerView.setOnTouchListener(BouncyEdgeEffectFactory::onBounceTouch);

            return new EdgeEffect(bounceRecyclerView.getContext()) {
                @Override
                public void onAbsorb(int velocity) {
                    super.onAbsorb(velocity);
                    BouncyEdgeEffectFactory.this.handleAbsorb(velocity, bounceRecyclerView, direction);
                }

                @Override
                public boolean draw(@Nullable Canvas canvas) {
                    // Shrinks the effect to zero size each frame so super.draw renders no visible
                    // glow.
                    setSize(EFFECT_WIDTH, EFFECT_HEIGHT);
                    return super.draw(canvas);
                }

                @Override
                public void onRelease() {
                    super.onRelease();
                    // Only a release that follows a finger lift reaches the spring call; the flag
                    // is then cleared so later releases skip it.
                    if (sIsUp) {
                        bounceRecyclerView.getSpring().e();
                        sIsUp = false;
                    }
                }

                @Override
                public void onPull(float deltaDistance) {
                    super.onPull(deltaDistance);
                    onPullAnimation(deltaDistance);
                }

                // Both pull overloads use the same handler, so the displacement argument has no
                // effect on the animation.
                @Override
                public void onPull(float deltaDistance, float displacement) {
                    super.onPull(deltaDistance, displacement);
                    onPullAnimation(deltaDistance);
                }

                private void onPullAnimation(float deltaDistance) {
                    BouncyEdgeEffectFactory.this.
                        handlerPullAnimation(deltaDistance, bounceRecyclerView, direction);
                }
            };
        }
        return new EdgeEffect(view.getContext());
    }

    /**
     * The list's width is the base distance for both orientations. Example: width 1000, delta
     * 0.01, scale 0.5 gives 5 px, which becomes −5 at the bottom or right edge. The offset is
     * added to the current translation, so pulls accumulate.
     */
    private void handlerPullAnimation(float deltaDistance, BounceRecyclerView bounceRecyclerView, int direction) {
        float pullDistanceScale = bounceRecyclerView.getOverScrollAnimationSize();
        float translationPx = bounceRecyclerView.getWidth();
        if (bounceRecyclerView.getOrientation() == LinearLayout.VERTICAL) {
            translationPx = direction == DIRECTION_BOTTOM ? translationPx * NEGATIVE_FLAG : translationPx;
            float translation = translationPx * deltaDistance * pullDistanceScale;
            bounceRecyclerView.setTranslationY(bounceRecyclerView.getTranslationY() + translation);
        } else {
            translationPx = direction == DIRECTION_RIGHT ? translationPx * NEGATIVE_FLAG : translationPx;
            float translation = translationPx * deltaDistance * pullDistanceScale;
            bounceRecyclerView.setTranslationX(bounceRecyclerView.getTranslationX() + translation);
        }
        bounceRecyclerView.getSpring().a();
    }

    /**
     * The fling velocity is negated at the bottom or right edge and scaled. For example, 3000 at
     * the bottom with scale 0.2 gives −600.
     */
    private void handleAbsorb(int velocity, BounceRecyclerView bounceRecyclerView, final int direction) {
        float flingSizeScale = bounceRecyclerView.getFlingAnimationSize();
        int multiplier = velocity;
        if (bounceRecyclerView.getOrientation() == LinearLayout.VERTICAL) {
            multiplier = direction == DIRECTION_BOTTOM ? multiplier * NEGATIVE_FLAG : multiplier;
        } else {
            multiplier = direction == DIRECTION_RIGHT ? multiplier * NEGATIVE_FLAG : multiplier;
        }
        float finalVelocity = multiplier * flingSizeScale;
        bounceRecyclerView.getSpring().f(finalVelocity).e();
    }
}
