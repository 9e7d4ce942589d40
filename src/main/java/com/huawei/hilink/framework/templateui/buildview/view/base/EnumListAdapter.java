/*
 * Shows the options of an enum mode as a RecyclerView list, with one radio-button row per option.
 * The row whose text equals the mode's current display item is marked as selected, and a tap on a
 * row is sent to the view model as an operation. setEnumDataList must be called before the list is
 * shown, because getItemCount and binding read the display items, the enum entries and the mode it
 * stores. Row i of the display list is paired with entry i of the enum list. In car mode a
 * different row layout is inflated, and a separate image marks the selection in place of the radio
 * button.
 */
package com.huawei.hilink.framework.templateui.buildview.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.model.EnumModeModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.SingletonListUtil;
import androidx.annotation.NonNull;

/**
 * 枚举适配器
 *
 */
public class EnumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = EnumListAdapter.class.getSimpleName();

    public static final int ITEM_TYPE = 1;

    /**
     * Row texts taken from the mode's UI list. Their count is the item count, so this must be set
     * before the adapter is attached.
     */
    public List<DisplayItemModel> displayItems;

    public EnumModeModel enumMode;

    /**
     * Entries paired with displayItems by index. A tap sends the entry at the same position, and
     * rows beyond this list's size are left unbound.
     */
    public List<EnumInfoEntity> enumInfoList;

    public BaseViewModel viewModel;

    /**
     * This is the radio button most recently bound or clicked as checked. The next click unchecks it so that
     * only one row shows as selected.
     */
    public HwRadioButton checkedButton;

    /**
     * Tag used for hot-word registration. While it is null or empty, applyHotWords does nothing.
     */
    public String visibleTag;

    /**
     * Read once at construction. It picks the row layout and decides whether setSelectedVisible
     * does anything.
     */
    public boolean inCar;

    public Context context;

    public EnumListAdapter(Context context, BaseViewModel modeViewModel) {
        this.viewModel = modeViewModel;
        inCar = BaseDeviceUtil.isCar();
        this.context = context;
        Log.info(true, TAG, "EnumListAdapter mIsInCar : ", inCar);
    }

    /**
     * With no network it reports error code -3 to the view model and leaves the selection
     * unchanged. Otherwise it moves the check from the previous button to this row's button and
     * passes the entry's value, value string and lock list to onOperation. A null entry at the
     * position is ignored.
     */
    public final void onItemClick(int position, EnumItemView holder, View view) {
        if (!viewModel.isNetworkAvailable()) {
            viewModel.handleErrorCode(-3);
            return;
        }

        EnumInfoEntity enumInfoEntity = enumInfoList.get(position);
        if (enumInfoEntity == null) {
            return;
        }
        // Clears the button checked before, whether binding or an earlier tap checked it.
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        EnumItemView.getSelector(holder).setChecked(true);
        checkedButton = EnumItemView.getSelector(holder);
        viewModel.onOperation(
                enumInfoEntity.getValue(), enumInfoEntity.getValueString(), enumInfoEntity.getLockList());
    }

    /**
     * Registers the row text as the single hot word for the row view, through the visible adapter
     * from DeviceTemplateMgr, in the settingMode scene with commit set. It does nothing when no
     * adapter is registered or no tag is set.
     */
    public final void applyHotWords(View contentView, String hotWordText) {
        BaseVisibleAdapter base = DeviceTemplateMgr.getVisibleAdapter();
        if (base == null || TextUtils.isEmpty(visibleTag)) {
            return;
        }
        List<String> hotWords = SingletonListUtil.singletonArrayList(hotWordText);
        HotWordParam.Builder builder = new HotWordParam.Builder();
        builder.tag(visibleTag).view(contentView).hotWords(hotWords)
                .isCommit(true).scene("settingMode");
        base.setHotWord(builder.build());
    }

    /**
     * 车机场景下的选中状态显示
     *
     * @param holder ：View Holder
     * @param isChecked 是否选中
     */
    public final void setSelectedVisible(EnumItemView holder, boolean isChecked) {
        if (!inCar) {
            return;
        }
        // In car mode the radio button is hidden but keeps its space (INVISIBLE, not GONE), and
        // the image is shown or removed from layout.
        if (EnumItemView.getSelector(holder) != null) {
            holder.selector.setVisibility(View.INVISIBLE);
        }
        if (holder.selectedImage != null) {
            holder.selectedImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return displayItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards against a position outside either list, since the two lists can differ in length.
        // Such a row is left as the recycled holder last showed it.
        if (position >= displayItems.size()
                || position >= enumInfoList.size()
                || position < 0) {
            return;
        }
        if (!(holder instanceof EnumItemView)) {
            return;
        }
        EnumItemView holder1 = (EnumItemView) holder;
        DisplayItemModel upDownNameModel = displayItems.get(position);

        if (upDownNameModel != null) {
            EnumItemView.getContentText(holder1).setText(upDownNameModel.getDownText());

            applyHotWords(holder1.itemLayout, upDownNameModel.getDownText());

            // A row is selected when its text equals the text of the mode's current display item.
            // For example, with current text "Auto" only the row reading "Auto" is checked. With
            // no current item, no row is checked.
            boolean isChecked =
                    enumMode.getDisplayItemModel() != null
                            && TextUtils.equals(upDownNameModel.getDownText(),
                                    enumMode.getDisplayItemModel().getDownText());
            if (isChecked) {
                holder1.selector.setChecked(true);
                setSelectedVisible(holder1, true);
                // Binding also records the checked button, so a later tap can uncheck it.
                checkedButton = holder1.selector;
            } else {
                setSelectedVisible(holder1, false);
                holder1.selector.setChecked(false);
            }
        }
        if (EnumItemView.getDivider(holder1) != null) {
            // The divider is hidden under the last row only.
            holder1.divider.setVisibility(position == displayItems.size() - 1
                    ? View.GONE : View.VISIBLE);
        }

        // The lambda captures the position at bind time, so a tap uses the position this row was
        // last bound with.
        holder1.itemLayout.setOnClickListener(v -> onItemClick(position, holder1, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not used. inCar alone decides the row layout.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(inCar ? R.layout.view_enum_car_list_item
                        : R.layout.view_enum_list_item, parent, false);
        return new EnumItemView(view);
    }

    /**
     * Ignores a null mode, or one without a template command, and keeps the previous data.
     * Otherwise it stores the mode and takes the row texts and enum entries from it. It does not
     * notify the adapter of the change.
     */
    public void setEnumDataList(EnumModeModel enumMode) {
        if (enumMode == null || enumMode.getEnumTemplateCommand() == null) {
            return;
        }
        this.enumMode = enumMode;

        displayItems = enumMode.getUiList();
        enumInfoList = enumMode.getEnumTemplateCommand().getEnumInfoEntityList();
    }

    public void setVisibleTag(String visibleTag) {
        this.visibleTag = visibleTag;
    }

    /**
     * Looks up the row's views by id. Views missing from the inflated layout come back null from
     * findViewById, which binding checks for the image and the divider.
     */
    public static class EnumItemView extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;

        public HwTextView contentText;

        public HwRadioButton selector;

        public ImageView selectedImage;

        public View divider;

        public EnumItemView(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            contentText = itemView.findViewById(R.id.item_content);
            selector = itemView.findViewById(R.id.item_selector);
            selectedImage = itemView.findViewById(R.id.selected_img);
            divider = itemView.findViewById(R.id.list_divider);
        }

        public static HwTextView getContentText(EnumItemView holder) {
            return holder.contentText;
        }

        public static LinearLayout getItemLayout(EnumItemView holder) {
            return holder.itemLayout;
        }

        public static HwRadioButton getSelector(EnumItemView holder) {
            return holder.selector;
        }

        public static View getDivider(EnumItemView holder) {
            return holder.divider;
        }

        public static ImageView getSelectedImage(EnumItemView holder) {
            return holder.selectedImage;
        }
    }
}
