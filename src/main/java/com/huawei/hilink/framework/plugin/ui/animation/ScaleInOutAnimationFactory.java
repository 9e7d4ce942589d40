/*
 * Builds and plays the animations that show and hide the device edit views, using ObjectAnimator
 * on views supplied through an AnimationTargetHolder. The two entry points, startScaleInNormal and
 * startScaleOutNormal, collect animator lists from the build methods and play them together in one
 * AnimatorSet. Which builders run depends on DensityUtils checks of the SystemUI context captured
 * at construction: big pad landscape slides sideways, other layouts slide vertically. The builders
 * share the targets holder and the pressedScale and minAlpha fields, and most return an empty list
 * when a view they need is absent. The pad builders resize a fade area on every frame from inside
 * their interpolators, so its height follows the sliding candidate view.
 */
package com.huawei.hilink.framework.plugin.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.android.systemui.plugins.qs.ControlCenterPlugin;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;
import com.huawei.hilink.framework.plugin.ui.HiPlayDeviceEditView;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 设备动画工厂.
 */
public class ScaleInOutAnimationFactory {
    /**
     * Tuning values shared by the builders below; scales and alphas are fractions of full size and
     * opacity, and durations are in milliseconds.
     */
    public static final float PRESSED_SCALE = 0.95F;
    public static final float ALPHA_LOW = 0.2F;
    public static final float ZERO_OFFSET = 0.0F;
    public static final float ONE = 1.0F;
    public static final float HALF = 0.5F;
    public static final float ALPHA_FADE_START = 0.2F;
    public static final float ZERO = 0.0F;
    public static final float CURVE_CONTROL_X = 0.2F;
    public static final float WIDTH_SHIFT_RATIO = 0.15F;
    public static final float SCALE_FULL = 1.0F;
    public static final int DURATION_ENTER_MS = 400;
    public static final int DURATION_FADE_ENTER_MS = 450;
    public static final int DURATION_EXIT_MS = 300;
    public static final int DURATION_SCALE_IN_MS = 400;
    public static final int DURATION_EXIT_SLOW_MS = 300;
    public static final int ALPHA_DURATION_MS = 100;
    public static final long START_DELAY_MS = 100L;
    /**
     * Property names are resolved by ObjectAnimator to the matching View setters, such as setAlpha
     * or setTranslationY, so they must match those setter names exactly.
     */
    public static final String PROP_ALPHA = "alpha";
    public static final String PROP_SCALE_X = "scaleX";
    public static final String PROP_SCALE_Y = "scaleY";
    public static final String PROP_TRANSLATION_Y = "translationY";
    public static final String PROP_TRANSLATION_X = "translationX";
    /**
     * Per-instance copies of the pressed scale and the low alpha. Every scale and fade animator
     * reads these fields rather than the constants, so changing them on one factory alters only
     * its animations.
     */
    public float pressedScale = PRESSED_SCALE;
    public float minAlpha = ALPHA_LOW;
    /**
     * Views to animate; builders read it at build time, and several listeners read it again when
     * their animation starts or ends.
     */
    public AnimationTargetHolder targets;
    /**
     * Only used as the argument to the DensityUtils layout checks; fetched once in the
     * constructor.
     */
    public Context systemUiContext;

    /**
     * 进入动效构造方法.
     *
     * @param targets targets
     */
    public ScaleInOutAnimationFactory(AnimationTargetHolder targets) {
        this.targets = targets;
        // The context is read once here, so a factory created before the manager holds a SystemUI
        // context keeps whatever value was returned at that moment.
        this.systemUiContext = ControlCenterManager.getInstance().getSystemUiContext();
    }

    /**
     * Mutable bag of the views one animation run works on. The setters return this so a caller can
     * fill it in one chained expression; any view left unset stays null, and the builders test for
     * that null before using it.
     */
    public static class AnimationTargetHolder {
        public View candidateView;
        public View bottomFinishView;
        public View currScrollView;
        public View currentRecyclerView;
        public View emptyView;
        public View titleView;
        public int currentZoneFromHeight;
        public View padFadeArea;

        public AnimationTargetHolder setEmptyView(View emptyView) {
            this.emptyView = emptyView;
            return this;
        }

