/*
 * Builds the display state of a delay template card from a DelayTemplateEntity and the device
 * entity. initTemplateModel stores the entity, then initTemplateCommands picks the "ACTION_DELAY"
 * main command and copies its two dynamic text entities, service id, characteristic, lock list and
 * disable flag. After that, updateDisplayItemModel sets gravity and calls refreshState.
 * refreshState reads the status and delay strings from the device, derives the dialog title,
 * parses the delay string as a JSON array and chooses the enum entry and display item to show.
 * updateTemplateModel repeats the disable and display refresh on later device updates.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayCommandValue;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.DelayTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicTextEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.EnumInfoEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.buildview.view.delayview.DelayViewModel;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * delay类型的类实体类，描述具体的data如何摆放
 *
 */
public class DelayModel extends BaseModel {
    /**
     * Key that refreshState uses for the enum lookup when the delay value parses to no entries, or
     * when its first entry has empty down text.
     */
    public static final String DEFAULT_VALUE = "-1";

    public static final String TAG = DelayModel.class.getSimpleName();

    /**
     * DelayTemplateEntity对象
     */
    public DelayTemplateEntity mDelayTemplateEntity;

    /**
     * DelayTemplateCommand对象
     */
    public DelayTemplateCommand mDelayTemplateCommand;

    /**
     * 普通的BaseTemplateCommand列表
     */
    public List<BaseTemplateCommand> mNormalTemplateCommands;

    /**
     * 实体entity类
     */
    public DynamicTextEntity mDynamicTextEntity;

    /**
     * 控制按钮的实体entity类
     */
    public DynamicTextEntity mSwitchDynamicTextEntity;

    /**
     * 当前模板上展示的字段
     */
    public String mStatusString;

    /**
     * 延时的值
     */
    public String mDelayValue;

    /**
     * 点击后dialog所弹窗上面的文字
     */
    public String mDialogTitle;

    /**
     * 从延时的值中解析出的第一个DelayCommandValue
     */
    public DelayCommandValue mDelayCommandValue;

    /**
     * Set by refreshState from the matched enum entry's display item. When no entry matches,
     * refreshState returns early and this keeps its previous value.
     */
    public DisplayItemModel mDisplayItemModel;

    /**
     * Enum entry chosen by refreshState on each refresh. It becomes null when no delay command
     * exists or no entry matches the lookup key.
     */
    public EnumInfoEntity mEnumInfoEntity;

    /**
     * 构造方法
     */
    public DelayModel() {
        super();
    }

