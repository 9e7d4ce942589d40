/*
 * Extends the base template model with two parallel slots, One and Two, each pairing a
 * DisplayItemModel with a list of BaseTemplateCommand and a single MultifunctionTemplateCommand.
 * Getters return the stored references as they are, so lists passed to the setters are shared
 * rather than copied, and any slot may be null. The two slots are independent: setting one never
 * touches the other.
 */
package com.huawei.hilink.framework.template.model;

import com.huawei.hilink.framework.template.entity.BaseTemplateCommand;
import com.huawei.hilink.framework.template.entity.MultifunctionTemplateCommand;

import java.util.List;

/**
 * 多功能模型类
 */
public class MultifunctionModel extends BaseModel {
    public DisplayItemModel displayItemModelOne;
    public DisplayItemModel displayItemModelTwo;
    /**
     * Command lists for slot One and slot Two, kept separate from the single commands below.
     */
    public List<BaseTemplateCommand> normalCommandOnes;
    public List<BaseTemplateCommand> normalCommandTwos;
    /**
     * One MultifunctionTemplateCommand per slot, paired with displayItemModelOne and
     * displayItemModelTwo by suffix.
     */
    public MultifunctionTemplateCommand commandOne;
    public MultifunctionTemplateCommand commandTwo;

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

    public List<BaseTemplateCommand> getNormalCommandOnes() {
        return normalCommandOnes;
    }

    public List<BaseTemplateCommand> getNormalCommandTwos() {
        return normalCommandTwos;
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

    public void setNormalCommandOnes(List<BaseTemplateCommand> normalCommandOnes) {
        this.normalCommandOnes = normalCommandOnes;
    }

    public void setNormalCommandTwos(List<BaseTemplateCommand> normalCommandTwos) {
        this.normalCommandTwos = normalCommandTwos;
    }

    @Override
    public String toString() {
        // Prints both display items, both command lists and both commands; inherited BaseModel
        // fields are left out.
        return "MultifunctionModel{"
            + "mDisplayItemModelOne='" + displayItemModelOne + '\''
            + ", mDisplayItemModelTwo='" + displayItemModelTwo + '\''
            + ", mNormalCommandOnes='" + normalCommandOnes + '\''
            + ", mNormalCommandTwos='" + normalCommandTwos + '\''
            + ", mCommandOne='" + commandOne + '\''
            + ", mCommandTwo='" + commandTwo + '\''
            + '}';
    }
}
