/*
 * Builds and starts property animations for a control center edit screen. The enter animation
 * grows and fades in the current device list and the title while the candidate area slides in:
 * vertically on phones and portrait pads, and from the left on large landscape pads. The exit
 * animation reverses these. The views come from an AnimationTargetHolder filled through chained
 * setters before the factory is built, and most builder methods return an empty list when a view
 * they need is null, so missing views only drop their animators. The vertical slides use custom
 * interpolators that also resize the current list (or the pad fade area) on every frame, so it
 * tracks the candidate's edge.
 */
package com.huawei.hilink.framework.controlcenter.ui.animation;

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
import com.huawei.hilink.framework.controlcenter.ui.HiPlayDeviceEditView;
import com.huawei.hilink.framework.controlcenter.util.DensityUtils;
import com.huawei.hilink.framework.systemui.ControlCenterManager;
import com.huawei.uikit.hwcommon.anim.HwCubicBezierInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * describe:
 * 用于生成控制中心缩放动画
 * 1：固定的动画少量的api
 * 2：可传入动画对象Object（由AnimationTargetHolder来持有）
 */

public class ScaleInOutAnimationFactory
{
    /**
     * Milliseconds for the candidate slide-in, the candidate fade-in and the bottom finish view's
     * slide-in.
     */
    public static final int VIEW_IN_ANIMATOR_DURATION = 400;

    /**
     * Source of every animated view and of the starting list height; when null, each builder
     * returns an empty list and startScaleOutNormal skips its title fade.
     */
    public AnimationTargetHolder mTargetHolder;

    /**
     * Used for the DensityUtils layout checks that pick the pad or phone variants; screen metrics
     * come from the candidate view's own context instead.
     */
    public Context mContext;

    /**
     * Start scale of the current list on enter and its end scale on exit; 0.95 means it grows from
     * 95% to full size.
     */
    public float mScaleFrom = 0.95f;

    /**
     * Low end of most fades: fade-ins start here and most fade-outs stop here, though the pad
     * candidate and the current list fade fully to 0.
     */
    public float mAlphaFrom = 0.2f;

    /**
     * Mutable holder of the views to animate plus one height; every setter returns this so calls
     * can be chained, and the fields are also public, so a view can be swapped between the
     * construction of two animations.
     */
    public static class AnimationTargetHolder
    {

        public View getmTitleView() {
            return mTitleView;
        }

        public AnimationTargetHolder setmTitleView(View titleView) {
            this.mTitleView = titleView;
            return this;
        }

        /**
         * Faded in by the enter set and faded out by a separate 300 ms set on exit.
         */
        public View mTitleView;


        public View getEmptyView() {
            return mEmptyView;
        }

        public AnimationTargetHolder setEmptyView(View emptyView) {
            this.mEmptyView = emptyView;
            return this;
        }

        /**
         * Only touched by recoveryAlpha, which sets it back to fully opaque.
         */
        public View mEmptyView;

        public View getPadFadeArea() {
            return mPadFadeArea;
        }

        public AnimationTargetHolder setPadFadeArea(View padFadeArea) {
            this.mPadFadeArea = padFadeArea;
            return this;
        }

        /**
         * On big portrait pads, when set, this view is resized during the vertical slide instead
         * of the current list.
         */
        public View mPadFadeArea;

        public View getmBottomFinishView() {
            return mBottomFinishView;
        }

        public AnimationTargetHolder setmBottomFinishView(View mBottomFinishView) {
            this.mBottomFinishView = mBottomFinishView;
            return this;
        }

        /**
         * Slides with the candidate on phones and only fades on big landscape pads.
         */
        public View mBottomFinishView;

        public View getmCurrentRecyclerView() {
            return mCurrentRecyclerView;
        }
        public AnimationTargetHolder setmCurrentRecyclerView(View mCurrentRecyclerView) {
            this.mCurrentRecyclerView = mCurrentRecyclerView;
            return this;
        }
        /**
         * Scaled and faded on both enter and exit, and by default the view resized during the
         * vertical candidate slide.
         */
        public View mCurrentRecyclerView;

