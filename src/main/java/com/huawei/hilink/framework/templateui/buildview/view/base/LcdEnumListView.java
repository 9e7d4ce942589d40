/*
 * Enum list panel for LCD screens that supplies its own layout and plays a scale-in dialog
 * animation each time it is attached to a window.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.huawei.hilink.framework.devicecontrolui.R;

/**
 * 用于 LCD Enum类型 列表面板
 */
public class LcdEnumListView extends EnumListView {
    public static final String TAG = "LcdEnumListView";
    public LcdEnumListView(Context context) {
        super(context, null);
    }

    public LcdEnumListView(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0, so only the given attribute set styles the view.
        super(context, attrs, 0);
    }

    public LcdEnumListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_lcd_enum_list;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 加载并应用动画
        Animation enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_open_enter);
        // This runs on every attach, so detaching and re-adding the view replays the animation.
        this.startAnimation(enterAnimation);
    }
}
