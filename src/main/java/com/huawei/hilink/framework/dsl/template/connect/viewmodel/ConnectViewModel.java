/*
 * Drives a connect card that shows one display item and starts a Bluetooth connection when tapped.
 * bindEvents casts the card and model to their connect types, builds the display item model from
 * the card's JSON content and the device services, and renders it. Later service changes that
 * touch uiUpdateTrustList rebuild that model and render it again through setupLayout. The click
 * listener set in loadData reads the current bluetoothConnectStatus, checks isConnectEnable, then
 * asks the configured BLE adapter to connect to bleMac. mDisplayItemView is only assigned in
 * createView.
 */
package com.huawei.hilink.framework.dsl.template.connect.viewmodel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.dsl.R;
import com.huawei.hilink.framework.dsl.manager.BleControlAdapter;
import com.huawei.hilink.framework.dsl.manager.ConfigManager;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.material.view.ConnectCard;
import com.huawei.hilink.framework.dsl.parse.ModelParser;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.connect.model.ConnectModel;
import com.huawei.hilink.framework.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.dsl.template.display.view.DisplayItemView;
import com.huawei.hilink.framework.dsl.utils.RenderUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * connect卡片viewmodel
 */
public class ConnectViewModel extends BaseViewModel implements ViewModelProduct {
    public static final String TAG = ConnectViewModel.class.getSimpleName();

    /**
     * 展示控件
     */
    public DisplayItemView mDisplayItemView;

    /**
     * connect卡片数据结构
     */
    public ConnectCard mConnectCard;

    /**
     * connect卡片模型
     */
    public ConnectModel mConnectModel;

    public ConnectViewModel(Context context, View view, Card model, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        super(context, view, model, deviceEntity, relations);
    }

    public ConnectViewModel(ViewModelProduceParam produceParam) {
        super(produceParam);
    }

    /**
     * 获取布局元素，初始化view
     */
    @Override
    public void createView() {
        if (view == null) {
            return;
        }
        mDisplayItemView = view.findViewById(R.id.template_connect_display);
    }

    /**
     * 根据卡片类型，绑定数据到数据结构
     */
    @Override
    public void bindEvents() {
        if (!(card instanceof ConnectCard)) {
            return;
        }
        // The card is stored before the model check because updateConnectModel reads its content.
        // If the card is not a ConnectCard, mConnectModel stays null, so setupLayout and
        // updateConnectModel return early.
        mConnectCard = (ConnectCard) card;

        Log.info(true, TAG, "mConnectCard = ", mConnectCard);

        if (!(baseModel instanceof ConnectModel)) {
            return;
        }
        mConnectModel = (ConnectModel) baseModel;
        // 设置mConnectModel中展示控件的属性时，需要用mServices中的值覆盖内容属性
        updateConnectModel(null);
        refreshLayout();
    }

    /**
     * 有属性变化时，更新UI
     */
    @Override
    public void updateUiByChange(List<ServiceEntity> changedServices) {
        super.updateUiByChange(changedServices);

        // 变化的属性涉及本卡片时，更新展示内容
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, changedServices)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, changedServices);
            updateConnectModel(uiUpdateTrustList);
            setupLayout();
        }
    }

    /**
     * 绑定数据，监听事件
     */
    @Override
    public void loadData() {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at click time, not cached. If uiUpdateTrustList is null,
                // getBleConnectStatus falls back to getServices().
                String bleConnectStatus = getBleConnectStatus(uiUpdateTrustList);
                Log.info(true, TAG, "onClick() bleConnectStatus = ", bleConnectStatus);
                if (!isConnectEnable(bleConnectStatus)) {
                    Log.warn(true, TAG, "!isConnectEnable return!");
                    return;
                }

                // With no adapter configured, the tap is only logged and nothing is sent.
                BleControlAdapter bleControlAdapter = ConfigManager.getBleControlAdapter();
                if (bleControlAdapter != null) {
                    Log.info(true, TAG, "onClick() ble connectBle");
                    bleControlAdapter.connectBle(bleMac);
                } else {
                    Log.warn(true, TAG, "onClick() ble connectBle bleControlAdapter null!");
                }
            }
        });
    }

    @Override
    public void setupLayout() {
        if (view == null || mConnectModel == null) {
            return;
        }
        DisplayItemModel itemModel = mConnectModel.getDisplayItemModel();
        // 控件居左显示
        RenderUtils.setDisplayItemModelGravity(itemModel, "start");
        RenderUtils.fillingItemView(context, itemModel, mDisplayItemView);
    }

    /**
     * Wraps the service list in a temporary device entity and reads characteristic
     * bluetoothConnectStatus of service bluetoothConnectStatus. A null list means getServices() is
     * used.
     */
    public final String getBleConnectStatus(List<ServiceEntity> services) {
        // 取最新的蓝牙配网状态
        return ModelParser.getValueBySidAndCharacteristicAndEntity("bluetoothConnectStatus",
            "bluetoothConnectStatus", ModelParser.createHiLinkDeviceEntity(
                services == null ? getServices() : services));
    }

    /**
     * 判断当前是否可发起蓝牙连接
     * 卡片被禁用或锁定、或蓝牙配网状态为1或2时不可连接
     *
     * @param connectStatus bleConnectStatus
     * @return boolean 是否可连接
     */
    public final boolean isConnectEnable(String connectStatus) {
        Log.info(TAG, "isConnectEnable() connectStatus = ", connectStatus);
        // Disabled or locked state is checked before the status. For example, status "1" or "2"
        // gives false. Status "0" or null gives true, because TextUtils.equals(null, "1") is
        // false.
        if (baseModel == null) {
            Log.info(TAG, "isConnectEnable() ConnectViewModel == null");
            return false;
        }

        if (baseModel.getIsDisable() || baseModel.getIsLock()) {
            Log.warn(true, TAG, "getIsDisable = ", baseModel.getIsDisable(), " getIsLock = ", baseModel.getIsLock());
            return false;
        }
        if (TextUtils.equals(connectStatus, "1") || TextUtils.equals(connectStatus, "2")) {
            return false;
        }

        return true;
    }

    /**
     * 更新模型中业务数据属性的值
     *
     * @param changedServices 变化的属性值
     */
    private void updateConnectModel(List<ServiceEntity> changedServices) {
        // mConnectCard is non-null whenever mConnectModel is set, because bindEvents assigns the
        // card first.
        if (mConnectModel == null) {
            return;
        }
        List<ServiceEntity> services = changedServices;
        if (services == null) {
            services = getServices();
        }
        JSONObject content = mConnectCard.getContent();
        // Missing or empty content leaves the previous DisplayItemModel in place, so the view
        // keeps showing old values.
        if (content == null || content.isEmpty()) {
            Log.warn(true, TAG, "content == null");
            return;
        }
        // The rebuilt item replaces the whole previous one and is not merged with it.
        DisplayItemModel displayItemModel = ModelParser.getDisplayItemModel(context, content, services);
        mConnectModel.setDisplayItemModel(displayItemModel);
        Log.info(true, TAG, "mConnectModel = ", mConnectModel);
    }
}
