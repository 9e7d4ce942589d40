/*
 * Draws a snapshot of a view into a bitmap and shows it in a window that takes neither focus nor
 * touches and is attached to the view's window, so it can follow a drag. mirror() captures the
 * view and adds the window, and updateLocation() moves the copy. animateToEndAction() fades the
 * tinted background and slides the copy back to full scale, then runs the caller's action and
 * removes the window through reset(). mIsValid marks a live mirror: mirror() sets it, reset()
 * clears it, and the animation, location and reset methods check it. Coordinates are shifted by
 * mLeftEdgeWidth according to device type and orientation.
 */
package com.huawei.hiscenario.hiplay.ui.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;

import com.huawei.hiscenario.hiplay.R;
import com.huawei.hiscenario.hiplay.manager.ControlCenterManager;
import com.huawei.hiscenario.hiplay.ui.morescenes.WindowLayoutHelper;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

/**
 * Mirror card class
 */
public class MirrorCard {
    private static final String TAG = "HiSceneMirrorCard";
    /**
     * The copy is shown at 98% scale while mirrored and animates back to INIT_STATE at the end.
     */
    private static final float SCALE = 0.98f;
    private static final float INIT_STATE = 1f;
    /**
     * 80% alpha
     */
    private static final int EIGHTY_PERCENT_ALPHA = 204;
    private Context mContext;
    /**
     * Pixel offset subtracted from X in phone portrait and from Y in phone landscape; it stays 0
     * until setLeftEdgeWidth is called.
     */
    private int mLeftEdgeWidth = 0;
    private View mMirrorBackgroundView;
    private View mMirrorContentView;
    private View mMirrorView;
    private WindowManager.LayoutParams mWindowLayoutParams;
    /**
     * Set only after a snapshot succeeds; while it is true, mirror() only moves the existing copy.
     */
    private boolean mIsValid = false;
    private View mRootView;
    private WindowManager mWindowManager;

