package com.huawei.hilink.framework.plugin.next;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.huawei.hilink.framework.controlcenter.R;

import unnamed.AnimationInterpolator;
import androidx.annotation.NonNull;
import unnamed.SpringInterpolator;

/**
 * 弹性动画模型
 *
 */
public class SpringScaleAnimator {
    public static final String LOG_TAG = "SpringScaleAnimator";

    /************************************  动画参数  ******************************************/

    /**
     * [0-stiffness k ,1-damping c,2-speed,3-srcScale,4-desScale]
     */
    public static final float[][] SPRING_PARAMS = {
        {410, 38, 1f, 0.9f, 1f},
        {350, 35, 0.5f, 0.95f, 1f},
        {240, 28, 0f, 0.95f, 1f},
        {228, 28, 0.5f, 1f, 1.05f},
        {225, 25, 0.5f, 0.95f, 1f}
    };

    /************************************  动画 Id  ******************************************/

    public static final float SCALE_NORMAL = 1;

    /**
     * Each TYPE_* value is a row index into SPRING_PARAMS.
     */
    public static final int TYPE_MEDIUM_AREA = 0;

    public static final int TYPE_LARGE_AREA = 1;

    public static final int TYPE_ICON = 2;

    public static final int TYPE_CARD = 3;

    public static final int TYPE_FULL_SCREEN = 4;

    /**
     * Shares row 0 with TYPE_MEDIUM_AREA, so both use the same spring.
     */
    public static final int TYPE_SMALL_AREA = 0;

    /**
     * Scales closer than this count as equal.
     */
    public static final float EPSILON = 0.000001f;

    /**
     * create the spring interpolator from src scale to destination scale
     */
    public static SpringInterpolator createSpringInterpolator(float[] scaleConfigParam, float srcScale,
        float desScale) {
        // if the src scale is identical to destination scale,
        // let distance to be 1 minus srcScale.
        float distance = Math.abs(srcScale - desScale) < EPSILON ? 1 - scaleConfigParam[3]
            : Math.abs(srcScale - desScale);
        // A zero distance never reaches the interpolator: row 0 from 1 to 1 gives 1 - 0.9 = 0.1;
        // from 0.95 to 1 gives 0.05.
        return new SpringInterpolator(scaleConfigParam[0], scaleConfigParam[1], distance, scaleConfigParam[2]);
    }


    /**
     * play spring scale animation on x
     *
     * @param scaleConfigParam [0-stiffness k ,1-damping c,2-speed,3-srcScale,4-desScale]
     * @param view destination view
     * @param scalexTo destination scale x
     */
    public static void animateScaleX(float[] scaleConfigParam, @NonNull View view, float scalexTo) {
        // bind to view, it will be replace when set new animator.
        int tagKeyForX = R.id.scale_x_spring_animator_tag;
        // Cancelling the previous animator keeps two springs from driving scaleX at once.
        Object viewTagForX = view.getTag(tagKeyForX); // get origin animator for x
        if (viewTagForX instanceof ObjectAnimator) {
            ((ObjectAnimator) viewTagForX).cancel(); // cancel the origin animator
        }

        // The row's start and end scales are replaced below; the animation runs from the view's
        // current scale to scalexTo.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX",
            new float[] {scaleConfigParam[3], scaleConfigParam[4]});
        AnimationInterpolator interpolator = createSpringInterpolator(scaleConfigParam, view.getScaleX(), scalexTo);
        animator.setFloatValues(view.getScaleX(), scalexTo);
        // Duration comes from the spring model, truncated to whole milliseconds.
        animator.setDuration((long) interpolator.getDuration());
        animator.setInterpolator(interpolator);
        // Cancelling also fires onAnimationEnd, so the old animator clears this tag before the new
        // one is stored.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // clear the bound animator
                view.setTag(R.id.scale_x_spring_animator_tag, null);
            }
        });
        animator.start();

        // In case repeat call, bind animator to view
        view.setTag(tagKeyForX, animator); // bind the new animator to view tag.
    }

    /**
     * Same as animateScaleX with the Y property and tag key.
     */
    public static void animateScaleY(float[] scaleConfigParam, @NonNull View view, float scaleyTo) {
        // bind to view, it will be replace when set new animator.
        int tagKeyForY = R.id.scale_y_spring_animator_tag;
        Object viewTagForY = view.getTag(tagKeyForY); // get origin animator for y
        if (viewTagForY instanceof ObjectAnimator) {
            ((ObjectAnimator) viewTagForY).cancel(); // cancel the origin animator
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleY",
            new float[] {scaleConfigParam[3], scaleConfigParam[4]});
        AnimationInterpolator interpolator = createSpringInterpolator(scaleConfigParam, view.getScaleY(), scaleyTo);
        animator.setFloatValues(view.getScaleY(), scaleyTo);
        animator.setDuration((long) interpolator.getDuration());
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // clear the bound animator
                view.setTag(R.id.scale_y_spring_animator_tag, null);
            }
        });
        animator.start();

        // In case repeat call, bind animator to view
        view.setTag(tagKeyForY, animator); // bind the new animator to view tag.
    }

    /**
     * animator scale with spring model.
     *
     * @param type type id of SPRING_PARAMS,such as TYPE_FULL_SCREEN
     * @param view the view to animate
     * @param isGlobalScale is scale model(global or local area)
     */
    public static synchronized void scaleAnimateTo(int type, View view, boolean isGlobalScale) {
        // A null view or a type outside the table is ignored.
        if (view == null || type < 0 || type >= SPRING_PARAMS.length) {
            return;
        }
        float[] scaleConfigParam = SPRING_PARAMS[type];
        // Global scale uses column 3 and local scale uses column 4: for TYPE_CARD that is 1 versus
        // 1.05.
        float scaleTo = isGlobalScale ? scaleConfigParam[3] : scaleConfigParam[4];
        animateScaleX(scaleConfigParam, view, scaleTo);
        animateScaleY(scaleConfigParam, view, scaleTo);
    }
}
