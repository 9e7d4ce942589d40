/*
 * Describes one flow entry: its identifying strings, a trigger, a list of actions, VirtualAppBrief
 * entries and free-form JSON parameters. Trigger conditions are read and written through the
 * trigger. A flow counts as manual when any trigger event has the manual event type. myClone
 * copies the nested objects so the copy can be edited independently.
 */
package com.huawei.hiscenario.service.bean.scene;

import com.huawei.hiscenario.common.audio.bean.VirtualAppBrief;
import com.huawei.hiscenario.common.jdk8.CollectionUtils;
import com.huawei.hiscenario.common.jdk8.StreamX;
import com.huawei.hiscenario.common.util.FindBugs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.google.gson.JsonObject;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ScenarioInfo {
    /**
     * 用来生成id
     */
    private String id;

    /**
     * 作为组标题
     */
    private String title;

    /**
     * 描述参数
     */
    private String description;

    /**
     * 版本号
     */
    private String version;

    private String flowType;

    private String type;

    /**
     * 用来设置场景下项目是否收起
     */
    private String collapse;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 触发器
     */
    private ScenarioTrigger trigger;

    /**
     * 执行动作
     */
    private List<ScenarioAction> actions;

    /**
     * VirtualApp相关信息
     */
    private List<VirtualAppBrief> vas;

    /**
     * 车端透传通知标志
     */
    private String vehicleNotificationFlag;

    /**
     * 支持更多个性化参数的配置
     */
    private JsonObject flowParams;

    /**
     * With no trigger, this returns whatever FindBugs.nullRef() gives instead of reading from the
     * trigger.
     */
    public List<ScenarioTriggerCondition> getConditions() {
        return trigger != null ? trigger.getConditions() : FindBugs.nullRef();
    }

    /**
     * Without a trigger the call does nothing, so the conditions are dropped rather than stored in
     * a new trigger.
     */
    public void setConditions(List<ScenarioTriggerCondition> conditions) {
        if (trigger != null) {
            trigger.setConditions(conditions);
        }
    }

    /**
     * Objects.equals makes a null event type simply not match, but the event itself must be
     * non-null.
     */
    private static boolean isManualEventType(ScenarioTriggerEvent event) {
        return Objects.equals(event.getEventType(), "huawei.events.manualEvent");
    }

    /**
     * Returns false for a missing trigger or an empty or null event list. Otherwise it returns
     * true as soon as one event matches.
     */
    public boolean isManualFlow() {
        if (trigger == null) {
            return false;
        }
        List<ScenarioTriggerEvent> events = trigger.getEvents();
        if (CollectionUtils.isEmpty(events)) {
            return false;
        }
        return StreamX.stream(events).anyMatch(ScenarioInfo::isManualEventType);
    }

    /**
     * These id and version lookups come from this entry's own vas list via VirtualAppBrief, not
     * from the id and version fields.
     */
    public final List<String> getVaIds() {
        return VirtualAppBrief.getVaIds(vas);
    }

    public final Map<String, String> getVaIdAndVersions() {
        return VirtualAppBrief.getVaIdAndVersions(vas);
    }

    /**
     * Strings are shared because they are immutable. The trigger, each action and each
     * VirtualAppBrief are copied through their own myClone, keeping null list entries in place.
     * flowParams is duplicated with Gson deepCopy, so JSON edits on the copy do not reach this
     * object.
     */
    public ScenarioInfo myClone() {
        ScenarioInfo clone = new ScenarioInfo();
        clone.id = id;
        clone.title = title;
        clone.description = description;
        clone.version = version;
        clone.flowType = flowType;
        clone.type = type;
        clone.collapse = collapse;
        clone.createTime = createTime;
        clone.trigger = trigger == null ? null : trigger.myClone();
        if (actions == null) {
            clone.actions = null;
        } else {
            List<ScenarioAction> actionClone = new ArrayList<>();
            for (ScenarioAction scenarioAction : actions) {
                actionClone.add(scenarioAction == null ? null : scenarioAction.myClone());
            }
            clone.actions = actionClone;
        }
        if (vas == null) {
            clone.vas = null;
        } else {
            List<VirtualAppBrief> vaBriefClone = new ArrayList<>();
            for (VirtualAppBrief va : vas) {
                vaBriefClone.add(va == null ? null : va.myClone());
            }
            clone.vas = vaBriefClone;
        }
        clone.vehicleNotificationFlag = vehicleNotificationFlag;
        clone.flowParams = flowParams != null ? flowParams.deepCopy() : null;
        return clone;
    }

    /**
     * Returns the live list, so changes made by callers show up in this object.
     */
    public List<ScenarioAction> getActions() {
        return actions;
    }

    public String getId() {
        return id;
    }

    public ScenarioTrigger getTrigger() {
        return trigger;
    }

    public String getVersion() {
        return version;
    }
}
