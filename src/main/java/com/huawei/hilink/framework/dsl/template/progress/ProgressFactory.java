/*
 * Builds the view model for the progress template. Both overloads return a new ProgressViewModel,
 * either from the separate context, view, card, device and relation arguments or from one bundled
 * parameter object, so callers can use whichever form they hold.
 */
package com.huawei.hilink.framework.dsl.template.progress;

import android.content.Context;
import android.view.View;

import com.huawei.hilink.framework.dsl.material.relation.Relation;
import com.huawei.hilink.framework.dsl.material.view.Card;
import com.huawei.hilink.framework.dsl.template.base.TemplateFactory;
import com.huawei.hilink.framework.dsl.template.base.model.ViewModelProduceParam;
import com.huawei.hilink.framework.dsl.template.base.viewmodel.ViewModelProduct;
import com.huawei.hilink.framework.dsl.template.progress.viewmodel.ProgressViewModel;
import com.huawei.iotplatform.appcommon.homebase.openapi.entity.device.HiLinkDeviceEntity;

/**
 * 模板构造器
 *
 */
public class ProgressFactory implements TemplateFactory {
    /**
     * Passes every argument through unchanged, so any checks on card, device entity or relations
     * happen in the view model.
     */
    @Override
    public ViewModelProduct produceViewModel(Context context, View view, Card card,
                                             HiLinkDeviceEntity deviceEntity, Relation[] relation) {
        return new ProgressViewModel(context, view, card, deviceEntity, relation);
    }

    /**
     * Gives the same result as the other overload, with the inputs already packed into one
     * parameter object.
     */
    @Override
    public ViewModelProduct produceViewModel(ViewModelProduceParam param) {
        return new ProgressViewModel(param);
    }
}
