/*
 * Shows a floating snapshot of a card that can follow a drag. mirror draws the card's content into
 * a bitmap, tints a rounded background, sizes the content view and adds the root view to the
 * window manager. After that, updateLocation moves the snapshot, and animateTo slides it to a
 * target and then removes the window through reset. The shared mIsValid flag turns true only after
 * a bitmap is captured and false in reset, and show re-adds the window only while it is true and
 * the view is detached.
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
import com.huawei.hiscenario.hiplay.ui.blur.BlurView;
import com.huawei.hiscenario.hiplay.ui.morescenes.WindowLayoutHelper;
import com.huawei.hiscenario.hiplay.util.BitmapProcess;
import com.huawei.hiscenario.hiplay.util.DensityUtil;
import com.huawei.hiscenario.hiplay.util.GuiUtil;
import com.huawei.hiscenario.hiplay.util.LogUtil;

/**
 * Drag the mirror image, support the control panel, blur effect
 */
public class MirrorFloatWindow {
    private static final String TAG = "HiSceneMirrorFloatWindow";

    /**
     * 60% alpha
     */
    private static final int SIXTY_PERCENT_ALPHA = 153;
    private Context mContext;
    /**
     * Pixel offset subtracted from incoming coordinates; it stays zero until setLeftEdgeWidth is
     * called, which leaves positions unshifted.
     */
    private int mLeftEdgeWidth = 0;
    private BlurView mSceneBlurView;
    private View mSceneMirrorBackgroundView;
    private View mSceneMirrorView;
    private View mMirrorContentView;
    private WindowManager.LayoutParams mWindowLayoutParams;

    /**
     * True from a successful capture in mirror until the next reset; animateTo, show and
     * updateLocation do nothing while it is false.
     */
    private boolean mIsValid = false;
    private View mRootView;
    private WindowManager mWindowManager;