        public AnimationTargetHolder setPadFadeArea(View padFadeArea) {
            this.padFadeArea = padFadeArea;
            return this;
        }

        public AnimationTargetHolder setmBottomFinishView(View bottomFinishView) {
            this.bottomFinishView = bottomFinishView;
            return this;
        }

        public AnimationTargetHolder setmCandidateView(View candidateView) {
            this.candidateView = candidateView;
            return this;
        }

        public AnimationTargetHolder setmCurrScrollView(View currScrollView) {
            this.currScrollView = currScrollView;
            return this;
        }

        public AnimationTargetHolder setmCurrentRecyclerView(View currentRecyclerView) {
            this.currentRecyclerView = currentRecyclerView;
            return this;
        }

        /**
         * Height the fade area starts from in buildEnterPadAnimators; the per-frame height there
         * is this value minus the eased slide distance.
         */
        public AnimationTargetHolder setmCurrentZoneFromHeight(int height) {
            this.currentZoneFromHeight = height;
            return this;
        }

        public AnimationTargetHolder setmTitleView(View titleView) {
            this.titleView = titleView;
            return this;
        }

        public View getEmptyView() {
            return emptyView;
        }

        public View getBottomFinishView() {
            return bottomFinishView;
        }

        public View getCandidateView() {
            return candidateView;
        }

        public View getCurrScrollView() {
            return currScrollView;
        }

        public View getCurrentRecyclerView() {
            return currentRecyclerView;
        }

        public View getPadFadeArea() {
            return padFadeArea;
        }

        public int getCurrentZoneFromHeight() {
            return currentZoneFromHeight;
        }

        public View getTitleView() {
            return titleView;
        }
    }

    /**
     * Each call returns a new interpolator built from the arguments 0.2, 0, 0.2 and 1, so no two
     * animators share one instance.
     */
    public static Interpolator createCubitBezierInterpolator() {
        return new HwCubicBezierInterpolator(ALPHA_FADE_START, ZERO_OFFSET, ALPHA_FADE_START, ONE);
    }

