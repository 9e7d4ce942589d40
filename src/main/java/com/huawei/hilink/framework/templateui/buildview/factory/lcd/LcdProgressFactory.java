/*
 * Builds the progress card for screen devices. Both initViewModel overloads accept only a
 * "PROGRESS" template with a non-null context, parent and device. They wrap the inputs in a
 * ProgressModel, inflate a layout, append it to the parent and bind it through an
 * LcdProgressViewModel. The layout depends on the device type, not on the car check: curtain
 * devices get curtain layouts. The TemplateInitParam overload also chooses big-card layouts
 * through resolveLayout and passes the visible tag and root view. Failed checks return null.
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
import com.huawei.hilink.framework.templateui.buildview.model.ProgressModel;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.view.base.BaseViewModel;
import com.huawei.hilink.framework.templateui.buildview.view.base.TemplateInitParam;
import com.huawei.hilink.framework.templateui.buildview.view.progressview.LcdProgressViewModel;
import com.huawei.hilink.framework.templateui.callback.TemplateViewCallback;

/**
 * 荧幕设备进度卡片
 *
 */
public class LcdProgressFactory implements TempleViewFactory {
    /**
     * Loose-argument form. It has no big-card information, so only the curtain check affects the
     * layout.
     */
    @Override
    public BaseViewModel initViewModel(Context context, ViewGroup viewGroup, BaseTemplateEntity templateEntity,
                                       HiLinkDeviceEntity entity, TemplateViewCallback viewCallback) {
        // TextUtils.equals makes a null UI type fail the check instead of throwing.
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "PROGRESS")) {
            ProgressModel percentProModel = new ProgressModel(templateEntity, entity);
            // 按是否为窗帘设备区分不同布局UI
            View percentProView = LayoutInflater.from(context).inflate(BaseDeviceUtil
                    .isCurtain(entity.getDeviceType()) ? R.layout.view_lcd_progress_curtain :
                    R.layout.view_lcd_progress, viewGroup, false);
            // The view is attached here because inflate was called with attachToRoot false.
            viewGroup.addView(percentProView);
            BaseViewModel progressViewModel = new LcdProgressViewModel(context, percentProView);
            progressViewModel.initViewModel(percentProModel, viewCallback);
            return progressViewModel;
        }
        return null;
    }

    /**
     * Reads all inputs from the parameter object. A null object returns null immediately.
     */
    @Override
    public BaseViewModel initViewModel(TemplateInitParam templateInitParam) {
        if (templateInitParam == null) {
            return null;
        }
        Context context = templateInitParam.getContext();
        ViewGroup viewGroup = templateInitParam.getViewGroup();
        BaseTemplateEntity templateEntity = templateInitParam.getTemplateEntity();
        HiLinkDeviceEntity entity = templateInitParam.getEntity();
        if (context != null && viewGroup != null && entity != null && templateEntity != null &&
                TextUtils.equals(templateEntity.getUiType(), "PROGRESS")) {
            ProgressModel percentProModel = new ProgressModel(templateEntity, entity);
            // 按是否为大卡片及窗帘设备区分不同布局UI
            View percentProView = LayoutInflater.from(context).inflate(resolveLayout(
                    templateInitParam.isBigCard(), entity.getDeviceType()), viewGroup, false);
            viewGroup.addView(percentProView);
            BaseViewModel progressViewModel = new LcdProgressViewModel(context, percentProView);
            // Visible tag and root view are set before binding. The big-card flag is used only for
            // the layout choice and is not set on the view model.
            progressViewModel.setVisibleTag(templateInitParam.getVisibleTag());
            progressViewModel.setRootView(templateInitParam.getRootView());
            progressViewModel.initViewModel(percentProModel, templateInitParam.getCallback());
            return progressViewModel;
        }
        return null;
    }

    /**
     * Big-card first, then curtain. For example, bigCard true with a curtain type gives
     * view_lcd_progress_curtain_bigcard, and bigCard false with a non-curtain type gives
     * view_lcd_progress.
     */
    public final int resolveLayout(boolean bigCard, String deviceType) {
        if (bigCard) {
            if (BaseDeviceUtil.isCurtain(deviceType)) {
                return R.layout.view_lcd_progress_curtain_bigcard;
            }
            return R.layout.view_lcd_progress_bigcard;
        }
        if (BaseDeviceUtil.isCurtain(deviceType)) {
            return R.layout.view_lcd_progress_curtain;
        }
        return R.layout.view_lcd_progress;
    }
}
