/*
 * Builds and starts the enter and exit animations for an edit screen whose views come from an
 * AnimationTargetHolder: a current list that scales and fades, a candidate area and a bottom
 * finish view that slide vertically (or horizontally on large landscape pads), and a title that
 * fades. startScaleInNormal and startScaleOutNormal collect ObjectAnimator lists from the private
 * builders and play them together in one AnimatorSet. The holder's views, the system UI context
 * read in the constructor and DensityUtil's pad-orientation checks decide which builders run.
 * During the vertical candidate slides, the interpolator also resizes a fade view's layout height
 * on each frame, so the layout moves with the slide, and listeners adjust layout rules and alpha
 * at start and end.
 */
package com.huawei.hiscenario.hiplay.ui.edit.helper;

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
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.edit.HiPlayDeviceEditView;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 缩放相关的动画
 */
public class ScaleInOutAnimationFactory {
    /**
     * Durations are in milliseconds, as ObjectAnimator.setDuration takes them; this one times only
     * the horizontal candidate entry used on large landscape pads.
     */
    private static final int CURRENT_ZONE_ANIMATOR_IN_DURATION = 400;
    private static final int CANDIDATE_ZONE_ANIMATOR_DURATION = 450;

    /**
     * Fraction of the candidate view's width used as the horizontal offset on large landscape
     * pads; for a width of 800 px the offset is 0 - 800 * 0.15 = -120 px.
     */
    private static final float TRANSLATE_X = 0.15f;
    /**
     * Start alpha for most fade-ins and end alpha for most fade-outs; only the pad candidate
     * animations and the current list's exit fade use ALPHA_END to reach full transparency.
     */
    private static final float DEFAULT_ALPHA_FROM = 0.2f;
    private static final float DEFAULT_END = 1.0f;
    private static final float ALPHA_END = 0.0f;
    /**
     * Control points of the cubic Bezier easing curve built by createCubitBezierInterpolator.
     */
    private static final float BEZIER_POINT_ONE_X = 0.2f;
    private static final float BEZIER_POINT_ONE_Y = 0.0f;
    private static final float BEZIER_POINT_TWO_X = 0.2f;
    private static final float BEZIER_POINT_TWO_Y = 1.0f;
    /**
     * ObjectAnimator finds the View setter by these names (for example "scaleX" drives setScaleX),
     * so each string must match a View property name exactly.
     */
    private static final String SCALEX_ATTRIBUTE = "scaleX";
    private static final String SCALEY_ATTRIBUTE = "scaleY";
    private static final String ALPHA_ATTRIBUTE = "alpha";
    private static final String TRANSLATIONY_ATTIBUTE = "translationY";
    private static final String TRANSLATIONX_ATTIBUTE = "translationX";
    /**
     * Scale the current list grows from on entry and shrinks to on exit.
     */
    private static final float DEFAULT_SCALE_FROM = 0.95f;

    /**
     * Fades are shorter than the 400 ms entry slides, so on entry the list, title and bottom
     * finish are fully opaque after the first quarter of the slide; the out value also times the
     * bottom finish slide on exit.
     */
    private static final int ALPHA_IN_DURATION = 100;
    private static final int ALPHA_OUT_DURATION = 300;

    private static final int VIEW_IN_ANIMATOR_DURATION = 400;
    private static final int VIEW_OUT_ANIMATOR_DURATION = 300;

    /**
     * Used only by startScaleInNormal; the exit set starts at once.
     */
    private static final long IN_ANIMATION_START_DELAY = 100;

    /**
     * Per-instance start values; nothing in this class changes them after construction.
     */
    private float mScaleFrom = DEFAULT_SCALE_FROM;
    private float mAlphaFrom = DEFAULT_ALPHA_FROM;
    /**
     * Source of every animated view; builders read it when the animators are built, and listeners
     * and custom interpolators read it again while the animation runs.
     */
    private AnimationTargetHolder mTargetHolder;

    /**
     * Added before the int cast in getCandidateOutAnim to round the height instead of truncating
     * it: 812.6 + 0.5 = 813.1 gives 813.
     */
    private static final float SCALE = 0.5f;
    /**
     * Used only for DensityUtil's pad-orientation checks; screen height is read through the
     * candidate view's own context instead.
     */
    private Context mContext;

