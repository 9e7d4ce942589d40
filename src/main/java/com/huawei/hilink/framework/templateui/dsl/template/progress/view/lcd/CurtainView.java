/*
 * Draws a curtain whose cloth panels grow or shrink with a 0–100 open percentage, driven by seek
 * bars, an animator or outside calls. The constructor reads the direction attribute, inflates the
 * matching layout, then wires either the two horizontal seek bars or a VerticalSeekBar found in
 * the left slot. Drag events go through previewProgress, which only redraws. A release goes
 * through commitProgress, which redraws, stores progress and notifies the listener. setToProcess
 * sets progress from outside, either at once or through a ValueAnimator that redraws each frame.
 * Panel sizes depend on seekBarWidth and seekBarHeight, which stay zero until the posted layout
 * callback reads them.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.anim.LcdSeekBarProgressAnimController;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

import androidx.annotation.Nullable;

/**
 * 窗帘自定义View
 */
public class CurtainView extends RelativeLayout {
    private static final long ANIM_DURATION_MS = 1000L;

    private static final float MAX_PERCENT_FLOAT = 100.0f;

    /**
     * Used only as a divisor of 2, to take half the thumb size when capping a panel's length.
     */
    private static final int SECOND_LAYER_INDEX = 2;

    private static final int MAX_PERCENT = 100;

    /**
     * Floor percentages for panel width and height, so a closed or nearly closed curtain is still
     * drawn as a short strip of cloth.
     */
    private static final int MIN_WIDTH_PERCENT = 16;

    private static final int MIN_HEIGHT_PERCENT = 14;

    private static final String TAG = "CurtainView";

    /**
     * Subtracted, in pixels, from the upper cap on panel length in getWidthFor and
     * getCurtainHeight.
     */
    public static final int THUMB_OFFSET_DP = 12;

    /**
     * Lowest alpha the seek bar background reaches as the curtain opens.
     */
    public static final float MIN_ALPHA = 0.35f;

    public static final String HORIZONTAL = "horizontal";

    public static final String VERTICAL = "vertical";

    // seekbar
    private HwSeekBar seekBarLeft;

    private HwSeekBar seekBarRight;

    private VerticalSeekBar verticalSeekBar;

    // 动画
    private ValueAnimator animator;

    // thumb
    private ImageView thumbLeft;

    private ImageView thumbRight;

    // 窗帘
    private ImageView curtainRod;

    private ImageView grainLeft;

    private ImageView grainRight;

    private ImageView seekBarBg;

    // 文本
    private TextView directionText;

    private TextView percentText;

    // 数据与规格
    private int progress = 0;

    /**
     * Read from the left seek bar after layout. While these are zero, every computed panel width
     * or height comes out as 0.
     */
    private int seekBarWidth;

    private int seekBarHeight;

    private Context context;

    private OnValueChangeListener valueChangeListener;

    // 自定义属性变量
    private String direction = "horizontal";

    public CurtainView(Context context) {
        this(context, null);
    }

    public CurtainView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Kept for loading drawables in setType.
        this.context = context;
        // Attributes must be read before inflating, because the direction picks the layout.
        // Listeners can only be attached once the seek bars exist.
        initAttributes(context, attrs);
        initViews(context);
        setupSeekBars();

