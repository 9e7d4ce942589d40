/*
 * Holds the display and identity data of one scenario card as a mutable bean. Every field starts
 * at its Java default (null, 0 or false) and changes only through its setter, with no validation
 * and no derived values. The scenario id is stored once, in scenarioCardId, and is exposed under
 * two accessor names. The list field keeps whatever list the caller passes in.
 */
package com.huawei.hiscenario.scenarioservice.bean;

import com.huawei.hiscenario.scenariohilinksrv.bean.Va;

import java.util.List;

public class CardInfo {
    private String backendIcon;

    private String backgroundColor;

    /**
     * cardVersion and type have no range check and stay 0 until set.
     */
    private int cardVersion;

    private String createTime;

    private String darkIcon;

    private String facetedIcon;

    private String gifDarkIcon;

    private String gifIcon;

    private String homeId;

    private String iconBasePath;

    private String label;

    private String linearIcon;

    private String logo;

    private Va manualVa;

    private String roomName;

    /**
     * Backs two accessor pairs: getScenarioCardId/setScenarioCardId and
     * getScenarioId/setScenarioId both read and write this one field, so setting it under one name
     * changes what the other name returns.
     */
    private String scenarioCardId;

    private boolean status;

    private String title;

    private int type;

    /**
     * Held by reference, and no copy is made on get or set.
     */
    private List<Va> vas;

    public String getBackendIcon() {
        return backendIcon;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public int getCardVersion() {
        return cardVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDarkIcon() {
        return darkIcon;
    }

    public String getFacetedIcon() {
        return facetedIcon;
    }

    public String getGifDarkIcon() {
        return gifDarkIcon;
    }

    public String getGifIcon() {
        return gifIcon;
    }

    public String getHomeId() {
        return homeId;
    }

    public String getIconBasePath() {
        return iconBasePath;
    }

    public String getLabel() {
        return label;
    }

    public String getLinearIcon() {
        return linearIcon;
    }

    public String getLogo() {
        return logo;
    }

    public Va getManualVa() {
        return manualVa;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getScenarioCardId() {
        return scenarioCardId;
    }

    /**
     * Alias of getScenarioCardId that returns the same field, so callers using either name see one
     * value.
     */
    public String getScenarioId() {
        return scenarioCardId;
    }

    /**
     * Named getStatus rather than isStatus, and returns false until setStatus is called.
     */
    public boolean getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<Va> getVas() {
        return vas;
    }

    public void setBackendIcon(String backendIcon) {
        this.backendIcon = backendIcon;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setCardVersion(int cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDarkIcon(String darkIcon) {
        this.darkIcon = darkIcon;
    }

    public void setFacetedIcon(String facetedIcon) {
        this.facetedIcon = facetedIcon;
    }

    public void setGifDarkIcon(String gifDarkIcon) {
        this.gifDarkIcon = gifDarkIcon;
    }

    public void setGifIcon(String gifIcon) {
        this.gifIcon = gifIcon;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setIconBasePath(String iconBasePath) {
        this.iconBasePath = iconBasePath;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLinearIcon(String linearIcon) {
        this.linearIcon = linearIcon;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setManualVa(Va manualVa) {
        this.manualVa = manualVa;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setScenarioCardId(String scenarioCardId) {
        this.scenarioCardId = scenarioCardId;
    }

    /**
     * Writes scenarioCardId, so after setScenarioId("a") getScenarioCardId() also returns "a".
     * Whichever of the two setters ran last wins.
     */
    public void setScenarioId(String scenarioCardId) {
        this.scenarioCardId = scenarioCardId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the given list itself, so later edits the caller makes to it show through getVas. A
     * null list is accepted as is.
     */
    public void setVas(List<Va> vas) {
        this.vas = vas;
    }
}