    /**
     * A null holder is accepted: every builder then returns an empty list, recoveryAlpha does
     * nothing, and startScaleOutNormal still calls exitDevCustomizer.
     */
    public ScaleInOutAnimationFactory(AnimationTargetHolder targetHolder) {
        this.mTargetHolder = targetHolder;

        mContext = ControlCenterManager.getInstance().getSystemUiContext();
    }

    /**
     * 创建三次贝塞尔曲线的插值器
     *
     * @return 插值器
     */
    public static Interpolator createCubitBezierInterpolator() {
        // Returns a new instance on each call; the custom TimeInterpolators below call this on
        // every frame, so each frame gets its own curve object.
        return new HwCubicBezierInterpolator(
                BEZIER_POINT_ONE_X, BEZIER_POINT_ONE_Y, BEZIER_POINT_TWO_X, BEZIER_POINT_TWO_Y);
    }

    /**
     * Hooks a candidate slide so that at start the fade view gets a MATCH_PARENT height and loses
     * its ABOVE rule, letting the per-frame heights set by the interpolator stand on their own; at
     * end it returns to MATCH_PARENT and is anchored above the candidate view again. The rule is
     * changed only when the params are RelativeLayout params.
     */
    private void addListener(ObjectAnimator objectAnimator, View fadeView) {
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The height is set before the type check, so it changes even when the ABOVE rule
                // cannot be added.
                fadeView.getLayoutParams().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                ViewGroup.LayoutParams layoutParams = fadeView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ABOVE,
                            mTargetHolder.getmCandidateView().getId());
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                ViewGroup.LayoutParams layoutParams = fadeView.getLayoutParams();
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
                }
            }
        });
    }

    /**
     * Slides the bottom finish view up from candidateMoveHeight to 0 over 400 ms while it fades
     * from mAlphaFrom to 1 in 100 ms. The candidate and scroll views are required even though they
     * are not animated, because the move height is read from the candidate's height.
     */
    private List<Animator> getBottomFinishInAnim() {
        List<Animator> List = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmBottomFinishView() == null
            || mTargetHolder.getmCurrScrollView() == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCandidateView().getContext() == null) {
            return List;
        }
        // Uses the same distance as getCandidateInAnim, so the candidate and the bottom finish
        // rise as one block; for example, a 600 px candidate and a 120 px bar both start 720 px
        // low.
        int candidateMoveHeight = getCandidateScaleInMoveHeight();
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
            TRANSLATIONY_ATTIBUTE, candidateMoveHeight, 0);
        animatorPosition.setInterpolator(createCubitBezierInterpolator());
        animatorPosition.setDuration(VIEW_IN_ANIMATOR_DURATION);
        List.add(animatorPosition);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
            ALPHA_ATTRIBUTE, mAlphaFrom, DEFAULT_END);
        animatorAlpha.setInterpolator(createCubitBezierInterpolator());
        animatorAlpha.setDuration(ALPHA_IN_DURATION);
        List.add(animatorAlpha);

        return List;
    }

    /**
     * Exit counterpart: slides the bottom finish view down by the screen-based exit distance over
     * 300 ms and fades it to mAlphaFrom; the alpha animator has no interpolator set, so
     * ValueAnimator's default easing applies.
     */
    private List<Animator> getBottomFinishOutAnim() {
        List<Animator> list = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmBottomFinishView() == null
            || mTargetHolder.getmCandidateView() == null) {
            return list;
        }

        int candidateMoveHeight = getCandidateScaleOutMoveHeight();
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
            TRANSLATIONY_ATTIBUTE, 0, candidateMoveHeight);
        animatorPosition.setInterpolator(createCubitBezierInterpolator());
        animatorPosition.setDuration(ALPHA_OUT_DURATION);
        list.add(animatorPosition);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
            ALPHA_ATTRIBUTE, DEFAULT_END, mAlphaFrom);
        animatorAlpha.setDuration(ALPHA_OUT_DURATION);
        list.add(animatorAlpha);

        return list;
    }

    /**
     * Slides the candidate up from candidateMoveHeight to 0 while the fade view shrinks from the
     * holder's starting zone height by the same eased distance. On large portrait pads the bottom
     * finish view may be null, because the move height there ignores it; everywhere else it is
     * required.
     */
    private List<Animator> getCandidateInAnim() {
        List<Animator> list = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCandidateView().getContext() == null || mTargetHolder.getmCurrScrollView() == null
            || (!DensityUtil.isBigPadPort(mContext) && mTargetHolder.getmBottomFinishView() == null)) {
            return list;
        }

        // Final so the interpolator below can capture it.
        final int candidateMoveHeight = getCandidateScaleInMoveHeight();
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONY_ATTIBUTE, candidateMoveHeight, 0);

        // On large portrait pads the pad fade area is resized when set; otherwise the current list
        // is resized.
        final View fadeView;
        if (DensityUtil.isBigPadPort(mContext) && mTargetHolder.getPadFadeArea() != null) {
            fadeView = mTargetHolder.getPadFadeArea();
        } else {
            fadeView = mTargetHolder.getmCurrentRecyclerView();
        }
        // Without a fade view no candidate animation is built at all; the bottom finish builder
        // still runs on its own.
        if (fadeView == null) {
            return list;
        }
        // The interpolator also serves as a per-frame hook: the eased fraction v drives both
        // translationY and the fade view's height. From a height of 1000 and a move of 720, v =
        // 0.5 gives translationY 360 and height 1000 - 360 = 640; v = 1 gives 280.
        animatorPosition.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float v = createCubitBezierInterpolator().getInterpolation(input);
                int currentHeight = mTargetHolder.getmCurrentZoneFromHeight()
                    - (int) (candidateMoveHeight * v);
                fadeView.getLayoutParams().height = currentHeight;
                // Changing LayoutParams alone does not re-measure the view; requestLayout makes
                // the new height take effect on this frame.
                fadeView.requestLayout();
                return v;
            }
        });

        // Applies the start and end layout changes described on addListener to this slide's fade
        // view.
        addListener(animatorPosition, fadeView);
        animatorPosition.setDuration(VIEW_IN_ANIMATOR_DURATION);
        list.add(animatorPosition);

        // No interpolator is set, so the fade uses ValueAnimator's default easing, unlike the
        // slide.
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            ALPHA_ATTRIBUTE, mAlphaFrom, DEFAULT_END);
        animatorAlpha.setDuration(VIEW_IN_ANIMATOR_DURATION);
        list.add(animatorAlpha);

        return list;
    }

    /**
     * Entry on large landscape pads: the candidate slides right from 15 percent of its width to
     * the left and fades from fully transparent to opaque over 400 ms, with no height changes.
     */
    private List<Animator> getCandidateInAnimOnPad() {
        List<Animator> list = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCandidateView().getContext() == null || mTargetHolder.getmCurrScrollView() == null) {
            return list;
        }

        // For a width of 800 px, start = -120, so the view moves from 120 px left of its place to
        // 0.
        float start = 0 - mTargetHolder.getmCandidateView().getWidth() * TRANSLATE_X;
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONX_ATTIBUTE, start, 0);
        animatorPosition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Clears any vertical offset at start so only the horizontal slide is visible.
                mTargetHolder.getmCandidateView().setTranslationY(0);
            }
        });
        animatorPosition.setInterpolator(createCubitBezierInterpolator());
        animatorPosition.setDuration(CURRENT_ZONE_ANIMATOR_IN_DURATION);
        list.add(animatorPosition);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            ALPHA_ATTRIBUTE, ALPHA_END, DEFAULT_END);
        animatorAlpha.setDuration(CURRENT_ZONE_ANIMATOR_IN_DURATION);
        list.add(animatorAlpha);

        return list;
    }

    /**
     * Exit on phones and portrait pads: the candidate slides down by the exit distance over 300 ms
     * while the fade view grows from its current height by the same eased distance, and the
     * candidate fades to mAlphaFrom.
     */
    private List<Animator> getCandidateOutAnim() {
        List<Animator> list = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCurrScrollView() == null) {
            return list;
        }

        // The ABOVE rule is removed before building, even when the pad fade area is the view being
        // resized, so the current list is no longer placed above the candidate while that moves
        // away.
        ViewGroup.LayoutParams layoutParams = mTargetHolder.getmCurrentRecyclerView().getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
        }

        final int candidateMoveHeight = getCandidateScaleOutMoveHeight();
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONY_ATTIBUTE, 0, candidateMoveHeight);

        final View fadeView;
        if (DensityUtil.isBigPadPort(mContext) && mTargetHolder.getPadFadeArea() != null) {
            fadeView = mTargetHolder.getPadFadeArea();
        } else {
            fadeView = mTargetHolder.getmCurrentRecyclerView();
        }
        // Measured once at build time; every frame adds to this value, not to the height set on
        // the previous frame.
        final int currentHeight = fadeView.getHeight();
        animatorPosition.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                float v = createCubitBezierInterpolator().getInterpolation(input);
                ViewGroup.LayoutParams layoutParams = fadeView.getLayoutParams();
                // For a current height of 900 and a move of 700, v = 0.5 gives 350 + 900 + 0.5 =
                // 1250.5, cast to 1250; v = 1 gives 1600.
                layoutParams.height = (int) (candidateMoveHeight * v + currentHeight + SCALE);
                fadeView.requestLayout();
                return v;
            }
        });

        animatorPosition.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        list.add(animatorPosition);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            ALPHA_ATTRIBUTE, DEFAULT_END, mAlphaFrom);
        animatorAlpha.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        list.add(animatorAlpha);

        return list;
    }

    /**
     * Exit on large landscape pads: slides the candidate left by 15 percent of its width and fades
     * it fully out over 300 ms.
     */
    private List<Animator> getCandidateOutAnimOnPad() {
        List<Animator> list = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCurrScrollView() == null) {
            return list;
        }

        float end = 0 - mTargetHolder.getmCandidateView().getWidth() * TRANSLATE_X;
        ObjectAnimator animatorPosition = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONX_ATTIBUTE, 0, end);
        animatorPosition.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Resets translationX at the end so the view is back in place; its alpha stays 0
                // until an entry animation or recoveryAlpha sets it.
                mTargetHolder.getmCandidateView().setTranslationX(0);
            }
        });
        animatorPosition.setInterpolator(createCubitBezierInterpolator());
        animatorPosition.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        list.add(animatorPosition);

        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            ALPHA_ATTRIBUTE, DEFAULT_END, ALPHA_END);
        animatorAlpha.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        list.add(animatorAlpha);

        return list;
    }

    /**
     * Distance the candidate rises on entry: its own height on large portrait pads, otherwise its
     * height plus the bottom finish height (600 + 120 = 720). Callers must first make sure the
     * candidate, and off portrait pads the bottom finish view, are non-null.
     */
    private int getCandidateScaleInMoveHeight() {
        if (DensityUtil.isBigPadPort(mContext)) {
            return mTargetHolder.getmCandidateView().getHeight();
        }

        return mTargetHolder.getmCandidateView().getHeight() + mTargetHolder.getmBottomFinishView().getHeight();
    }

    /**
     * Exit distance: screen height minus the candidate's top minus getStatusBarHeight; with a 2400
     * px screen, a 2300 px edit view (giving 100) and a top of 1500, it is 2400 - 1500 - 100 =
     * 800. getTop is relative to the candidate's parent.
     */
    private int getCandidateScaleOutMoveHeight() {
        int curHeight = getStatusBarHeight();
        int top = mTargetHolder.getmCandidateView().getTop();
        return getScreenHeight() - top - curHeight;
    }

    /**
     * Entry for the current list: scales both axes from 0.95 to 1 over 400 ms and fades from
     * mAlphaFrom in 100 ms, all on the Bezier curve.
     */
    private List<Animator> getCurrentRecyclerInAnim() {
        List<Animator> animatorList = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmCurrentRecyclerView() == null) {
            return animatorList;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            SCALEX_ATTRIBUTE, mScaleFrom, DEFAULT_END);
        animatorX.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorX.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            SCALEY_ATTRIBUTE, mScaleFrom, DEFAULT_END);
        animatorY.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorY.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorY);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            ALPHA_ATTRIBUTE, mAlphaFrom, DEFAULT_END);
        animatorAlpha.setDuration(ALPHA_IN_DURATION);
        animatorAlpha.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorAlpha);

        return animatorList;
    }

    /**
     * Exit for the current list: shrinks to 0.95 and fades all the way to 0 over 300 ms, rather
     * than to mAlphaFrom.
     */
    private List<Animator> getCurrentRecyclerOutAnim() {
        List<Animator> animatorList = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmCurrentRecyclerView() == null) {
            return animatorList;
        }

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            SCALEX_ATTRIBUTE, DEFAULT_END, mScaleFrom);
        animatorX.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorX.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorX);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            SCALEY_ATTRIBUTE, DEFAULT_END, mScaleFrom);
        animatorY.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorY.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorY);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(),
            ALPHA_ATTRIBUTE, DEFAULT_END, ALPHA_END);
        animatorAlpha.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorAlpha.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(animatorAlpha);

        return animatorList;
    }

    /**
     * Real display height in pixels from the candidate view's context; 0 when DensityUtil returns
     * no metrics.
     */
    private int getScreenHeight() {
        DisplayMetrics displayMetrics = DensityUtil.getRealScreenInfo(mTargetHolder.getmCandidateView().getContext());
        if (displayMetrics == null) {
            return 0;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * Returns the screen height minus the height of the HiPlayDeviceEditView two levels above the
     * candidate; 0 when there is no parent or that ancestor is another type.
     */
    private int getStatusBarHeight() {
        ViewParent parent = mTargetHolder.getmCandidateView().getParent();
        if (parent == null) {
            return 0;
        }
        ViewParent headView = parent.getParent();
        if (! (headView instanceof HiPlayDeviceEditView)) {
            return 0;
        }

        return getScreenHeight() - ((HiPlayDeviceEditView) headView).getHeight();
    }

    /**
     * Fades the title in over 100 ms. On large landscape pads it also fades the bottom finish view
     * in here, because startScaleInNormal skips getBottomFinishInAnim in that branch.
     */
    private List<Animator> getTitleInAnim() {
        List<Animator> list = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmTitleView() == null) {
            return list;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(mTargetHolder.getmTitleView(),
            ALPHA_ATTRIBUTE, mAlphaFrom, DEFAULT_END);
        animator.setInterpolator(createCubitBezierInterpolator());
        animator.setDuration(ALPHA_IN_DURATION);
        list.add(animator);

        if (DensityUtil.isBigPadLandscape(mContext) && mTargetHolder.getmBottomFinishView() != null) {
            ObjectAnimator bottomFinish = ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
                ALPHA_ATTRIBUTE, mAlphaFrom, DEFAULT_END);
            bottomFinish.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Clears any vertical offset at start, since only its alpha is animated in
                    // this branch.
                    mTargetHolder.getmBottomFinishView().setTranslationY(0);
                }
            });
            bottomFinish.setInterpolator(createCubitBezierInterpolator());
            bottomFinish.setDuration(ALPHA_IN_DURATION);
            list.add(bottomFinish);
        }

        return list;
    }

    /**
     * Generic fade from 1 to mAlphaFrom over 300 ms, used for both the title and the bottom finish
     * on exit; an empty Optional for a null view lets the caller skip it.
     */
    private Optional<Animator> getTitleOutAnim(View view) {
        if (view == null) {
            return Optional.empty();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, ALPHA_ATTRIBUTE, DEFAULT_END, mAlphaFrom);
        animator.setInterpolator(createCubitBezierInterpolator());
        animator.setDuration(ALPHA_OUT_DURATION);
        return Optional.of(animator);
    }

    /**
     * Forces the candidate, bottom finish, current list and empty view to full opacity, skipping
     * each null one; the title is not included. Runs on both cancel and end, so a cancelled entry
     * does not leave views partly faded.
     */
    private void recoveryAlpha() {
        if (mTargetHolder == null) {
            return;
        }

        if (mTargetHolder.getmCandidateView() != null) {
            mTargetHolder.getmCandidateView().setAlpha(DEFAULT_END);
        }

        if (mTargetHolder.getmBottomFinishView() != null) {
            mTargetHolder.getmBottomFinishView().setAlpha(DEFAULT_END);
        }

        if (mTargetHolder.getmCurrentRecyclerView() != null) {
            mTargetHolder.getmCurrentRecyclerView().setAlpha(DEFAULT_END);
        }

        if (mTargetHolder.getEmptyView() != null) {
            mTargetHolder.getEmptyView().setAlpha(DEFAULT_END);
        }

    }

    /**
     * Entry sequence: the list and title animations always run, then either the horizontal pad
     * candidate entry or the vertical candidate plus bottom finish entry; the list order does not
     * matter because all animators are played together after a 100 ms delay.
     */
    public void startScaleInNormal() {
        List<Animator> animatorList = new ArrayList<>();
        animatorList.addAll(getCurrentRecyclerInAnim());
        animatorList.addAll(getTitleInAnim());
        if (DensityUtil.isBigPadLandscape(mContext)) {
            animatorList.addAll(getCandidateInAnimOnPad());
        } else {
            animatorList.addAll(getCandidateInAnim());
            animatorList.addAll(getBottomFinishInAnim());
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                recoveryAlpha();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                recoveryAlpha();
            }
        });
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(IN_ANIMATION_START_DELAY);
        animatorSet.start();
    }

    /**
     * Exit sequence: returns before any animation when the adapter is null, then plays the list
     * and candidate exit animations together. No alpha is restored afterwards, so views keep their
     * faded and scaled state.
     */
    public void startScaleOutNormal(final ControlCenterPlugin.DevAdapter devAdapter) {
        if (devAdapter == null) {
            return;
        }
        List<Animator> animatorList = new ArrayList<>();
        animatorList.addAll(getCurrentRecyclerOutAnim());
        if (DensityUtil.isBigPadLandscape(mContext)) {
            animatorList.addAll(getCandidateOutAnimOnPad());
        } else {
            animatorList.addAll(getCandidateOutAnim());
            animatorList.addAll(getBottomFinishOutAnim());
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.playTogether(animatorList);
        // Called after the exit set is built and before it starts.
        devAdapter.exitDevCustomizer();
        LogUtil.info("HiScene", "exitDevCustomizer");
        animatorSet.start();

        // Only the title fade below needs the holder here; the builders above already returned
        // empty lists when it was null.
        if (mTargetHolder == null) {
            return;
        }

        AnimatorSet fadeSet = new AnimatorSet();
        Optional<Animator> animatorOptional = getTitleOutAnim(mTargetHolder.getmTitleView());
        Optional<Animator> bottomFinishOptional = getTitleOutAnim(mTargetHolder.getmBottomFinishView());
        // The fade set only runs when the title view is present
        animatorOptional.ifPresent(fadeAnimator -> {
            // after(0) adds no delay, so the title and bottom finish fades start together as soon
            // as fadeSet starts.
            fadeSet.play(fadeAnimator).after(0);
            bottomFinishOptional.ifPresent(bottomFinish -> fadeSet.play(bottomFinish).after(0));
            fadeSet.start();
        });
    }

    /**
     * Holds the views for one edit screen; each setter returns this so a caller can chain them.
     * Every field is optional, and each builder checks for the views it needs.
     */
    public static class AnimationTargetHolder {
        private View mCandidateView;

        private View mTitleView;

        private View mCurrentRecyclerView;

        private View mCurrScrollView;

        private View mBottomFinishView;

        private View mEmptyView;

        /**
         * Starting pixel height of the fade view during the vertical candidate entry; 0 unless
         * set.
         */
        private int mCurrentZoneFromHeight;

        /**
         * Resized instead of the current list on large portrait pads when set.
         */
        private View mPadFadeArea;

        public View getEmptyView() {
            return mEmptyView;
        }

        public View getPadFadeArea() {
            return mPadFadeArea;
        }

        public View getmBottomFinishView() {
            return mBottomFinishView;
        }

        public View getmCandidateView() {
            return mCandidateView;
        }

        public View getmTitleView() {
            return mTitleView;
        }

        public View getmCurrentRecyclerView() {
            return mCurrentRecyclerView;
        }

        public View getmCurrScrollView() {
            return mCurrScrollView;
        }

        public int getmCurrentZoneFromHeight() {
            return mCurrentZoneFromHeight;
        }

        public AnimationTargetHolder setEmptyView(View view) {
            this.mEmptyView = view;
            return this;
        }

        public AnimationTargetHolder setPadFadeArea(View padFadeArea) {
            this.mPadFadeArea = padFadeArea;
            return this;
        }

        public AnimationTargetHolder setmBottomFinishView(View bottomFinishView) {
            this.mBottomFinishView = bottomFinishView;
            return this;
        }

        public AnimationTargetHolder setmCandidateView(View candidateView) {
            this.mCandidateView = candidateView;
            return this;
        }

        public AnimationTargetHolder setmCurrScrollView(View currScrollView) {
            this.mCurrScrollView = currScrollView;
            return this;
        }

        public AnimationTargetHolder setmCurrentRecyclerView(View currentRecyclerView) {
            this.mCurrentRecyclerView = currentRecyclerView;
            return this;
        }

        public AnimationTargetHolder setmCurrentZoneFromHeight(int mCurrentZoneFromHeight) {
            this.mCurrentZoneFromHeight = mCurrentZoneFromHeight;
            return this;
        }

        public AnimationTargetHolder setmTitleView(View mTitleView) {
            this.mTitleView = mTitleView;
            return this;
        }
    }
}
