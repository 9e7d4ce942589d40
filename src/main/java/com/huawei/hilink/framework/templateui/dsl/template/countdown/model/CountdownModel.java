/*
 * Holds the state of a countdown card and turns the device's service data into the one timer to
 * display. initModel must run first: it stores the device entity and the CountdownCard, and takes
 * the first target ID of the first delay configuration as cardId2. Each updateModelValue call then
 * reads the delay characteristic as a JSON array of DelayEntity and keeps one entry through
 * pickDelayEntity. When groups are set, it first finds the target ReversalCard and reads that
 * card's command value into lightSwitch, which decides whether start or end times are compared.
 */
package com.huawei.hilink.framework.templateui.dsl.template.countdown.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.model.DisplayItemModel;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.card.CountdownCard;
import com.huawei.hilink.framework.templateui.dsl.material.card.Delay;
import com.huawei.hilink.framework.templateui.dsl.material.card.DelayEntity;
import com.huawei.hilink.framework.templateui.dsl.material.card.Group;
import com.huawei.hilink.framework.templateui.dsl.material.card.ReversalCard;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.template.base.model.BaseModel;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CompatUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.JsonUtil;

import java.util.List;

/**
 * 定时设置卡片业务模型类
 * 主要用于页面刷新时，实体值和模型相关值转换
 */
public class CountdownModel extends BaseModel
{
    public static final String TAG = "CountdownModel";

    /**
     * 当前项目定时信息
     */
    public DelayEntity delayEntity;

    /**
     * 目标卡片ID
     */
    public String cardId2;

    /**
     * 目标服务ID
     */
    public String serviceId2;

    /**
     * 目标特征ID
     */
    public String characterId2;

    /**
     * 定时卡片信息
     */
    public CountdownCard countdownCard;

    /**
     * 定时配置列表
     */
    public List<Delay> delays;

    /**
     * 显示项模型
     */
    public DisplayItemModel displayItemModel;

    /**
     * 设备实体（包含服务实例和特征）
     */
    public HiLinkDeviceEntity entity;

    /**
     * model中用于保存上一次开关状态，用于匹配定时任务
     */
    public int lightSwitch;

    /**
     * 设备的分组和卡片信息
     */
    public Group[] groups;

    /**
     * 初始化构造方法
     *
     * @param card             卡片基本信息
     * @param mEntity         设备实体
     * @param mRelations       卡片关联关系数组
     */
    public CountdownModel(Card card, HiLinkDeviceEntity mEntity, Relation[] mRelations)
    {
        // Fields declared in this class are filled by initModel, updateModelValue and the setters,
        // not by this constructor.
        super(card, mEntity, mRelations);
    }

    /**
     * 选择定时DelayEntity
     *
     * @param delayEntityList DelayEntity数组
     *
     * @return DelayEntity
     */
    public final DelayEntity pickDelayEntity(List<DelayEntity> delayEntityList)
    {
        DelayEntity entity = null;

        // 开关关时比较start，开关开时比较end，取最早的定时
        for (DelayEntity delay : delayEntityList)
        {
            // Only 0 and 1 take part in the selection; any other lightSwitch value skips every
            // entry, so the method returns null. An empty list also returns null.
            if (lightSwitch == DelayConstants.SWITCH_OPEN || lightSwitch == DelayConstants.SWITCH_CLOSED)
            {
                // 开关关，对应比较start
                if (lightSwitch == DelayConstants.SWITCH_CLOSED)
                {
                    // With the switch off, the entry with the smallest start string wins and
                    // entries with a null start are skipped. The comparison is a plain string
                    // comparison, and the strict less-than keeps the first of equal values. For
                    // example, with starts "b" and "a", the entry with "a" is returned.
                    if (delay.getStart() != null && (entity == null || delay.getStart().compareTo(entity.getStart()) < 0))
                    {
                        entity = delay;
                    }
                }

                // 开关开，对应比较end
                if (lightSwitch == DelayConstants.SWITCH_OPEN)
                {
                    // With the switch on, the same rule is applied to end instead of start, and
                    // entries with a null end are skipped.
                    if (delay.getEnd() != null && (entity == null || delay.getEnd().compareTo(entity.getEnd()) < 0))
                    {
                        entity = delay;
                    }
                }
            }
        }
        return entity;
    }

