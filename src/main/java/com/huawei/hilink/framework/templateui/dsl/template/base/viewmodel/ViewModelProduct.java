package com.huawei.hilink.framework.templateui.dsl.template.base.viewmodel;

import android.view.View;

import com.huawei.hilink.framework.kit.callback.BaseCallback;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;

import java.util.List;

/**
 * ClassName: ViewModelProduct
 * Description: 提供viewmodel类的固定接口
 */

public interface ViewModelProduct {
    /**
     * View
     */
    View getView();

    /**
     * 控制实例不接收手势滑动等事件
     */
    void onDisable();

    /**
     * 控制实例rop显示
     */
    void onHide();

    /**
     * 控制实例不接收手势滑动等事件
     */
    void onLock();

    /**
     * setBleMac
     *
     * @param bleMac bleMac
     */
    void setBleMac(final String bleMac);

    /**
     * setRelationCallback
     *
     * @param callback callback
     */
    void setRelationCallback(BaseCallback<String> callback);

    /**
     * 根据云端上报状态更新视图
     */
    void updateUiByChange(List<ServiceEntity> serviceList);

    /**
     * 根据云端上报状态更新视图
     * lcd modal使用
     */
    void updateUiByChange(HiLinkDeviceEntity deviceEntity);
}
