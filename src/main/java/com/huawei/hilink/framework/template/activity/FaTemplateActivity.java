/*
 * Builds the template screen and keeps its controls in step with device data and disable rules.
 * initTemplateView walks mTemplateEntityList once and, for each known UI type, inflates a layout,
 * appends it to mContentViewGroup, and records a view model in viewModels. Each view model gets
 * its own callback, which routes disable results into handleDisableChanged. That method collects
 * the results by template index, rebuilds the disabled-name list mDataList and posts a message to
 * sHandler. refreshUiAfterNetworkFail applies mDataList to the view models. updateAllUi and
 * onValueChange push device data to every model.
 */
package com.huawei.hilink.framework.template.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.huawei.hilink.framework.fa.R;
import com.huawei.hilink.framework.template.callback.TemplateCallback;
import com.huawei.hilink.framework.template.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.template.entity.DisableEntity;
import com.huawei.hilink.framework.template.entity.ValueChangeEntity;
import com.huawei.hilink.framework.template.manager.FaTemplateManager;
import com.huawei.hilink.framework.template.utils.DarkModeUtils;
import com.huawei.hilink.framework.template.utils.TemplateUtils;
import com.huawei.hilink.framework.template.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.template.viewmodel.DisplayViewModel;
import com.huawei.hilink.framework.template.viewmodel.EnumViewModel;
import com.huawei.hilink.framework.template.viewmodel.IncreaseDecreaseViewModel;
import com.huawei.hilink.framework.template.viewmodel.MultifunctionViewModel;
import com.huawei.hilink.framework.template.viewmodel.ProgressViewModel;
import com.huawei.hilink.framework.template.viewmodel.ReversalViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LocaleUtil;

/**
 * FA模板显示Activity，按模板创建并更新各组件
 */
public class FaTemplateActivity extends BaseTemplateActivity {
    public static final String TAG = "FaTemplateActivity";

    // UI组件列表
    public List<BaseViewModel> viewModels = new ArrayList<>(10);

    // 保存的禁用实体列表
    public List<DisableEntity> disableEntities = new ArrayList<>(10);

    // 最后一个已创建组件的模板序号
    private int mLastItemIndex = -1;

    /**
     * The dark-mode and right-to-left flags are set before the loop, so every item built below is
     * created after both are in place.
     */
    @Override
    public void initTemplateView() {
        // 初始化业务组件
        FaTemplateManager.getInstance().init();

        // 初始化深色主题模式
        TemplateUtils.setIsDarkMode(DarkModeUtils.isDarkMode());

        // 初始化左右镜像翻转
        TemplateUtils.setIsMirrorLanguage(LocaleUtil.isRightToLeftLanguage());

        // 创建和添加组件到界面上
        for (int i = 0; i < mTemplateEntityList.size(); i++) {
            BaseTemplateEntity templateEntity = mTemplateEntityList.get(i);
            // The span of every template is added, including templates whose UI type is unknown
            // and get no view.
            mContentViewGroupRows += templateEntity.getSpan();

            String uiType = templateEntity.getUiType();
            // Taking the model count before dispatch shows whether this template actually produced
            // a view model.
            int modelCount = viewModels.size();
            if (TextUtils.equals(uiType, "DISPLAY")) {
                addDisplayItem(i, templateEntity);
            } else if (TextUtils.equals(uiType, "REVERSAL")) {
                addReversalItem(i, templateEntity);
            } else if (TextUtils.equals(uiType, "ENUM")) {
                addEnumItem(i, templateEntity);
            } else if (TextUtils.equals(uiType, "INCREASE_DECREASE")) {
                addIncreaseDecreaseItem(i, templateEntity);
            } else if (TextUtils.equals(uiType, "MULTIFUNCTION")) {
                addMultifunctionItem(i, templateEntity);
            } else if (TextUtils.equals(uiType, "PROGRESS")) {
                addProgressItem(i, templateEntity);
            } else {
                // An unknown type adds no view and no model, so later templates keep their own
                // index, not their position in viewModels.
                Log.warn(TAG, "initItemView unkown ui type");
            }
            // mLastItemIndex ends as the template index of the last item that built a model. For
            // example, types DISPLAY, FOO, ENUM, BAR give 2. It stays -1 if no template matched.
            if (viewModels.size() > modelCount) {
                mLastItemIndex = i;
            }
        }
    }

    @Override
    public List<ValueChangeEntity> getInitValueChangeEntities() {
        return TemplateUtils.getInitValueChangeEntities(mTemplateEntityList);
    }

