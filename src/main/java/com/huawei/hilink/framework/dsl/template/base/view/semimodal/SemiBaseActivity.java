/*
 * Base activity for half-modal pages that can clip the whole window to a rounded rectangle.
 * setIsNeedRoundRect records the choice, then installs or removes an outline on the window's decor
 * view.
 */
package com.huawei.hilink.framework.dsl.template.base.view.semimodal;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/**
 * 半模态页面基类：HalfScreenUtils把页面放成侧边小窗时，窗口内容裁成圆角矩形
 */
public class SemiBaseActivity extends FragmentActivity {
    /**
     * 圆角半径（dp）
     */
    public static final float ROUND_RECT_RADIUS_DP = 24f;

    /**
     * Written only by setIsNeedRoundRect. Assigning it directly changes no outline.
     */
    public boolean isNeedRoundRect;

    /**
     * 设置窗口内容是否裁成圆角矩形
     *
     * @param isNeedRoundRect 是否需要圆角
     */
    public void setIsNeedRoundRect(boolean isNeedRoundRect) {
        this.isNeedRoundRect = isNeedRoundRect;
        Window window = getWindow();
        // The flag is already stored at this point. With no window yet, it can read true while no
        // clipping is in place.
        if (window == null) {
            return;
        }
        if (!isNeedRoundRect) {
            // BACKGROUND is the platform's default provider, so the decor view goes back to an
            // outline taken from its background, with clipping off.
            window.getDecorView().setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            window.getDecorView().setClipToOutline(false);
            return;
        }
        View decorView = window.getDecorView();
        // The dp radius is scaled by screen density, for example 24 dp at density 3.0 gives 72 px.
        // The value is captured here, so a later density change needs another call.
        final float radius = ROUND_RECT_RADIUS_DP * getResources().getDisplayMetrics().density;
        decorView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is taken from the view's current width and height whenever it is
                // queried, so the rounded corners follow the window's size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        decorView.setClipToOutline(true);
    }
}