    /**
     * 构造方法
     *
     * @param templateEntity     DelayTemplateEntity对象
     * @param hilinkDeviceEntity 设备信息
     */
    public DelayModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        super(templateEntity, hilinkDeviceEntity);
    }

    public List<BaseTemplateCommand> getNormalTemplateCommands() {
        return mNormalTemplateCommands;
    }

    public void setNormalTemplateCommands(List<BaseTemplateCommand> normalTemplateCommands) {
        mNormalTemplateCommands = normalTemplateCommands;
    }

    public DynamicTextEntity getDynamicTextEntity() {
        return mDynamicTextEntity;
    }

    public void setDynamicTextEntity(DynamicTextEntity dynamicTextEntity) {
        mDynamicTextEntity = dynamicTextEntity;
    }

    public DynamicTextEntity getSwitchDynamicTextEntity() {
        return mSwitchDynamicTextEntity;
    }

    public void setSwitchDynamicTextEntity(DynamicTextEntity switchDynamicTextEntity) {
        mSwitchDynamicTextEntity = switchDynamicTextEntity;
    }

    public String getStatusString() {
        return mStatusString;
    }

    public void setStatusString(String statusString) {
        mStatusString = statusString;
    }

    public DelayTemplateEntity getDelayTemplateEntity() {
        return mDelayTemplateEntity;
    }

    public void setDelayTemplateEntity(DelayTemplateEntity delayTemplateEntity) {
        mDelayTemplateEntity = delayTemplateEntity;
    }

    public DelayTemplateCommand getDelayTemplateCommand() {
        return mDelayTemplateCommand;
    }

    public void setDelayTemplateCommand(DelayTemplateCommand delayTemplateCommand) {
        mDelayTemplateCommand = delayTemplateCommand;
    }

    public DisplayItemModel getDisplayItemModel() {
        return mDisplayItemModel;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        mDisplayItemModel = displayItemModel;
    }

    public EnumInfoEntity getEnumInfoEntity() {
        return mEnumInfoEntity;
    }

    public void setEnumInfoEntity(EnumInfoEntity enumInfoEntity) {
        mEnumInfoEntity = enumInfoEntity;
    }

    public String getDelayValue() {
        return mDelayValue;
    }

    public void setDelayValue(String delayValue) {
        mDelayValue = delayValue;
    }

    public DelayCommandValue getDelayCommandValue() {
        return mDelayCommandValue;
    }

    public void setDelayCommandValue(DelayCommandValue commandValue) {
        mDelayCommandValue = commandValue;
    }

    public String getDialogTitle() {
        return mDialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        mDialogTitle = dialogTitle;
    }

    @Override
    public boolean isLegalTemplateEntity(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        // Accepts only a delay template entity together with a non-null device entity.
        return templateEntity instanceof DelayTemplateEntity && hilinkDeviceEntity != null;
    }

    @Override
    public void initTemplateModel(BaseTemplateEntity templateEntity, HiLinkDeviceEntity hilinkDeviceEntity) {
        if (!(templateEntity instanceof DelayTemplateEntity)) {
            return;
        }
        // The entity must be stored before initTemplateCommands, which reads it. The commands must
        // be set before updateDisplayItemModel, because refreshState reads the switch text entity
        // and the delay command.
        mDelayTemplateEntity = (DelayTemplateEntity) templateEntity;
        initTemplateCommands(hilinkDeviceEntity);
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    @Override
    public void initTemplateCommands(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Precondition: mDelayTemplateEntity is set, which initTemplateModel ensures before
        // calling this.
        List<DelayTemplateCommand> delayTemplateCommandList = mDelayTemplateEntity.getDelayTemplateCommandList();
        // On a null or empty list, every command-derived field stays as it was, so refreshState
        // later finds no delay command.
        if (delayTemplateCommandList == null || delayTemplateCommandList.isEmpty()) {
            Log.warn(true, TAG, "delayTemplateCommandList == null");
            return;
        }
        // The normal commands are stored before the main-command check, so they are kept even when
        // no delay main command is found.
        mNormalTemplateCommands = TemplateUtils.getNormalTemplateCommandList(delayTemplateCommandList);
        BaseTemplateCommand mainTemplateCommand = TemplateUtils.getMainTemplateCommand(delayTemplateCommandList, "ACTION_DELAY");
        // A null result or a different command type also ends here, leaving the service id,
        // characteristic, lock list and disable flag unset.
        if (!(mainTemplateCommand instanceof DelayTemplateCommand)) {
            return;
        }

        mDelayTemplateCommand = (DelayTemplateCommand) mainTemplateCommand;
        mDynamicTextEntity = mDelayTemplateCommand.getDynamicTextEntity();
        mSwitchDynamicTextEntity = mDelayTemplateCommand.getSwitchDynamicTextEntity();
        setServiceId(mDelayTemplateCommand.getServiceId());
        setCharacteristic(mDelayTemplateCommand.getCharacteristic());
        setLockList(mDelayTemplateCommand.getLockList());
        setDisable(mDelayTemplateCommand.getDisable());
    }

    /**
     * Reads mStatusString, so call it only after refreshState has set it. Returns "" when no delay
     * command is set, no enum entry matches the status or no display item model can be built; otherwise returns that
     * item's left text.
     */
    public final String getDisplayText(HiLinkDeviceEntity hilinkDeviceEntity) {
        if (mDelayTemplateCommand == null) {
            return "";
        }
        List<EnumInfoEntity> enumInfoEntityList = mDelayTemplateCommand.getEnumInfoEntityList();
        // The match is made against the status string read from the switch text entity, not
        // against the delay value.
        EnumInfoEntity enumInfoEntity = TemplateUtils.getEnumInfoEntityByValue(enumInfoEntityList, mStatusString);
        if (enumInfoEntity == null) {
            return "";
        }
        DisplayItemModel displayItemModel = createDisplayItemModel(enumInfoEntity.getDisplayItem(), hilinkDeviceEntity);
        if (displayItemModel == null) {
            return "";
        }
        return displayItemModel.getLeftText();
    }

    public final DisplayItemModel createDisplayItemModel(DisplayItemEntity displayItemEntity,
        HiLinkDeviceEntity hilinkDeviceEntity) {
        // Gives the item the template's height type so it matches the card. This step is skipped
        // when no template entity is stored.
        DisplayItemModel itemModel = TemplateUtils.getDisplayItemModel(displayItemEntity, hilinkDeviceEntity);
        if (itemModel != null && mDelayTemplateEntity != null) {
            itemModel.setHeightType(mDelayTemplateEntity.getHeightType());
        }
        return itemModel;
    }

    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        if (mDelayTemplateEntity != null) {
            setGravity(mDelayTemplateEntity.getGravity());
        }
        // refreshState runs even when the template entity is null; without a delay command it
        // leaves the title empty and no enum entry.
        refreshState(hilinkDeviceEntity);
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity hilinkDeviceEntity) {
        // Order: the base update runs first, then the disable state, and then the display state is
        // rebuilt from the device.
        super.updateTemplateModel(hilinkDeviceEntity);
        updateDisableState(hilinkDeviceEntity);
        updateDisplayItemModel(hilinkDeviceEntity);
    }

    public final void refreshState(HiLinkDeviceEntity hilinkDeviceEntity) {
        // The status comes from the switch text entity and the delay value from the main text
        // entity. Both are re-read on every refresh.
        mStatusString = TemplateUtils.getDisplayValueByConfigAndEntity(hilinkDeviceEntity, mSwitchDynamicTextEntity);
        mDelayValue = TemplateUtils.getDisplayValueByConfigAndEntity(hilinkDeviceEntity, mDynamicTextEntity);
        // Must run after the status string is assigned above, because getDisplayText looks up the
        // enum entry by that string.
        mDialogTitle = getDisplayText(hilinkDeviceEntity);
        // Cleared before parsing, so an unparsable or empty delay value leaves no stale command
        // value behind.
        mDelayCommandValue = null;
        List<DelayCommandValue> delayCommandValues = JsonUtil.parseArray(mDelayValue, DelayCommandValue.class);
        // Example: if the first parsed entry has non-empty down text, the lookup key becomes the
        // status string. If the array is empty, unparsable, or its first entry's down text is
        // empty, the key stays "-1".
        String valueToCheckEnum = DEFAULT_VALUE;
        if (delayCommandValues != null && delayCommandValues.size() >= 1) {
            mDelayCommandValue = delayCommandValues.get(0);
            if (!TextUtils.isEmpty(DelayViewModel.getDownText(mDelayCommandValue))) {
                valueToCheckEnum = mStatusString;
            }
        }
        // Without a delay command there is nothing to match, so the enum entry is cleared to null.
        EnumInfoEntity enumInfoEntity = mDelayTemplateCommand == null ? null
            : TemplateUtils.getEnumInfoEntityByValue(mDelayTemplateCommand.getEnumInfoEntityList(), valueToCheckEnum);
        mEnumInfoEntity = enumInfoEntity;
        if (enumInfoEntity == null) {
            return;
        }

        // Uses createDisplayItemModel so that the item also gets the template's height type.
        DisplayItemModel displayItemModel = createDisplayItemModel(enumInfoEntity.getDisplayItem(), hilinkDeviceEntity);
        mDisplayItemModel = displayItemModel;
    }

    @Override
    public String toString() {
        // Lists only the template, command and text fields. The dialog title, parsed command
        // value, enum entry and display item are not included.
        return "DelayModel{" + "mDelayTemplateEntity='" + mDelayTemplateEntity + '\'' + ", mDelayTemplateCommand='" + mDelayTemplateCommand + '\'' + ", mNormalTemplateCommands='" + mNormalTemplateCommands + '\'' + ", mDynamicTextEntity='" + mDynamicTextEntity + '\'' + ", mSwitchDynamicTextEntity='" + mSwitchDynamicTextEntity + '\'' + ", mStatusString='" + mStatusString + '\'' + ", mDelayValue='" + mDelayValue + '\'' + '}';
    }
}
