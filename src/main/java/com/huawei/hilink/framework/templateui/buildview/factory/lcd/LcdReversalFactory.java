/*
 * Builds the reversal control card for screen devices. Both initViewModel overloads accept only a
 * "REVERSAL" template with a non-null context, parent and device. They wrap the inputs in a
 * ReversalModel, inflate a layout, append it to the parent and bind it through an
 * LcdReversalViewModel. The loose-argument overload chooses only between car and LCD layouts. The
 * TemplateInitParam overload uses resolveLayout, which also weighs the big-card flag and the
 * template's span against SPAN_THRESHOLD. That overload also sets the visible tag, root view and
 * big-card flag. Failed checks return null.
 */
package com.huawei.hilink.framework.templateui.buildview.factory.lcd;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hilink.framework.devicecontrolui.R;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.factory.TempleViewFactory;
import com.huawei.hilink.framework.templateui.buildview.model.ReversalModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.reversalview.LcdReversalViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 荧幕设备控制卡片
 *
 */
public class LcdReversalFactory implements TempleViewFactory {
    /**
     * 0.98是小卡片阈值
     */
    public static final float SPAN_THRESHOLD = 0.98f;

    /**
     * Loose-argument form. The card's span is ignored here, and the big-card flag is not set.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity baseTemplateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback viewCallback) {
        // A null UI type never equals "REVERSAL", so it produces null.
        if (context != null && viewGroup != null && entity != null && baseTemplateEntity != null &&
                TextUtils.equals(baseTemplateEntity.getUiType(), "REVERSAL")) {
            ReversalModel reversalModel = new ReversalModel(baseTemplateEntity, entity);
            // 按是否为车机设备区分不同布局UI
            View reversalView = LayoutInflater.from(context).inflate(BaseDeviceUtil.isCar()
                    ? R.layout.view_car_reversal : R.layout.view_lcd_reversal, viewGroup, false);
            // The view is inflated unattached and then added, so the view model receives a view
            // that is already in the hierarchy.
            viewGroup.addView(reversalView);
            BaseViewModel reversalViewModel = new LcdReversalViewModel(context, reversalView);
            reversalViewModel.initViewModel(reversalModel, viewCallback);
            return reversalViewModel;
        }
        return null;
    }

    /**
     * Reads inputs from the parameter object and returns null if the object is null.
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam templateInitParam) {
        if (templateInitParam == null) {
            return null;
        }
        ViewGroup viewGroup = templateInitParam.getViewGroup();
        Context context = templateInitParam.getContext();
        HiLinkDeviceEntity entity = templateInitParam.getEntity();
        BaseTemplateEntity templateEntity = templateInitParam.getTemplateEntity();
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "REVERSAL")) {
            // The flag is read once, so the layout choice and the setBigCard value always agree.
            boolean isBigCard = templateInitParam.isBigCard();
            ReversalModel reversalModel = new ReversalModel(templateEntity, entity);
            View reversalView = LayoutInflater.from(context).inflate(resolveLayout(isBigCard, templateEntity),
                    viewGroup, false);
            viewGroup.addView(reversalView);
            BaseViewModel reversalViewModel = new LcdReversalViewModel(context, reversalView);
            reversalViewModel.setVisibleTag(templateInitParam.getVisibleTag());
            reversalViewModel.setRootView(templateInitParam.getRootView());
            reversalViewModel.setBigCard(isBigCard);
            reversalViewModel.initViewModel(reversalModel, templateInitParam.getCallback());
            return reversalViewModel;
        }
        return null;
    }

    /**
     * The car check wins first and skips the span entirely. Otherwise templateEntity must be
     * non-null. With span 0.5, a big card gives view_lcd_reversal_bigcard and a small card gives
     * view_lcd_reversal_smallcard. With span 1.0, either case gives view_lcd_reversal.
     */
    public final int resolveLayout(boolean isBigCard, BaseTemplateEntity templateEntity) {
        if (BaseDeviceUtil.isCar()) {
            return R.layout.view_car_reversal;
        }
        if (isBigCardSmallSpan(isBigCard, templateEntity)) {
            return R.layout.view_lcd_reversal_bigcard;
        }
        // This branch is reached only when the previous check failed. A span below the threshold
        // here therefore means a card that is not big.
        if (templateEntity.getSpan() < SPAN_THRESHOLD) {
            return R.layout.view_lcd_reversal_smallcard;
        }
        return R.layout.view_lcd_reversal;
    }

    /**
     * True only for a big card whose span is under 0.98. Because && short-circuits, getSpan is not
     * called when isBigCard is false.
     */
    public final boolean isBigCardSmallSpan(boolean isBigCard, BaseTemplateEntity templateEntity) {
        return isBigCard && templateEntity.getSpan() < SPAN_THRESHOLD;
    }
}
