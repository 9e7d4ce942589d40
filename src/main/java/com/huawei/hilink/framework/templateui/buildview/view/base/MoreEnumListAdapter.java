/*
 * Binds a flat list of rows to a RecyclerView: title rows show only text, and other rows carry a
 * radio button and a click handler. While binding, a row is checked when its content equals
 * displayItemModel's down text or icon text, and checkedRadio remembers that button. A click
 * unchecks the remembered button, checks the clicked one and passes the item to the listener.
 * Clicks are refused while the view model reports no network. The data list is held by reference,
 * so its owner changes it in place and then notifies the adapter.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import androidx.annotation.NonNull;

/**
 * More HwEnum List Adapter
 */
public class MoreEnumListAdapter extends RecyclerView.Adapter<MoreEnumListAdapter.EnumItemView> {
    /**
     * 标题项
     */
    public static final int TITLE_TYPE = 1;

    /***
     * 子项或普通项
     */
    public static final int SUB_TYPE = 0;

    public static final String TAG = "MoreEnumListAdapter";

    /**
     * This is shared with the owning list view. It may be null until setEnumDataList is called,
     * and getItemCount reports 0 in that case.
     */
    public List<MoreEnumListView.ItemData> enumDataList;

    public DisplayItemModel displayItemModel;
    public BaseViewModel viewModel;
    public MoreEnumListView.ItemClickListener clickListener;
    /**
     * Only one button is remembered, so unchecking it before checking the clicked one keeps a
     * single ticked row among clicked rows.
     */
    public HwRadioButton checkedRadio;

    /**
     * 用于构造方法
     *
     * @param viewModel viewModel
     * @param displayItemModel displayItemModel
     */
    public MoreEnumListAdapter(BaseViewModel viewModel, DisplayItemModel displayItemModel) {
        this.viewModel = viewModel;
        this.displayItemModel = displayItemModel;
    }

    /**
     * 列表项点击事件
     *
     * @param holder view
     * @param item 数据项
     * @param view view
     */
    public final void onItemClicked(EnumItemView holder, MoreEnumListView.ItemData item, View view) {
        // When offline, the check state stays as it was and the listener is not called.
        if (!viewModel.isNetworkAvailable()) {
            // 网络不可用
            viewModel.handleErrorCode(-3);
            return;
        }
        // 切换选择项
        if (checkedRadio != null) {
            checkedRadio.setChecked(false);
        }
        EnumItemView.getRadioButton(holder).setChecked(true);
        checkedRadio = EnumItemView.getRadioButton(holder);
        if (clickListener != null) {
            clickListener.onClick(item);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull EnumItemView enumItemView, int position) {
        // Positions outside the list are ignored here; get would otherwise throw.
        if (enumItemView == null || position >= enumDataList.size() || position < 0) {
            return;
        }
        MoreEnumListView.ItemData item = enumDataList.get(position);
        if (item == null) {
            return;
        }

        // 绑定文本设置
        EnumItemView.getContentView(enumItemView).setText(item.getContent());

        // Title rows get text only, with no check state and no click handler.
        if (item.getType() == TITLE_TYPE) {
            return;
        }

        // Both branches set the check state because holders are reused; without the else, a
        // recycled row would keep an old tick. If several rows match, each is checked and
        // checkedRadio ends on the last one bound.
        if (displayItemModel != null && (TextUtils.equals(displayItemModel.getDownText(), item.getContent())
            || TextUtils.equals(displayItemModel.getIconText(), item.getContent()))) {
            enumItemView.radioButton.setChecked(true);
            checkedRadio = enumItemView.radioButton;
        } else {
            enumItemView.radioButton.setChecked(false);
        }

        // 设置选择事件
        EnumItemView.getItemLayout(enumItemView)
            .setOnClickListener(view -> onItemClicked(enumItemView, item, view));
    }

    @NonNull
    @Override
    public EnumItemView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // SUB_TYPE inflates the selectable row, and every other type, TITLE_TYPE included,
        // inflates the title row.
        int layoutId = (viewType == SUB_TYPE) ? R.layout.view_enum_list_item : R.layout.view_enum_list_title_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new EnumItemView(view);
    }

    @Override
    public int getItemCount() {
        return (enumDataList == null) ? 0 : enumDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unlike binding, this does no null or range check, so the list and each item must exist
        // for every position getItemCount reports.
        return enumDataList.get(position).getType();
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        this.displayItemModel = displayItemModel;
    }

    public void setEnumDataList(List<MoreEnumListView.ItemData> enumDataList) {
        this.enumDataList = enumDataList;
    }

    public void setItemClickListener(MoreEnumListView.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 列表项视图类
     */
    public static class EnumItemView extends RecyclerView.ViewHolder {
        public HwTextView contentView;
        public HwRadioButton radioButton;
        public LinearLayout itemLayout;

        public EnumItemView(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            contentView = itemView.findViewById(R.id.item_content);
            radioButton = itemView.findViewById(R.id.item_selector);
        }

        public static HwTextView getContentView(EnumItemView view) {
            return view.contentView;
        }

        public static HwRadioButton getRadioButton(EnumItemView view) {
            return view.radioButton;
        }

        public static LinearLayout getItemLayout(EnumItemView view) {
            return view.itemLayout;
        }
    }
}
