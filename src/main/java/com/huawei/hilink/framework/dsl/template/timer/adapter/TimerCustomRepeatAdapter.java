/*
 * Shows each string of a list as an unselected TimerRepeatItemView row, reusing convertView when
 * possible. Unlike the other repeat adapters here, it sets no check drawable or margin.
 */
package com.huawei.hilink.framework.dsl.template.timer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hilink.framework.dsl.template.timer.view.semimodal.TimerRepeatItemView;

import java.util.List;

import unnamed.DeviceEnvironment;

/**
 * custom repeat item data adapter
 */
public class TimerCustomRepeatAdapter extends BaseAdapter {

    /**
     * The reference is final, but the list's contents may still change from outside and affect the
     * count and rows.
     */
    public final List<String> items;

    /**
     * constructor
     *
     * @param items list of string
     */
    public TimerCustomRepeatAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TimerRepeatItemView(DeviceEnvironment.getContext());
        }
        if (convertView instanceof TimerRepeatItemView) {
            TimerRepeatItemView repeatItemView = (TimerRepeatItemView) convertView;
            // getItem returns null for an out-of-range position, so null is passed as the text in
            // that case.
            repeatItemView.setItemText(getItem(position));
            // 设置状态
            repeatItemView.setSelected(false);
        }
        // Returns convertView itself, so a reused view that is not a TimerRepeatItemView is handed
        // back unchanged.
        return convertView;
    }
}