    @Override
    public void refreshUiAfterNetworkFail() {
        // An empty disabled-name list means nothing is restricted, so every model is enabled.
        if (mDataList.isEmpty()) {
            for (BaseViewModel baseViewModel : viewModels) {
                if (baseViewModel == null) {
                    continue;
                }

                baseViewModel.setIsDisableAndUpdateUi(false);
            }
        } else {
            Log.info(true, TAG, " mDisableNames = ", mDataList);
            for (BaseViewModel baseViewModel : viewModels) {
                if (baseViewModel == null) {
                    continue;
                }

                // A model without a name is left in whatever disable state it already has.
                String name = baseViewModel.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }

                boolean setIsDisable = false;
                // A name listed twice disables the same model twice. That is harmless, because the
                // flag only records that at least one match happened.
                for (String disableName : mDataList) {
                    if (TextUtils.isEmpty(disableName)) {
                        continue;
                    }

                    if (TextUtils.equals(disableName, name)) {
                        baseViewModel.setIsDisableAndUpdateUi(true);
                        setIsDisable = true;
                    }
                }

                // 未被禁止的设置为可用状态
                if (!setIsDisable) {
                    baseViewModel.setIsDisableAndUpdateUi(false);
                }
            }
        }
    }

    @Override
    public void updateAllUi() {
        // 更新所有UI
        for (BaseViewModel baseViewModel : viewModels) {
            if (baseViewModel == null) {
                Log.warn(true, TAG, "updateUi() baseViewModel == null");
                continue;
            }

            // Refreshes each model from the committed device entity. onValueChange uses
            // mTempDeviceEntity instead.
            baseViewModel.setDeviceEntityAndUpdateUi(mDeviceEntity);
        }
    }

    @Override
    public void loadTemplateConfig() {
        super.loadTemplateConfig();
    }

    /**
     * Each item gets a new callback instance. The item index passed back to onDisableChanged, not
     * the instance, tells the items apart.
     */
    public final TemplateCallback createTemplateCallback() {
        return new TemplateCallback() {
            @Override
            public void onDisableChanged(int index, String name, DisableEntity disableEntity,
                String errorMessage) {
                // The name argument is dropped. Only the index and the entity decide where the
                // result is stored.
                handleDisableChanged(index, disableEntity, errorMessage);
            }

            @Override
            public void onStartScanLocalDevice(boolean isBlueDevice) {
                // A scan starts only for Bluetooth devices. Other devices only reach the end of
                // the callback.
                if (isBlueDevice) {
                    Log.info(true, TAG, "onStartScanLocalDevice start scan");
                    startDeviceScan();
                }
            }
        };
    }

    /**
     * itemIndex is the template index, not the position in viewModels, because unknown types leave
     * gaps. The same holds for every add*Item method below.
     */
    public final void addDisplayItem(int itemIndex, BaseTemplateEntity templateEntity) {
        // The inflate call passes attachToRoot as false so the layout parameters come from the
        // parent, and the next line then adds the view explicitly.
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_template_display, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel = new DisplayViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    public final void addReversalItem(int itemIndex, BaseTemplateEntity templateEntity) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_template_reversal, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel = new ReversalViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    public final void addEnumItem(int itemIndex, BaseTemplateEntity templateEntity) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_template_enum, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel = new EnumViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    public final void addIncreaseDecreaseItem(int itemIndex, BaseTemplateEntity templateEntity) {
        View itemView =
            LayoutInflater.from(this).inflate(R.layout.view_template_increase_decrease, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel =
            new IncreaseDecreaseViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    public final void addMultifunctionItem(int itemIndex, BaseTemplateEntity templateEntity) {
        View itemView =
            LayoutInflater.from(this).inflate(R.layout.view_template_multifunction, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel = new MultifunctionViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    public final void addProgressItem(int itemIndex, BaseTemplateEntity templateEntity) {
        View itemView = LayoutInflater.from(this).inflate(R.layout.view_template_progress, mContentViewGroup, false);
        mContentViewGroup.addView(itemView);

        // 实例化组件视图层
        BaseViewModel baseViewModel = new ProgressViewModel(this, mIsBlueDevice ? mBleMac : "", itemIndex, itemView);
        baseViewModel.initViewModel(templateEntity, mDeviceEntity, createTemplateCallback());
        viewModels.add(baseViewModel);
    }

    /**
     * Disable results are gathered per item index and applied together only when the last created
     * item's index reports. For example, with 3 templates and callbacks for 0 and then 2, pendingList is
     * built at index 2 while slot 1 is still null. A later result for 1 is stored but not applied
     * until index 2 reports again.
     */
    public final void handleDisableChanged(int currentIndex, DisableEntity currentDisableEntity,
        String error) {
        // 出错时清除禁用数据，不再处理后续禁用回调
        if (!TextUtils.isEmpty(error)) {
            // Setting the list to null is permanent: every later call returns at the next check,
            // so no further disable result is applied after any error.
            disableEntities = null;
        }

        if (disableEntities == null) {
            return;
        }

        // 保存所有禁用信息
        if (disableEntities.isEmpty()) {
            // On first use the list is filled with one null slot per template, so any template
            // index can be stored with set().
            for (int i = 0; i < mTemplateEntityList.size(); i++) {
                disableEntities.add(null);
            }
        }

        // An out-of-range index is dropped, but it can still never match mLastItemIndex, which is
        // always a valid index or -1.
        if (currentIndex >= 0 && currentIndex < disableEntities.size()) {
            disableEntities.set(currentIndex, currentDisableEntity);
        }

        // 在最后一个回调时，对组件禁用一次性设置
        if (currentIndex == mLastItemIndex) {
            // mDataList is rebuilt from scratch on every pass, so names from an earlier pass do
            // not linger.
            mDataList.clear();
            for (DisableEntity disableEntity : disableEntities) {
                if (disableEntity == null) {
                    continue;
                }

                List<String> nameList = disableEntity.getNameList();
                if (nameList == null || nameList.isEmpty()) {
                    continue;
                }

                mDataList.addAll(nameList);
            }
            Log.info(TAG, "update mDisableNames = ", mDataList);
            if (sHandler != null) {
                // Removing any pending message 1 before sending it keeps at most one queued, so
                // several quick passes cause a single handler run.
                sHandler.removeMessages(1);
                sHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void updateUi(List<ServiceEntity> list) {
        // The service list argument is not used. The whole screen is refreshed from mDeviceEntity.
        updateAllUi();
    }

    @Override
    public void onValueChange(List<ServiceEntity> list) {
        // 更新所有UI
        for (BaseViewModel baseViewModel : viewModels) {
            if (baseViewModel == null) {
                Log.warn(true, TAG, "updateUi() baseViewModel == null");
                continue;
            }

            // Uses mTempDeviceEntity, unlike updateAllUi, so value-change events show the
            // temporary entity's data.
            baseViewModel.setDeviceEntityAndUpdateUi(mTempDeviceEntity);
        }
    }
}
