/*
 * Group container for LCD-mode cards, with its own layout holding a title label and a card
 * container. When the DSL layout reports completion through onViewLayoutFinished, it walks every
 * card in the container and adjusts it by group type. Only group types "1" and "4" trigger this:
 * the LCD display card is narrowed to a third of the group's width and loses its background, and
 * other cards keep their width. In both cases the card is centred. The label adds to
 * getLabelHeight unless it is GONE.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.view.lcdmodal;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.layout.DslViewLayoutStatusListener;
import com.huawei.hilink.framework.templateui.dsl.template.base.view.GroupView;
import com.huawei.hilink.framework.templateui.dsl.template.display.view.lcd.LcdDisplayView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

/**
 * ClassName：LcdGroupView
 * Description：LcdGroupView
 */

public class LcdGroupView extends GroupView implements DslViewLayoutStatusListener {
    public static final String TAG = LcdGroupView.class.getSimpleName();
    public static final int WIDTH_DIVISOR = 3;

    public TextView mLabelView;

    public LcdGroupView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        // With attachToRoot true, the layout is added under this group and the returned view is
        // this group itself.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_group_lcd, this, true);
        // Must be set here, since getLabelHeight and setGroupLabel use it without a null check.
        mLabelView = findViewById(R.id.group_label_tv);
    }

    /**
     * 调整组内布局
     * <p>组类型为"1"或"4"时：lcd视图宽度设为组宽的1/3并去掉背景，其他视图保持宽度；所有视图居中
     *
     * @param child 组内子视图
     */
    public final void adjustChildLayout(View child) {
        // TextUtils.equals accepts a null group type, which simply skips the adjustment, as does
        // any type other than "1" or "4".
        if (TextUtils.equals(getGroupType(), "1") || TextUtils.equals(getGroupType(), "4")) {
            if (child instanceof LcdDisplayView) {
                adjustViewLayout(child, true);
                // If the LCD card has no such root view, only the width and centring change apply.
                View lcdDisplayView = child.findViewById(R.id.lcd_display_root);
                if (lcdDisplayView != null) {
                    lcdDisplayView.setBackgroundResource(R.color.transparent);
                }
            } else {
                adjustViewLayout(child, false);
            }
        }
    }

    public final void adjustViewLayout(View child, boolean isLcdView) {
        ViewGroup.LayoutParams groupParams = getLayoutParams();
        // Width comes from the group's layout params, not its measured size; a width of 0 would
        // shrink the LCD card to 0, so the method returns first.
        if (child == null || groupParams == null || groupParams.width == 0) {
            Log.warn(true, TAG, "groupParams.width == 0");
            return;
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        // Only RelativeLayout params support addRule, so children with other param types are left
        // as they are.
        if (!(layoutParams instanceof RelativeLayout.LayoutParams)) {
            Log.warn(true, TAG, "! instanceof RelativeLayout.LayoutParams");
            return;
        }
        RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) layoutParams;
        if (isLcdView) {
            // Integer division, e.g. a group width of 900 gives 300 and 1000 gives 333.
            childParams.width = groupParams.width / WIDTH_DIVISOR;
        }
        childParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    @Override
    public int getLabelHeight() {
        final Resources resources = getResources();
        if (resources == null) {
            return 0;
        }
        // getDimension yields float pixels and the cast truncates, e.g. 48.75 becomes 48.
        final int labelHeight = (int) resources.getDimension(R.dimen.lcd_group_label_height);
        // An INVISIBLE label still counts because it keeps its space; only GONE returns 0.
        return mLabelView.getVisibility() != GONE ? labelHeight : 0;
    }

    @Override
    public void onViewLayoutFinished() {
        ViewGroup cardContainer = findViewById(R.id.group_view_container);
        if (cardContainer == null) {
            return;
        }
        int childCount = cardContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = cardContainer.getChildAt(i);
            adjustChildLayout(child);
        }
    }

    /**
     * 设置分组标题
     * @param labelString 标题名
     */
    public void setGroupLabel(String labelString) {
        // A null or empty title leaves the label's visibility and text as they were.
        if (TextUtils.isEmpty(labelString)) {
            return;
        }

        mLabelView.setVisibility(VISIBLE);
        mLabelView.setText(labelString);
    }
}