    /**
     * 动画开始时设置容器的对齐方式.
     *
     * @param animator animator
     * @param view view
     */
    public final void bindEditLayoutListener(ObjectAnimator animator, final View view) {
        // Lets the fade area fill its parent while its height is driven per frame, then pins it
        // above the candidate view again once the slide is over.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Removing the ABOVE rule at start frees the view from the candidate's top edge;
                // otherwise the per-frame heights set by the pad interpolator would be clamped by
                // that rule.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // At the end the per-frame height is replaced by MATCH_PARENT, and the restored
                // ABOVE rule makes the candidate view's top the real bottom limit.
                view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams)layoutParams).addRule(
                        RelativeLayout.ABOVE, targets.getCandidateView().getId());
                }
            }
        });
    }

    /**
     * Called when the exit animation ends or is cancelled. On big pads the backgrounds are kept;
     * elsewhere a resource id of 0 removes the candidate and bottom views' backgrounds.
     */
    public final void clearBackgrounds() {
        if (targets == null) {
            return;
        }
        if (DensityUtils.isBigPad(systemUiContext)) {
            return;
        }
        if (targets.getCandidateView() != null) {
            targets.getCandidateView().setBackgroundResource(0);
        }

        if (targets.getBottomFinishView() != null) {
            targets.getBottomFinishView().setBackgroundResource(0);
        }
    }

    /**
     * Slides the bottom finish view in and fades it in.
     *
     * @return animators
     */
    public final List<Animator> buildEnterSlideAnimators() {
        // Moves the bottom finish view up from below by the slide-in distance while it fades in.
        List<Animator> animators = new ArrayList<>();
        // Every view read by getSlideInDistance and this method is checked here, so the distance
        // lookup below cannot hit a null view.
        if (targets == null || targets.getBottomFinishView() == null || targets.getCurrScrollView() == null
            || targets.getCandidateView() == null || targets.getCandidateView().getContext() == null) {
            return animators;
        }
        // Example outside big pad portrait: candidate 300 px and bottom 120 px give 420, so the
        // view travels from translationY 420 to 0.
        int distance = getSlideInDistance();
        ObjectAnimator shiftAnimator =
            ObjectAnimator.ofFloat(targets.getBottomFinishView(), PROP_TRANSLATION_Y, distance, ZERO);
        shiftAnimator.setInterpolator(createCubitBezierInterpolator());
        shiftAnimator.setDuration(DURATION_ENTER_MS);
        animators.add(shiftAnimator);

        ObjectAnimator bottomFadeInAnimator =
            ObjectAnimator.ofFloat(targets.getBottomFinishView(), PROP_ALPHA, minAlpha, ONE);
        bottomFadeInAnimator.setInterpolator(createCubitBezierInterpolator());
        // The fade lasts 100 ms against the 400 ms slide, so the view is fully opaque within the
        // first quarter of its movement.
        bottomFadeInAnimator.setDuration(ALPHA_DURATION_MS);
        animators.add(bottomFadeInAnimator);
        return animators;
    }

    /**
     * Reverse of the enter slide: the bottom view drops by the slide-out distance and fades to
     * minAlpha over the same 300 ms.
     */
    public final List<Animator> buildExitSlideAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getBottomFinishView() == null || targets.getCandidateView() == null) {
            return animators;
        }
        // getSlideOutDistance reads the candidate view's top and context, which is why the
        // candidate view is part of the guard.
        int slideDistance = getSlideOutDistance();
        ObjectAnimator slideAnimator = ObjectAnimator.ofFloat(
            targets.getBottomFinishView(), PROP_TRANSLATION_Y, ZERO, slideDistance);
        slideAnimator.setInterpolator(createCubitBezierInterpolator());
        slideAnimator.setDuration(DURATION_EXIT_MS);
        animators.add(slideAnimator);

        // No interpolator is set on this fade, so it uses the ValueAnimator default
        // (accelerate-decelerate), unlike the eased slide.
        ObjectAnimator bottomFadeAnimator = ObjectAnimator.ofFloat(
            targets.getBottomFinishView(), PROP_ALPHA, ONE, minAlpha);
        bottomFadeAnimator.setDuration(DURATION_EXIT_MS);
        animators.add(bottomFadeAnimator);
        return animators;
    }

    /**
     * Slides the candidate view up into place and shrinks a fade area by the same eased amount
     * each frame, so the area above keeps meeting the candidate's moving top edge.
     */
    public final List<Animator> buildEnterPadAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getCandidateView() == null
            || targets.getCandidateView().getContext() == null || targets.getCurrScrollView() == null
            || (!DensityUtils.isBigPadPort(systemUiContext) && targets.getBottomFinishView() == null)) {
            return animators;
        }
        int distance = getSlideInDistance();
        ObjectAnimator shiftAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_TRANSLATION_Y, distance, ZERO);
        // On a big pad in portrait with a pad fade area set, that area is resized; in every other
        // case the recycler view is.
        View fadeArea = DensityUtils.isBigPadPort(systemUiContext) && targets.getPadFadeArea() != null ? targets.getPadFadeArea() : targets.getCurrentRecyclerView();
        if (fadeArea == null) {
            // The shift animator built above is discarded here, so no enter pad animation plays
            // without a fade area.
            return animators;
        }
        shiftAnimator.setInterpolator(
            new TimeInterpolator() {
                @Override
                public float getInterpolation(float value) {
                    // getInterpolation runs once per frame, so the layout change rides along with
                    // each frame. Example: zone height 1000, distance 420 and eased value 0.5 give
                    // height 1000 - 210 = 790, reaching 580 at the end.
                    float realValue = createCubitBezierInterpolator().getInterpolation(value);
                    int height = targets.getCurrentZoneFromHeight() - (int)(distance * realValue);
                    fadeArea.getLayoutParams().height = height;
                    fadeArea.requestLayout();
                    // Returning the eased value makes translationY follow the same curve as the
                    // height change.
                    return realValue;
                }
            });
        // Must wrap the animator after the interpolator is known to resize fadeArea, so the start
        // and end layout rules apply to that same view.
        bindEditLayoutListener(shiftAnimator, fadeArea);
        shiftAnimator.setDuration(DURATION_ENTER_MS);
        animators.add(shiftAnimator);
        ObjectAnimator bottomFadeInAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_ALPHA, minAlpha, ONE);
        // No interpolator is set, so this fade uses the default curve while the slide uses the
        // Bézier one.
        bottomFadeInAnimator.setDuration(DURATION_ENTER_MS);
        animators.add(bottomFadeInAnimator);
        return animators;
    }

    /**
     * Landscape variant: the candidate view slides in from the left by 15% of its width while
     * fading in from fully transparent.
     */
    public final List<Animator> buildEnterLandscapeAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getCandidateView() == null
            || targets.getCandidateView().getContext() == null || targets.getCurrScrollView() == null) {
            return animators;
        }
        // Example: a width of 800 px gives 120, so translationX runs from -120 to 0.
        float width = targets.getCandidateView().getWidth() * WIDTH_SHIFT_RATIO;
        ObjectAnimator shitXAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_TRANSLATION_X, ZERO - width, ZERO);
        shitXAnimator.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Clears any vertical offset left on the candidate view, for example the
                    // slide-out set by buildExitPadAnimators, so only the horizontal move shows.
                    targets.getCandidateView().setTranslationY(ZERO);
                }
            });
        shitXAnimator.setInterpolator(createCubitBezierInterpolator());
        shitXAnimator.setDuration(DURATION_ENTER_MS);
        animators.add(shitXAnimator);

        ObjectAnimator bottomFadeInAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_ALPHA, ZERO, ONE);
        bottomFadeInAnimator.setDuration(DURATION_ENTER_MS);
        animators.add(bottomFadeInAnimator);
        return animators;
    }

    /**
     * Needs all four main views; not called by the two start methods in this class.
     */
    public final List<Animator> buildFullEnterAnimators() {
        List<Animator> result = new ArrayList<>();
        if (hasMissingTargets()) {
            return result;
        }
        // Pins the scroll view above the candidate view before fading, so the scroll area ends at
        // the candidate's top edge from the first frame.
        ViewGroup.LayoutParams layoutParams = targets.getCurrScrollView().getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams)layoutParams).addRule(
                RelativeLayout.ABOVE, targets.getCandidateView().getId());
        }
        ObjectAnimator fadeCandidate =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_ALPHA, minAlpha, ONE);
        fadeCandidate.setInterpolator(createCubitBezierInterpolator());
        // Uses the 450 ms fade duration, longer than the 400 ms scale-in animators added below.
        fadeCandidate.setDuration(DURATION_FADE_ENTER_MS);
        result.add(fadeCandidate);
        ObjectAnimator fadeBottom =
            ObjectAnimator.ofFloat(targets.getBottomFinishView(), PROP_ALPHA, minAlpha, ONE);
        fadeBottom.setInterpolator(createCubitBezierInterpolator());
        fadeBottom.setDuration(DURATION_FADE_ENTER_MS);
        result.add(fadeBottom);
        List<Animator> scaleAnimators = buildScaleInAnimators();
        result.addAll(scaleAnimators);
        return result;
    }

    /**
     * Mirror of buildEnterPadAnimators: the candidate view slides down by the slide-out distance
     * while the fade area grows by the same eased amount to fill the space it frees.
     */
    public final List<Animator> buildExitPadAnimators() {
        List<Animator> animators = new ArrayList<>();
        // The recycler view is not part of this guard, yet it is dereferenced below and is used as
        // the fade area unless the big pad portrait case with a pad fade area applies.
        if (targets == null || targets.getCandidateView() == null || targets.getCurrScrollView() == null) {
            return animators;
        }
        ViewGroup.LayoutParams layoutParams = targets.getCurrentRecyclerView().getLayoutParams();
        // The ABOVE rule is removed at build time, not on animation start, so the recycler view is
        // released from the candidate's top edge immediately.
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
        }
        int slideDistance = getSlideOutDistance();
        ObjectAnimator shiftAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_TRANSLATION_Y, ZERO, slideDistance);
        View fadeArea =
            DensityUtils.isBigPadPort(systemUiContext) && targets.getPadFadeArea() != null ? targets.getPadFadeArea() : targets.getCurrentRecyclerView();
        // Height measured when the animator is built, so later layout changes before the start are
        // not reflected.
        int startHeight = fadeArea.getHeight();
        shiftAnimator.setInterpolator(
            new TimeInterpolator() {
                @Override
                public float getInterpolation(float value) {
                    float realValue = createCubitBezierInterpolator().getInterpolation(value);
                    ViewGroup.LayoutParams layoutParams1 = fadeArea.getLayoutParams();
                    // Adding 0.5 before the int cast rounds to the nearest pixel. Example: start
                    // 580, distance 400 and eased value 0.5 give 580 + 200 + 0.5 = 780.5, stored
                    // as 780.
                    int height = (int)(startHeight + slideDistance * realValue + HALF);
                    layoutParams1.height = height;
                    fadeArea.requestLayout();
                    return realValue;
                }
            });
        // Unlike the enter version, no layout listener is bound, so the fade area keeps its last
        // per-frame height when the slide finishes.
        shiftAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        animators.add(shiftAnimator);
        ObjectAnimator bottomFadeAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_ALPHA, ONE, minAlpha);
        bottomFadeAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        animators.add(bottomFadeAnimator);
        return animators;
    }

    /**
     * Landscape exit: the candidate view slides left by 15% of its width and fades to fully
     * transparent.
     */
    public final List<Animator> buildExitLandscapeAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getCandidateView() == null || targets.getCurrScrollView() == null) {
            return animators;
        }
        float width = targets.getCandidateView().getWidth() * WIDTH_SHIFT_RATIO;
        ObjectAnimator shiftAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_TRANSLATION_X, ZERO, ZERO - width);
        shiftAnimator.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Puts the view back at translationX 0 after it has faded out, so it is not
                    // left offset for the next enter animation.
                    targets.getCandidateView().setTranslationX(ZERO);
                }
            });

        shiftAnimator.setInterpolator(createCubitBezierInterpolator());
        shiftAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        animators.add(shiftAnimator);

        ObjectAnimator bottomAnimator =
            ObjectAnimator.ofFloat(targets.getCandidateView(), PROP_ALPHA, ONE, ZERO);
        bottomAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        animators.add(bottomAnimator);
        return animators;
    }

    /**
     * Travel distance for the enter slides. In big pad portrait only the candidate view moves in,
     * so its height alone is used; otherwise the candidate and bottom views stack, and their
     * heights are summed.
     */
    public final int getSlideInDistance() {
        if (DensityUtils.isBigPadPort(systemUiContext)) {
            // No null checks here; callers must have verified the candidate view, and outside big
            // pad portrait the bottom view too.
            return targets.getCandidateView().getHeight();
        }
        int candidateHeight = targets.getCandidateView().getHeight();
        int bottomHeight = targets.getBottomFinishView().getHeight();
        return bottomHeight + candidateHeight;
    }

    /**
     * Distance that moves the candidate view's top to the bottom of the edit view. Example: screen
     * 2400, edit view 2200 gives offset 200; with a candidate top of 1800 the result is 2400 -
     * 1800 - 200 = 400, the same as 2200 - 1800.
     */
    public final int getSlideOutDistance() {
        int editViewOffset = getEditViewOffset();
        int candidateTop = targets.getCandidateView().getTop();
        int screenHeight = getScreenHeight();
        return screenHeight - candidateTop - editViewOffset;
    }

    /**
     * The recycler view grows from pressedScale (0.95 by default) to full size over 400 ms, while
     * its fade from minAlpha completes in the first 100 ms.
     */
    public final List<Animator> buildScaleInAnimators() {
        List<Animator> scaleAnimators = new ArrayList<>();
        if (targets == null || targets.getCurrentRecyclerView() == null) {
            return scaleAnimators;
        }
        ObjectAnimator listViewScaleX =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_SCALE_X, pressedScale, SCALE_FULL);
        listViewScaleX.setDuration(DURATION_ENTER_MS);
        listViewScaleX.setInterpolator(createCubitBezierInterpolator());
        scaleAnimators.add(listViewScaleX);
        ObjectAnimator listViewScaleY =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_SCALE_Y, pressedScale, SCALE_FULL);
        listViewScaleY.setDuration(DURATION_ENTER_MS);
        listViewScaleY.setInterpolator(createCubitBezierInterpolator());
        scaleAnimators.add(listViewScaleY);
        ObjectAnimator listViewFadeIn =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_ALPHA, minAlpha, ONE);
        listViewFadeIn.setDuration(ALPHA_DURATION_MS);
        listViewFadeIn.setInterpolator(createCubitBezierInterpolator());
        scaleAnimators.add(listViewFadeIn);
        return scaleAnimators;
    }

    /**
     * The exit counterpart shrinks to pressedScale and fades to 0 rather than to minAlpha, so the
     * list fully disappears in 300 ms.
     */
    public final List<Animator> buildScaleOutAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getCurrentRecyclerView() == null) {
            return animators;
        }
        ObjectAnimator scaleXAnimator =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_SCALE_X, ONE, pressedScale);
        scaleXAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        scaleXAnimator.setInterpolator(createCubitBezierInterpolator());
        animators.add(scaleXAnimator);
        ObjectAnimator scaleYAnimator =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_SCALE_Y, ONE, pressedScale);
        scaleYAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        scaleYAnimator.setInterpolator(createCubitBezierInterpolator());
        animators.add(scaleYAnimator);
        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(targets.getCurrentRecyclerView(), PROP_ALPHA, ONE, ZERO);
        alphaAnimator.setDuration(DURATION_EXIT_SLOW_MS);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        animators.add(alphaAnimator);
        return animators;
    }

    public final int getScreenHeight() {
        // Uses the real screen metrics of the candidate view's context; returns 0 when those
        // metrics are unavailable, which then feeds 0 into the slide-out and offset sums.
        DisplayMetrics displayMetrics = DensityUtils.getRealScreenInfo(targets.getCandidateView().getContext());
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Plays the enter animation of the device edit views.
     */
    public void startScaleInNormal() {
        // Every builder's animators go into one list so that playTogether starts them all at the
        // same moment.
        ArrayList<Animator> animators = new ArrayList<>();
        animators.addAll(buildScaleInAnimators());
        animators.addAll(buildTitleFadeInAnimators());
        // Big pad landscape gets the sideways entrance; every other layout gets both the candidate
        // pad slide and the bottom view slide.
        if (DensityUtils.isBigPadLandscape(systemUiContext)) {
            animators.addAll(buildEnterLandscapeAnimators());
        } else {
            animators.addAll(buildEnterPadAnimators());
            animators.addAll(buildEnterSlideAnimators());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Restoring full opacity on both end and cancel means an interrupted entrance
                    // never leaves these views stuck at minAlpha.
                    resetAlphas();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    resetAlphas();
                }
            });
        animatorSet.playTogether(animators);
        // The 100 ms delay is set on the whole set, so every child animator starts after it
        // together.
        animatorSet.setStartDelay(START_DELAY_MS);
        animatorSet.start();
    }

    /**
     * startScaleOutNormal.
     *
     * @param devAdapter devAdapter
     */
    public void startScaleOutNormal(ControlCenterPlugin.DevAdapter devAdapter) {
        // Without an adapter nothing is animated and the customizer is not exited.
        if (devAdapter == null) {
            return;
        }
        List<Animator> animators = new ArrayList<>();
        animators.addAll(buildScaleOutAnimators());
        if (DensityUtils.isBigPadLandscape(systemUiContext)) {
            animators.addAll(buildExitLandscapeAnimators());
        } else {
            animators.addAll(buildExitPadAnimators());
            animators.addAll(buildExitSlideAnimators());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Backgrounds are removed after the exit has played, whether it finished or
                    // was cancelled.
                    clearBackgrounds();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    clearBackgrounds();
                }
            });
        animatorSet.playTogether(animators);
        // The adapter is told to exit before the set starts, and the animators were already built
        // above, so the distances and heights they use were read before this call.
        devAdapter.exitDevCustomizer();
        animatorSet.start();
        // The main set has already started here; this check only guards the extra header and
        // bottom fades.
        if (targets == null) {
            return;
        }
        AnimatorSet fadeAnimatorSet = new AnimatorSet();
        Optional<Animator> headerFade = createFadeOutAnimator(targets.getTitleView());
        Optional<Animator> bottomFade = createFadeOutAnimator(targets.getBottomFinishView());
        headerFade.ifPresent(
            animator -> {
                // after(0) adds a zero-length delay, so the header fade and the bottom fade start
                // together. The bottom fade is added only when a title view exists, since both
                // live inside the header's callback.
                fadeAnimatorSet.play(animator).after(0);
                bottomFade.ifPresent((Animator anim) -> fadeAnimatorSet.play(anim).after(0));
                fadeAnimatorSet.start();
            });
    }

    /**
     * Returns how much of the screen lies below the edit view, measured as screen height minus the
     * height of the candidate view's grandparent. Returns 0 when there is no parent, or when the
     * grandparent is not a HiPlayDeviceEditView.
     */
    public final int getEditViewOffset() {
        ViewParent parent = targets.getCandidateView().getParent();
        if (parent == null) {
            return 0;
        }

        ViewParent parent1 = parent.getParent();
        if (!(parent1 instanceof HiPlayDeviceEditView)) {
            return 0;
        }
        int rootHeight = getScreenHeight();
        return rootHeight - ((HiPlayDeviceEditView)parent1).getHeight();
    }

    /**
     * Fades the title view in; in big pad landscape the bottom view fades in here too, because the
     * landscape path does not add the bottom slide animators.
     */
    public final List<Animator> buildTitleFadeInAnimators() {
        List<Animator> animators = new ArrayList<>();
        if (targets == null || targets.getTitleView() == null) {
            return animators;
        }

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targets.getTitleView(), PROP_ALPHA, minAlpha, ONE);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        alphaAnimator.setDuration(ALPHA_DURATION_MS);
        animators.add(alphaAnimator);
        if (DensityUtils.isBigPadLandscape(systemUiContext) && targets.getBottomFinishView() != null) {
            ObjectAnimator bottomAlpha =
                ObjectAnimator.ofFloat(targets.getBottomFinishView(), PROP_ALPHA, minAlpha, ONE);
            bottomAlpha.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Clears any vertical offset left on the bottom view, for example by
                        // buildExitSlideAnimators, so in landscape it appears in place instead of
                        // below.
                        targets.getBottomFinishView().setTranslationY(ZERO);
                    }
                });
            bottomAlpha.setInterpolator(createCubitBezierInterpolator());
            bottomAlpha.setDuration(ALPHA_DURATION_MS);
            animators.add(bottomAlpha);
        }
        return animators;
    }

    /**
     * Returns empty for a null view so callers can use ifPresent instead of their own null checks;
     * the fade ends at minAlpha, not at zero.
     */
    public final Optional<Animator> createFadeOutAnimator(View view) {
        if (view == null) {
            return Optional.empty();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, PROP_ALPHA, ONE, minAlpha);
        animator.setInterpolator(createCubitBezierInterpolator());
        animator.setDuration(DURATION_EXIT_SLOW_MS);
        return Optional.of(animator);
    }

    /**
     * True when the holder or any of the four views that buildFullEnterAnimators uses is null; the
     * title, empty and pad fade views are not checked.
     */
    public final boolean hasMissingTargets() {
        if (targets == null) {
            return true;
        }
        return targets.getBottomFinishView() == null
            || targets.getCandidateView() == null
            || targets.getCurrScrollView() == null
            || targets.getCurrentRecyclerView() == null;
    }

    /**
     * Sets full opacity directly on each present view, overriding whatever alpha a finished or
     * cancelled animator left behind; the title view is not included.
     */
    public final void resetAlphas() {
        if (targets == null) {
            return;
        }
        if (targets.getCandidateView() != null) {
            targets.getCandidateView().setAlpha(ONE);
        }
        if (targets.getBottomFinishView() != null) {
            targets.getBottomFinishView().setAlpha(ONE);
        }
        if (targets.getCurrentRecyclerView() != null) {
            targets.getCurrentRecyclerView().setAlpha(ONE);
        }
        if (targets.getEmptyView() != null) {
            targets.getEmptyView().setAlpha(ONE);
        }
    }
}
