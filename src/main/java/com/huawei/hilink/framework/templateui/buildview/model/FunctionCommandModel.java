package com.huawei.hilink.framework.templateui.buildview.model;

import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.LockEntity;

import java.util.List;

/**
 * Holder for one command: service id, characteristic and value, plus its display item and its lock
 * and disable data. Setters store what they get, with no checks, and the lock list is kept by
 * reference.
 */
public class FunctionCommandModel {
    /**
     * 展示项Model
     * 参考
     * {@link DisplayItemModel}
     */
    public DisplayItemModel displayItemModel;

    /**
     * 服务集合ID
     */
    public String serviceId;

    /**
     * 特征量
     */
    public String characteristic;

    /**
     * 传递参数
     */
    public String valueString;

    /**
     * 下发命令
     */
    public int value;

    /**
     * 锁定列表
     */
    public List<LockEntity> lockList;

    /**
     * 禁用对象
     */
    public DisableEntity disable;

    /**
     * 获取特征量
     *
     * @return Characteristic
     */
    public String getCharacteristic() {
        return characteristic;
    }

    /**
     * 获取 禁用对象
     *
     * @return 禁用对象 {@link DisableEntity}
     */
    public DisableEntity getDisable() {
        return disable;
    }

    /**
     * 获取 显示Model
     *
     * @return 显示Model {@link DisplayItemModel}
     */
    public DisplayItemModel getDisplayItemModel() {
        return displayItemModel;
    }

    /**
     * 获取 锁定列表
     *
     * @return 锁定列表 {@link List<LockEntity>}
     */
    public List<LockEntity> getLockList() {
        return lockList;
    }

    /**
     * 获取 服务ID
     *
     * @return 服务ID
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * 获取 下发命令
     *
     * @return 下发命令
     */
    public int getValue() {
        return value;
    }

    /**
     * 获取 传递参数
     *
     * @return 传递参数
     */
    public String getValueString() {
        return valueString;
    }

    /**
     * 设置特征量
     *
     * @param characteristic 特征量
     */
    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    /**
     * 设置禁用对象
     *
     * @param disable 禁用对象
     */
    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    /**
     * 设置 展示项Model
     *
     * @param displayItemModel 展示项Model {@link DisplayItemModel}
     */
    public void setDisplayItemModel(DisplayItemModel displayItemModel) {
        this.displayItemModel = displayItemModel;
    }

    /**
     * 设置 锁定列表
     *
     * @param lockList 锁定列表 {@link List<LockEntity>}
     */
    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    /**
     * 设置 服务Id
     *
     * @param serviceId serviceId
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * 设置下发命令
     *
     * @param value 值
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * 设置 传递参数
     *
     * @param valueString 传递参数
     */
    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    /**
     * this is override toString method
     *
     * @return 模型的字符串描述
     */
    @Override
    public String toString() {
        // Fields after the display item are joined with no separator, so the output is for logs
        // only, not for parsing.
        return "FunctionCommandModel{" + "mDisplayItemModel='" + displayItemModel + '\'' + "mServiceId='" + serviceId
            + '\'' + "mCharacteristic='" + characteristic + '\'' + "mValueString='" + valueString + '\'' + "mValue='"
            + value + '\'' + "mLockList='" + lockList + '\'' + "mDisable='" + disable + '\'' + '}';
    }
}
