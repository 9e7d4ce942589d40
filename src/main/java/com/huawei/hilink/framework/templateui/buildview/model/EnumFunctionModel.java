/*
 * Builds the view model for an enum-linked function template by turning each of the template's
 * enum commands into a FunctionCommandModel that fits the current device state. initTemplateModel
 * stores the entity, its gravity and the left and right display models, then calls
 * updateDisplayItemModel. updateTemplateModel reruns the base update and the same rebuild when
 * device data changes. For each command, findFunctionCommandModel reads the device value at the
 * command's path. It picks the target command when both its action and its scope match, and
 * otherwise the default command when its action matches.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumFunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.FunctionCommandTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;

import java.util.ArrayList;
import java.util.List;

public class EnumFunctionModel extends BaseModel {
    public static final String TAG = "EnumFunctionModel";

    /**
     * 枚举类型联动模板实体对象
     */
    public EnumFunctionTemplateEntity enumTemplateEntity;

    /**
     * 控制引擎列表
     */
    public List<FunctionCommandModel> functionCommandList;

    /**
     * 左边Icon TextView 的展示的数据
     */
    public DisplayItemModel leftDisplayModel;

    /**
     * 右边Icon TextView 的展示的数据
     */
    public DisplayItemModel rightDisplayModel;

    /**
     * 构造方法
     */
    public EnumFunctionModel() {
    }

    public EnumFunctionModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    /**
     * Left empty: this model resolves its commands in updateDisplayItemModel, so the calls to this
     * method from updateTemplateModel and initTemplateModel do nothing.
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
    }

    /**
     * Adds the template's height type to the display model from TemplateUtils; the height type is
     * skipped while enumTemplateEntity is unset, and a null result is returned as is.
     */
    private DisplayItemModel buildDisplayItemModel(DisplayItemEntity displayItemEntity,
        HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, deviceEntity);
        if (displayItemModel != null) {
            if (enumTemplateEntity != null) {
                displayItemModel.setHeightType(enumTemplateEntity.getHeightType());
            }
        }
        return displayItemModel;
    }

    /**
     * Returns null when any argument is null. Otherwise targetFunctionCommand supplies the
     * service, characteristic, numeric and string values, disable and lock data, while the display
     * item always comes from templateCommand, so a command's target and default share one display.
     */
    public final FunctionCommandModel createFunctionCommandModel(EnumFunctionTemplateCommand templateCommand,
        FunctionCommandTemplateEntity targetFunctionCommand, HiLinkDeviceEntity deviceEntity) {
        FunctionCommandModel functionCommandModel = null;

        if (templateCommand == null || targetFunctionCommand == null || deviceEntity == null) {
            return functionCommandModel;
        }

        functionCommandModel = new FunctionCommandModel();
        functionCommandModel.setServiceId(targetFunctionCommand.getServiceId());
        functionCommandModel.setCharacteristic(targetFunctionCommand.getCharacteristic());
        functionCommandModel.setValue(targetFunctionCommand.getValue());
        functionCommandModel.setValueString(targetFunctionCommand.getValueString());
        functionCommandModel.setDisable(targetFunctionCommand.getDisable());
        functionCommandModel.setLockList(targetFunctionCommand.getLockList());

        DisplayItemModel displayItemModel =
            buildDisplayItemModel(templateCommand.getDisplayItem(), deviceEntity);
        functionCommandModel.setDisplayItemModel(displayItemModel);

        return functionCommandModel;
    }

    /**
     * 获取枚举模板实体对象
     *
     * @return 枚举模板实体类 {@link EnumFunctionTemplateEntity}
     */
    public EnumFunctionTemplateEntity getEnumTemplateEntity() {
        return enumTemplateEntity;
    }

    /**
     * 获取枚举模板控制命令列表
     *
     * @return 控制命令列表 {@link List<FunctionCommandModel>}
     */
    public List<FunctionCommandModel> getFunctionCommandList() {
        return functionCommandList;
    }

    /**
     * 获取左边Icon TextView 的展示的数据
     *
     * @return 左边 {@link DisplayItemModel}
     */
    public DisplayItemModel getLeftDisplayModel() {
        return leftDisplayModel;
    }

    /**
     * 获取右边Icon TextView 的展示的数据
     *
     * @return 右边 {@link DisplayItemModel}
     */
    public DisplayItemModel getRightDisplayModel() {
        return rightDisplayModel;
    }

    /**
     * 查找控制命令对象
     *
     * @param templateCommand 枚举联动模板控制命令 {@link EnumFunctionTemplateCommand}
     * @param targetAction 要查找的命令 {@link String}
     * @param deviceEntity 设备实体类 {@link HiLinkDeviceEntity}
     * @return 控制命令对象 {@link FunctionCommandModel}
     */
    public final FunctionCommandModel findFunctionCommandModel(EnumFunctionTemplateCommand templateCommand,
        String targetAction, HiLinkDeviceEntity deviceEntity) {
        // A null or empty action matches nothing, so no device value is read.
        if (templateCommand == null || TextUtils.isEmpty(targetAction)) {
            return null;
        }
        String path = templateCommand.getPath();
        // The device value at the command's path is used only for the target command's scope
        // check.
        String value = TemplateUtils.getValueByPath(path, deviceEntity);
        FunctionCommandTemplateEntity targetFunctionCommand = templateCommand.getTargetCommand();
        // The target command applies only when its action equals targetAction and TemplateUtils
        // finds the value within its scope; if either test fails, the default command is tried.
        if (
            (targetFunctionCommand != null)
                && TextUtils.equals(targetFunctionCommand.getCommandAction(), targetAction)
                && TemplateUtils.isMatchScope(targetFunctionCommand.getScope(), value)) {
            return createFunctionCommandModel(templateCommand, targetFunctionCommand, deviceEntity);
        }

        FunctionCommandTemplateEntity defaultFunctionCommand = templateCommand.getDefaultCommand();
        // The fallback is checked on action alone, with no scope test; if its action also differs,
        // no model is made.
        if (
            (defaultFunctionCommand != null)
                && (TextUtils.equals(defaultFunctionCommand.getCommandAction(), targetAction))) {
            return createFunctionCommandModel(templateCommand, defaultFunctionCommand, deviceEntity);
        }
        return null;
    }


    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // enumTemplateEntity must already be set, by initTemplateModel or setEnumTemplateEntity,
        // because it is read here with no null check; on a null device or command list the earlier
        // functionCommandList stays.
        if (deviceEntity == null || enumTemplateEntity.getEnumTemplateCommandList() == null) {
            return;
        }

        List<EnumFunctionTemplateCommand> templateCommandList =
            enumTemplateEntity.getEnumTemplateCommandList();
        // A fresh list replaces the old one at the end, so a previously returned list is not
        // changed in place.
        List<FunctionCommandModel> enumFunctionCommandModelList =
            new ArrayList<>(templateCommandList.size());

        for (EnumFunctionTemplateCommand templateCommand : templateCommandList) {
            // Null entries and commands where neither target nor default matches are skipped, so
            // three commands with one unmatched give a list of two models.
            if (templateCommand == null) {
                continue;
            }
            FunctionCommandModel functionCommandModel =
                findFunctionCommandModel(templateCommand, "ACTION_ENUM_FUNCTION", deviceEntity);

            if (functionCommandModel != null) {
                enumFunctionCommandModelList.add(functionCommandModel);
            }

        }

        setFunctionCommandList(enumFunctionCommandModelList);
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        // initTemplateCommands does nothing here, so the command list is rebuilt by
        // updateDisplayItemModel from the new device data.
        super.updateTemplateModel(deviceEntity);

        initTemplateCommands(deviceEntity);
        updateDisplayItemModel(deviceEntity);
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // initTemplateModel repeats the type check but not the device check.
        return (templateEntity instanceof EnumFunctionTemplateEntity) && (deviceEntity != null);
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // Any other template type leaves the model untouched.
        if (!(templateEntity instanceof EnumFunctionTemplateEntity)) {
            return;
        }

        enumTemplateEntity = (EnumFunctionTemplateEntity) templateEntity;
        setGravity(enumTemplateEntity.getGravity());
        initTemplateCommands(deviceEntity);

        // These come straight from TemplateUtils, without the height type that
        // buildDisplayItemModel adds to command display items.
        leftDisplayModel =
            TemplateUtils.getDisplayItemModel(enumTemplateEntity.getDisplayItemLeft(), deviceEntity);
        rightDisplayModel =
            TemplateUtils.getDisplayItemModel(enumTemplateEntity.getDisplayItemRight(), deviceEntity);

        // Runs only after enumTemplateEntity is stored, which updateDisplayItemModel reads.
        updateDisplayItemModel(deviceEntity);
    }

    /**
     * 设置枚举模板对象
     *
     * @param enumTemplateEntity 枚举模板对象 {@link EnumFunctionTemplateEntity}
     */
    public void setEnumTemplateEntity(EnumFunctionTemplateEntity enumTemplateEntity) {
        this.enumTemplateEntity = enumTemplateEntity;
    }

    /**
     * 设置枚举模板命令集合对象
     *
     * @param functionCommandList 枚举模板控制命令表
     */
    public void setFunctionCommandList(List<FunctionCommandModel> functionCommandList) {
        this.functionCommandList = functionCommandList;
    }

    /**
     * 设置左边 Icon TextView
     *
     * @param leftDisplayModel 左边 Icon TextView对象 {@link DisplayItemModel }
     */
    public void setLeftDisplayModel(DisplayItemModel leftDisplayModel) {
        this.leftDisplayModel = leftDisplayModel;
    }

    /**
     * 设置右边 Icon TextView
     *
     * @param rightDisplayModel 右边 Icon TextView对象 {@link DisplayItemModel }
     */
    public void setRightDisplayModel(DisplayItemModel rightDisplayModel) {
        this.rightDisplayModel = rightDisplayModel;
    }

    /**
     * this is override toString method
     *
     * @return 模型的字符串描述
     */
    @Override
    public String toString() {
        return "EnumFunctionModel{" + "mEnumTemplateEntity='" + enumTemplateEntity + '\'' + ", mFunctionCommandList='" + functionCommandList
            + '\'' + ", mUiType='" + getUiType() + '\'' + '}';
    }
}
