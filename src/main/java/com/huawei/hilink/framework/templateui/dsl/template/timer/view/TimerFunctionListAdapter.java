/*
 * RecyclerView adapter for function rows, each showing a name and a radio-style check image. A
 * row's clickable parts depend on the item: a switch item or any row in function mode reacts on
 * name and radio. A selected non-switch row shows the mode area with selectedFunction's name, and
 * only its mode text reacts. An unselected non-switch row reacts on name and radio. Each clickable
 * view carries its FunctionItem as a tag, and onClick routes it by isSwitch to one of the
 * listener's two callbacks. setSelectedFunction does not notify, so its value appears on the next
 * bind.
 */
package com.huawei.hilink.framework.templateui.dsl.template.timer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.dsl.template.timer.model.FunctionItem;
import com.huawei.iotplatform.appcommon.base.openapi.utils.DensityUtilsBase;

import java.util.List;

import androidx.annotation.NonNull;

public class TimerFunctionListAdapter extends RecyclerView.Adapter<TimerFunctionListAdapter.ItemHolder>
            implements View.OnClickListener {

    /**
     * Gap above each row except the first.
     */
    public final static int itemMarginTop = DensityUtilsBase.dipToPx(8.0F);

    public boolean functionMode;

    public FunctionItem selectedFunction;

    public List<FunctionItem> functionItems;

    public OnFunctionItemClickedListener clickListener;

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_timer_function, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Set on every bind because holders are recycled. A holder first bound at position 0 needs
        // the gap back when it is reused elsewhere.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            if (position == 0) {
                marginLayoutParams.topMargin = 0;
            } else {
                marginLayoutParams.topMargin = itemMarginTop;
            }
        }

        // The list is non-null here, since the bounds check passed only if getItemCount was above
        // 0.
        FunctionItem itemModel = functionItems.get(position);
        if (itemModel == null) {
            return;
        }
        holder.nameText.setText(itemModel.getName());
        holder.radioButton.setChecked(itemModel.isSelected());

        if (itemModel.isSwitch() || functionMode) {
            // 打开定时面板的页面，功能仓只有开关类型，没开关的设备才有功能仓
            holder.nameText.setOnClickListener(this);
            holder.nameText.setTag(itemModel);
            holder.radioButton.setOnClickListener(this);
            holder.radioButton.setTag(itemModel);
            holder.divider.setVisibility(View.GONE);
            holder.modeRoot.setVisibility(View.GONE);
        } else {
            if (itemModel.isSelected()) {
                // 显示功能和模式
                holder.radioButton.setOnClickListener(null);
                holder.radioButton.setTag(null);
                holder.nameText.setOnClickListener(null);
                holder.nameText.setTag(null);
                holder.modeText.setOnClickListener(this);
                holder.modeText.setTag(itemModel);
                holder.divider.setVisibility(View.VISIBLE);
                holder.modeRoot.setVisibility(View.VISIBLE);
                // 当前选中的模式
                if (selectedFunction != null) {
                    holder.modeText.setText(selectedFunction.getName());
                }
            } else {
                // 只有功能
                holder.nameText.setTag(itemModel);
                holder.nameText.setOnClickListener(this);
                holder.radioButton.setOnClickListener(this);
                holder.radioButton.setTag(itemModel);
                holder.divider.setVisibility(View.GONE);
                holder.modeRoot.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.functionItems == null ? 0 : this.functionItems.size();
    }

    public void setIsFunctionMode(boolean isFunctionMode) {
        functionMode = isFunctionMode;
    }

    public void setFunctionList(List<FunctionItem> functions) {
        // The list is kept by reference, so changes made to it from outside need another notify.
        functionItems = functions;
        notifyDataSetChanged();
    }

    public void setSelectedFunction(FunctionItem selectedFunction) {
        this.selectedFunction = selectedFunction;
    }

    public void setOnFunctionItemClickedListener(OnFunctionItemClickedListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        // Views whose tag was cleared, such as the name in a selected non-switch row, are ignored
        // here.
        if (!(tag instanceof FunctionItem)) {
            return;
        }
        FunctionItem model = (FunctionItem) tag;
        if (clickListener == null) {
            return;
        }
        // A non-switch item goes to the mode callback whether its name, radio or mode text was
        // tapped.
        if (model.isSwitch()) {
            clickListener.onFunctionSwitchClicked(model);
        } else {
            clickListener.onFunctionModeClicked(model);
        }
    }

    public interface OnFunctionItemClickedListener {
        void onFunctionSwitchClicked(FunctionItem model);

        void onFunctionModeClicked(FunctionItem model);
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public TextView nameText;
        public TextView modeText;
        public CheckableImageView radioButton;
        public View divider;
        public View modeRoot;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tv_function_name);
            this.radioButton = itemView.findViewById(R.id.radio_button_item);
            this.divider = itemView.findViewById(R.id.view_divider);
            this.modeRoot = itemView.findViewById(R.id.root_item_mode);
            this.modeText = itemView.findViewById(R.id.tv_item_mode);
            // Switches to radio-button drawables before onBindViewHolder first calls setChecked.
            this.radioButton.setIsCheckBox(false);
        }
    }
}
