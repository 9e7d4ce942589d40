/*
 * Holds the data behind a filter element card and turns device reports into a display item.
 * initModel copies the content list, tips and device name from a FilterCard, and keeps that card
 * for later. updateModelValue then reads the content list and the stored card to build a fresh
 * DisplayItemModel from the reported services. If content was never set, by initModel or by
 * setContent, updates do nothing.
 */
package com.huawei.hilink.framework.templateui.dsl.template.filterelement.model;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.FilterElementContent;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.dsl.template.display.model.TextDisplayModel;

import java.util.List;

/**
 * 滤芯元素模板 Model层
 */
public class FilterElementModel extends BaseModel {
    public static final String TAG = "FilterElementModel";

    public static final String PERCENT_SUFFIX = "%";

    /**
     * 显示内容项（List）
     */
    public List<FilterElementContent> content;

    /**
     * 底部提示文案
     */
    public String tips;

    /**
     * 通用显示条目
     */
    public DisplayItemModel displayItemModel;

    public FilterCard filterCard;

    public String deviceName;

    public FilterElementModel() {
    }

    public FilterElementModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] dependencies) {
        super(card, deviceEntity, dependencies);
    }

    public List<FilterElementContent> getContent() {
        return content;
    }

    public DisplayItemModel getDisplayItemModel() {
        return displayItemModel;
    }

    public String getTips() {
        return tips;
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity deviceEntity) {
        // If the card is not a FilterCard or the device is null, no field is set. Content then
        // stays null, so later updates return early.
        if (!(card instanceof FilterCard) || deviceEntity == null) {
            return;
        }
        filterCard = (FilterCard) card;

        // 滤芯内容列表
        this.content = filterCard.getContent();

        this.tips = filterCard.getTips();

        this.deviceName = deviceEntity.getDeviceName();
    }

    public void setContent(List<FilterElementContent> content) {
        this.content = content;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    @Override
    public String toString() {

        // Lists the base card fields plus content and tips, but leaves out deviceName, filterCard
        // and displayItemModel.
        StringBuilder sb = new StringBuilder();
        sb.append("FilterElementModel").append("{");
        sb.append("mCardId='").append(getCardId()).append('\'');
        sb.append(", mName='").append(getName()).append('\'');
        sb.append(", mUiType='").append(getUiType()).append('\'');
        sb.append(", label='").append(getLabel()).append('\'');
        sb.append(", mPriority='").append(getPriority()).append('\'');
        sb.append(", mRank='").append(getRank()).append('\'');

        sb.append(", mContent='").append(content).append('\'');
        sb.append(", mTips='").append(tips).append('\'');
        sb.append('}');
        return sb.toString();

    }

    /**
     * 根据HiLink实体更新模型中数据的值
     * @param serviceEntityList 设备上报消息中的服务列表及其特征信息
     */
    @Override
    public void updateModelValue(List<ServiceEntity> serviceEntityList) {
        if (content == null) {
            return;
        }
        // Only the first entry's name and leftPercent path are read, even when several entries are
        // configured.
        FilterElementContent filterElementContent = content.get(0);
        String itemName = filterElementContent.getName();
        // 进度
        HiLinkDeviceEntity updateDeviceEntity = new HiLinkDeviceEntity();
        updateDeviceEntity.setServices(serviceEntityList);
        int power = ModelParser.getValueIntByPath(filterElementContent.getLeftPercent(), updateDeviceEntity);

        // 构造通用条目对象
        displayItemModel = new DisplayItemModel();
        // 判断是否多个滤芯
        if (content.size() > 1) {
            displayItemModel.setDisplayType("iconTextHorizontal");
            // Falls back to the base model name when initModel never stored a FilterCard.
            displayItemModel.setText(filterCard != null ? filterCard.getName() : getName());
            displayItemModel.setItemGravity("start");
            displayItemModel.setItemLayoutGravity("start");
        } else {
            displayItemModel.setDisplayType("text");
            // 构造左侧显示项
            TextDisplayModel textDisplayModel = new TextDisplayModel();
            // For example, a resolved value of 40 with item name "PP" gives "40%" on the upper
            // line and "PP" below it.
            textDisplayModel.setUpLeft(power + PERCENT_SUFFIX);
            textDisplayModel.setDownLeft(itemName);
            displayItemModel.setTextDisplay(textDisplayModel);
        }
    }
}
