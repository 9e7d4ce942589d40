/*
 * Holds one optional string per room kind (living room, the bedrooms, kitchen, bathroom and so on,
 * plus a default room). Each value is kept twice over in a sense: as a public field and through a
 * plain getter/setter pair that reads or writes that same field with no checks or conversion.
 * Every field starts as null. A caller must therefore treat any room kind that was never set as
 * null. RegionRoomInfo carries one of these beans per region.
 */
package com.huawei.hilink.framework.templateui.model;

/**
 * 推荐房间实体类
 */
public class RecommendRoomBean {
    /**
     * 客厅 标识
     **/
    public String livingRoom;

    /**
     * 主卧室 标识
     **/
    public String masterBedroom;

    /**
     * 卧室 标识
     **/
    public String bedroom;

    /**
     * 次卧室 标识
     **/
    public String spareBedroom;

    /**
     * 书房 标识
     **/
    public String study;

    /**
     * 客房 标识
     **/
    public String guestRoom;

    /**
     * 餐厅 标识
     **/
    public String diningRoom;

    /**
     * 厨房 标识
     **/
    public String kitchen;

    /**
     * 浴室 标识
     **/
    public String bathroom;

    /**
     * 厕所 标识
     **/
    public String toilet;

    /**
     * 门厅 标识
     **/
    public String entrance;

    /**
     * 走廊 标识
     **/
    public String hallway;

    /**
     * 屋顶 标识
     **/
    public String rooftop;

    /**
     * 阳台 标识
     **/
    public String balcony;

    /**
     * 默认 标识
     **/
    public String defaultRoom;

    /**
     * Each getter returns its field exactly as stored, or null if it was never assigned. Because
     * the fields are public, a direct field write is returned here just the same.
     */
    public String getBalcony() {
        return balcony;
    }

    public String getBathroom() {
        return bathroom;
    }

    public String getBedroom() {
        return bedroom;
    }

    /**
     * defaultRoom is stored and returned like every other room kind, with no fallback logic tied
     * to it.
     */
    public String getDefaultRoom() {
        return defaultRoom;
    }

    public String getDiningRoom() {
        return diningRoom;
    }

    public String getEntrance() {
        return entrance;
    }

    public String getGuestRoom() {
        return guestRoom;
    }

    public String getHallway() {
        return hallway;
    }

    public String getKitchen() {
        return kitchen;
    }

    public String getLivingRoom() {
        return livingRoom;
    }

    public String getMasterBedroom() {
        return masterBedroom;
    }

    public String getRooftop() {
        return rooftop;
    }

    public String getSpareBedroom() {
        return spareBedroom;
    }

    public String getStudy() {
        return study;
    }

    public String getToilet() {
        return toilet;
    }

    /**
     * Each setter stores its argument as given, including null or empty strings, and replaces any
     * earlier value. Nothing checks that values differ between room kinds, so two kinds may hold
     * the same string.
     */
    public void setBalcony(String balcony) {
        this.balcony = balcony;
    }

    public void setBathroom(String bathroom) {
        this.bathroom = bathroom;
    }

    public void setBedroom(String bedroom) {
        this.bedroom = bedroom;
    }

    public void setDefaultRoom(String defaultRoom) {
        this.defaultRoom = defaultRoom;
    }

    public void setDiningRoom(String diningRoom) {
        this.diningRoom = diningRoom;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setGuestRoom(String guestRoom) {
        this.guestRoom = guestRoom;
    }

    public void setHallway(String hallway) {
        this.hallway = hallway;
    }

    public void setKitchen(String kitchen) {
        this.kitchen = kitchen;
    }

    /**
     * Setting one room kind never touches another. For example, setLivingRoom leaves diningRoom
     * and every other field unchanged.
     */
    public void setLivingRoom(String livingRoom) {
        this.livingRoom = livingRoom;
    }

    public void setMasterBedroom(String masterBedroom) {
        this.masterBedroom = masterBedroom;
    }

    public void setRooftop(String rooftop) {
        this.rooftop = rooftop;
    }

    public void setSpareBedroom(String spareBedroom) {
        this.spareBedroom = spareBedroom;
    }

    public void setStudy(String study) {
        this.study = study;
    }

    /**
     * Setters return nothing and do not chain, so filling a bean takes one call per room kind.
     */
    public void setToilet(String toilet) {
        this.toilet = toilet;
    }
}
