/*
 * Builds the display model for a plus/minus stepper bound to one service characteristic of a
 * device. initTemplateModel stores the template entity and reads range, step, ratio, default value
 * and the service binding from the ACTION_INCREASE_DECREASE command through initTemplateCommands.
 * It then builds the left and right display items and runs updateTemplateModel.
 * updateTemplateModel can be called again with fresh device data: it refreshes the disable state
 * and icons, seeds the device's service data with the default when the characteristic is missing,
 * rebuilds the centre display item and reloads mValueOfModel. The command fields must be set
 * before updateTemplateModel runs, because the seeding and value-loading steps look up data by the
 * service id and characteristic they provide.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.IncreaseDecreaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class IncreaseDecreaseModel extends BaseModel {
    /**
     * 日志标签
     */
    public static final String TAG = IncreaseDecreaseModel.class.getSimpleName();

    /**
     * 加减主命令
     */
    public IncreaseDecreaseTemplateCommand mIncreaseDecreaseTemplateCommand;

    /**
     * 加减模板实体
     */
    public IncreaseDecreaseTemplateEntity mIncreaseDecreaseTemplateEntity;

    /**
     * 最大值
     */
    public int mMax;

    /**
     * 最小值
     */
    public int mMin;

    /**
     * 左侧显示项
     */
    public DisplayItemModel mLeftDisplayModel;

    /**
     * 右侧显示项
     */
    public DisplayItemModel mRightDisplayModel;

    /**
     * 禁用状态的增加操作图片
     */
    public String mDisableIconIncrease;

    /**
     * 禁用状态的减少操作图片
     */
    public String mDisableIconDecrease;

    /**
     * 减少操作图片
     */
    public String mIconDecrease;

    /**
     * 增加操作图片
     */
    public String mIconIncrease;

    /**
     * 普通命令，不包含main类型命令。
     */
    public List<BaseTemplateCommand> mNormalTemplateCommands;

    /**
     * 步长
     */
    public int mStep;

    /**
     * 变换率
     */
    public float mRatio;

    /**
     * 默认值
     */
    public int mDefaultValue ;

    /**
     * 当前数值
     */
    public int mValueOfModel;

    /**
     * 图标和文字等组合
     */
    public DisplayItemModel mDisplayItemModel;

    public IncreaseDecreaseModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity templateDeviceEntity) {
        super(templateEntity, templateDeviceEntity);
    }

    /**
     * Leaves every field at its Java default (null or zero) until initTemplateModel or the setters
     * fill it.
     */
    public IncreaseDecreaseModel() {
    }


    @Override
    public void initTemplateCommands(HiLinkDeviceEntity hiLinkDeviceEntity) {
        // There is nothing to read without a stored template entity, so initTemplateModel assigns
        // the field before it calls this method.
        if (mIncreaseDecreaseTemplateEntity == null) {
            return;
        }
        List<IncreaseDecreaseTemplateCommand> increaseDecreaseCommandList =
                mIncreaseDecreaseTemplateEntity.getIncreaseDecreaseTemplateCommandList();
        // A missing or empty list leaves the normal commands and every command-derived field
        // unchanged.
        if (increaseDecreaseCommandList == null || increaseDecreaseCommandList.isEmpty()) {
            Log.warn(true, TAG, "increaseDecreaseTemplateCommandList == null");
            return;
        }
        // Normal commands are stored before the main command is looked up, so they are kept even
        // when no matching main command exists.
        setNormalTemplateCommands(TemplateUtils.getNormalTemplateCommandList(increaseDecreaseCommandList));
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(increaseDecreaseCommandList,
                "ACTION_INCREASE_DECREASE");
        // This also covers a null result. In that case the binding, range, step and default keep
        // their previous values, which are zero or null on a fresh model.
        if (!(baseTemplateCommand instanceof IncreaseDecreaseTemplateCommand)) {
            return;
        }
        IncreaseDecreaseTemplateCommand templateCommand = (IncreaseDecreaseTemplateCommand) baseTemplateCommand;
        setIncreaseDecreaseTemplateCommand(templateCommand);
        // The service id and characteristic set here are the keys that checkInitDefaultValue and
        // loadValueFromDevice use to find this control's value in the device's service data.
        setServiceId(templateCommand.getServiceId());
        setCharacteristic(templateCommand.getCharacteristic());
        setMax(templateCommand.getMax());
        setMin(templateCommand.getMin());
        setRatio(templateCommand.getRatio());
        setStep(templateCommand.getStep());
        setDefaultValue(templateCommand.getDefaultValue());
        setDisable(templateCommand.getDisable());
        setLockList(templateCommand.getLockList());
    }


    /**
     * 当没有数据使用默认值进行展示
     *
     * @param deviceEntity 设备实体
     */
    public void checkInitDefaultValue(HiLinkDeviceEntity deviceEntity) {
        // The method only adds data and never changes a value the device already reports, so it is
        // safe to run on every update.
        if (deviceEntity == null) {
            return;
        }
        List<ServiceEntity> serviceList = deviceEntity.getServices();
        String commandSid = getServiceId();
        String commandCharacteristic = getCharacteristic();
        int defaultValue = getDefaultValue();
        // When the device has no services, a new list replaces the service list on the device.
        // That list holds one service built by TemplateUtils.createServiceEntity from the bound
        // id, characteristic and default value.
        if (serviceList == null || serviceList.isEmpty()) {
            List<ServiceEntity> serviceEntityList = new ArrayList<>(10);
            serviceEntityList.add(TemplateUtils.createServiceEntity(commandSid, commandCharacteristic, defaultValue));
            deviceEntity.setServices(serviceEntityList);
            return;
        }

        // Only the first service whose id matches is examined. Every branch below returns, so
        // later services with the same id are ignored.
        for (ServiceEntity serviceEntity : serviceList) {
            if (serviceEntity == null || !TextUtils.equals(commandSid, serviceEntity.getServiceId())) {
                continue;
            }
            String serviceData = serviceEntity.getData();
            // Merge case, for example: existing data {"a":1}, characteristic "c1" and default 5
            // produce the object {"c1":5}. TemplateUtils.mergeData then combines that object with
            // the existing string, and the result is written back to the service.
            if (!TextUtils.isEmpty(serviceData)) {
                JSONObject json = JsonUtil.parseObject(serviceData);
                if (json != null) {
                    Object object = json.get(commandCharacteristic);
                    // Any non-null value counts as present, whatever its type, so the default is
                    // never written over a value the device already reports.
                    if (object != null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(commandCharacteristic, defaultValue);
                    serviceEntity.setData(TemplateUtils.mergeData(serviceData, jsonObject.toJSONString()));
                    return;
                }
            }
            // 数据为空或无法解析时，直接用默认值覆盖
            setDefaultServiceData(serviceEntity, commandCharacteristic, defaultValue);
            return;
        }
        // Reached only when no service in the list has the bound id. A default service is
        // appended, and the list is set back on the device.
        serviceList.add(TemplateUtils.createServiceEntity(commandSid, commandCharacteristic, defaultValue));
        deviceEntity.setServices(serviceList);
    }

    /**
     * Replaces the whole data string with a one-key JSON object. For example, characteristic "c1"
     * and default 5 give {"c1":5}. Any other keys that were in the data are dropped.
     */
    public final void setDefaultServiceData(ServiceEntity serviceEntity, String commandCharacteristic,
                                            int defaultValue) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(commandCharacteristic, defaultValue);
        serviceEntity.setData(jsonObject.toJSONString());
    }

    /**
     * 从设备数据加载数值
     *
     * @param deviceEntity 设备实体
     */
    public final void loadValueFromDevice(HiLinkDeviceEntity deviceEntity) {
        if (deviceEntity == null) {
            return;
        }
        // Looks up the stored value by the bound service id and characteristic.
        String valueString = TemplateUtils.getValueBySidAndCharacteristicAndEntity(getServiceId(),
                getCharacteristic(), deviceEntity);
        if (!TextUtils.isEmpty(valueString)) {
            Integer integer = null;
            try {
                // The string must be a plain decimal integer: "3.5" or " 3" throws
                // NumberFormatException and takes the fallback below.
                integer = Integer.valueOf(valueString);
            } catch (NumberFormatException e) {
                Log.error(true, TAG, " NumberFormat fail valueString = ", valueString);
            }
            // On a parse failure the value comes from TemplateUtils.getValueByUiValue applied to
            // the default value and ratio. Only mValueOfModel changes in this branch.
            mValueOfModel = integer != null ? integer.intValue() : TemplateUtils.getValueByUiValue(getDefaultValue(),
                    getRatio());
        } else {
            // With no stored value, the derived default is written both to mValueOfModel and,
            // through setValue, to the base model's value.
            mValueOfModel = TemplateUtils.getValueByUiValue(getDefaultValue(), getRatio());
            setValue(mValueOfModel);
        }
        Log.info(true, TAG, " setValue value = ", mValueOfModel);
    }

    public int getDefaultValue() {
        return mDefaultValue;
    }

    public String getDisableIconDecrease() {
        return mDisableIconDecrease;
    }

    public String getDisableIconIncrease() {
        return mDisableIconIncrease;
    }

    public DisplayItemModel getDisplayItemModel() {
        return mDisplayItemModel;
    }

    public String getIconDecrease() {
        return mIconDecrease;
    }

    public String getIconIncrease() {
        return mIconIncrease;
    }

    public IncreaseDecreaseTemplateCommand getIncreaseDecreaseTemplateCommand() {
        return mIncreaseDecreaseTemplateCommand;
    }

    public IncreaseDecreaseTemplateEntity getIncreaseDecreaseTemplateEntity() {
        return mIncreaseDecreaseTemplateEntity;
    }

    public DisplayItemModel getLeftDisplayModel() {
        return mLeftDisplayModel;
    }

    public int getMax() {
        return mMax;
    }

    public int getMin() {
        return mMin;
    }

    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return mNormalTemplateCommands;
    }

    public float getRatio() {
        return mRatio;
    }

    public DisplayItemModel getRightDisplayModel() {
        return mRightDisplayModel;
    }

    public int getStep() {
        return mStep;
    }

    public int getValueOfModel() {
        return mValueOfModel;
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // This uses the same condition as isLegalTemplateEntity. Any other input leaves the model
        // unchanged.
        if (!(templateEntity instanceof IncreaseDecreaseTemplateEntity) || deviceEntity == null) {
            return;
        }
        IncreaseDecreaseTemplateEntity increaseDecreaseEntity = (IncreaseDecreaseTemplateEntity) templateEntity;
        // Must be stored before initTemplateCommands is called, because that method returns at
        // once when this field is null.
        this.mIncreaseDecreaseTemplateEntity = increaseDecreaseEntity;

        initTemplateCommands(deviceEntity);

        // The side items are built only here. updateTemplateModel rebuilds only the centre item,
        // so the side items do not follow later device updates.
        setLeftDisplayModel(TemplateUtils.getDisplayItemModel(increaseDecreaseEntity.getDisplayItemLeft(),
                deviceEntity));
        setRightDisplayModel(TemplateUtils.getDisplayItemModel(increaseDecreaseEntity.getDisplayItemRight(),
                deviceEntity));
        updateTemplateModel(deviceEntity);
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        return (templateEntity instanceof IncreaseDecreaseTemplateEntity) && (deviceEntity != null);
    }

    public void setDefaultValue(int defaultValue) {
        mDefaultValue = defaultValue;
    }

    public void setDisableIconDecrease(String disableIconDecrease) {
        mDisableIconDecrease = disableIconDecrease;
    }

    public void setDisableIconIncrease(String disableIconIncrease) {
        mDisableIconIncrease = disableIconIncrease;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        mDisplayItemModel = displayItemModel;
    }

    public void setIconDecrease(String iconDecrease) {
        mIconDecrease = iconDecrease;
    }

    public void setIconIncrease(String iconIncrease) {
        mIconIncrease = iconIncrease;
    }

    public void setIncreaseDecreaseTemplateCommand(IncreaseDecreaseTemplateCommand increaseDecreaseTemplateCommand) {
        mIncreaseDecreaseTemplateCommand = increaseDecreaseTemplateCommand;
    }

    public void setIncreaseDecreaseTemplateEntity(IncreaseDecreaseTemplateEntity increaseDecreaseTemplateEntity) {
        mIncreaseDecreaseTemplateEntity = increaseDecreaseTemplateEntity;
    }

    public void setLeftDisplayModel(DisplayItemModel leftDisplayModel) {
        mLeftDisplayModel = leftDisplayModel;
    }

    public void setMax(int max) {
        mMax = max;
    }

    public void setMin(int min) {
        mMin = min;
    }

    public void setNormalTemplateCommands(List<BaseTemplateCommand> normalTemplateCommands) {
        mNormalTemplateCommands = normalTemplateCommands;
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void setRightDisplayModel(DisplayItemModel rightDisplayModel) {
        mRightDisplayModel = rightDisplayModel;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public void setValueOfModel(int valueOfModel) {
        mValueOfModel = valueOfModel;
    }


    @Override
    public String toString() {
        return "IncreaseDecreaseModel {" +
                "mDisplayItemModel='" + mDisplayItemModel + '\'' +
                ", mMax='" + mMax + '\'' +
                ", mMin='" + mMin + '\'' +
                ", mRatio='" + mRatio + '\'' +
                ", mStep='" + mStep + '\'' +
                ", mDefaultValue='" + mDefaultValue + '\'' +
                ", mUiType='" + getUiType() + '}';
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        // Builds the centre item from the entity's getDisplayItem and applies the entity's height
        // type. A null result still replaces the previous model.
        if (mIncreaseDecreaseTemplateEntity == null) {
            return;
        }
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(mIncreaseDecreaseTemplateEntity.getDisplayItem(),
                deviceEntity);
        if (displayItemModel != null) {
            displayItemModel.setHeightType(mIncreaseDecreaseTemplateEntity.getHeightType());
        }
        setDisplayItemModel(displayItemModel);
    }

    /**
     * 根据黑夜模式更新图标信息
     */
    public void updateModelIcon() {
        if (mIncreaseDecreaseTemplateCommand == null) {
            return;
        }
        // Chooses the night or day variant of all four icons on every call, so calling the method
        // again after a theme change refreshes them.
        if (TemplateUtils.getIsDarkMode()) {
            setIconIncrease(mIncreaseDecreaseTemplateCommand.getIconIncreaseNight());
            setDisableIconIncrease(mIncreaseDecreaseTemplateCommand.getDisableIconIncreaseNight());
            setIconDecrease(mIncreaseDecreaseTemplateCommand.getIconDecreaseNight());
            setDisableIconDecrease(mIncreaseDecreaseTemplateCommand.getDisableIconDecreaseNight());
        } else {
            setIconIncrease(mIncreaseDecreaseTemplateCommand.getIconIncrease());
            setDisableIconIncrease(mIncreaseDecreaseTemplateCommand.getDisableIconIncrease());
            setIconDecrease(mIncreaseDecreaseTemplateCommand.getIconDecrease());
            setDisableIconDecrease(mIncreaseDecreaseTemplateCommand.getDisableIconDecrease());
        }
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        // Order matters: the disable state and icons are refreshed first, then the device data is
        // seeded, and only then are the display item and value read.
        super.updateTemplateModel(deviceEntity);
        updateDisableState(deviceEntity);
        updateModelIcon();
        // Seeding happens before the display item and value are read, so those later reads run
        // against service data that already contains the characteristic.
        checkInitDefaultValue(deviceEntity);
        updateDisplayItemModel(deviceEntity);
        loadValueFromDevice(deviceEntity);
    }
}
