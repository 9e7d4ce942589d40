package com.huawei.hilink.framework.dsl.template.base.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.manager.StateManager;
import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.parse.ServiceDataParser;
import com.huawei.hilink.framework.dsl.template.base.model.CommandModel;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 * Base of the semi-modal card view models whose card view is built in code: they create no views,
 * and a change of the services they show rebuilds their state and then the layout.
 */
public abstract class SemiCardViewModel extends BaseViewModel {
    public SemiCardViewModel(Context context, View view, Card card, HiLinkDeviceEntity deviceEntity,
        Relation[] relations) {
        super(context, view, card, deviceEntity, relations);
    }

    public SemiCardViewModel(ViewModelProduceParam param) {
        super(param);
    }

    @Override
    public void createView() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceList) {
        super.updateUiByChange(serviceList);
        if (getCardModel() == null) {
            return;
        }
        if (ServiceDataParser.isContainsCharacters(uiUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(uiUpdateTrustList, serviceList);
            updateLiveData(uiUpdateTrustList);
            setupLayout();
        }
    }

    /**
     * Sends the command; its result goes to handleErrorCode and ends the control.
     *
     * @param commandModel command to send
     * @param name card name for the log
     */
    public final void sendCommandModel(CommandModel commandModel, String name) {
        command(commandModel, (errorCode, msg, obj) -> {
            Log.info(true, getClass().getSimpleName(), name, " errorCode = ", errorCode);
            handleErrorCode(errorCode);
            StateManager.getInstance().setIsControlling(false);
        });
    }

    /**
     * 获取卡片模型
     *
     * @return the card model that bindEvents set, null before that or when the card does not fit
     */
    public abstract Card getCardModel();

    /**
     * Rebuilds the card's state from these services.
     *
     * @param services 服务列表
     */
    public abstract void updateLiveData(List<ServiceEntity> services);
}