    /**
     * 通过ID查找卡片
     *
     * @return 查找到的卡片
     */
    public final Card findCardById()
    {
        // An empty Card is returned instead of null when groups is null or nothing matches.
        // Callers can then test it with instanceof directly, and an empty Card is not a
        // ReversalCard.
        if (groups == null)
        {
            return new Card();
        }
        for (Group group : groups) {
            if (group != null) {
                Card[] cards = group.getCards();
                for (Card card : cards) {
                    // The first card, in group order, whose ID equals cardId2 is returned.
                    // initModel sets cardId2 from the first delay target.
                    if (card != null && TextUtils.equals(card.getCardId(), cardId2)) {
                        return card;
                    }
                }
            }
        }
        return new Card();
    }

    /**
     * 取得目标ID
     *
     * @return 目标ID
     */
    public final String getFirstTargetId()
    {
        // 如果没有对应的关联关系则直接返回空字符串
        if (delays == null || delays.isEmpty())
        {
            // Only the first Delay and its first target are examined. Every missing or null step
            // yields an empty string, so the result is never null.
            return "";
        }
        Delay delay = delays.get(0);
        if (delay == null)
        {
            return "";
        }
        List<String> targets = delay.getTarget();

        // 如果没有对应的目标ID则直接返回空字符串
        if (targets == null || targets.isEmpty() || targets.get(0) == null)
        {
            return "";
        }
        return targets.get(0);
    }

    @Override
    public void initModel(Card card, HiLinkDeviceEntity mEntity)
    {
        // A card that is not a CountdownCard, or a null entity, leaves all fields unchanged.
        if (!(card instanceof CountdownCard) || mEntity == null)
        {
            return;
        }
        entity = mEntity;
        countdownCard = (CountdownCard) card;
        delays = countdownCard.getDelay();

        cardId2 = getFirstTargetId();
    }

    /**
     * 刷新卡片实体的参数
     *
     * @param services 服务列表
     */
    @Override
    public void updateModelValue(List<ServiceEntity> services)
    {
        // Without groups, lightSwitch is not refreshed and keeps its last value. On a fresh model
        // that value is 0, so pickDelayEntity compares start times.
        if (groups == null || groups.length < 1) {
            String delayList = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
                    DelayConstants.SID_DELAY, DelayConstants.CID_DELAY, services, 1.0F);
            // delayEntity is cleared before parsing, so a missing or empty delay list leaves no
            // timer from the previous refresh.
            delayEntity = null;
            List<DelayEntity> delays = JsonUtil.parseArray(delayList, DelayEntity.class);
            if (delays == null || delays.size() < 1) {
                return;
            }
            // 从服务实例中选择定时
            delayEntity = pickDelayEntity(delays);
            return;
        }

        Card card = findCardById();
        // If the target card is missing or not a ReversalCard, the method returns before
        // delayEntity is cleared, so the previous timer stays.
        if (! (card instanceof ReversalCard)) {
            return;
        }

        ReversalCard reversalCard = (ReversalCard) card;
        serviceId2 = reversalCard.getCommand().getServiceId();
        characterId2 = reversalCard.getCommand().getCharacterId();
        String value = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
            serviceId2, characterId2, services, 1.0F);
        // The target card's switch value chooses the comparison in pickDelayEntity: 0 compares
        // start, 1 compares end.
        lightSwitch = CompatUtil.getInteger(value);

        // 获取定时数组
        String delayList = TemplateUtils.getValueBySidAndCharacteristicAndEntity(
            DelayConstants.SID_DELAY, DelayConstants.CID_DELAY, services, 1.0F);

        // delayEntity is cleared before parsing, as in the no-groups branch, so an empty delay
        // list leaves it null.
        delayEntity = null;
        List<DelayEntity> delays = JsonUtil.parseArray(delayList, DelayEntity.class);
        if (delays == null || delays.size() < 1) {
            return;
        }

        // 从服务实例中选择定时
        delayEntity = pickDelayEntity(delays);
    }

    /**
     * 获取当前卡片定时DelayEntity
     */
    public DelayEntity getDelayEntity()
    {
        return delayEntity;
    }

    public DisplayItemModel getDisplayItemModel()
    {
        return displayItemModel;
    }

    public Group[] getGroups()
    {
        return groups;
    }

    /**
     * 获取组件开关
     *
     * @return 开关值
     */
    public int getLightSwitch()
    {
        return lightSwitch;
    }

    /**
     * 设置定时信息
     */
    public void setDelayEntity(DelayEntity delayEntity)
    {
        this.delayEntity = delayEntity;
    }

    public void setDisplayItemModel(DisplayItemModel displayItemModel)
    {
        this.displayItemModel = displayItemModel;
    }

    public void setGroups(Group[] groups)
    {
        this.groups = groups;
    }
}
