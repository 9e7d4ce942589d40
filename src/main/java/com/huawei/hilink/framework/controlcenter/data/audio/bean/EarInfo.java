/*
 * Plain data holder that fastjson fills from JSON and writes back to JSON, with no logic of its
 * own. Each private field is paired with a getter and a setter, and all three carry the same
 * @JSONField name. Because of this, the JSON keys stay fixed whatever the Java names are, and
 * every value is kept exactly as it was set.
 */
package com.huawei.hilink.framework.controlcenter.data.audio.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class EarInfo {
    /**
     * This key is repeated on the getter and setter below, so changing it means changing it in all
     * three places to keep reading and writing on one name.
     */
    @JSONField(name = "ancSwitch")
    private int mAncSwitch;

    @JSONField(name = "batteryValue")
    private int mBatteryValue;

    /**
     * The JSON keys use a lower-case side suffix such as chargeStateleft, while the Java names use
     * Left and Right; the annotation is what joins the two.
     */
    @JSONField(name = "chargeStateleft")
    private int mChargeStateLeft;

    @JSONField(name = "chargeStateright")
    private int mChargeStateRight;

    /**
     * The only reference-typed field; it stays null when the JSON has no devNameData key, whereas
     * the int fields stay 0 in the same case.
     */
    @JSONField(name = "devNameData")
    private String mDevNameData;

    @JSONField(name = "earTypeleft")
    private int mEarTypeLeft;

    @JSONField(name = "earTyperight")
    private int mEarTypeRight;

    /**
     * Key isCharing maps to mIsCharging; the getter isIsCharging and the setter setIsCharging are
     * tied to that key by their annotations rather than by their method names.
     */
    @JSONField(name = "isCharing")
    private boolean mIsCharging;

    /**
     * isInBox is held as an int, not a boolean, so any integer read from JSON is kept as it is.
     */
    @JSONField(name = "isInBox")
    private int mIsInBox;

    @JSONField(name = "socleft")
    private int mSocLeft;

    @JSONField(name = "socright")
    private int mSocRight;

    /**
     * time is the only long field, so values beyond the int range fit here without loss.
     */
    @JSONField(name = "time")
    private long mTime;

    @JSONField(name = "type")
    private int mType;

    @JSONField(name = "watchEarDenoiseStatus")
    private int mWatchEarDenoiseStatus;

    /**
     * Getters and setters do no checks or conversion; each reads or writes its one field directly.
     */
    @JSONField(name = "ancSwitch")
    public int getAncSwitch() {
        return mAncSwitch;
    }

    @JSONField(name = "batteryValue")
    public int getBatteryValue() {
        return mBatteryValue;
    }

    @JSONField(name = "chargeStateleft")
    public int getChargeStateLeft() {
        return mChargeStateLeft;
    }

    @JSONField(name = "chargeStateright")
    public int getChargeStateRight() {
        return mChargeStateRight;
    }

    @JSONField(name = "devNameData")
    public String getDevNameData() {
        return mDevNameData;
    }

    @JSONField(name = "earTypeleft")
    public int getEarTypeLeft() {
        return mEarTypeLeft;
    }

    @JSONField(name = "earTyperight")
    public int getEarTypeRight() {
        return mEarTypeRight;
    }

    @JSONField(name = "isInBox")
    public int getIsInBox() {
        return mIsInBox;
    }

    @JSONField(name = "socleft")
    public int getSocLeft() {
        return mSocLeft;
    }

    @JSONField(name = "socright")
    public int getSocRight() {
        return mSocRight;
    }

    @JSONField(name = "time")
    public long getTime() {
        return mTime;
    }

    @JSONField(name = "type")
    public int getType() {
        return mType;
    }

    @JSONField(name = "watchEarDenoiseStatus")
    public int getWatchEarDenoiseStatus() {
        return mWatchEarDenoiseStatus;
    }

    @JSONField(name = "isCharing")
    public boolean isIsCharging() {
        return mIsCharging;
    }

    @JSONField(name = "ancSwitch")
    public void setAncSwitch(int ancSwitch) {
        mAncSwitch = ancSwitch;
    }

    @JSONField(name = "batteryValue")
    public void setBatteryValue(int batteryValue) {
        mBatteryValue = batteryValue;
    }

    @JSONField(name = "chargeStateleft")
    public void setChargeStateLeft(int chargeStateLeft) {
        mChargeStateLeft = chargeStateLeft;
    }

    @JSONField(name = "chargeStateright")
    public void setChargeStateRight(int chargeStateRight) {
        mChargeStateRight = chargeStateRight;
    }

    @JSONField(name = "devNameData")
    public void setDevNameData(String devNameData) {
        mDevNameData = devNameData;
    }

    @JSONField(name = "earTypeleft")
    public void setEarTypeLeft(int earTypeLeft) {
        mEarTypeLeft = earTypeLeft;
    }

    @JSONField(name = "earTyperight")
    public void setEarTypeRight(int earTypeRight) {
        mEarTypeRight = earTypeRight;
    }

    @JSONField(name = "isCharing")
    public void setIsCharging(boolean isCharging) {
        this.mIsCharging = isCharging;
    }

    @JSONField(name = "isInBox")
    public void setIsInBox(int isInBox) {
        mIsInBox = isInBox;
    }

    @JSONField(name = "socleft")
    public void setSocLeft(int socLeft) {
        mSocLeft = socLeft;
    }

    @JSONField(name = "socright")
    public void setSocRight(int socRight) {
        mSocRight = socRight;
    }

    @JSONField(name = "time")
    public void setTime(long time) {
        mTime = time;
    }

    @JSONField(name = "type")
    public void setType(int type) {
        mType = type;
    }

    @JSONField(name = "watchEarDenoiseStatus")
    public void setWatchEarDenoiseStatus(int watchEarDenoiseStatus) {
        mWatchEarDenoiseStatus = watchEarDenoiseStatus;
    }
}
