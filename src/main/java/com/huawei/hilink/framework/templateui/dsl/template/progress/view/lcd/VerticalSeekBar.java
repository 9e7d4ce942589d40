/*
 * Turns an HwSeekBar on its side. Measure and size callbacks swap width and height, drawing
 * rotates the canvas by startPosition, and touches are mapped from the Y coordinate to a progress
 * value. Down and move events call onProgressChanging, and up events call onProgressChanged, each
 * with the bar's progress after it is set. currentProgress tracks the bar after each handled touch
 * or setCurrentProcess call.
 */
package com.huawei.hilink.framework.templateui.dsl.template.progress.view.lcd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.uikit.hwseekbar.widget.HwSeekBar;

/**
 * 垂直的SeekBar
 */
@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends HwSeekBar {
    private static final int DEFAULT_START_POSITION = -90;

    private static final String TAG = "VerticalSeekBar";

    /**
     * At -90, zero progress sits at the bottom. Any other value is drawn and read with zero at the
     * top.
     */
    private int startPosition = DEFAULT_START_POSITION;

    private int currentProgress;

    private boolean isTouchEnable = true;

    private ProgressListener progressListener;

    public VerticalSeekBar(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DslVerticalSeekBar);
        if (typedArray == null) {
            return;
        }
        startPosition = typedArray.getInteger(R.styleable.DslVerticalSeekBar_start_position, DEFAULT_START_POSITION);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 将seekbar按照startPosition角度旋转
        canvas.rotate(startPosition);
        // 根据canvas旋转角度将坐标轴平移
        if (startPosition == -90) {
            // After a -90 rotation the content lies outside the view, and shifting by the height
            // brings it back. Every other angle gets the shift that suits a +90 rotation.
            canvas.translate(-getHeight(), 0);
        } else {
            canvas.translate(0, -getWidth());
        }
        super.onDraw(canvas);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 旋转后的view宽度与viewGroup计算的宽度高度总是相反
        // 所以调用super.onMeasure(x,y)时x方向传入组件的高度，y方向传入组件的宽度
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // 需要setMeasuredDimension(x,y)时,x方向传入组件的高度，y方向传入组件的宽度
        setMeasuredDimension(this.getMeasuredHeight(), this.getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oh, int ow) {
        // 对应onMeasure(),调用super.onSizeChanged(x,y)时需要将宽度高度颠倒后传入
        super.onSizeChanged(h, w, ow, oh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnable) {
            // Returning false leaves the event unconsumed, so the bar ignores the whole gesture.
            return false;
        }
        if (event == null) {
            return false;
        }
        super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int myHeight = getHeight();
                // With zero height no position can be mapped, so only the current progress is
                // reported.
                if (myHeight != 0) {
                    int progress = getProgressFromEvent(event);
                    setProgress(progress);
                    // Re-runs size-change handling at the current size after the progress changes.
                    // This override swaps the values again before passing them to the base class.
                    this.onSizeChanged(getWidth(), myHeight, 0, 0);
                }
                // currentProgress follows the bar on DOWN, MOVE and UP.
                currentProgress = getProgress();
                if (progressListener != null) {
                    progressListener.onProgressChanging(currentProgress);
                }
                break;
            case MotionEvent.ACTION_UP:
                int height = getHeight();
                if (height != 0) {
                    int progress = getProgressFromEvent(event);
                    setProgress(progress);
                    this.onSizeChanged(getWidth(), height, 0, 0);
                }
                currentProgress = getProgress();
                if (progressListener != null) {
                    progressListener.onProgressChanged(currentProgress);
                }
                break;
            default:
                break;
        }
        // Every non-null event is consumed while touch is enabled, including actions not handled
        // above.
        return true;
    }


    /**
     * 计算拖动或点击对应的进度
     */
    private int getProgressFromEvent(MotionEvent event) {
        if (event == null) {
            return 0;
        }
        int height = getHeight();
        int progress;
        if (startPosition == DEFAULT_START_POSITION) {
            // Example: with max 100, height 200 and y 50, the default start gives 100 − 25 = 75,
            // while other starts give 25. A y outside the bar yields values below 0 or above max,
            // which setProgress receives unchanged.
            progress = getMax() - (int) (getMax() * event.getY() / height);
        } else {
            progress = (int) (getMax() * event.getY() / height);
        }
        return progress;
    }

    public int getCurrentProcess() {
        return currentProgress;
    }

    /**
     * Sets both the bar progress and the reported value.
     */
    public void setCurrentProcess(int currentProcess) {
        // Neither listener callback is called here, so programmatic changes are not reported.
        setProgress(currentProcess);
        this.currentProgress = currentProcess;
    }

    public void setIsTouchEnable(boolean isTouchEnable) {
        this.isTouchEnable = isTouchEnable;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * 进度监听
     */
    public abstract static class ProgressListener {
        public abstract void onProgressChanged(int progress);

        /**
         * The default does nothing observable, so subclasses need only override onProgressChanged.
         */
        public void onProgressChanging(int progress) {
            VerticalSeekBar.getLogTag();
        }
    }
}
