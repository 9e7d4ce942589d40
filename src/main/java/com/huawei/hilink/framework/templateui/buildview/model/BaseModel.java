/*
 * Holds the state every template card model shares: layout attributes copied from a template
 * entity, the device the card reads from, a disabled flag driven by a condition string, and a list
 * of recorded services used to roll back device data. The constructor validates its input through
 * isLegalTemplateEntity and copies the common fields. It then builds and evaluates the disable
 * condition, and only then hands off to initTemplateModel for card-specific setup. Later,
 * updateDeviceEntity merges incoming service JSON into the device's own service list in place, and
 * addServiceEntity records the services of failed operations. revertEntityModel writes those
 * records back and refreshes through updateTemplateModel, which subclasses override to recompute
 * what they show.
 */
package com.huawei.hilink.framework.templateui.buildview.model;

import android.text.TextUtils;

import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.kit.utils.JsonUtil;
import com.huawei.hilink.framework.templateui.buildview.entity.BaseTemplateEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.DisableEntity;
import com.huawei.hilink.framework.templateui.buildview.entity.LockEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateOperationUtils;
import com.huawei.hilink.framework.templateui.buildview.utils.TemplateUtils;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 【视图模板布局服务】视图模板基础模型
 */
public abstract class BaseModel {
    /**
     * 中心文本
     */
    public String name;
    /**
     * 模版类型
     */
    public String uiType;
    /**
     * 占用列数
     */
    public float span;
    /**
     * UI界面展示模版号
     */
    public String tag;
    /**
     * 卡片高度类型
     */
    public String heightType;
    /**
     * 模版内置重力
     */
    public String gravity;
    /**
     * 锁定的卡片信息
     */
    public List<LockEntity> lockList;
    /**
     * 置灰的控制条件
     */
    public DisableEntity disable;
    /**
     * 服务号
     */
    public String serviceId;
    /**
     * 特征值
     */
    public String characteristic;
    /**
     * 模型value
     */
    public int value;
    /**
     * 模型string valueString
     */
    public String valueString;
    /**
     * 置灰
     */
    public boolean isDisable;
    /**
     * 置灰条件
     */
    public String disableCondition;
    /**
     * 不可见条件
     */
    public String invisibleCondition;
    /**
     * device id
     */
    public String deviceId;
    /**
     * device prod id
     */
    public String prodId;
    /**
     * device type name
     */
    public String deviceTypeName;
    /**
     * device name
     */
    public String deviceName;
    /**
     * cap level
     */
    public int capLevel;
    /**
     * 模板版本
     */
    public String schemeVersion;
    /**
     * 待还原的服务数据
     */
    public List<ServiceEntity> serviceEntities = new ArrayList<>(1);
    /**
     * 置灰条件对应的取值
     */
    public Map<String, String> disableConditionMap;
    /**
     * HiLinkDevice
     */
    public HiLinkDeviceEntity deviceEntity;

    public BaseModel() {
    }

    /**
     * The abstract hooks run from this constructor before any subclass field initializer executes.
     * A subclass must not give initializers to fields it sets in isLegalTemplateEntity,
     * initTemplateModel or the methods they call, or those initializers would overwrite the values
     * once super returns.
     */
    public BaseModel(BaseTemplateEntity baseTemplateEntity, HiLinkDeviceEntity deviceEntity) {
        // When the hook rejects the input, every field keeps its default, including a null
        // deviceEntity, so calls such as getHomeId or getEntityCharacteristicValue return empty
        // strings afterwards.
        if (!isLegalTemplateEntity(baseTemplateEntity, deviceEntity)) {
            return;
        }
        this.deviceEntity = deviceEntity;
        setName(baseTemplateEntity.getName());
        setUiType(baseTemplateEntity.getUiType());
        setSpan(baseTemplateEntity.getSpan());
        setTag(baseTemplateEntity.getTag());
        // Starts enabled; updateDisableState below leaves this false when no disable condition is
        // set.
        setIsDisable(false);
        setHeightType(baseTemplateEntity.getHeightType());
        setDeviceId(deviceEntity.getDeviceId());
        setProdId(deviceEntity.getProdId());
        setDisableCondition(baseTemplateEntity.getDisableCondition());
        setInvisibleCondition(baseTemplateEntity.getInvisibleCondition());
        setCapLevel(baseTemplateEntity.getCapLevel());
        setSchemeVersion(baseTemplateEntity.getSchemeVersion());
        // The map must be built from the condition before updateDisableState fills it from the
        // device and evaluates it. initTemplateModel runs last, so subclass setup already sees the
        // common fields and the disabled state.
        initDisableConditionMap(disableCondition);
        updateDisableState(deviceEntity);
        initTemplateModel(baseTemplateEntity, deviceEntity);
    }

