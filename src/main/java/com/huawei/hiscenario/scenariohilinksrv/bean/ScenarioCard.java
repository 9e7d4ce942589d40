/*
 * Carries the data shown for one scenario card, from its id, title and icon variants to its
 * manual-trigger Va, type, status, versions and Va list, with Lombok generating the builder,
 * constructors, accessors, equality and toString. myClone makes a shallow copy whose Va list can
 * be reshaped on its own while the Va objects themselves stay shared.
 */
package com.huawei.hiscenario.scenariohilinksrv.bean;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * 场景卡片
 */
@ToString
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@EqualsAndHashCode
@Builder
public class ScenarioCard {
    /**
     * 场景卡片ID
     */
    private String scenarioCardId;

    /**
     * 场景卡片标题
     */
    private String title;

    /**
     * 场景卡片logo
     */
    private String logo;

    /**
     * 卡片线条图标
     */
    private String linearIcon;

    /**
     * 卡片深色图标
     */
    private String darkIcon;

    /**
     * 卡片gif图标
     */
    private String gifIcon;

    /**
     * 卡片深色gif图标
     */
    private String gifDarkIcon;

    /**
     * 手动触发Va信息
     */
    private Va manualVa;

    /**
     * 卡片类型
     */
    private int type;

    /**
     * 状态
     */
    private boolean status;

    /**
     * 场景版本
     */
    private String version;

    /**
     * 场景创建时间
     */
    private String createTime;

    /**
     * Va列表
     */
    private List<Va> vas;

    /**
     * 场景卡片的版本
     */
    private int cardVersion;

    /**
     * 标签
     */
    private String label;

    public String getScenarioCardId() {
        return scenarioCardId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * New instance with every field copied; the vas list is a new list of the same Va objects.
     */
    public ScenarioCard myClone() {
        ScenarioCard result = new ScenarioCard();
        result.scenarioCardId = scenarioCardId;
        result.title = title;
        result.logo = logo;
        result.linearIcon = linearIcon;
        result.darkIcon = darkIcon;
        result.gifIcon = gifIcon;
        result.gifDarkIcon = gifDarkIcon;
        // The manualVa reference is shared, so calling a setter on it through the copy also
        // changes the original card's Va.
        result.manualVa = manualVa;
        result.type = type;
        result.status = status;
        result.version = version;
        result.createTime = createTime;
        // A null list stays null instead of becoming empty, and adding or removing entries on the
        // copy leaves the original's list unchanged.
        result.vas = vas == null ? null : new ArrayList<>(vas);
        result.cardVersion = cardVersion;
        result.label = label;
        // Because the generated equals compares every field and the list contents, a fresh copy is
        // equal to its source until one of them is modified.
        return result;
    }

    public String getVersion() {
        return version;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
