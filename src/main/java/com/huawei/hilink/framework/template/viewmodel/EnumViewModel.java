/*
 * Drives an enum control widget. It takes the enum template entity and model set up by the base
 * view model, picks the main "ACTION_ENUM" command, and builds one display item per enum entry
 * into a container. The entry whose value matches the device's current value for the model's
 * service id and characteristic is copied into the model as its current value, lock list, disable
 * flag and icons; if none matches, the model is reset. Rendering marks each item as target,
 * defaultTarget or disableTarget from that current value. Clicks run executeOperation, guarded by
 * the network check and the shared controlling flag in FaTemplateManager, which onControlResult
 * clears.
 */
package com.huawei.hilink.framework.template.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.DisplayItemEntity;
import com.huawei.hilink.framework.template.entity.DynamicContentEntity;
import com.huawei.hilink.framework.template.entity.EnumInfoEntity;
import com.huawei.hilink.framework.template.entity.EnumTemplateCommand;
import com.huawei.hilink.framework.template.entity.EnumTemplateEntity;
import com.huawei.hilink.framework.template.entity.ValueEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.model.DisplayItemModel;
import com.huawei.hilink.framework.template.model.EnumModel;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.view.DisplayItemView;
import com.huawei.hilink.framework.template.view.DividerView;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the enum template: shows one selectable item per enum value.
 */
public class EnumViewModel extends BaseViewModel {
    public static final String TAG = "EnumViewModel";

    /**
     * Looked up in initDataSource and stays null if there is no root view; refreshUiState rebuilds
     * all of its children on each call.
     */
    public LinearLayout enumContainer;

    /**
     * Main command resolved in updateEnumModel; getEnumInfoByIndex indexes its enum info list by
     * item position, so uiList positions must match that list.
     */
    public EnumTemplateCommand enumTemplateCommand;

    /**
     * Set only by initModel after a type check; refreshUiState and the helpers below use it
     * without a null check, so initModel must have set it first.
     */
    public EnumModel enumModel;

    public EnumTemplateEntity enumTemplateEntity;

    public EnumViewModel(Context context, String deviceId, int indexType, View rootView) {
        super(context, deviceId, indexType, rootView);
    }

    @Override
    public void initDataSource() {
        if (mView == null) {
            return;
        }
        enumContainer = mView.findViewById(R.id.template_enum_container);
    }

    @Override
    public void initModel() {
        if (!(mTemplateEntity instanceof EnumTemplateEntity)) {
            return;
        }
        // The entity is kept even if the model check below fails, in which case updateEnumModel is
        // not run.
        enumTemplateEntity = (EnumTemplateEntity) mTemplateEntity;
        Log.info(true, TAG, "mEnumTemplateEntity = ", enumTemplateEntity);
        if (!(mBaseModel instanceof EnumModel)) {
            return;
        }
        enumModel = (EnumModel) mBaseModel;
        updateEnumModel();
    }

    @Override
    public void refreshData() {
        // Both fields stay null when initModel rejected the entity or model types, so refreshing
        // does nothing then.
        if (enumTemplateEntity == null || enumModel == null) {
            return;
        }
        updateEnumModel();
    }

    @Override
    public void refreshUiState() {
        List<DisplayItemModel> uiList = enumModel.getUiList();
        // An empty or missing list returns before clearing the container or calling refreshView,
        // so the previous items and alpha stay as they are.
        if (uiList == null || uiList.isEmpty()) {
            return;
        }
        TemplateUtils.setContainerWidthBySpan(mContext, enumModel, enumContainer);
        TemplateUtils.setContainerHeightByHeightType(mContext, enumModel, enumContainer);
        // Clearing first keeps repeated refreshes from stacking duplicate items.
        enumContainer.removeAllViews();
        for (int index = 0; index < uiList.size(); index++) {
            DisplayItemModel displayItemModel = uiList.get(index);
            if (displayItemModel == null) {
                Log.warn(TAG, "displayItemModel == null");
                continue;
            }
            DisplayItemView itemView = new DisplayItemView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // With weight 1 on every item, the items share the container's spare width equally.
            layoutParams.weight = 1;
            // The loop index is used directly as the enum info index; this works because
            // buildItemList adds null placeholders to keep both lists aligned.
            String itemState = getItemState(index);
            TemplateUtils.fillingItemView(mContext, displayItemModel, itemView, getProductId(), itemState);
            enumContainer.addView(itemView, layoutParams);
            // Dividers go only between items. For example, three items with gravity
            // "centerDivider" give item, divider, item, divider, item. A null item hits the
            // continue above, so it adds neither an item nor a divider.
            if (index != uiList.size() - 1 && TextUtils.equals(enumModel.getGravity(), "centerDivider")) {
                DividerView dividerView = new DividerView(mContext);
                enumContainer.addView(dividerView);
            }
            // The lambda needs an effectively final copy of the loop index.
            final int position = index;
            itemView.setOnClickListener(view -> onItemClick(position, view));
        }
        refreshView();
    }

