/*
 * Builds the view model for a template that shows two controls side by side, each with its own
 * display item, main command and extra commands. When a template is first bound, initTemplateModel
 * stores it. Both that method and updateTemplateModel, which runs on later device refreshes,
 * rebuild the two display items. They then pick each side's main command and its normal commands
 * from the value chosen for the device. Last, they merge the two sides' disable rules into the
 * inherited disable state. The public fields hold whatever the last init or update pass computed.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisplayItemEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DynamicContentEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.MultifunctionTemplateCommand;
import com.huawei.hilink.framework.templateui.buildview.entity.MultifunctionTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.ValueEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;

public class MultifunctionModel extends BaseModel {
    public static final String TAG = "MultifunctionModel";

    /**
     * First side's commands other than its main one, as returned by
     * TemplateUtils.getNormalTemplateCommandList; set to null when that side has no commands.
     */
    public List<BaseTemplateCommand> normalCommandOnes;

    public List<BaseTemplateCommand> normalCommandTwos;

    /**
     * First side's main command, picked by getMainTemplateCommand with the "ACTION_MULTIFUNCTION"
     * key; null when none is found or the result is another command type. Its disable entry feeds
     * updateCommandDisable.
     */
    public MultifunctionTemplateCommand commandOne;

    public MultifunctionTemplateCommand commandTwo;

    /**
     * Template stored by initTemplateModel; the update and command methods read it without a null
     * check, so it must be set before they run.
     */
    public MultifunctionTemplateEntity multifunctionTemplateEntity;

    public DisplayItemModel displayItemModelOne;

    public DisplayItemModel displayItemModelTwo;

    public MultifunctionModel() {
        super();
    }

    public MultifunctionModel(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        super(templateEntity, deviceEntity);
    }

    /**
     * Replaces both display items on every call, including with null when TemplateUtils gives no
     * model for an item.
     */
    @Override
    public void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity) {
        setDisplayItemModelOne(buildDisplayItemModel(multifunctionTemplateEntity.getDisplayItemOne(), deviceEntity));
        setDisplayItemModelTwo(buildDisplayItemModel(multifunctionTemplateEntity.getDisplayItemTwo(), deviceEntity));
    }

    /**
     * Wraps TemplateUtils.getDisplayItemModel and copies the template's height type onto the
     * result, so both items use the same height; a null model is passed through untouched.
     */
    private DisplayItemModel buildDisplayItemModel(
            DisplayItemEntity displayItem, HiLinkDeviceEntity deviceEntity) {
        DisplayItemModel tempDisplayItemModel =
                TemplateUtils.getDisplayItemModel(displayItem, deviceEntity);

        if (tempDisplayItemModel != null && multifunctionTemplateEntity != null) {
            tempDisplayItemModel.setHeightType(multifunctionTemplateEntity.getHeightType());
        }

        return tempDisplayItemModel;
    }

    @Override
    public void updateTemplateModel(HiLinkDeviceEntity deviceEntity) {
        super.updateTemplateModel(deviceEntity);
        updateDisableState(deviceEntity);
        updateDisplayItemModel(deviceEntity);
        // Commands must be rebuilt before updateCommandDisable, which reads commandOne and
        // commandTwo; in the other order the merge would use the commands from the previous
        // refresh.
        initTemplateCommands(deviceEntity);
        updateCommandDisable();
    }

    /**
     * Returns early without touching any command field when the template has no multifunction info
     * or no value matches this device, so the commands from the previous pass stay in place.
     */
    @Override
    public void initTemplateCommands(HiLinkDeviceEntity deviceEntity) {
        DynamicContentEntity dynamicContentEntity = multifunctionTemplateEntity.getMultifunctionInfo();
        if (dynamicContentEntity == null) {
            return;
        }

        ValueEntity value = TemplateUtils.getValueEntityByDynamic(dynamicContentEntity, deviceEntity);
        if (value == null) {
            return;
        }

        // 初始化第一个单控结构体
        List<MultifunctionTemplateCommand> commandsOne = value.getCommandOneList();
        // A missing or empty first list clears both first-side fields together.
        if (commandsOne == null || commandsOne.isEmpty()) {
            setNormalCommandOnes(null);
            setCommandOne(null);
        } else {
            setNormalCommandOnes(TemplateUtils.getNormalTemplateCommandList(commandsOne));
            BaseTemplateCommand baseTemplateCommand =
                    TemplateUtils.getMainTemplateCommand(commandsOne, "ACTION_MULTIFUNCTION");

            // When no main command is found, or it is of another command type, only the main
            // command is cleared; the normal list set above is kept.
            if (baseTemplateCommand instanceof MultifunctionTemplateCommand) {
                setCommandOne((MultifunctionTemplateCommand) baseTemplateCommand);
            } else {
                setCommandOne(null);
            }
        }

        // 初始化第二个单控结构体
        List<MultifunctionTemplateCommand> commandTwo = value.getCommandTwoList();
        // The second side follows the same rules; returning here skips only the second side,
        // because the first side is already done.
        if (commandTwo == null || commandTwo.isEmpty()) {
            setNormalCommandTwos(null);
            setCommandTwo(null);
            return;
        }

        setNormalCommandTwos(TemplateUtils.getNormalTemplateCommandList(commandTwo));
        BaseTemplateCommand baseTemplateCommand = TemplateUtils.getMainTemplateCommand(commandTwo,
                "ACTION_MULTIFUNCTION");

        if (baseTemplateCommand instanceof MultifunctionTemplateCommand) {
            setCommandTwo((MultifunctionTemplateCommand) baseTemplateCommand);
        } else {
            setCommandTwo(null);
        }
    }

    /**
     * 更新命令的禁能信息，这个需要根据 command one command two 的disable 是否存在来做一下合并
     * 首先，咱们得先获取到 command one two 呀
     *
     * 如果two 是空，那么咱们直接赋值就OK啦，如果 one/two 都不为空，那么咱们就从one 和 two
     * 的disbale 的nameList 中提取出来呀
     * 这里稍微注意一下，这个地方有可能为空哦
     */
    public final void updateCommandDisable() {
        // Read through the getters, so these see the values initTemplateCommands just stored.
        MultifunctionTemplateCommand commandOne = getCommandOne();
        MultifunctionTemplateCommand commandTwo = getCommandTwo();

        // 如果one 是空的话，咱们不需要继续往下走了
        if (commandOne == null) {
            // Without a first command the disable state is left as it was, even when a second
            // command exists.
            return;
        }

        if (commandTwo == null) {
            // With only the first command, its disable entry, possibly null, replaces the state as
            // is.
            setDisable(commandOne.getDisable());
            return;
        }

        DisableEntity disableEntity = mergeDisable(commandOne.getDisable(), commandTwo.getDisable());
        setDisable(disableEntity);
    }

    /**
     * 合并，获取到两个disableEntity 之后，咱得从这个地方做个合并
     *
     * @param disableEntityOne         第一个
     * @param disableEntityTwo 第二个
     */
    public final DisableEntity mergeDisable(DisableEntity disableEntityOne, DisableEntity disableEntityTwo) {
        // Returns one input unchanged whenever the other is null or has an empty name list, so a
        // new entity is built only when both lists have entries; two null inputs give null.
        if (disableEntityOne == null) {
            return disableEntityTwo;
        }

        if (disableEntityTwo == null) {
            return disableEntityOne;
        }

        List<String> nameListOne = disableEntityOne.getNameList();
        List<String> nameListTwo = disableEntityTwo.getNameList();
        if (nameListOne == null || nameListOne.isEmpty()) {
            return disableEntityTwo;
        }

        if (nameListTwo == null || nameListTwo.isEmpty()) {
            return disableEntityOne;
        }

        // 合并后数据的最大个数
        int capacity = nameListOne.size() + nameListTwo.size();
        // Sized for the case of no overlap. The first list is copied as is, duplicates and empty
        // names included; only the second list is filtered. Example: one ["a","b"], two
        // ["b","","c"] gives ["a","b","c"].
        List<String> resultNames = new ArrayList<>(capacity);
        resultNames.addAll(nameListOne);

        // 逐个加入第二个列表中非空且不重复的名称
        for (String name : nameListTwo) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }

            // contains also sees names this loop has already added, so a name repeated within the
            // second list is added once.
            if (resultNames.contains(name)) {
                continue;
            }

            resultNames.add(name);
        }

        Log.info(true, TAG, " mergeDisable resultNames = ", resultNames);
        // Only the merged name list is set on the new entity; no other data from the two inputs is
        // carried over.
        DisableEntity disableEntity = new DisableEntity();
        disableEntity.setNameList(resultNames);
        return disableEntity;
    }

    public MultifunctionTemplateCommand getCommandOne() {
        return commandOne;
    }

    public MultifunctionTemplateCommand getCommandTwo() {
        return commandTwo;
    }

    public DisplayItemModel getDisplayItemModelOne() {
        return displayItemModelOne;
    }

    public DisplayItemModel getDisplayItemModelTwo() {
        return displayItemModelTwo;
    }

    public MultifunctionTemplateEntity getMultifunctionTemplateEntity() {
        return multifunctionTemplateEntity;
    }

    public List<BaseTemplateCommand> getNormalCommandOnes() {
        return normalCommandOnes;
    }

    public List<BaseTemplateCommand> getNormalCommandTwos() {
        return normalCommandTwos;
    }

    /**
     * Any other template type is ignored and the model stays unbound. Unlike updateTemplateModel,
     * this path calls neither the superclass update nor updateDisableState.
     */
    @Override
    public void initTemplateModel(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        if (!(templateEntity instanceof MultifunctionTemplateEntity)) {
            return;
        }

        // Stored first because the three calls below read this field.
        multifunctionTemplateEntity = (MultifunctionTemplateEntity) templateEntity;
        updateDisplayItemModel(deviceEntity);
        initTemplateCommands(deviceEntity);
        updateCommandDisable();
    }

    @Override
    public boolean isLegalTemplateEntity(
            BaseTemplateEntity templateEntity, HiLinkDeviceEntity deviceEntity) {
        // Needs a non-null device as well as the right template type.
        return templateEntity instanceof MultifunctionTemplateEntity && deviceEntity != null;
    }

    public void setCommandOne(MultifunctionTemplateCommand commandOne) {
        this.commandOne = commandOne;
    }

    public void setCommandTwo(MultifunctionTemplateCommand commandTwo) {
        this.commandTwo = commandTwo;
    }

    public void setDisplayItemModelOne(DisplayItemModel displayItemModelOne) {
        this.displayItemModelOne = displayItemModelOne;
    }

    public void setDisplayItemModelTwo(DisplayItemModel displayItemModelTwo) {
        this.displayItemModelTwo = displayItemModelTwo;
    }

    public void setMultifunctionTemplateEntity(MultifunctionTemplateEntity multifunctionTemplateEntity) {
        this.multifunctionTemplateEntity = multifunctionTemplateEntity;
    }

    public void setNormalCommandOnes(List<BaseTemplateCommand> normalCommandOnes) {
        this.normalCommandOnes = normalCommandOnes;
    }

    public void setNormalCommandTwos(List<BaseTemplateCommand> normalCommandTwos) {
        this.normalCommandTwos = normalCommandTwos;
    }

    /**
     * Lists the display items and command fields only; the template and the disable state are not
     * printed.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("MultifunctionModel{");
        stringBuilder.append("mDisplayItemModelOne='");
        stringBuilder.append(displayItemModelOne);
        stringBuilder.append("', mDisplayItemModelTwo='");
        stringBuilder.append(displayItemModelTwo);
        stringBuilder.append("', mNormalCommandOnes='");
        stringBuilder.append(normalCommandOnes);
        stringBuilder.append("', mNormalCommandTwos='");
        stringBuilder.append(normalCommandTwos);
        stringBuilder.append("', mCommandOne='");
        stringBuilder.append(commandOne);
        stringBuilder.append("', mCommandTwo='");
        stringBuilder.append(commandTwo);

        stringBuilder.append("'}");
        return stringBuilder.toString();
    }
}
