/*
 * Lists the options of a selected enum action's child command as radio rows, and sends the tapped
 * option's value as a command through the owning view model. setEnumDataList must be called before
 * the list shows anything. It stores the model and the selected action, takes the child's options,
 * and decides whether the child targets a different service or characteristic from the model. That
 * decision sets which value marks a row as checked and whether a tap sends a pre-command first.
 * Rows also register their text as a hot word once a visible tag has been set.
 */
package com.huawei.hilink.framework.templateui.dsl.template.enumview.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.dsl.material.command.Action;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.openapi.BaseVisibleAdapter;
import com.huawei.hilink.framework.templateui.openapi.DeviceTemplateMgr;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.uikit.hwradiobutton.widget.HwRadioButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

import unnamed.SingletonListUtil;
import androidx.annotation.NonNull;

public class EnumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    public static final String TAG = EnumListAdapter.class.getSimpleName();

    public Context context;

    public List<EnumAction> enumActions;

    public BaseModel model;

    public EnumAction selectedAction;

    public EnumCommand childCommand;

    public BaseViewModel viewModel;

    public boolean isInCar;

    public String visibleTag;

    /**
     * Button of the row last bound or clicked as checked. It is unchecked when another row is clicked.
     */
    public HwRadioButton checkedButton;

    /**
     * Value whose row is shown checked: the child characteristic's current value when
     * useChildCommand is set (-1 if unparsable), otherwise the model value.
     */
    public int selectedValue;

    // 背离时，将消息发给物模型
    public boolean useChildCommand;

    public EnumListAdapter(Context context, BaseViewModel viewModel) {
        this.context = context;
        this.viewModel = viewModel;
        isInCar = BaseDeviceUtil.isCar();
        Log.info(true, TAG, "EnumListAdapter mIsInCar : ", isInCar);
    }

    public void setVisibleTag(String tag) {
        this.visibleTag = tag;
    }

    /**
     * Null arguments leave all earlier state untouched. When the selected action has no child
     * command, only model and selectedAction are replaced, so enumActions, useChildCommand and
     * selectedValue keep their values from any earlier call.
     */
    public void setEnumDataList(BaseModel model, EnumAction selectEnumAction) {
        if (model == null || selectEnumAction == null) {
            return;
        }
        this.model = model;
        selectedAction = selectEnumAction;
        if (selectEnumAction.getChild() == null) {
            return;
        }
        this.childCommand = selectedAction.getChild();
        if (childCommand != null) {
            this.enumActions = childCommand.getEnum();
        }

        useChildCommand = isDeviceMismatch();
        if (useChildCommand && childCommand != null) {
            // The child characteristic's current value decides the checked row, since taps in this
            // mode write to that characteristic.
            String value = model.getValueBySidAndCidAndEntity(childCommand.getServiceId(),
                    childCommand.getCharacterId());
            try {
                selectedValue = Integer.parseInt(value);
            } catch (NumberFormatException exception) {
                selectedValue = -1;
                Log.error(true, TAG, "getEnumActionByValue fail");
            }
        } else {
            selectedValue = model.getValue();
        }
    }

    /**
     * True when the child command's service id or characteristic id differs from the model's. It
     * is false whenever the model, the child command or its option list is missing, which keeps
     * taps on the model's own characteristic.
     */
    public final boolean isDeviceMismatch() {
        if (model == null || childCommand == null || childCommand.getEnum() == null) {
            return false;
        }
        return !TextUtils.equals(model.getServiceId(), childCommand.getServiceId())
                || !TextUtils.equals(model.getCharacterId(), childCommand.getCharacterId());
    }

    @Override
    public int getItemCount() {
        return enumActions != null ? enumActions.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Out-of-range positions and holders of another type are ignored.
        if (enumActions == null || position >= enumActions.size() || position < 0) {
            return;
        }
        if (!(viewHolder instanceof EnumItemView)) {
            return;
        }

        EnumItemView enumItemView = (EnumItemView) viewHolder;

        Action enumItemData = enumActions.get(position);
        if (enumItemData == null) {
            return;
        }
        // The option's display model is built with a null service list.
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(enumItemData, null);
        if (displayItemModel != null) {
            EnumItemView.getContentView(enumItemView).setText(displayItemModel.getText());
            setHotWordsForView(enumItemView.itemLayout, displayItemModel.getText());
            // The row matching selectedValue is checked and remembered so the next tap can uncheck
            // it; every other row is unchecked explicitly because holders are recycled.
            if (enumItemData.getValue() == selectedValue) {
                enumItemView.radioButton.setChecked(true);
                checkedButton = enumItemView.radioButton;
            } else {
                enumItemView.radioButton.setChecked(false);
            }
        }
        // The listener is rebound on every bind so that it refers to this position's option.
        bindClickListener(enumItemView, enumItemData);
    }

    /**
     * Registers the item text as a hot word for the given view.
     */
    private void setHotWordsForView(View itemView, String leftText) {
        BaseVisibleAdapter baseVisibleAdapter = DeviceTemplateMgr.getVisibleAdapter();
        if (baseVisibleAdapter == null) {
            return;
        }
        // Without a visible tag no hot word is registered, so setVisibleTag has to be called
        // before rows are bound.
        if (TextUtils.isEmpty(visibleTag)) {
            return;
        }

        List<String> hotWords = SingletonListUtil.singletonArrayList(leftText);
        com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam.Builder builder =
                new com.huawei.hilink.framework.templateui.openapi.visible.HotWordParam.Builder();
        builder
            .tag(visibleTag)
            .view(itemView)
            .hotWords(hotWords)
            .isCommit(true)
            .scene("settingMode");
        baseVisibleAdapter.setHotWord(builder.build());
    }

    public final void bindClickListener(final EnumItemView enumItemView, final Action enumItemData) {
        if (enumItemView == null || enumItemData == null || enumItemView.itemLayout == null) {
            return;
        }

        enumItemView.itemLayout.setOnClickListener(v -> onItemClick(enumItemView, enumItemData, v));
    }

    /**
     * Without network it reports error code -3 and leaves the check marks unchanged. Otherwise the
     * tapped row becomes the only checked one before the command is built. With useChildCommand, a
     * pre-command sets the model's characteristic to the selected action's value and the option
     * value goes to the child's service and characteristic; for example, selected action 1 and
     * option 4 send 1 then 4. Otherwise the option value goes straight to the model's
     * characteristic.
     */
    public final void onItemClick(EnumItemView enumItemView, final Action enumItemData, View view) {
        HwRadioButton selectorView = EnumItemView.getRadioButton(enumItemView);
        if (!viewModel.isNetworkAvailable()) {
            viewModel.handleErrorCode(-3);
            return;
        }
        if (checkedButton != null) {
            checkedButton.setChecked(false);
        }
        selectorView.setChecked(true);
        checkedButton = selectorView;
        CommandModel commandModel;
        if (useChildCommand) {
            NormalCommand preCommand = new NormalCommand();
            preCommand.setServiceId(model.getServiceId());
            preCommand.setCharacterId(model.getCharacterId());
            preCommand.setValue(selectedAction.getValue());
            EnumCommand cmd = selectedAction.getChild();
            if (cmd == null) {
                return;
            }
            commandModel = viewModel.createCommandModel(preCommand, cmd.getServiceId(), cmd.getCharacterId(),
                    enumItemData.getValue());
        } else {
            commandModel = viewModel.createCommandModel(model.getServiceId(),
                    model.getCharacterId(),
                    enumItemData.getValue());
        }
        viewModel.command(commandModel);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The row layout provides the item_layout, item_content, item_selector and selected_img
        // views that EnumItemView looks up.
        View inflateView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.view_enum_list_item, viewGroup, false);
        return new EnumItemView(inflateView);
    }

    /**
     * Row holder that looks up the row's views once, when it is created.
     */
    public static class EnumItemView extends RecyclerView.ViewHolder {
        public LinearLayout itemLayout;

        public HwTextView contentView;

        public HwRadioButton radioButton;

        public ImageView selectedImage;

        public EnumItemView(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            contentView = (HwTextView) view.findViewById(R.id.item_content);
            radioButton = (HwRadioButton) view.findViewById(R.id.item_selector);
            selectedImage = (ImageView) view.findViewById(R.id.selected_img);
        }

        public static HwTextView getContentView(EnumItemView enumItemView) {
            return enumItemView.contentView;
        }

        public static HwRadioButton getRadioButton(EnumItemView enumItemView) {
            return enumItemView.radioButton;
        }

        public static LinearLayout getItemLayout(EnumItemView enumItemView) {
            return enumItemView.itemLayout;
        }
    }
}
