/*
 * Shows a battery icon and a percentage label. The icon is the first threshold bucket that covers
 * the level. Construction inflates the layout, applies the default level 50 to the icon and then
 * replaces the label with "--", so the icon shows half until a real level arrives. setBatteryLevel
 * ignores values outside 0 to 100 and leaves the previous display in place.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;

import androidx.annotation.Nullable;

public class BatteryView extends LinearLayout {
    public static final String CLASS_NAME = "com.huawei.hilink.framework.templateui."
        + "buildview.view.base.BatteryView";

    public static final String EMPTY_LEVEL_TEXT = "--";

    public static final int DEFAULT_LEVEL = 50;

    /**
     * Parallel to LEVEL_ICONS: the same length and order, with each threshold as the upper bound
     * of its bucket.
     */
    public static final int[] LEVEL_THRESHOLDS = {10, 20, 30, 40, 50, 60, 70, 80, 90, 100};

    public static final int[] LEVEL_ICONS = {R.drawable.ic_battery_level_10, R.drawable.ic_battery_level_20,
        R.drawable.ic_battery_level_30, R.drawable.ic_battery_level_40, R.drawable.ic_battery_level_50,
        R.drawable.ic_battery_level_60, R.drawable.ic_battery_level_70, R.drawable.ic_battery_level_80,
        R.drawable.ic_battery_level_90, R.drawable.ic_battery_level_100};

    public Context context;
    public View rootView;
    public TextView levelText;
    public ImageView iconView;

    public int layoutId = 0;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 获取等级对应的图标.
     *
     * @param level 电池等级
     * @return 等级对应的图标
     */
    public final int getIconForLevel(int level) {
        // Returns the icon of the first threshold at or above the level. Example: 35 gives the 40
        // icon and 0 gives the 10 icon. Only levels above 100 reach the 50 fallback, and
        // setBatteryLevel never passes them.
        int arraySize = LEVEL_THRESHOLDS.length;
        for (int i = 0; i < arraySize; i++) {
            if (level <= LEVEL_THRESHOLDS[i]) {
                return LEVEL_ICONS[i];
            }
        }

        return R.drawable.ic_battery_level_50;
    }

    public final void inflateLayout() {
        layoutId = R.layout.battery_view;
        rootView = LayoutInflater.from(context).inflate(layoutId, this);
    }

    public final void initViews() {
        inflateLayout();
        iconView = rootView.findViewById(R.id.devices_battery_icon);
        levelText = rootView.findViewById(R.id.battery_level);
        // Sets the icon and writes "50" to the label; the next line then overwrites the label with
        // "--".
        setBatteryLevel(DEFAULT_LEVEL);
        levelText.setText(EMPTY_LEVEL_TEXT);
    }

    /**
     *  设置设备电池等级显示图标以及对应的电量数字文本
     * @param level 电池等级
     */
    public void setBatteryLevel(int level) {
        // An out-of-range level changes neither the icon nor the text.
        if (level < 0 || level > 100) {
            return;
        }

        iconView.setImageResource(getIconForLevel(level));
        if (levelText != null) {
            levelText.setText(String.valueOf(level));
        }
    }
}