    /**
     * 记录服务信息
     *
     * @param isExecSucc true 表示操作成功
     * @param serviceEntity 服务
     */
    public final void addServiceEntity(boolean isExecSucc, ServiceEntity serviceEntity) {
        // Only failed operations are recorded, so revertEntityModel later writes back just those
        // services; a null serviceEntity is stored as well and skipped at revert time.
        if (!isExecSucc) {
            serviceEntities.add(serviceEntity);
        }
    }

    /**
     * initTemplateModel
     *
     * @param baseTemplateEntity baseTemplateEntity
     * @param deviceEntity deviceEntity
     */
    public abstract void initTemplateModel(
        BaseTemplateEntity baseTemplateEntity,
        HiLinkDeviceEntity deviceEntity);

    /**
     * initTemplateCommands
     *
     * @param deviceEntity deviceEntity
     */
    public abstract void initTemplateCommands(HiLinkDeviceEntity deviceEntity);

    /**
     * isLegalTemplateEntity
     *
     * @param baseTemplateEntity baseTemplateEntity
     * @param deviceEntity deviceEntity
     * @return boolean
     */
    public abstract boolean isLegalTemplateEntity(
        BaseTemplateEntity baseTemplateEntity,
        HiLinkDeviceEntity deviceEntity);

    /**
     * updateDisplayItemModel
     *
     * @param deviceEntity deviceEntity
     */
    public abstract void updateDisplayItemModel(HiLinkDeviceEntity deviceEntity);

    /**
     * Parses the condition string into the map that updateDisableState refreshes with device
     * values; rerun this whenever disableCondition changes, otherwise the map still reflects the
     * previous condition.
     */
    public final void initDisableConditionMap(String disableCondition) {
        disableConditionMap = TemplateOperationUtils.createDisableConditionMap(disableCondition);
    }

    /**
     * 更新设备的服务数据
     *
     * @param deviceServices 设备服务列表
     * @param newService 新服务数据
     */
    public final void mergeServiceData(List<ServiceEntity> deviceServices, ServiceEntity newService) {
        // Merges newService into the first device service with the same id, editing that entry in
        // place; newService must not be null, since its id is read for every entry.
        for (ServiceEntity deviceService : deviceServices) {
            if (deviceService == null) {
                continue;
            }
            // TextUtils.equals treats two null ids as equal, so a service without an id matches
            // another without one.
            if (TextUtils.equals(newService.getServiceId(), deviceService.getServiceId())) {
                String serviceData = JsonUtil.mergerJsonString(deviceService.getData(), newService.getData());
                Log.info(true, "update serviceData = ", serviceData);
                // An empty merge result leaves that entry untouched and the search goes on, so a
                // later entry with the same id can still take the merge; the loop stops after the
                // first successful write.
                if (TextUtils.isEmpty(serviceData)) {
                    continue;
                }
                deviceService.setData(serviceData);
                break;
            }
        }
    }