    /**
     * getWindowManager may return null, which mirror checks before it tries to add the window.
     */
    public MirrorFloatWindow() {
        mContext = ControlCenterManager.getInstance().getPluginContext();
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.hiscene_mirror_float_window, null);
        mMirrorContentView = mRootView.findViewById(R.id.mirror_content);
        mSceneBlurView = mRootView.findViewById(R.id.mirror_blur_bg);
        mSceneMirrorBackgroundView = mRootView.findViewById(R.id.mirror_bg);
        mSceneMirrorView = mRootView.findViewById(R.id.mirror);
        mWindowManager = getWindowManager(mContext);
    }

    /**
     * create LayoutParams
     *
     * @param view view
     * @return WindowManager.LayoutParams
     */
    public static WindowManager.LayoutParams createDragLayoutParams(View view) {
        // Returns null for a null view; mirror only calls this after its own null check, so it
        // gets real params.
        if (view == null) {
            LogUtil.warn(TAG, "LayoutParams view is null");
            return null;
        }
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window neither takes focus nor receives touches, so gestures keep reaching the
        // window below while the snapshot floats above it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        // An attached dialog window borrows its parent's token, so the passed view must already be
        // attached to a window.
        layoutParams.token = view.getWindowToken();
        return layoutParams;
    }

    /**
     * On a portrait phone the X axis is shifted by the edge width, while a pad or landscape phone
     * passes through unchanged; for example, with an edge of 40 and x 300, the result is 260.
     */
    private float getLocationX(float location) {
        if (DensityUtil.isPad() || DensityUtil.isPhoneLandscape(mContext)) {
            return location;
        } else {
            return location - mLeftEdgeWidth;
        }
    }

    /**
     * In phone landscape the shift moves to the Y axis instead; for example, y 500 with an edge of
     * 40 becomes 460.
     */
    private float getLocationY(float location) {
        if (DensityUtil.isPhoneLandscape(mContext)) {
            return location - mLeftEdgeWidth;
        } else {
            return location;
        }
    }

    /**
     * Returns null when the service is not a WindowManager.
     */
    private static WindowManager getWindowManager(Context context) {
        Object serviceObj = context.getSystemService(Context.WINDOW_SERVICE);
        if (serviceObj instanceof WindowManager) {
            return (WindowManager) serviceObj;
        }
        return null;
    }

    private void initView(BitmapDrawable bitmapDrawable) {
        Drawable drawable = mContext.getDrawable(R.drawable.iot_round_corner_drag_bg);
        if (drawable == null) {
            // Returning here skips the blur and the snapshot background too, so the mirror view
            // stays without its bitmap.
            return;
        }
        // theme color attribute of the system UI context
        drawable.setTint(GuiUtil.getThemeColor(
                ControlCenterManager.getInstance().getSystemUiContext(), 33620219));
        drawable.setAlpha(SIXTY_PERCENT_ALPHA);
        BitmapProcess.blurCard(mSceneBlurView);
        mSceneMirrorBackgroundView.setBackground(drawable);
        // Restores full opacity, since animateTo may have faded this view to zero during an
        // earlier drag.
        mSceneMirrorBackgroundView.setAlpha(1.0f);

        mSceneMirrorView.setBackground(bitmapDrawable);
    }

    /**
     * animate to point
     *
     * @param x x
     * @param y y
     * @param hideMask hideMask
     * @param endAction endAction
     */
    public void animateTo(int x, int y, boolean hideMask, Runnable endAction) {
        // Nothing happens unless a snapshot is valid and attached; in that case endAction is never
        // run.
        if (!mIsValid || mRootView.getParent() == null) {
            return;
        }
        // Fades the tinted background out while the card moves.
        if (hideMask) {
            mSceneMirrorBackgroundView.animate()
                .alpha(0.0f)
                .setInterpolator(new AccelerateInterpolator())
                .withLayer()
                .start();
        }
        mMirrorContentView.animate()
            .translationX(getLocationX(x))
            .translationY(getLocationY(y))
            .setInterpolator(new AccelerateInterpolator())
            .withLayer()
            .withEndAction(new Runnable() {
                @Override
                public void run() {
                    mMirrorContentView.clearAnimation();
                    if (endAction != null) {
                        endAction.run();
                    }
                    // Posting reset instead of calling it directly removes the window only after
                    // the end action and this animation callback have finished.
                    mMirrorContentView.postDelayed(MirrorFloatWindow.this::reset, 1L);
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
        // A repeat call while valid only moves the existing snapshot and ignores the view
        // argument.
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
        View contentView = view.findViewById(R.id.transparent_content_layout);
        if (contentView == null) {
            mIsValid = false;
            LogUtil.warn(TAG, "mirror: contentView is null");
            return;
        }
        Bitmap bitmap = null;
        try {
            // createBitmap throws IllegalArgumentException for a zero width or height, such as a
            // view not yet laid out; the flag then stays false and nothing is shown.
            bitmap = Bitmap.createBitmap(contentView.getWidth(), contentView.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "get IllegalArgumentException");
        }
        if (bitmap == null) {
            LogUtil.warn(TAG, "bitmap is null");
            return;
        }
        contentView.draw(new Canvas(bitmap));
        // The flag is set before updateLocation because that method drops calls while invalid.
        mIsValid = true;
        updateLocation(x, y);
        initView(new BitmapDrawable(mContext.getResources(), bitmap));
        mWindowLayoutParams = createDragLayoutParams(view);
        ViewGroup.LayoutParams lp = mMirrorContentView.getLayoutParams();
        int height = view.getHeight();
        // The window content matches the parent's width and is taller by the margin_m dimension;
        // for example, a height of 200 px with a 16 px margin gives 216 px.
        lp.height = height + mContext.getResources().getDimensionPixelSize(R.dimen.margin_m);
        lp.width = view.getWidth();
        mMirrorContentView.setLayoutParams(lp);
        WindowLayoutHelper.addView(mWindowManager, mRootView, mWindowLayoutParams);
    }

    /**
     * reset state
     */
    public void reset() {
        // Repeat calls do nothing, and the window is removed only if it is still attached.
        if (!mIsValid) {
            return;
        }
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
     * show view
     */
    public void show() {
        // Re-adds a detached window using the params from the last successful mirror.
        if (!mIsValid || mRootView.getParent() != null) {
            return;
        }
        WindowLayoutHelper.addView(mWindowManager, mRootView, mWindowLayoutParams);
    }

    /**
     * update location of mirror card
     *
     * @param screenX screenX
     * @param screenY screenY
     */
    public void updateLocation(float screenX, float screenY) {
        // Positions are applied at once without animation, and calls made before mirror succeeds
        // are dropped.
        if (mIsValid) {
            mMirrorContentView.setX(getLocationX(screenX));
            mMirrorContentView.setY(getLocationY(screenY));
        }
    }
}
