/*
 * View model for the filter-element template. It can be built from separate inputs or from a
 * ViewModelProduceParam, and both constructors pass them unchanged to BaseViewModel. Of the
 * lifecycle hooks, only bindEvents does anything: it calls the inherited refreshLayout.
 * createView, updateUiByChange, loadData and setupLayout have empty bodies.
 */
package com.huawei.hilink.framework.dsl.template.filterelement.viewmodel;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.BaseViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.ServiceEntity;

import java.util.List;

/**
 *
 * 滤芯素材视图模型，用来处理和滤芯相关的界面和渲染
 *
 *
 */
public class FilterElementViewModel extends BaseViewModel
{
    /**
     * Simple class name, in the same form the other template classes pass to Log as their tag.
     */
    public static final String TAG = FilterElementViewModel.class.getSimpleName();

    public FilterElementViewModel(Context context, View view, Card baseCard, HiLinkDeviceEntity deviceInfo,
        Relation[] relations)
    {
        super(context, view, baseCard, deviceInfo, relations);
    }

    public FilterElementViewModel(ViewModelProduceParam viewModelProduceParam)
    {
        super(viewModelProduceParam);

    }

    @Override
    public void createView()
    {

    }

    @Override
    public void bindEvents()
    {
        // refreshLayout comes from BaseViewModel, so what a refresh runs is decided there.
        refreshLayout();
    }

    @Override
    public void updateUiByChange(List<ServiceEntity> serviceEntityList)
    {

    }

    @Override
    public void loadData()
    {
    }

    @Override
    public void setupLayout()
    {
    }
}