    /**
     * 根据置灰条件更新置灰状态
     *
     * @param currentDevice 设备
     */
    public void updateDisableState(HiLinkDeviceEntity currentDevice) {
        // With no condition the flag is left as it is, not reset to false.
        if (TextUtils.isEmpty(disableCondition)) {
            return;
        }
        // The map values are refreshed from the current device first, so the expression built next
        // reflects live state; logicalOperation then turns that string into the disabled flag.
        TemplateOperationUtils.updateDisableConditionMap(disableConditionMap, currentDevice);
        String condition = TemplateOperationUtils.getDisableOperation(disableCondition, disableConditionMap);
        setIsDisable(TemplateOperationUtils.logicalOperation(condition));
    }

    /**
     * 更新设备服务数据
     *
     * @param serviceEntities 设备服务列表
     * @param isSync 数据是否立即生效
     */
    public void updateDeviceEntity(List<ServiceEntity> serviceEntities, boolean isSync) {
        // The parameter shadows the field: serviceEntities here is the incoming update list, while
        // this.serviceEntities is the revert list.
        if (deviceEntity == null || serviceEntities == null) {
            return;
        }
        // An unsynchronized update discards the pending revert records, so a later
        // revertEntityModel has nothing to write back. This runs before the empty-list checks, so
        // it happens even when nothing gets merged.
        if (!isSync) {
            this.serviceEntities.clear();
        }
        List<ServiceEntity> resServices = deviceEntity.getServices();
        if (resServices == null || resServices.isEmpty() || serviceEntities.isEmpty()) {
            return;
        }
        // Null incoming entries are skipped; every other entry goes through mergeServiceData
        // against the device's own service list.
        for (ServiceEntity curService : serviceEntities) {
            if (curService == null) {
                continue;
            }
            mergeServiceData(resServices, curService);
        }
    }

    /**
     * 更新设备TemplateModel
     */
    public void updateTemplateModel() {
        // Dispatches to the possibly overridden one-argument form, so subclasses recompute from
        // the stored device.
        updateTemplateModel(deviceEntity);
    }

    /**
     * 更新设备TemplateModel
     *
     * @param currentDevice 设备
     */
    public void updateTemplateModel(HiLinkDeviceEntity currentDevice) {
        // A null device is ignored and the previous one kept; the base version only swaps the
        // reference, and subclasses add their recomputation after calling it.
        if (currentDevice == null) {
            return;
        }
        this.deviceEntity = currentDevice;
    }

    /**
     * revert Device Entity Model
     */
    public void revertEntityModel() {
        if (deviceEntity == null) {
            return;
        }
        if (serviceEntities == null || serviceEntities.isEmpty()) {
            return;
        }
        List<ServiceEntity> services = deviceEntity.getServices();
        if (services == null || services.isEmpty()) {
            return;
        }
        // For each recorded service, the first device service with an equal id has its data
        // replaced wholesale by the recorded data; recorded services with no matching id are
        // dropped.
        for (ServiceEntity curService : serviceEntities) {
            if (curService == null) {
                continue;
            }
            for (ServiceEntity deviceService : services) {
                if (deviceService == null) {
                    continue;
                }
                if (TextUtils.equals(curService.getServiceId(), deviceService.getServiceId())) {
                    deviceService.setData(curService.getData());
                    break;
                }
            }
        }
        // Clearing makes a second revert do nothing; the refresh afterwards lets overriding
        // subclasses rebuild derived values from the restored data.
        serviceEntities.clear();
        updateTemplateModel(deviceEntity);
    }