    @Override
    public void refreshView() {
        if (mView != null && enumModel != null) {
            // The disabled look is only the reduced alpha; clicks are blocked separately in
            // onItemClick.
            if (!enumModel.getIsDisable()) {
                mView.setAlpha(1.0F);
            } else {
                mView.setAlpha(0.38F);
            }
        }
    }

    public final void resetModel() {
        // Called when no enum entry matches the device's current value, so the model shows no
        // selection, lock list or icons.
        enumModel.setLockList(null);
        enumModel.setDisable(null);
        enumModel.setValue(0);
        enumModel.setValueString("");
        clearIcons();
    }

    public final void clearIcons() {
        enumModel.setIcon("");
        enumModel.setDefaultIcon("");
        enumModel.setDisableIcon("");
        enumModel.setIconText("");
        enumModel.setIconTextColor("");
    }

    public final void applyEnumInfo(EnumInfoEntity enumInfoEntity) {
        enumModel.setLockList(enumInfoEntity.getLockList());
        enumModel.setDisable(enumInfoEntity.getDisable());
        enumModel.setValue(enumInfoEntity.getValue());
        enumModel.setValueString(enumInfoEntity.getValueString());
        // If the entry's display item converts to null, the icons are cleared so that icons from
        // an earlier entry do not linger.
        DisplayItemModel displayItemModel = createDisplayItemModel(enumInfoEntity.getDisplayItem());
        if (displayItemModel != null) {
            enumModel.setIcon(displayItemModel.getIcon());
            enumModel.setDefaultIcon(displayItemModel.getDefaultIcon());
            enumModel.setDisableIcon(displayItemModel.getDisableIcon());
            enumModel.setIconText(displayItemModel.getIconText());
            enumModel.setIconTextColor(displayItemModel.getIconTextColor());
        } else {
            clearIcons();
        }
    }

