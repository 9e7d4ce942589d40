/*
 * A settings row showing a name, a value, an arrow and a divider line, built from
 * time_setting_item_layout. Both constructors inflate the row through initViews; the XML one also
 * reads the itemName, itemValue and showArrow attributes. Setters then change the texts and the
 * line visibility, and the container and divider margins are re-applied on each configuration
 * change.
 */
package com.huawei.hilink.framework.dsl.template.timer.view.semimodal;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtils;

/**
 * Custom layout, including an Arrow button.
 */
public class SettingItemView extends RelativeLayout {
    public TextView itemNameView;
    public TextView itemValueView;
    public ImageView arrowView;
    public View lineView;
    public RelativeLayout itemContainer;

    public SettingItemView(Context context) {
        super(context);
        initViews(context);
    }

    public SettingItemView(Context context, AttributeSet attr) {
        super(context, attr);
        initAttributes(context, attr);
    }

    /**
     * Control setting value.
     *
     * @param value Setting value.
     */
    public void setItemValue(int value) {
        // TextView.setText(int) treats the argument as a string resource ID, so value must be a
        // resource ID, not a number to display; an unknown ID throws Resources.NotFoundException.
        itemValueView.setText(value);
    }

    /**
     * Control setting value.
     *
     * @param value Setting value.
     */
    public void setItemValue(String value) {
        // A null value leaves the previous text in place.
        if (value != null) {
            itemValueView.setText(value);
        }
    }

    /**
     * Passes 0 to DensityUtils.updateViewMargin for both the container and the divider; it runs at
     * inflation and again from onConfigurationChanged.
     */
    public final void updateMargins() {
        DensityUtils.updateViewMargin(itemContainer, 0);
        DensityUtils.updateViewMargin(lineView, 0);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's children.
        View rootView = inflater.inflate(R.layout.time_setting_item_layout, this);
        itemNameView = rootView.findViewById(R.id.setting_item_name);
        itemValueView = rootView.findViewById(R.id.setting_item_value);
        arrowView = rootView.findViewById(R.id.setting_item_arrow);
        lineView = rootView.findViewById(R.id.setting_item_line);
        itemContainer = rootView.findViewById(R.id.setting_item);
        updateMargins();
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        initViews(context);
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SettingItemView);
        // Name of the first column.
        String name = array.getString(R.styleable.SettingItemView_itemName);
        // Second column Value
        String value = array.getString(R.styleable.SettingItemView_itemValue);
        // Whether the arrow button appears.
        boolean isShow = array.getBoolean(R.styleable.SettingItemView_showArrow, true);
        // showArrow defaults to true, so the arrow shows unless the attribute sets it false; GONE
        // also frees the arrow's space.
        if (isShow) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }
        itemNameView.setText(name);
        itemValueView.setText(value);
        // Recycled only after all three attributes are read, since a typed array must not be used
        // after recycle.
        array.recycle();
    }

    public String getItemValue() {
        return itemValueView.getText().toString().trim();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateMargins();
    }

    /**
     * Sets the item name in the setting item control.
     *
     * @param value Item name.
     */
    public void setItemName(String value) {
        itemNameView.setText(value);
    }

    /**
     * Sets the visibility of the divider line.
     *
     * @param visibility Visibility of the line.
     */
    public void setSettingItemLineVisible(int visibility) {
        if (lineView != null) {
            lineView.setVisibility(visibility);
        }
    }
}