    /**
     * getEntityCharacteristicValue
     *
     * @param serviceId serviceId
     * @param characteristic characteristic
     * @return String
     */
    public String getEntityCharacteristicValue(String serviceId, String characteristic) {
        // Returns "" rather than null when either id is empty or there is no device, so callers
        // can test the result with isEmpty.
        if (TextUtils.isEmpty(serviceId) || TextUtils.isEmpty(characteristic) || deviceEntity == null) {
            return "";
        }
        return TemplateUtils.getValueBySidAndCharacteristicAndEntity(serviceId, characteristic,
            deviceEntity);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public float getSpan() {
        return span;
    }

    public void setSpan(float span) {
        this.span = span;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getHeightType() {
        return heightType;
    }

    public void setHeightType(String heightType) {
        this.heightType = heightType;
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public List<LockEntity> getLockList() {
        return lockList;
    }

    public void setLockList(List<LockEntity> lockList) {
        this.lockList = lockList;
    }

    public DisableEntity getDisable() {
        return disable;
    }

    public void setDisable(DisableEntity disable) {
        this.disable = disable;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCharacteristic() {
        return characteristic;
    }

    public void setCharacteristic(String characteristic) {
        this.characteristic = characteristic;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public boolean getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public String getDisableCondition() {
        return disableCondition;
    }

    public void setDisableCondition(String disableCondition) {
        this.disableCondition = disableCondition;
    }

    public String getInvisibleCondition() {
        return invisibleCondition;
    }

    public void setInvisibleCondition(String invisibleCondition) {
        this.invisibleCondition = invisibleCondition;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProdId() {
        return this.prodId;
    }

    public void setProdId(String prodId) {
        this.prodId = prodId;
    }

    /**
     * Caches the name lazily from the device. An empty lookup result is not kept, so each call
     * retries until a non-empty name is found, and a null result is returned as "".
     */
    public String getDeviceName() {
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = BaseDeviceUtil.getDeviceName(deviceEntity);
            if (TextUtils.isEmpty(deviceName)) {
                return "";
            }
        }
        return deviceName;
    }

    /**
     * Same lazy caching as getDeviceName: empty results are retried on the next call and returned
     * as "".
     */
    public String getDeviceTypeName() {
        if (TextUtils.isEmpty(deviceTypeName)) {
            deviceTypeName = BaseDeviceUtil.getDeviceTypeName(deviceEntity);
            if (TextUtils.isEmpty(deviceTypeName)) {
                return "";
            }
        }
        return deviceTypeName;
    }

    public String getHomeId() {
        if (deviceEntity == null) {
            return "";
        }
        return deviceEntity.getHomeId();
    }

    /**
     * Returns "" when either the device or its info object is null.
     */
    public String getDeviceType() {
        if (deviceEntity == null || deviceEntity.getDeviceInfo() == null) {
            return "";
        }
        return deviceEntity.getDeviceInfo().getDeviceType();
    }

    public int getCapLevel() {
        return capLevel;
    }

    public void setCapLevel(int capLevel) {
        this.capLevel = capLevel;
    }

    public String getSchemeVersion() {
        return schemeVersion;
    }

    public void setSchemeVersion(String schemeVersion) {
        this.schemeVersion = schemeVersion;
    }

    @Override
    public String toString() {
        // Only layout, command and disable fields are printed; device identity, cap level, scheme
        // version, the condition map and the revert list are left out.
        return "BaseModel{"
            + "mName='"
            + name
            + '\''
            + ", mUiType='"
            + uiType
            + '\''
            + ", mSpan='"
            + span
            + '\''
            + ", mTag='"
            + tag
            + '\''
            + ", mHeightType='"
            + heightType
            + '\''
            + ", mGravity='"
            + gravity
            + '\''
            + ", mLockList='"
            + lockList
            + '\''
            + ", mDisable='"
            + disable
            + '\''
            + ", mServiceId='"
            + serviceId
            + '\''
            + ", mCharacteristic='"
            + characteristic
            + '\''
            + ", mValue='"
            + value
            + '\''
            + ", mValueString='"
            + valueString
            + '\''
            + ", mIsDisable='"
            + isDisable
            + '\''
            + ", mDisableCondition='"
            + disableCondition
            + '\''
            + ", mVisibleCondition='"
            + invisibleCondition
            + '\''
            + '}';
    }
}