    /**
     * The layout is inflated once and reused for every mirror. A null window manager makes
     * mirror() refuse to show anything.
     */
    public MirrorCard() {
        mContext = ControlCenterManager.getInstance().getPluginContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.hiscene_mirror_card, null);
        mMirrorContentView = mRootView.findViewById(R.id.mirror_content);
        mMirrorBackgroundView = mRootView.findViewById(R.id.mirror_bg);
        mMirrorView = mRootView.findViewById(R.id.mirror);
        mWindowManager = getWindowManager(mContext);
    }

    /**
     * create LayoutParams
     *
     * @param view view
     * @return WindowManager.LayoutParams
     */
    public static WindowManager.LayoutParams createDragLayoutParams(View view) {
        if (view == null) {
            LogUtil.warn(TAG, "LayoutParams view is null");
            return null;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Not focusable and not touchable, so input keeps going to the windows beneath while the
        // copy is on screen.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        // The attached-dialog type uses the source view's window token, which Android returns as
        // null when the view is not attached.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        layoutParams.token = view.getWindowToken();
        return layoutParams;
    }

    /**
     * Pad and phone landscape keep X unchanged; phone portrait subtracts the edge width. Example:
     * edge 40, portrait phone, x=300 gives 260.
     */
    private float getLocationX(float location) {
        if (DensityUtil.isPad() || DensityUtil.isPhoneLandscape(mContext)) {
            return location;
        } else {
            return location - mLeftEdgeWidth;
        }
    }

    /**
     * Only phone landscape subtracts the edge width from Y. Example: edge 40, y=500 gives 460;
     * portrait returns 500.
     */
    private float getLocationY(float location) {
        if (DensityUtil.isPhoneLandscape(mContext)) {
            return location - mLeftEdgeWidth;
        } else {
            return location;
        }
    }

    private static WindowManager getWindowManager(Context context) {
        Object serviceObj = context.getSystemService(Context.WINDOW_SERVICE);
        if (serviceObj instanceof WindowManager) {
            return (WindowManager) serviceObj;
        }
        return null;
    }

    /**
     * The tint comes from a theme color of the system UI context. If the drawable cannot be
     * loaded, the background is left unchanged.
     */
    private void setMirrorBackgroundView() {
        Drawable drawable = mContext.getDrawable(R.drawable.iot_round_corner_drag_bg);
        if (drawable == null) {
            return;
        }
        // theme color attribute of the system UI context
        drawable.setTint(GuiUtil.getThemeColor(
                ControlCenterManager.getInstance().getSystemUiContext(), 33620219));
        drawable.setAlpha(EIGHTY_PERCENT_ALPHA);
        mMirrorBackgroundView.setBackground(drawable);
        // Alpha is restored to 1 because animateToEndAction fades this reused view to 0.
        mMirrorBackgroundView.setAlpha(INIT_STATE);
        mMirrorBackgroundView.setVisibility(View.VISIBLE);
    }

    /**
     * animate to end action
     *
     * @param x x
     * @param y y
     * @param endAction endAction
     */
    public void animateToEndAction(int x, int y, Runnable endAction) {
        // Does nothing unless a mirror is live and its window is still attached.
        if (!mIsValid || mRootView.getParent() == null) {
            return;
        }
        mMirrorBackgroundView.animate()
            .alpha(0.0f)
            .setInterpolator(new AccelerateInterpolator())
            .withLayer()
            .start();
        // Animates the copy to the target and back from SCALE to full size. The end action runs
        // the caller's runnable, then posts reset one millisecond later on the view's queue
        // instead of removing the window inside the animation callback.
        mMirrorContentView.animate()
            .translationX(getLocationX(x))
            .translationY(getLocationY(y))
            .scaleX(INIT_STATE)
            .scaleY(INIT_STATE)
            .setInterpolator(new AccelerateInterpolator())
            .withLayer()
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    mMirrorContentView.clearAnimation();
                    if (endAction != null) {
                        endAction.run();
                    }
                    mMirrorContentView.postDelayed(MirrorCard.this::reset, 1L);
                }
            })
            .start();
    }

    /**
     * just mirror view
     *
     * @param view parent view
     * @param x x
     * @param y y
     */
    public void mirror(View view, float x, float y) {
        if (mIsValid) {
            LogUtil.warn(TAG, "mirror: re-mirror");
            updateLocation(x, y);
            return;
        }
        // Without a view or a window manager nothing is shown.
        if (view == null || mWindowManager == null) {
            mIsValid = false;
            LogUtil.warn(TAG, "mirror: invalid arguments");
            return;
        }
        Bitmap bitmap = null;
        try {
            // createBitmap throws for a zero width or height, for example on a view that is not
            // laid out. The error is logged and the method returns with mIsValid still false.
            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "get IllegalArgumentException");
        }
        if (bitmap == null) {
            LogUtil.warn(TAG, "bitmap is null");
            return;
        }
        view.draw(new Canvas(bitmap));
        // Must be set before updateLocation, which ignores calls while no mirror is live.
        mIsValid = true;
        updateLocation(x, y);
        mMirrorView.setBackground(new BitmapDrawable(mContext.getResources(), bitmap));
        mMirrorContentView.setScaleX(SCALE);
        mMirrorContentView.setScaleY(SCALE);
        mWindowLayoutParams = createDragLayoutParams(view);
        // The content view takes the source view's exact size, so the snapshot background is drawn
        // at its captured dimensions.
        ViewGroup.LayoutParams lp = mMirrorContentView.getLayoutParams();
        lp.height = view.getHeight();
        lp.width = view.getWidth();
        mMirrorContentView.setLayoutParams(lp);
        setMirrorBackgroundView();
        // The window is added only after the snapshot, position, scale and background are all
        // configured.
        WindowLayoutHelper.addView(mWindowManager, mRootView, mWindowLayoutParams);
    }

    /**
     * reset state
     */
    public void reset() {
        if (!mIsValid) {
            return;
        }
        // Removes the root only if it is attached, then marks the mirror gone in either case.
        if (mRootView.getParent() != null) {
            WindowLayoutHelper.removeView(mWindowManager, mRootView);
        }
        mIsValid = false;
    }

    /**
     * set leftEdgeWidth
     *
     * @param leftEdgeWidth leftEdgeWidth
     */
    public void setLeftEdgeWidth(int leftEdgeWidth) {
        mLeftEdgeWidth = leftEdgeWidth;
    }

    /**
     * update location of mirror card
     *
     * @param screenX screenX
     * @param screenY screenY
     */
    public void updateLocation(float screenX, float screenY) {
        // Calls made while no mirror is live are ignored.
        if (mIsValid) {
            mMirrorContentView.setX(getLocationX(screenX));
            mMirrorContentView.setY(getLocationY(screenY));
        }
    }
}
