/*
 * Holds one card-ordering record as stored in cloud customer data and converted by fastjson. Each
 * field's @JSONField name matches the one on its getter and setter, so reading and writing use the
 * same JSON keys. The ordering lists are kept as ID strings: device IDs for devices and scenario
 * IDs for scenes. CarDeviceFilter ranks cards by each ID's position in these lists.
 */
package com.huawei.hilink.framework.controlcenter.data.cardsequence;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 卡片顺序对象实体类
 */
public class CardSequenceEntity implements Serializable {
    /**
     * Fixed so serialized instances stay compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = -2058419841855107787L;

    /**
     * Device IDs in display order. An absent key leaves this null, which makes filterDataFirstTime
     * skip device sorting.
     */
    @JSONField(name = "deviceList")
    private List<String> mDeviceList;

    @JSONField(name = "deviceType")
    private String mDeviceType;

    /**
     * Defaults to false when the JSON has no edited key.
     */
    @JSONField(name = "edited")
    private boolean mEdited = false;

    @JSONField(name = "displayCardList")
    private List<String> mDisplayCardList;

    /**
     * IDs of hidden devices. CarDeviceFilter appends them to the device order, so they rank after
     * the visible ones.
     */
    @JSONField(name = "hideDeviceList")
    private List<String> mHideDeviceList;

    @JSONField(name = "hideSceneList")
    private List<String> mHideSceneList;

    /**
     * Scenario IDs in display order, matched against CardInfo.getScenarioId when scenes are
     * sorted.
     */
    @JSONField(name = "sceneList")
    private List<String> mSceneList;

    @JSONField(name = "timestamp")
    private String mTimestamp;

    @JSONField(name = "updateDevice")
    private String mUpdateDevice;

    @JSONField(name = "updateTime")
    private String mUpdateTime;

    @JSONField(name = "updateType")
    private String mUpdateType;

    /**
     * A primitive int, so it reads as 0 when the key is absent.
     */
    @JSONField(name = "version")
    private int mVersion;

    @JSONField(name = "deviceList")
    public List<String> getDeviceList() {
        return mDeviceList;
    }

    @JSONField(name = "deviceType")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JSONField(name = "displayCardList")
    public List<String> getDisplayCardList() {
        return mDisplayCardList;
    }

    @JSONField(name = "hideDeviceList")
    public List<String> getHideDeviceList() {
        // May be null when the JSON lacks the key; the value is passed directly to List.addAll by
        // CarDeviceFilter.
        return mHideDeviceList;
    }

    @JSONField(name = "hideSceneList")
    public List<String> getHideSceneList() {
        return mHideSceneList;
    }

    @JSONField(name = "sceneList")
    public List<String> getSceneList() {
        return mSceneList;
    }

    @JSONField(name = "timestamp")
    public String getTimestamp() {
        return mTimestamp;
    }

    @JSONField(name = "updateDevice")
    public String getUpdateDevice() {
        return mUpdateDevice;
    }

    @JSONField(name = "updateTime")
    public String getUpdateTime() {
        return mUpdateTime;
    }

    @JSONField(name = "updateType")
    public String getUpdateType() {
        return mUpdateType;
    }

    @JSONField(name = "version")
    public int getVersion() {
        return mVersion;
    }

    @JSONField(name = "edited")
    public boolean isEdited() {
        return mEdited;
    }

    @JSONField(name = "deviceList")
    public void setDeviceList(List<String> deviceList) {
        mDeviceList = deviceList;
    }

    @JSONField(name = "deviceType")
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    @JSONField(name = "displayCardList")
    public void setDisplayCardList(List<String> displayCardList) {
        mDisplayCardList = displayCardList;
    }

    @JSONField(name = "edited")
    public void setEdited(boolean edited) {
        mEdited = edited;
    }

    @JSONField(name = "hideDeviceList")
    public void setHideDeviceList(List<String> hideDeviceList) {
        mHideDeviceList = hideDeviceList;
    }

    @JSONField(name = "hideSceneList")
    public void setHideSceneList(List<String> hideSceneList) {
        mHideSceneList = hideSceneList;
    }

    @JSONField(name = "sceneList")
    public void setSceneList(List<String> sceneList) {
        mSceneList = sceneList;
    }

    @JSONField(name = "timestamp")
    public void setTimestamp(String timestamp) {
        mTimestamp = timestamp;
    }

    @JSONField(name = "updateDevice")
    public void setUpdateDevice(String updateDevice) {
        mUpdateDevice = updateDevice;
    }

    @JSONField(name = "updateTime")
    public void setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
    }

    @JSONField(name = "updateType")
    public void setUpdateType(String updateType) {
        mUpdateType = updateType;
    }

    @JSONField(name = "version")
    public void setVersion(int version) {
        mVersion = version;
    }
}
