/*
 * Holds the state for a control that switches between the entries of a ReversalEntity list. The
 * entry it shows is the one that matches the device's current value, and the model copies that
 * entry's icons, disable flag, lock list and value, along with two side display models.
 * initTemplateModel stores the template entity and then calls the other steps in a fixed order.
 * initTemplateCommands finds the ACTION_REVERSAL command and records its service id and
 * characteristic. updateReversalEntity then uses those two values to read the device value.
 * updateTemplateModel repeats the display and entry refresh for each new device state, reusing the
 * command found during initialisation.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.ReversalTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

public class ReversalModel extends BaseModel {
    /**
     * 数据切换的最小个数
     */
    public static final int MIN_REVERSAL_COUNT = 2;
    public static final String TAG = "ReversalModel";

    /**
     * DisplayItemModel左侧显示体
     */
    public DisplayItemModel mDisplayItemModelOne;
    /**
     * DisplayItemModel右侧显示体
     */
    public DisplayItemModel mDisplayItemModelTwo;

    /**
     * 当前值对应的数据显示体
     */
    public ReversalEntity mReversalEntity;
    /**
     * ReversalTemplateEntity实体
     */
    public ReversalTemplateEntity mReversalTemplateEntity;
    /**
     * ReversalTemplateCommand 实体
     */
    public ReversalTemplateCommand mReversalTemplateCommand;
    /**
     * BaseTemplateCommand List 实体
     */
    public List<BaseTemplateCommand> mNormalTemplateCommands;
    /**
     * 图标 URL
     */
    public String mIcon;
    /**
     * 禁用时的图标 URL
     */
    public String mDisableIcon;

    /**
     * With this constructor every field starts null, so updateReversalEntity does nothing until
     * initTemplateModel has set mReversalTemplateCommand.
     */
    public ReversalModel() {
    }

    /**
     * Hands both arguments to the BaseModel constructor; this class adds no setup of its own here.
     */
    public ReversalModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        super(templateEntity, hiLinkDeviceEntity);
    }

    /**
     * 构建 DisplayItemModel 对象
     *
     * @param displayItemEntity 参数1: DisplayItemEntity 实体
     * @param entity            参数2: HiLinkDeviceEntity 实体
     * @return DisplayItemModel
     */
    private DisplayItemModel buildDisplayItemModel(DisplayItemEntity displayItemEntity, HiLinkDeviceEntity entity) {
        // Whatever TemplateUtils builds is returned as is, including null. The height type is
        // copied only when both the built model and the template entity exist.
        DisplayItemModel displayItemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, entity);
        if (displayItemModel != null && mReversalTemplateEntity != null) {
            displayItemModel.setHeightType(mReversalTemplateEntity.getHeightType());
        }
        return displayItemModel;
    }

    /**
     * Stores the non-main commands first. The main ACTION_REVERSAL command is kept only if it is a
     * ReversalTemplateCommand, and its service id and characteristic are then copied into the base
     * model as the key for reading the device value.
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        if (mReversalTemplateEntity == null) {
            return;
        }
        List<ReversalTemplateCommand> commandsAll = mReversalTemplateEntity.getReversalTemplateCommandList();
        // A null or empty list leaves any earlier command state as it was, and only a warning is
        // logged.
        if (commandsAll == null || commandsAll.isEmpty()) {
            Log.warn(true, TAG, "reversalTemplateCommandList == null");
            return;
        }
        mNormalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(commandsAll);
        BaseTemplateCommand mainTemplateCommand = TemplateUtils.getMainTemplateCommand(commandsAll,
                                                                                       "ACTION_REVERSAL");
        // instanceof is also false for null, so a missing main command ends here with the normal
        // commands already stored.
        if (!(mainTemplateCommand instanceof ReversalTemplateCommand)) {
            return;
        }
        mReversalTemplateCommand = (ReversalTemplateCommand) mainTemplateCommand;
        setServiceId(mReversalTemplateCommand.getServiceId());
        setCharacteristic(mReversalTemplateCommand.getCharacteristic());
    }

    /**
     * 按照 value 的值获得对应的显示体 并更新相关显示状态
     *
     * @param deviceEntity HiLinkDeviceEntity 实体
     */
    public final void updateReversalEntity(HiLinkDeviceEntity deviceEntity) {
        // Without a main command there is no service id or characteristic to read, so the
        // displayed entry stays unchanged.
        if (mReversalTemplateCommand == null) {
            return;
        }
        List<ReversalEntity> list = mReversalTemplateCommand.getReversalEntityList();
        // With fewer than MIN_REVERSAL_COUNT entries, i.e. 0 or 1, there is nothing to switch
        // between, so the model keeps its previous icon and value.
        if (list == null || list.size() < MIN_REVERSAL_COUNT) {
            return;
        }
        // Reads the current value of the service and characteristic recorded in
        // initTemplateCommands from the given device entity.
        String value = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
                getServiceId(), getCharacteristic(), deviceEntity);

        // Selects the entry whose value matches the device value. When none matches, the method
        // returns without changing any field.
        ReversalEntity removalEntity = TemplateUtils.getReversalEntityByValue(list, value);

        if (removalEntity == null) {
            return;
        }

        setLockList(removalEntity.getLockList());
        setDisable(removalEntity.getDisable());
        // In dark mode each night icon falls back to its day icon when empty. For example,
        // iconNight "" and icon "a.png" give mIcon "a.png".
        if (TemplateUtils.getIsDarkMode()) {
            String iconDark = removalEntity.getIconNight();
            String disableIconDark = removalEntity.getDisableIconNight();
            iconDark = TextUtils.isEmpty(iconDark) ?
                    removalEntity.getIcon() : iconDark;
            disableIconDark = TextUtils.isEmpty(disableIconDark) ?
                    removalEntity.getDisableIcon() : disableIconDark;
            setIcon(iconDark);
            setDisableIcon(disableIconDark);
        } else {
            setIcon(removalEntity.getIcon());
            setDisableIcon(removalEntity.getDisableIcon());
        }
        // Value, value string and the entry itself are stored after the lock list, disable flag
        // and icons, so all of them come from the same entry.
        setValue(removalEntity.getValue());
        setValueString(removalEntity.getValueString());
        setReversalEntity(removalEntity);
    }

    /**
     * 获得 禁用时的图标 URL
     *
     * @return String 禁用时的图标 URL
     */
    public String getDisableIcon() {
        return mDisableIcon;
    }

    /**
     * 获得 DisplayItemModel 左侧 显示体
     *
     * @return DisplayItemModel 左侧 显示体
     */
    public DisplayItemModel getDisplayItemModelOne() {
        return mDisplayItemModelOne;
    }

    /**
     * 获得 DisplayItemModel 右侧 显示体
     *
     * @return DisplayItemModel 右侧 显示体
     */
    public DisplayItemModel getDisplayItemModelTwo() {
        return mDisplayItemModelTwo;
    }

    /**
     * 获得 图标 URL
     *
     * @return String 图标 URL
     */
    public String getIcon() {
        return mIcon;
    }

    /**
     * 获得 BaseTemplateCommand List 实体
     *
     * @return List<BaseTemplateCommand> BaseTemplateCommand List 实体
     */
    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return mNormalTemplateCommands;
    }

    /**
     * 获得 ReversalEntity 实体
     *
     * @return ReversalEntity 实体
     */
    public ReversalEntity getReversalEntity() {
        return mReversalEntity;
    }

    /**
     * 获得 ReversalTemplateCommand 实体
     *
     * @return ReversalTemplateCommand 实体
     */
    public ReversalTemplateCommand getReversalTemplateCommand() {
        return mReversalTemplateCommand;
    }

    /**
     * 获得 ReversalTemplateEntity 实体
     *
     * @return ReversalTemplateEntity 实体
     */
    public ReversalTemplateEntity getReversalTemplateEntity() {
        return mReversalTemplateEntity;
    }

    /**
     * Only a ReversalTemplateEntity with a non-null device is accepted; otherwise the method
     * returns before any field changes. initTemplateCommands must run before updateReversalEntity,
     * because it sets the service id and characteristic that the value lookup needs.
     */
    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        if (!(templateEntity instanceof ReversalTemplateEntity)) {
            return;
        }

        if (deviceEntity == null) {
            return;
        }

        mReversalTemplateEntity = (ReversalTemplateEntity) templateEntity;

        initTemplateCommands(deviceEntity);
        updateDisplayItemModel(deviceEntity);
        updateReversalEntity(deviceEntity);
    }

    /**
     * Applies the same two checks that initTemplateModel uses to return early.
     */
    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hiLinkDeviceEntity) {
        return templateEntity instanceof ReversalTemplateEntity && hiLinkDeviceEntity != null;
    }

    /**
     * 设置 禁用时的图标 URL
     *
     * @param value 参数1: String 禁用时的图标 URL
     */
    public void setDisableIcon(String value) {
        mDisableIcon = value;
    }

    /**
     * 设置 DisplayItemModel 左侧 显示体
     *
     * @param value 参数1: DisplayItemModel 左侧 显示体
     */
    public void setDisplayItemModelOne(DisplayItemModel value) {
        mDisplayItemModelOne = value;
    }

    /**
     * 设置 DisplayItemModel 右侧 显示体
     *
     * @param value 参数1: DisplayItemModel 右侧 显示体
     */
    public void setDisplayItemModelTwo(DisplayItemModel value) {
        mDisplayItemModelTwo = value;
    }

    /**
     * 设置 图标 URL
     *
     * @param value 参数1: String 图标 URL
     */
    public void setIcon(String value) {
        mIcon = value;
    }

    /**
     * 设置 BaseTemplateCommand List 实体
     *
     * @param value 参数1: List<BaseTemplateCommand> BaseTemplateCommand List 实体
     */
    public void setNormalTemplateCommands(List<BaseTemplateCommand> value) {
        mNormalTemplateCommands = value;
    }

    /**
     * 设置 ReversalEntity 实体
     *
     * @param value 参数1: ReversalEntity 实体
     */
    public void setReversalEntity(ReversalEntity value) {
        mReversalEntity = value;
    }

    /**
     * 设置 ReversalTemplateCommand 实体
     *
     * @param value 参数1: ReversalTemplateCommand 实体
     */
    public void setReversalTemplateCommand(ReversalTemplateCommand value) {
        mReversalTemplateCommand = value;
    }

    /**
     * 设置 ReversalTemplateEntity 实体
     *
     * @param value 参数1: ReversalTemplateEntity 实体
     */
    public void setReversalTemplateEntity(ReversalTemplateEntity value) {
        mReversalTemplateEntity = value;
    }

    /**
     * ReversalModel 转换成字符串
     *
     * @return String ReversalModel 字符串
     */
    @Override
    public String toString() {
        // Only the display models, icons and the chosen entry are printed; the template entity and
        // the commands are left out.
        return "ReversalModel{"
                + "mDisplayItemModelOne='" + mDisplayItemModelOne + '\''
                + ", mDisplayItemModelTwo='" + mDisplayItemModelTwo + '\''
                + ", mIcon='" + mIcon + '\''
                + ", mDisableIcon='" + mDisableIcon + '\''
                + ", mReversalEntity='" + mReversalEntity + '\''
                + '}';
    }

    /**
     * Rebuilds both side models on every call, each through buildDisplayItemModel so they take the
     * template's height type. This dereferences mReversalTemplateEntity directly, so
     * initTemplateModel has to have stored it first.
     */
    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        setDisplayItemModelOne(buildDisplayItemModel(mReversalTemplateEntity.getDisplayItemOne(), deviceEntity));
        setDisplayItemModelTwo(buildDisplayItemModel(mReversalTemplateEntity.getDisplayItemTwo(), deviceEntity));
    }

    /**
     * Runs the base update, then refreshes the disable state, the display models and the chosen
     * entry for the new device data. The command lookup is not repeated.
     */
    @Override
    public void updateTemplateModel(HiLinkDeviceEntity hiLinkDeviceEntity) {
        super.updateTemplateModel(hiLinkDeviceEntity);
        updateDisableState(hiLinkDeviceEntity);
        updateDisplayItemModel(hiLinkDeviceEntity);
        updateReversalEntity(hiLinkDeviceEntity);
    }
}
