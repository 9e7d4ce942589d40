/*
 * Summary of one scenario card, returned as a list by ScenariosService.getBrief(): display text,
 * colors, image and view addresses, order and type values, two string-to-string maps and a nested
 * ScenarioConfigRes. Every field has a plain getter and setter with no checks or copies, so the
 * maps and the settings object are shared by reference with whoever set them. Boxed fields read
 * null when never set, while descriptionCount reads 0.
 */
package com.huawei.wisefunction.virtual.network;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class ScenarioBriefRes {

    /**
     * Scenario background color
     */
    private String backgroundColor;

    /**
     * Screen card dictionary
     */
    private Map<String, String> cardMap;

    /**
     * Describe the title information of the content
     */
    private String description;

    /**
     * Number of lines for descriptionInfo
     */
    private int descriptionCount;

    /**
     * Describe detailed content
     */
    private String descriptionInfo;

    /**
     * Scenario brief description font color
     */
    private String foreground;

    /**
     * Brand information
     */
    private String logo;

    /**
     * Card sort order
     */
    private Integer order;

    /**
     * Background address
     */
    private String picture;

    /**
     * Scenario card ID
     */
    private String scenarioCardId;

    /**
     * Device control configuration
     */
    private ScenarioConfigRes settings;

    /**
     * Online/offline status
     */
    private Boolean status;

    /**
     * Queue tag
     */
    private String tag;

    /**
     * Scenario card brief title
     */
    private String title;

    /**
     * Screen type
     */
    private Integer type;

    /**
     * Screen display effect view address
     */
    private String url;

    /**
     * Specification version number
     */
    private String version;

    /**
     * Described by the Javadoc on getViewBoardMap; the setter stores the caller's map itself, not
     * a copy, so later edits by the caller are visible through the getter.
     */
    private Map<String, String> viewBoardMap;

    /**
     * Dashboard card dictionary of the screens
     */
    public Map<String, String> getViewBoardMap() {
        return viewBoardMap;
    }

    public void setViewBoardMap(Map<String, String> viewBoardMap) {
        this.viewBoardMap = viewBoardMap;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object; null when never
     * set.
     */
    public Map<String, String> getCardMap() {
        return cardMap;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Primitive int, so it reads 0 when never set, unlike the boxed fields, which read null.
     */
    public int getDescriptionCount() {
        return descriptionCount;
    }

    public String getDescriptionInfo() {
        return descriptionInfo;
    }

    public String getForeground() {
        return foreground;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * Boxed Integer that stays null when never set; unboxing it, for example in a numeric
     * comparison for sorting, throws NullPointerException.
     */
    public Integer getOrder() {
        return order;
    }

    public String getPicture() {
        return picture;
    }

    public String getScenarioCardId() {
        return scenarioCardId;
    }

    public ScenarioConfigRes getSettings() {
        return settings;
    }

    /**
     * Boxed Boolean with three states: true, false, or null when never set, so using it directly
     * in an if condition can throw NullPointerException.
     */
    public Boolean getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Boxed like order, so null has to be handled before comparing it to an int.
     */
    public Integer getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCardMap(Map<String, String> cardMap) {
        this.cardMap = cardMap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionCount(int descriptionCount) {
        this.descriptionCount = descriptionCount;
    }

    public void setDescriptionInfo(String descriptionInfo) {
        this.descriptionInfo = descriptionInfo;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setScenarioCardId(String scenarioCardId) {
        this.scenarioCardId = scenarioCardId;
    }

    public void setSettings(ScenarioConfigRes settings) {
        this.settings = settings;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
