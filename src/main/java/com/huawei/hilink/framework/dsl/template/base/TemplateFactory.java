package com.huawei.hilink.framework.dsl.template.base;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * Builds the view model for a template content view. The parameter-bundle overload carries the
 * same inputs as the long one, plus groups.
 */
public interface TemplateFactory {
    /**
     * generate view model
     *
     * @param context context
     * @param view contentView
     * @param card card
     * @param hiLinkDeviceEntity hiLinkDeviceEntity
     * @return ViewModelProduct
     */
    ViewModelProduct produceViewModel(Context context, View view, Card card, HiLinkDeviceEntity hiLinkDeviceEntity, Relation[] relations);

    /**
     * generate view model
     *
     * @param viewModelProduceParam parameter
     * @return ViewModelProduct
     */
    ViewModelProduct produceViewModel(ViewModelProduceParam viewModelProduceParam);
}
