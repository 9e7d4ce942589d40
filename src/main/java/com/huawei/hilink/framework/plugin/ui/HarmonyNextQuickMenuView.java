/*
 * Customizes the base quick-menu view so that its bluetooth and background image views stay
 * hidden. They are set to GONE after the sprites load, before the base start runs, and again in
 * hideQuickMenu, which also hides the whole view. stop runs the base stop first and then queues
 * hideQuickMenu through TaskRunner.executeSerial.
 */
package com.huawei.hilink.framework.plugin.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import com.huawei.hilink.framework.controlcenter.R;
import com.huawei.hilink.framework.plugin.manager.ControlCenterManager;

import androidx.core.graphics.ColorUtils;
import unnamed.TaskRunner;

public class HarmonyNextQuickMenuView extends QuickMenuView {
    public HarmonyNextQuickMenuView(Context context) {
        super(context);
    }

    public HarmonyNextQuickMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initSpritePaths() {
        // Every state in both lists uses the same image three times, so the open and close sprite
        // sequences look alike.
        closeImageNames = new String[]{"open_loading.png", "open_loading.png", "open_loading.png"};
        openImageNames = new String[]{"open_loading.png", "open_loading.png", "open_loading.png"};
    }

    @Override
    public void onLoadSpriteComplete() {
        super.onLoadSpriteComplete();
        setBluetoothImageViewVisible(GONE);
        setBackgroundImageViewVisible(GONE);
    }

    @Override
    public GradientDrawable getBackgroundForCompleteAnimation() {
        final Context context = ControlCenterManager.getInstance().getSystemUiContext();
        // Without the system UI context no color can be read, so the method returns null and no
        // background is supplied.
        if (context == null) {
            return null;
        }
        Drawable d = getContext().getDrawable(R.drawable.open_button_background);
        GradientDrawable drawable = null;
        if (d instanceof GradientDrawable) {
            drawable = (GradientDrawable) d;
            // An alpha of 0 makes the fill fully transparent whatever color the resource holds. If
            // the drawable is not a GradientDrawable, the method returns null.
            drawable.setColor(ColorUtils.setAlphaComponent(context.getColor(33882613), 0));
        }
        return drawable;
    }

    @Override
    public void start() {
        setBluetoothImageViewVisible(GONE);
        setBackgroundImageViewVisible(GONE);
        super.start();
    }

    /**
     * 隐藏下拉面板
     */
    public final void hideQuickMenu() {
        setVisibility(GONE);
        setBluetoothImageViewVisible(GONE);
        setBackgroundImageViewVisible(GONE);
    }

    @Override
    public void stop() {
        super.stop();
        TaskRunner.executeSerial(this::hideQuickMenu);
    }
}