        public View getmCurrScrollView() {
            return mCurrScrollView;
        }
        public AnimationTargetHolder setmCurrScrollView(View mCurrScrollView) {
            this.mCurrScrollView = mCurrScrollView;
            return this;
        }
        /**
         * Builders only check it for null, apart from the no-content animation, which pins it
         * above the candidate.
         */
        public View mCurrScrollView;
        public View getmCandidateView() {
            return mCandidateView;
        }
        public AnimationTargetHolder setmCandidateView(View mCandidateView) {
            this.mCandidateView = mCandidateView;
            return this;
        }
        /**
         * The area that slides in and out; its height, width, top and parent drive every distance
         * computed here.
         */
        public View mCandidateView;

        public int getmCurrentZoneFromHeight() {
            return mCurrentZoneFromHeight;
        }
        public AnimationTargetHolder setmCurrentZoneFromHeight(int mCurrentZoneFromHeight) {
            this.mCurrentZoneFromHeight = mCurrentZoneFromHeight;
            return this;
        }
        /**
         * Height in pixels the fade view starts from on enter; each frame sets the height to this
         * value minus the distance moved so far.
         */
        public int mCurrentZoneFromHeight;
    }

    /**
     * 创建缩放动画时需要传入动画所需的对象
     */
    public ScaleInOutAnimationFactory(AnimationTargetHolder targetHolder)
    {
        this.mTargetHolder = targetHolder;
        // The context is read from the singleton at construction time, so the manager must already
        // hold its system UI context when the factory is created.
        mContext = ControlCenterManager.getInstance().getSystemUiContext();
    }

