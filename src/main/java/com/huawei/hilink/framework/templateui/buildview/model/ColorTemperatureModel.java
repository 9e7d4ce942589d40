/*
 * Specializes the progress card model for color temperature. Its command setup takes the main
 * command that TemplateUtils selects for "ACTION_COLOR_TEMPERATURE" from the inherited progress
 * template entity, and stores it together with the non-main commands in inherited fields. Unlike
 * ColorProgressModel, this override copies no service id, default value, disable or lock data from
 * the chosen command.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ProgressTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/**
 * 【视色温进度条模版模型】<br>
 */
public class ColorTemperatureModel extends ProgressModel {
    /**
     * the default value(s) of TAG
     */
    public static final String TAG = ColorTemperatureModel.class.getSimpleName();

    public ColorTemperatureModel() {
    }

    public ColorTemperatureModel(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        super(baseTemplateEntity, deviceEntity);
    }

    /**
     * initTemplateCommands
     *
     * @param deviceEntity deviceEntity
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        // progressTemplateEntity is read without a null check, so it must be assigned before this runs.
        List<ProgressTemplateCommand> progressTemplateCommandList = progressTemplateEntity
            .getProgressTemplateCommandList();
        // A null or empty list leaves both normalTemplateCommands and progressTemplateCommand at
        // their current values.
        if (progressTemplateCommandList == null || progressTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "progressTemplateCommandList == null");
            return;
        }
        // 一般卡片
        normalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(progressTemplateCommandList);
        // 基础信息
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(progressTemplateCommandList,
            "ACTION_COLOR_TEMPERATURE");
        // A null or non-progress main command is ignored, keeping any earlier
        // progressTemplateCommand while the normal command list has already been replaced.
        if (!(baseTemplateCommand instanceof ProgressTemplateCommand)) {
            return;
        }
        progressTemplateCommand = (ProgressTemplateCommand) baseTemplateCommand;
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        // Accepts any ProgressTemplateEntity with a non-null device. No color temperature command
        // is required, so progressTemplateCommand may stay unset.
        return (baseTemplateEntity instanceof ProgressTemplateEntity) && deviceEntity != null;
    }
}
