/*
 * Shows a bitmap copy of a view in a separate window that cannot take focus or touches, so the
 * copy can follow a drag and then animate away. mirror takes the snapshot, sets mIsValid and adds
 * the window. updateLocation moves the copy, and animateTo slides it and then calls reset. reset
 * removes the window and clears mIsValid, while show adds the window again with the last
 * parameters if it was removed while the copy is still valid. Every method other than mirror does
 * nothing until mirror has succeeded.
 */
package com.huawei.hilink.framework.controlcenter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.controlcenter.util.LogUtil;
import com.huawei.hilink.framework.systemui.ControlCenterManager;

import androidx.annotation.NonNull;

public class MirrorFloatWindow {
    public static final String TAG = MirrorFloatWindow.class.getSimpleName();

    public Context mContext;

    public View mMirrorView;

    public View mRootView;

    public WindowManager.LayoutParams mWindowLayoutParams;

    public WindowManager mWindowManager;

    /**
     * The mirror is valid or not.
     */
    public boolean mIsValid = false;

    /**
     * The layout is inflated from the plugin context, and the window manager is looked up from
     * that same context.
     */
    public MirrorFloatWindow() {
        mContext = ControlCenterManager.getInstance().getPluginContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.mirror_float_window, null);
        mMirrorView = mRootView.findViewById(R.id.mirror);
        mWindowManager = getWindowManager(mContext);
    }

    /**
     * Create mirror's layout parameters.
     *
     * @param view attach to this view's context window
     * @return mirror's layout parameters
     */
    @NonNull
    public static WindowManager.LayoutParams createDragLayoutParams(View view) {
        // With a null view there is no window token to attach to, so null is returned.
        if (view == null) {
            LogUtil.warn(TAG, "LayoutParams view is null");
            return null;
        }

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // NOT_FOCUSABLE and NOT_TOUCHABLE let input pass through to the window below while the
        // copy is shown. The source view's window token ties the attached dialog window to the
        // window holding that view.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = view.getWindowToken();
        return layoutParams;
    }

    public static WindowManager getWindowManager(Context context) {
        Object manager = context.getSystemService(Context.WINDOW_SERVICE);
        // Returns null when the service is not a WindowManager; mirror then refuses to create a
        // copy.
        if (manager instanceof WindowManager) {
            return (WindowManager) manager;
        }
        return null;
    }

    /**
     * Animated the mirror to the designated location.
     *
     * @param toX x
     * @param toY y
     * @param endAction the end action after animation.
     */
    public void animateTo(int toX, int toY, final Runnable endAction) {
        // Only animates while a copy exists and its window is attached.
        if (!mIsValid || mRootView.getParent() == null) {
            return;
        }
        mMirrorView.animate().
                translationX(toX).
                translationY(toY).
                setInterpolator(new AccelerateInterpolator()).
                withLayer().
                withEndAction(new Runnable() {
            @Override
            public void run() {
                // The end action runs before reset, so the window is still attached when it runs;
                // reset then removes the window and clears mIsValid.
                if (endAction != null) {
                    endAction.run();
                }
                mMirrorView.clearAnimation();
                reset();
            }
        }).
                start();
    }

    /**
     * Mirror a view and hold a new window for it.
     *
     * @param view the mirror source, can be null
     * @param x mirror x
     * @param y mirror y
     */
    public void mirror(View view, float x, float y) {
        // A second call while a copy exists only moves it; no new snapshot is taken.
        if (mIsValid) {
            LogUtil.warn(TAG, "mirror: re-mirror");
            updateLocation(x, y);
            return;
        }

        if (view == null || mWindowManager == null) {
            mIsValid = false;
            LogUtil.warn(TAG, "mirror: invalid arguments");
            return;
        }

        Bitmap bitmap = null;
        try {
            // createBitmap throws IllegalArgumentException when the width or height is 0, for
            // example for a view that has not been laid out. In that case bitmap stays null,
            // mIsValid stays false and no window is added.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "get IllegalArgumentException");
        }

        if (bitmap == null) {
            LogUtil.warn(TAG, "bitmap is null");
            return;
        }
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // mIsValid must be set before updateLocation, which ignores calls while the copy is
        // invalid.
        mIsValid = true;
        updateLocation(x, y);
        mMirrorView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        mWindowLayoutParams = createDragLayoutParams(view);

        // The copy is sized to the source view, so the bitmap background is drawn at its original
        // size.
        ViewGroup.LayoutParams layoutParams = mMirrorView.getLayoutParams();
        layoutParams.height = view.getHeight();
        layoutParams.width = view.getWidth();
        mMirrorView.setLayoutParams(layoutParams);
        mWindowManager.addView(mRootView, mWindowLayoutParams);
    }

    /**
     * Clear the animation and remove the window.
     */
    public void reset() {
        // Clears mIsValid even when the window was already detached, so the next mirror takes a
        // fresh snapshot.
        if (!mIsValid) {
            return;
        }

        if (mRootView.getParent() != null) {
            mWindowManager.removeView(mRootView);
        }

        mIsValid = false;
    }

    /**
     * Add the mirror window.
     */
    public void show() {
        // Re-adds the window only when the copy is valid and not attached, reusing the parameters
        // from the last mirror.
        if (!mIsValid || mRootView.getParent() != null) {
            return;
        }

        mWindowManager.addView(mRootView, mWindowLayoutParams);
    }

    /**
     * Update the mirror view's location.
     *
     * @param x mirror x
     * @param y mirror y
     */
    public void updateLocation(float x, float y) {
        if (mIsValid) {
            mMirrorView.setX(x);
            mMirrorView.setY(y);
        }
    }
}