    public final EnumInfoEntity getEnumInfoByIndex(int index) {
        List<EnumInfoEntity> enumInfoEntityList = enumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return null;
        }
        // An out-of-range index returns null. For example, index 3 on a three-entry list gives
        // null, and executeControl then reports -1.
        if (index < 0 || index >= enumInfoEntityList.size()) {
            return null;
        }
        return enumInfoEntityList.get(index);
    }

    // Chooses which icon target of the item applies: disabled, selected or default.
    public final String getItemState(int index) {
        EnumInfoEntity enumInfoEntity = getEnumInfoByIndex(index);
        String itemState = "";
        if (enumModel == null || enumInfoEntity == null) {
            return itemState;
        }
        DisplayItemEntity displayItemEntity = enumInfoEntity.getDisplayItem();
        if (displayItemEntity == null) {
            return itemState;
        }
        DynamicContentEntity dynamicContentEntity = displayItemEntity.getIcon();
        if (dynamicContentEntity == null) {
            return itemState;
        }
        // Night values are used only in dark mode and only when they are non-empty; otherwise the
        // day values apply.
        List<ValueEntity> valueEntities = TemplateUtils.getIsDarkMode()
            ? dynamicContentEntity.getValueNightEntities()
            : null;
        if (valueEntities == null || valueEntities.isEmpty()) {
            valueEntities = dynamicContentEntity.getValueEntities();
        }
        ValueEntity currentValueEntity = TemplateUtils.getValueEntityByValue(valueEntities, "");
        if (currentValueEntity == null) {
            return "";
        }
        // Disabled takes priority only when the matched value entity defines a disable target;
        // otherwise the selection checks below decide.
        if (enumModel.getIsDisable() && !TextUtils.isEmpty(currentValueEntity.getDisableTarget())) {
            return "disableTarget";
        }
        // A non-empty string value on the model is compared by string; otherwise the numeric
        // values are compared. For example, model value 2 and entry value 2 give "target".
        if (!TextUtils.isEmpty(enumModel.getValueString())) {
            return TextUtils.equals(enumModel.getValueString(), enumInfoEntity.getValueString()) ? "target" : "defaultTarget";
        }
        return enumModel.getValue() == enumInfoEntity.getValue() ? "target" : "defaultTarget";
    }

    public final void onControlResult(int errorCode, String message, Object object) {
        Log.info(true, TAG, "errorCode = ", errorCode);
        handleErrorCode(errorCode);
        // Clearing the shared flag after each result lets the next click pass the in-progress
        // check in executeControl.
        FaTemplateManager.getInstance().setIsControlling(false);
    }

    public final void onItemClick(int index, View view) {
        Log.info(true, TAG, "onClick() index = ", index);
        if (enumModel == null) {
            return;
        }
        if (enumModel.getIsDisable()) {
            Log.warn(true, TAG, "getIsDisable = ", enumModel.getIsDisable());
            return;
        }
        // The index comes from the item's position in refreshUiState.
        executeControl(index);
    }

    public final void executeControl(int index) {
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable();
        Log.info(TAG, "EnumViewModel isNetworkAvailable = ", isNetworkAvailable);
        // Checks run in the order network, control in progress, then index. Each failure goes to
        // handleErrorCode with its own code and sends nothing.
        if (!isNetworkAvailable) {
            handleErrorCode(-3);
            return;
        }
        if (FaTemplateManager.getInstance().getIsControlling()) {
            Log.warn(TAG, "EnumViewModel isControlling");
            handleErrorCode(-41);
            return;
        }
        EnumInfoEntity enumInfoEntity = getEnumInfoByIndex(index);
        if (enumInfoEntity == null) {
            handleErrorCode(-1);
            return;
        }
        // The command takes the entry's numeric value, string value and lock list, and the
        // callback always routes to onControlResult.
        executeOperation(enumInfoEntity.getValue(), enumInfoEntity.getValueString(), enumInfoEntity.getLockList(),
            (errorCode, message, extra) -> onControlResult(errorCode, message, extra));
    }

    public final void buildItemList() {
        if (enumTemplateCommand == null) {
            return;
        }
        List<EnumInfoEntity> enumInfoEntityList = enumTemplateCommand.getEnumInfoEntityList();
        if (enumInfoEntityList == null || enumInfoEntityList.isEmpty()) {
            return;
        }
        // Null entries and display items that convert to null are both added as null items, so
        // positions match the info list. renderView skips those with a warning.
        ArrayList<DisplayItemModel> uiList = new ArrayList<>(enumInfoEntityList.size());
        // Null entries are appended rather than skipped so that item positions stay aligned with
        // enum info indices.
        for (EnumInfoEntity enumInfoEntity : enumInfoEntityList) {
            if (enumInfoEntity == null) {
                uiList.add(null);
                continue;
            }
            uiList.add(createDisplayItemModel(enumInfoEntity.getDisplayItem()));
        }
        enumModel.setUiList(uiList);
        // The device's current value is read using the model's service id and characteristic, then
        // matched against the entries to pick the current one.
        EnumInfoEntity currentEnumInfoEntity = TemplateUtils.getEnumInfoEntityByValue(enumInfoEntityList,
            TemplateUtils.getValueBySidAndCharacteristicAndEntity(mBaseModel.getServiceId(), mBaseModel.getCharacteristic(),
                mDeviceEntity));
        if (currentEnumInfoEntity == null) {
            resetModel();
        } else {
            applyEnumInfo(currentEnumInfoEntity);
        }
    }

    public final void updateEnumModel() {
        Log.info(true, TAG, "updateEnumModel mIsBlueDevice = ", mIsBleDevice);
        enumModel.setGravity(enumTemplateEntity.getGravity());
        // The command list and main command are resolved only while either one is still null;
        // after that, later calls skip straight to rebuilding the items.
        if (mCommandList == null || enumTemplateCommand == null) {
            List<EnumTemplateCommand> enumTemplateCommandList = enumTemplateEntity.getEnumTemplateCommandList();
            if (enumTemplateCommandList == null || enumTemplateCommandList.isEmpty()) {
                Log.warn(TAG, "enumTemplateCommandList == null");
                return;
            }
            mCommandList = TemplateUtils.getNormalTemplateCommandList(enumTemplateCommandList);
            BaseTemplateCommand enumTemplateCommand = TemplateUtils.getMainTemplateCommand(enumTemplateCommandList,
                "ACTION_ENUM");
            // If no enum command is found, the method returns before buildItemList, so no items
            // are built. mCommandList stays set, but the null command makes the next call resolve
            // again.
            if (!(enumTemplateCommand instanceof EnumTemplateCommand)) {
                return;
            }
            this.enumTemplateCommand = (EnumTemplateCommand) enumTemplateCommand;
            // buildItemList uses these two values to read the device's current value, so they must
            // be set before it runs.
            enumModel.setServiceId(this.enumTemplateCommand.getServiceId());
            enumModel.setCharacteristic(this.enumTemplateCommand.getCharacteristic());
        }
        buildItemList();
        String serviceId = enumModel.getServiceId();
        String characteristic = enumModel.getCharacteristic();
    }

    @Override
    public void initListeners() {
    }
}
