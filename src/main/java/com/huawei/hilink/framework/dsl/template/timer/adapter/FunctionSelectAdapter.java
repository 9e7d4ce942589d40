/*
 * Builds one TimerRepeatItemView row per FunctionItemModel for a BaseAdapter-backed list, showing
 * the model's name beside a radio-style check drawable that starts unselected. Rows are reused
 * through convertView. A null list or an out-of-range position gives a count of zero or a null
 * item instead of throwing. setAdapterData only swaps the list reference and sends no change
 * notification itself.
 */
package com.huawei.hilink.framework.dsl.template.timer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.template.timer.model.FunctionItemModel;
import com.huawei.hilink.framework.dsl.template.timer.view.semimodal.TimerRepeatItemView;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

import unnamed.DeviceEnvironment;
import unnamed.ColorResolver;

/**
 * function select list data adapter
 */
public class FunctionSelectAdapter extends BaseAdapter {
    /**
     * marginEnd of the item text view related to the checker
     */
    public static final int CHECK_MARGIN_END_DP = -12;

    /**
     * Held by reference, not copied, so later edits the caller makes to this list show up the next
     * time rows are built.
     */
    public List<FunctionItemModel> functionItems;

    public FunctionSelectAdapter(List<FunctionItemModel> functionItems) {
        this.functionItems = functionItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list simply shows nothing.
        return null != functionItems ? functionItems.size() : 0;
    }

    @Override
    public FunctionItemModel getItem(int position) {
        // Both ends of the range are checked, so a negative or too-large position yields null,
        // which getView handles as an unfilled row.
        if (null != functionItems && position >= 0 && position < functionItems.size()) {
            return functionItems.get(position);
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
        TimerRepeatItemView repeatItemView = null;
        if (convertView instanceof TimerRepeatItemView) {
            repeatItemView = (TimerRepeatItemView) convertView;
            FunctionItemModel itemModel = getItem(position);
            // 设置状态
            if (itemModel == null) {
                // When no model exists for the position, the row is handed back without its text,
                // state or check drawable being set.
                return repeatItemView;
            }
            repeatItemView.setItemText(itemModel.getName());
            repeatItemView.setSelected(false);
            repeatItemView.setCheckDrawble(ColorResolver.getDrawable(DeviceEnvironment.getContext(),
                    R.drawable.selector_list_radio_check));
            // The negative dp constant is converted to pixels for the screen density before it is
            // applied as the check's end margin.
            repeatItemView.setCheckMarginEnd(DensityUtilsBase.dipToPx(
                    DeviceEnvironment.appContext, CHECK_MARGIN_END_DP));
        }
        return repeatItemView;
    }

    /**
     * Replaces the list reference only, and the rows do not refresh until the adapter is notified
     * elsewhere.
     */
    public void setAdapterData(List<FunctionItemModel> functionItems) {
        this.functionItems = functionItems;
    }
}
