/*
 * Turns two parallel lists, labels and integer values, into radio-style TimerRepeatItemView rows.
 * Each row shows the label at its position, and getItemValue returns the value at that same
 * position. Every row is drawn unselected, with the check drawable and a negative end margin given
 * in dp. The two lists are range-checked separately, so a position outside one list returns null
 * only for that list.
 */
package com.huawei.hilink.framework.dsl.template.timer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.timer.view.semimodal.TimerRepeatItemView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.ColorResolver;

/**
 * normal repeat item data adapter
 */
public class TimerNormalRepeatAdapter extends BaseAdapter {
    /**
     * marginEnd of the item text view related to the checker
     */
    public static final int CHECK_MARGIN_END_DP = -12;
    /**
     * checker items
     */
    public final List<String> items;
    /**
     * checker values
     */
    public final List<Integer> values;

    /**
     * Both lists are kept by reference, and position i in items is paired with position i in
     * values.
     */
    public TimerNormalRepeatAdapter(List<String> items, List<Integer> values) {
        this.items = items;
        this.values = values;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public String getItem(int position) {
        if (null != items && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Integer getItemValue(int position) {
        // Returns a boxed Integer that is null when the position is out of range, so callers must
        // check it before unboxing.
        if (null != values && position >= 0 && position < values.size()) {
            return values.get(position);
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TimerRepeatItemView(DeviceEnvironment.getContext());
        }
        if (convertView instanceof TimerRepeatItemView) {
            TimerRepeatItemView repeatItemView = (TimerRepeatItemView) convertView;
            // 设置文字
            repeatItemView.setItemText(getItem(position));
            // 设置状态
            repeatItemView.setSelected(false);
            // The drawable is set again on every bind, so reused rows also get the radio check.
            repeatItemView.setCheckDrawble(ColorResolver.getDrawable(DeviceEnvironment.getContext(), R.drawable.selector_list_radio_check));
            // The negative dp margin is converted to pixels for the current screen density.
            repeatItemView.setCheckMarginEnd(DensityUtilsBase.dipToPx(DeviceEnvironment.appContext, CHECK_MARGIN_END_DP));
        }
        // Returns convertView itself, even when it is not a TimerRepeatItemView and so was left
        // unchanged.
        return convertView;
    }
}