        // Deferred until after layout, so the left seek bar reports a real size. Until then,
        // panels are drawn at zero size.
        post(this::onLayoutReady);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DslCurtainView);
        if (typedArray == null) {
            return;
        }
        // getString returns null when the attribute is absent. Null, like any value other than
        // vertical, selects the horizontal layout and listeners.
        direction = typedArray.getString(R.styleable.DslCurtainView_curtain_direction);
        typedArray.recycle();
    }

    private void setupSeekBars() {
        if (isVertical()) {
            setupVerticalListener();
        } else {
            initListeners();
        }
    }

    private void setupVerticalListener() {
        // 当前主控 seekBarLeft 是一个 VerticalSeekBar 实例
        if (seekBarLeft instanceof VerticalSeekBar) {
            // In vertical mode the HwSeekBar change listeners are never installed; this bar
            // reports drag and release itself. If the left view is not a VerticalSeekBar, no
            // listener is attached at all.
            verticalSeekBar = (VerticalSeekBar) seekBarLeft;
            verticalSeekBar.setProgressListener(new VerticalSeekBar.ProgressListener() {
                @Override
                public void onProgressChanged(int progress) {
                    CurtainView.this.commitProgress(progress);
                }

                @Override
                public void onProgressChanging(int progress) {
                    previewProgress(progress);
                }
            });
        }
    }

    private void onLayoutReady() {
        measureSeekBar();
    }

    private void initViews(Context context) {
        View inflate = LayoutInflater.from(context).inflate(getLayoutId(direction), null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Width was already MATCH_PARENT, so after this both dimensions fill this layout.
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;

        curtainRod = inflate.findViewById(R.id.curtain_rod);
        seekBarBg = inflate.findViewById(R.id.seekbar_bg);
        thumbLeft = inflate.findViewById(R.id.sun_analog_seek_bar_thumb_left);
        grainLeft = inflate.findViewById(R.id.curtain_grain_left);
        seekBarLeft = inflate.findViewById(R.id.sun_shade_anim_seek_bar_left);
        thumbRight = inflate.findViewById(R.id.sun_analog_seek_bar_thumb_right);
        grainRight = inflate.findViewById(R.id.curtain_grain_right);
        seekBarRight = inflate.findViewById(R.id.sun_shade_anim_seek_bar_right);
        directionText = inflate.findViewById(R.id.sun_shade_open_direction_text);
        percentText = inflate.findViewById(R.id.sun_shade_open_percent);
        addView(inflate, layoutParams);
    }

    private int getLayoutId(String dirStr) {
        if (TextUtils.equals(dirStr, VERTICAL)) {
            return R.layout.dsl_curtain_vertical;
        } else {
            return R.layout.dsl_curtain_horizontal;
        }
    }

    private void initListeners() {
        setupLeftListener();
        setupRightListener();
    }

    private void setupRightListener() {
        if (seekBarRight == null) {
            return;
        }
        seekBarRight.setOnSeekBarChangeListener(new HwSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HwSeekBar seekBar, int percent, boolean fromUser) {
                // The right bar runs the opposite way, so its value is mirrored: a bar value of 30
                // previews 70 percent.
                previewProgress(MAX_PERCENT - percent);
            }

            @Override
            public void onStartTrackingTouch(HwSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(HwSeekBar seekBar) {
                // The mirrored value is clamped at 0 in case the bar's progress exceeds 100.
                int curPosition = MAX_PERCENT - seekBar.getProgress();
                if (curPosition < 0) {
                    curPosition = 0;
                }
                commitProgress(curPosition);
            }
        });
    }

    private void setupLeftListener() {
        if (seekBarLeft == null) {
            return;
        }
        seekBarLeft.setOnSeekBarChangeListener(new HwSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(HwSeekBar seekBar, int percent, boolean fromUser) {
                // The left bar's value is used directly. Dragging only redraws; nothing is stored
                // or reported until release.
                previewProgress(percent);
            }

            @Override
            public void onStartTrackingTouch(HwSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(HwSeekBar seekBar) {
                int curPosition = seekBar.getProgress();
                if (curPosition < 0) {
                    curPosition = 0;
                }
                commitProgress(curPosition);
            }
        });
    }

    private void measureSeekBar() {
        // Both panels are sized from the left bar alone. Redrawing at the stored progress makes a
        // value set before layout appear at its real size.
        seekBarWidth = seekBarLeft.getWidth();
        seekBarHeight = seekBarLeft.getHeight();
        setViewToTarget(progress);
    }

    public void setType(String type) {
        // Each known type code picks rod and cloth drawables. Codes that set only the left cloth
        // leave the right panel's background as it was, and an unknown code only logs a warning.
        if (TextUtils.equals(type, "01C")) {
            curtainRod.setBackground(context.getDrawable(R.drawable.common_dsl_curtain_rod));
            grainLeft.setBackground(context.getDrawable(R.drawable.common_dsl_cloth_curtain_left));
            grainRight.setBackground(context.getDrawable(R.drawable.common_dsl_cloth_curtain_left));
        } else if (TextUtils.equals(type, "04D")) {
            curtainRod.setBackground(context.getDrawable(R.drawable.common_dsl_curtain_rod));
            grainLeft.setBackground(context.getDrawable(R.drawable.common_dsl_rolling_curtain));
        } else if (TextUtils.equals(type, "2BE")) {
            curtainRod.setBackground(context.getDrawable(R.drawable.common_dsl_curtain_rod));
            grainLeft.setBackground(context.getDrawable(R.drawable.common_dsl_dream_curtain_left));
            grainRight.setBackground(context.getDrawable(R.drawable.common_dsl_dream_curtain_right));
        } else if (TextUtils.equals(type, "2BB") || TextUtils.equals(type, "0B5")) {
            curtainRod.setBackground(context.getDrawable(R.drawable.common_dsl_louver_curtain_rod));
            grainLeft.setBackground(context.getDrawable(R.drawable.common_dsl_louver_curtain));
        } else {
            Log.warn(true, TAG, "setType warn");
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passing the state on to the seek bars also blocks dragging while this view is disabled.
        super.setEnabled(enabled);
        if (seekBarLeft != null) {
            seekBarLeft.setEnabled(enabled);
        }
        if (seekBarRight != null) {
            seekBarRight.setEnabled(enabled);
        }
        if (seekBarRight != null) {
            seekBarRight.setEnabled(enabled);
        }
    }

    /**
     * The percent is raised to at least 16, scaled to the bar width, capped at bar width plus half
     * the thumb width minus 12 dp, then floored at 0. Example: with a 300 px bar, percent 10
     * becomes 16 and gives 48 px.
     */
    private int getWidthFor(int percent) {
        if (percent <= MIN_WIDTH_PERCENT) {
            percent = MIN_WIDTH_PERCENT;
        }
        int width = percent * seekBarWidth / MAX_PERCENT;
        width = Math.min(seekBarWidth + thumbLeft.getWidth() / SECOND_LAYER_INDEX
                - DensityUtilsBase.dipToPx((float) THUMB_OFFSET_DP), width);
        width = Math.max(0, width);
        return width;
    }

    /**
     * Same steps as getWidthFor, but with a floor of 14 and the bar height. Example: with a 200 px
     * bar, progress 5 becomes 14 and gives 28 px.
     */
    private int getCurtainHeight(int progress) {
        int percent = progress;
        if (percent <= MIN_HEIGHT_PERCENT) {
            percent = MIN_HEIGHT_PERCENT;
        }
        int height = percent * seekBarHeight / MAX_PERCENT;
        height = Math.min(seekBarHeight + thumbLeft.getHeight() / SECOND_LAYER_INDEX
                - DensityUtilsBase.dipToPx((float) THUMB_OFFSET_DP), height);
        height = Math.max(0, height);
        Log.info(true, TAG, "mSeekBarHeight:", seekBarHeight, ", height:", height, ", progress:", progress);
        return height;
    }

    /**
     * Leaves progress and the listener untouched, so an unreleased drag is never reported.
     */
    private void previewProgress(int target) {
        setViewToTarget(target);
    }

    public void setIdle() {
        grainLeft.setAlpha(1F);
        thumbLeft.setAlpha(1F);
        percentText.setAlpha(1F);
    }

    private void commitProgress(int progress) {
        // A running animation is cancelled first so its later frames cannot overwrite the position
        // the user released at.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        setViewToTarget(progress);
        setTarget(progress);
    }

    public void setToProcess(int target, boolean hasAnim) {
        // The distance is taken from the previous progress before it is overwritten and chooses
        // the animation duration. Example: from 20 to 80 gives 60.
        int diff = Math.abs(this.progress - target);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        if (!hasAnim) {
            setViewToTarget(target);
        } else {
            animateTo(target, diff);
        }
        // Stored at once, even while the animation still runs, so getProgress returns the target
        // mid-animation. Changes made through here never reach the listener.
        this.progress = target;
    }

    public interface OnValueChangeListener {
        void valueChange(int value);
    }

    public void setOnValueChangeListener(OnValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private void setTarget(int progress) {
        grainLeft.setAlpha(1F);
        thumbLeft.setAlpha(1F);
        percentText.setAlpha(1F);
        // Only user releases lead here through commitProgress, so the listener hears only about
        // committed drags.
        this.progress = progress;
        if (valueChangeListener != null) {
            valueChangeListener.valueChange(progress);
        }
    }

    private void setViewToTarget(int target) {
        // Example: 45 is shown as "45 %".
        String percentStr = target + " %";
        if (percentText != null) {
            percentText.setText(percentStr);
        }
        setViewPosition(target);
    }

    private boolean isVertical() {
        return TextUtils.equals(direction, VERTICAL);
    }

    private void setViewPosition(int progress) {
        if (isVertical()) {
            applyVerticalLayout(progress);
        } else {
            applyHorizontalLayout(progress);
        }
        // The background fades as the curtain opens.
        seekBarBg.setAlpha(alphaForProgress(progress));
    }

    private float alphaForProgress(int percent) {
        // Example: percent 40 gives 0.6, and percent 80 gives 0.2, which is raised to 0.35.
        float calcAlpha = (MAX_PERCENT - percent) / MAX_PERCENT_FLOAT;
        return Math.max(calcAlpha, MIN_ALPHA);
    }

    private void applyVerticalLayout(int progress) {
        ViewGroup.LayoutParams layoutParams = grainLeft.getLayoutParams();
        // Vertical curtains resize only the left panel, and only its height.
        layoutParams.height = getCurtainHeight(progress);
        grainLeft.setLayoutParams(layoutParams);
    }

    private void applyHorizontalLayout(int progress) {
        ViewGroup.LayoutParams leftParams = grainLeft.getLayoutParams();
        // Both horizontal panels get the same width, so they close toward each other
        // symmetrically.
        leftParams.width = getWidthFor(progress);
        grainLeft.setLayoutParams(leftParams);
        ViewGroup.LayoutParams rightParams = grainRight.getLayoutParams();
        rightParams.width = getWidthFor(progress);
        grainRight.setLayoutParams(rightParams);
    }

    public int getProgress() {
        return progress;
    }

    private void animateTo(int target, int diff) {
        // Starts from the stored progress; setToProcess assigns the target only after this call
        // returns.
        animator = ValueAnimator.ofInt(progress, target);
        if (animator.isRunning()) {
            animator.cancel();
        }
        // A null interpolator makes the animation advance linearly.
        animator.setInterpolator(null);
        animator.setDuration(LcdSeekBarProgressAnimController.getDurationByDiff(diff));
        // Each frame only redraws, leaving progress and the listener untouched.
        animator.addUpdateListener(this::updateAnimatedProgress);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android also calls onAnimationEnd after cancel, so setIdle also runs when a new
                // animation or a user release interrupts this one.
                setIdle();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void updateAnimatedProgress(ValueAnimator animator) {
        // ofInt animates Integer values, so the cast holds.
        int value = (int) animator.getAnimatedValue();
        setViewToTarget(value);
    }
}