    /**
     * 启动可点亮界面的缩放动画
     */
    public void startScaleInNormal()
    {
        // Collects all enter animators into one list so they share a single start and end.
        List<Animator> animatorList = new ArrayList<>();
        animatorList.addAll(getCurrentRecyclerInAnim());
        animatorList.addAll(getTitleInAnim());
        // On big landscape pads the candidate slides in sideways and the bottom finish view is
        // only faded, by getTitleInAnim; elsewhere both views slide up together.
        if (DensityUtils.isBigPadLandscape(mContext)) {
            animatorList.addAll(getCandidateInAnimOnPad());
        } else {
            animatorList.addAll(getCandidateInAnim());
            animatorList.addAll(getBottomFinishInAnim());
        }

        final AnimatorSet set = new AnimatorSet();
        // Resets alpha on both cancel and end, so an interrupted enter never leaves views partly
        // transparent.
        set.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
                recoveryAlpha();
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                recoveryAlpha();
            }

        });
        // Each child keeps its own duration, so the set ends with its longest child, the 400 ms
        // slides and scales, after the delay.
        set.playTogether(animatorList);
        // Every child waits 100 ms before starting.
        set.setStartDelay(IN_ANIMATION_START_DELAY);
        set.start();
    }


    public void startScaleOutNormal(final ControlCenterPlugin.DevAdapter devAdapter)
    {
        // Without an adapter nothing animates and the editor is not exited.
        if (devAdapter == null)
        {
            return;
        }
        List<Animator> animatorList = new ArrayList<>();
        // The title is not in this list; it fades in its own set further down.
        animatorList.addAll(getCurrentRecyclerOutAnim());
        if (DensityUtils.isBigPadLandscape(mContext)) {
            animatorList.addAll(getCandidateOutAnimOnPad());
        } else {
            animatorList.addAll(getCandidateOutAnim());
            animatorList.addAll(getBottomFinishOutAnim());
        }

        AnimatorSet set = new AnimatorSet();
        // The listener only forwards to the base class and adds no behaviour.
        set.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationCancel(Animator animation)
            {
                super.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
            }
        });
        set.playTogether(animatorList);

        // 动画开始前退出编辑
        devAdapter.exitDevCustomizer();
        // The exit set starts after exitDevCustomizer returns.
        set.start();

        // This check only guards the title set; with a null holder the builders above already
        // returned empty lists.
        if (mTargetHolder == null) {
            return;
        }
        // The title and the bottom finish view fade together over 300 ms; after(0) adds no delay.
        // If the title view is null, neither fade runs, because the bottom fade is added only
        // inside the title branch.
        AnimatorSet titleSet = new AnimatorSet();
        Optional<Animator> titleOut = getTitleOutAnim(mTargetHolder.getmTitleView());
        Optional<Animator> bottomOut = getTitleOutAnim(mTargetHolder.getmBottomFinishView());

        titleOut.ifPresent(animator -> {
            titleSet.play(animator).after(0);
            bottomOut.ifPresent(obj -> titleSet.play(obj).after(0));
            titleSet.start();
        });
    }

    /**
     * Slides the candidate up from its full move distance to 0 and fades it from mAlphaFrom to 1,
     * while the list above it shrinks by the same amount on each frame.
     */
    private List<Animator> getCandidateInAnim()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
                || mTargetHolder.getmCandidateView().getContext() == null || mTargetHolder.getmCurrScrollView() == null)
        {
            return animatorList;
        }

        // Taken before the fade view is chosen; if the fade view turns out null, the animator
        // built next is dropped with the empty list.
        final int moveHeight = getCandidateScaleInMoveHeight();
        ObjectAnimator enlargeAnimator = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONY_ATTIBUTE, moveHeight, 0);
        // The pad fade area is used only on big portrait pads when it is set; otherwise the
        // current list is resized.
        final View fadeView =
            (DensityUtils.isBigPadPort(mContext) && mTargetHolder.getPadFadeArea() != null)
            ? mTargetHolder.getPadFadeArea()
            : mTargetHolder.getmCurrentRecyclerView();
        if (fadeView == null)
        {
            return animatorList;
        }
        // Applies the bezier curve and, as a side effect on each frame, sets the fade view's
        // height from the eased progress, so its edge follows the candidate's translation.
        enlargeAnimator.setInterpolator(new TimeInterpolator()
        {
            @Override
            public float getInterpolation(float input)
            {
                input = createCubitBezierInterpolator().getInterpolation(input);

                // Example: a start height of 1200 with a move of 620 gives 1200 - 310 = 890 at
                // eased progress 0.5, and 580 at the end.
                int value = mTargetHolder.getmCurrentZoneFromHeight() - (int) (moveHeight * input);
                fadeView.getLayoutParams().height = value;
                fadeView.requestLayout();
                return input;
            }
        });
        // Lets the fade view's height be set freely during the slide and pins it above the
        // candidate again when the slide ends.
        addListener(enlargeAnimator, fadeView);
        enlargeAnimator.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorList.add(enlargeAnimator);

        // No interpolator is set, so this fade uses the ObjectAnimator default rather than the
        // bezier curve.
        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        alphaAnimator.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorList.add(alphaAnimator);
        return animatorList;
    }

    /**
     * Pad variant: slides the candidate in from the left by 15% of its width and fades it in from
     * fully transparent.
     */
    private List<Animator> getCandidateInAnimOnPad()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
                || mTargetHolder.getmCandidateView().getContext() == null || mTargetHolder.getmCurrScrollView() == null)
        {
            return animatorList;
        }

        // Example: a width of 600 starts the candidate at translationX -90 and moves it to 0.
        float translateStartX = mTargetHolder.getmCandidateView().getWidth() * TRANSLATE_X;
        ObjectAnimator enlargeAnimator = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONX_ATTIBUTE, 0 - translateStartX, 0);
        // Clears any vertical offset left on the view, such as the end value of the phone exit
        // slide, so only the horizontal move shows.
        enlargeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // 自定义动画需要重置此值
                mTargetHolder.getmCandidateView().setTranslationY(0);
            }
        });
        enlargeAnimator.setInterpolator(createCubitBezierInterpolator());
        enlargeAnimator.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorList.add(enlargeAnimator);

        // This fade starts from 0, not from mAlphaFrom as on phones.
        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(), ALPHA_ATTRIBUTE, 0f, 1f);
        alphaAnimator.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorList.add(alphaAnimator);
        return animatorList;
    }

    /**
     * 标准底部滑出的距离
     */
    private int getCandidateScaleInMoveHeight()
    {
        // Big portrait pads slide only the candidate, so the distance is its own height.
        if (DensityUtils.isBigPadPort(mContext)) {
            return mTargetHolder.getmCandidateView().getHeight();
        }

        // Phone layout slides candidate and bottom finish view together, so the distance covers
        // both heights; a missing bottom finish view adds no height.
        View bottomFinishView = mTargetHolder.getmBottomFinishView();
        // Example: a candidate of 500 px and a bottom finish view of 120 px give 620 px.
        return mTargetHolder.getmCandidateView().getHeight() + (bottomFinishView == null ? 0 : bottomFinishView.getHeight());
    }

    /**
     * Fades the candidate and the bottom finish view in over 450 ms, pins the scroll view above
     * the candidate, and appends the current list's scale-in.
     */
    private List<Animator> getCandidateNoContentInAnim()
    {
        List<Animator> animatorList = new ArrayList<>();
        // The helper returns true when any of its four views is null, and in that case this method
        // returns an empty list.
        if (isCandidateNoContentAnimPramsValid())
        {
            return animatorList;
        }

        ViewGroup.LayoutParams layoutParams = mTargetHolder.getmCurrScrollView().getLayoutParams();
        // The ABOVE rule only applies to RelativeLayout params; other layout params leave the
        // scroll view as laid out.
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ABOVE, mTargetHolder.getmCandidateView().getId());
        }

        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        alphaAnimator.setDuration(CANDIDATE_ZONE_ANIMATOR_DURATION);
        animatorList.add(alphaAnimator);

        ObjectAnimator bottomFinisAlphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        bottomFinisAlphaAnimator.setInterpolator(createCubitBezierInterpolator());
        bottomFinisAlphaAnimator.setDuration(CANDIDATE_ZONE_ANIMATOR_DURATION);
        animatorList.add(bottomFinisAlphaAnimator);

        animatorList.addAll(getCurrentRecyclerInAnim());
        return animatorList;
    }

    /**
     * Phone and portrait exit: slides the candidate down off screen and fades it to mAlphaFrom,
     * while the list above grows into the space it leaves.
     */
    private List<Animator> getCandidateOutAnim()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
        || mTargetHolder.getmCurrScrollView() == null || mTargetHolder.getmCurrentRecyclerView() == null)
        {
            return animatorList;
        }

        // Dropping the ABOVE rule lets the list grow past the candidate's top edge while it moves
        // down.
        ViewGroup.LayoutParams layoutParams = mTargetHolder.getmCurrentRecyclerView().getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams)
        {
            ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
        }

        // Computed once from the candidate's current top, so later layout changes during the slide
        // do not change the distance.
        final int moveHeight = getCandidateScaleOutMoveHeight();

        ObjectAnimator reduceAnimator = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONY_ATTIBUTE, 0, moveHeight);
        final View fadeView =
            (DensityUtils.isBigPadPort(mContext) && mTargetHolder.getPadFadeArea() != null)
            ? mTargetHolder.getPadFadeArea()
            : mTargetHolder.getmCurrentRecyclerView();
        // The starting height is captured when the animation is built, not when it starts.
        final int currentHeight = fadeView.getHeight();
        reduceAnimator.setInterpolator(new TimeInterpolator()
        {
            @Override
            public float getInterpolation(float input)
            {
                input = createCubitBezierInterpolator().getInterpolation(input);

                ViewGroup.LayoutParams params = fadeView.getLayoutParams();
                // Adding 0.5 before the cast rounds to the nearest pixel; for example 900 + 700 ×
                // 0.5 + 0.5 = 1250.5 becomes 1250.
                params.height = (int) (currentHeight + moveHeight * input + 0.5f);
                fadeView.requestLayout();
                return input;
            }
        });

        // 300 ms, shorter than the 400 ms enter slide.
        reduceAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(reduceAnimator);

        // This fade has no interpolator and stops at mAlphaFrom, so the candidate is not fully
        // transparent when the slide ends.
        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(), ALPHA_ATTRIBUTE, 1f, mAlphaFrom);
        alphaAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(alphaAnimator);

        return animatorList;
    }

    /**
     * Pad exit: slides the candidate left by 15% of its width and fades it fully to 0.
     */
    private List<Animator> getCandidateOutAnimOnPad()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCandidateView() == null
            || mTargetHolder.getmCurrScrollView() == null)
        {
            return animatorList;
        }

        float translateStartX = mTargetHolder.getmCandidateView().getWidth() * TRANSLATE_X;
        ObjectAnimator reduceAnimator = ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(),
            TRANSLATIONX_ATTIBUTE, 0, 0 - translateStartX);
        // Puts translationX back to 0 once the slide ends; alpha stays at 0 until another
        // animation or recoveryAlpha changes it.
        reduceAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 自定义动画需要重置此值
                mTargetHolder.getmCandidateView().setTranslationX(0);
            }
        });
        reduceAnimator.setInterpolator(createCubitBezierInterpolator());
        reduceAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(reduceAnimator);

        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCandidateView(), ALPHA_ATTRIBUTE, 1f, 0f);
        alphaAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(alphaAnimator);

        return animatorList;
    }

    /**
     * Distance from the candidate's top to the bottom of the screen, less the height
     * getStatusBarHeight reports. Example: screen 2400, top 1600 and reported height 100 give 700.
     * The candidate view must be non-null.
     */
    private int getCandidateScaleOutMoveHeight()
    {
        int parentStatusBar = getStatusBarHeight();
        int targetTop = mTargetHolder.getmCandidateView().getTop();

        return getScreenHeight() - targetTop - parentStatusBar;
    }

    /**
     * Grows the current list from 0.95 to full size over 400 ms while it fades in over only 100
     * ms, so it is nearly opaque early in the growth.
     */
    private List<Animator> getCurrentRecyclerInAnim()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCurrentRecyclerView() == null)
        {
            return animatorList;
        }

        ObjectAnimator scaleAnimatorX =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), SCALEX_ATTRIBUTE, mScaleFrom, 1f);
        scaleAnimatorX.setDuration(CURRENT_ZONE_ANIMATOR_IN_DURATION);
        scaleAnimatorX.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(scaleAnimatorX);

        ObjectAnimator scaleAnimatorY =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), SCALEY_ATTRIBUTE,
                    mScaleFrom, 1f);
        scaleAnimatorY.setDuration(CURRENT_ZONE_ANIMATOR_IN_DURATION);
        scaleAnimatorY.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(scaleAnimatorY);

        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        alphaAnimator.setDuration(ALPHA_IN_DURATION);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(alphaAnimator);

        return animatorList;
    }

    /**
     * 获取标题淡出属性动画
     */
    private Optional<Animator> getTitleOutAnim(View titleView)
    {
        if (titleView == null) {
            return Optional.empty();
        }

        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(titleView, ALPHA_ATTRIBUTE, 1f, mAlphaFrom);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        // 300 ms, the same value as VIEW_OUT_ANIMATOR_DURATION.
        alphaAnimator.setDuration(300);
        return Optional.of(alphaAnimator);
    }

    /**
     * 获取标题显示属性动画
     */
    private List<Animator> getTitleInAnim()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmTitleView() == null)
        {
            return animatorList;
        }

        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmTitleView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        alphaAnimator.setDuration(ALPHA_IN_DURATION);
        animatorList.add(alphaAnimator);

        if (DensityUtils.isBigPadLandscape(mContext) && mTargetHolder.getmBottomFinishView() != null) {
            ObjectAnimator bottomFinishAlpha =
                    ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(), ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
            // Clears any vertical offset left by the bottom finish exit slide, since this branch
            // only fades the view.
            bottomFinishAlpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // 自定义动画需要重置此值
                    mTargetHolder.getmBottomFinishView().setTranslationY(0);
                }
            });
            bottomFinishAlpha.setInterpolator(createCubitBezierInterpolator());
            bottomFinishAlpha.setDuration(ALPHA_IN_DURATION);
            animatorList.add(bottomFinishAlpha);
        }

        return animatorList;
    }

    /**
     * Returns true when any of the four views is null, and false both when all are set and when
     * the holder itself is null.
     */
    private boolean isCandidateNoContentAnimPramsValid()
    {
        if (mTargetHolder == null)
        {
            return false;
        }

        return mTargetHolder.getmBottomFinishView() == null ||
            mTargetHolder.getmCandidateView() == null ||
            mTargetHolder.getmCurrScrollView() == null ||
            mTargetHolder.getmCurrentRecyclerView() == null;
    }

    /**
     * Reverses the enter: shrinks the current list to 0.95 and fades it fully to 0, each over 300
     * ms.
     */
    private List<Animator> getCurrentRecyclerOutAnim()
    {
        List<Animator> animatorList = new ArrayList<>();

        if (mTargetHolder == null || mTargetHolder.getmCurrentRecyclerView() == null)
        {
            return animatorList;
        }

        ObjectAnimator scaleAnimatorX =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), SCALEX_ATTRIBUTE, 1f, mScaleFrom);
        scaleAnimatorX.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        scaleAnimatorX.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(scaleAnimatorX);

        ObjectAnimator scaleAnimatorY =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), SCALEY_ATTRIBUTE, 1f, mScaleFrom);
        scaleAnimatorY.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        scaleAnimatorY.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(scaleAnimatorY);

        ObjectAnimator alphaAnimator =
            ObjectAnimator.ofFloat(mTargetHolder.getmCurrentRecyclerView(), ALPHA_ATTRIBUTE, 1f, 0f);
        alphaAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        animatorList.add(alphaAnimator);

        return animatorList;
    }

    private List<Animator> getBottomFinishInAnim()
    {
        // Slides the bottom finish view by the same distance as the candidate so both arrive
        // together; a missing candidate view skips it.
        List<Animator> animatorList = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmBottomFinishView() == null
        || mTargetHolder.getmCurrScrollView() == null || mTargetHolder.getmCandidateView() == null
        || mTargetHolder.getmCandidateView().getContext() == null) {
            return animatorList;
        }

        // Uses the candidate's enter distance, which on phones already includes this view's own
        // height, so the two views move as one block.
        int candidateMoveHeight = getCandidateScaleInMoveHeight();
        ObjectAnimator moveAnimator =
                ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
                        TRANSLATIONY_ATTIBUTE, candidateMoveHeight, 0);
        moveAnimator.setInterpolator(createCubitBezierInterpolator());
        moveAnimator.setDuration(VIEW_IN_ANIMATOR_DURATION);
        animatorList.add(moveAnimator);

        // The 100 ms fade finishes long before the 400 ms move does.
        ObjectAnimator alphaAnimator =
                ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
                        ALPHA_ATTRIBUTE, mAlphaFrom, 1f);
        alphaAnimator.setInterpolator(createCubitBezierInterpolator());
        alphaAnimator.setDuration(ALPHA_IN_DURATION);
        animatorList.add(alphaAnimator);
        return animatorList;
    }

    private List<Animator> getBottomFinishOutAnim()
    {
        List<Animator> animatorList = new ArrayList<>();
        if (mTargetHolder == null || mTargetHolder.getmBottomFinishView() == null
            || mTargetHolder.getmCandidateView() == null) {
            return animatorList;
        }

        // Uses the candidate's exit distance so both views leave the screen together over 300 ms.
        int moveHeight = getCandidateScaleOutMoveHeight();
        ObjectAnimator moveAnimator =
                ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(),
                        TRANSLATIONY_ATTIBUTE, 0, moveHeight);
        moveAnimator.setInterpolator(createCubitBezierInterpolator());
        moveAnimator.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(moveAnimator);

        // No interpolator is set, so this fade uses the ObjectAnimator default.
        ObjectAnimator bottomFinishAlpha =
                ObjectAnimator.ofFloat(mTargetHolder.getmBottomFinishView(), ALPHA_ATTRIBUTE, 1f, mAlphaFrom);
        bottomFinishAlpha.setDuration(VIEW_OUT_ANIMATOR_DURATION);
        animatorList.add(bottomFinishAlpha);
        return animatorList;
    }

    /**
     * Restores full opacity on the candidate, the bottom finish view, the current list and the
     * empty view; the title is not reset here.
     */
    private void recoveryAlpha()
    {
        if (mTargetHolder == null)
        {
            return;
        }

        if (mTargetHolder.getmCandidateView() != null)
        {
            mTargetHolder.getmCandidateView().setAlpha(1f);
        }

        if (mTargetHolder.getmBottomFinishView() != null)
        {
            mTargetHolder.getmBottomFinishView().setAlpha(1f);
        }

        if (mTargetHolder.getmCurrentRecyclerView() != null)
        {
            mTargetHolder.getmCurrentRecyclerView().setAlpha(1f);
        }

        if (mTargetHolder.getEmptyView() != null) {
            mTargetHolder.getEmptyView().setAlpha(1f);
        }
    }

    /**
     * Registers a start/end listener on the vertical enter slide that frees the fade view's height
     * at the start and re-anchors it at the end.
     */
    private void addListener(ObjectAnimator objectAnimator, final View fadeView)
    {
        objectAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
                super.onAnimationStart(animation);
                ViewGroup.LayoutParams layoutParams = fadeView.getLayoutParams();
                // MATCH_PARENT only holds until the first frame, when the custom interpolator
                // writes an exact height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (layoutParams instanceof RelativeLayout.LayoutParams)
                {
                    ((RelativeLayout.LayoutParams) layoutParams).removeRule(RelativeLayout.ABOVE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // At the end the view goes back to MATCH_PARENT and is placed above the candidate
                // again; this reads the candidate's id, so the candidate must still be set.
                fadeView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.LayoutParams layoutParams = fadeView.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams)
                {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.ABOVE, mTargetHolder.getmCandidateView().getId());
                }
            }
        });
    }

    /**
     * Real screen height in pixels, read through the candidate's context; it falls back to 0 when
     * no metrics are returned. The candidate view must be non-null.
     */
    private int getScreenHeight()
    {
        DisplayMetrics displayMetrics = DensityUtils.getRealScreenInfo(mTargetHolder.getmCandidateView().getContext());
        if (displayMetrics != null)
        {
            return displayMetrics.heightPixels;
        }
        return 0;
    }

    /**
     * When the candidate's grandparent is a HiPlayDeviceEditView, returns the screen height minus
     * that view's height (for example 2400 - 2300 = 100); in every other case it returns 0.
     */
    private int getStatusBarHeight()
    {
        ViewParent parentView = mTargetHolder.getmCandidateView().getParent();
        if (parentView == null)
        {
            return 0;
        }

        ViewParent parentGroup = parentView.getParent();
        if (parentGroup instanceof HiPlayDeviceEditView)
        {
            return getScreenHeight() - ((HiPlayDeviceEditView) parentGroup).getHeight();
        }
        else
        {
            return 0;
        }

    }

    /**
     * Returns a new cubic bezier curve on each call, with control points (0.2, 0) and (0.2, 1),
     * which gives a fast middle and a gentle start and end; many animators and frames each build
     * their own instance.
     */
    public static Interpolator createCubitBezierInterpolator()
    {
        return new HwCubicBezierInterpolator(BEZIER_POINT_ONE_X, BEZIER_POINT_ONE_Y,
            BEZIER_POINT_TWO_X, BEZIER_POINT_TWO_Y);
    }

    /**
     * ObjectAnimator property names; each one resolves to the matching View setter, such as
     * setScaleX, at run time.
     */
    public static final String SCALEX_ATTRIBUTE = "scaleX";

    public static final String SCALEY_ATTRIBUTE = "scaleY";

    public static final String ALPHA_ATTRIBUTE = "alpha";

    public static final String TRANSLATIONX_ATTIBUTE = "translationX";

    public static final String TRANSLATIONY_ATTIBUTE = "translationY";

    /**
     * Duration in ms of the fade-ins, much shorter than the 400 ms scale and slide.
     */
    public static final int ALPHA_IN_DURATION = 100;

    public static final int ALPHA_OUT_DURATION = 300;

    /**
     * Duration in ms shared by the exit slides, scales and fades.
     */
    public static final int VIEW_OUT_ANIMATOR_DURATION = 300;

    public static final int CURRENT_ZONE_ANIMATOR_IN_DURATION = 400;

    /**
     * Duration in ms of the fades in the no-content candidate animation.
     */
    public static final int CANDIDATE_ZONE_ANIMATOR_DURATION = 450;

    /**
     * Delay in ms before the enter set starts.
     */
    public static final long IN_ANIMATION_START_DELAY = 100L;

    /**
     * Same values as the starting mAlphaFrom and mScaleFrom.
     */
    public static final float DEFAULT_ALPHA_FROM = 0.2f;

    public static final float DEFAULT_SCALE_FROM = 0.95f;

    public static final float DEFAULT_END = 1f;

    public static final float ALPHA_END = 0.0f;

    /**
     * Control points passed to HwCubicBezierInterpolator by createCubitBezierInterpolator.
     */
    public static final float BEZIER_POINT_ONE_X = 0.2f;

    public static final float BEZIER_POINT_ONE_Y = 0f;

    public static final float BEZIER_POINT_TWO_X = 0.2f;

    public static final float BEZIER_POINT_TWO_Y = 1f;

    /**
     * Fraction of the candidate's width used as the horizontal slide distance on pads.
     */
    public static final float TRANSLATE_X = 0.15f;

    public static final float SCALE = 0.5f;




}
