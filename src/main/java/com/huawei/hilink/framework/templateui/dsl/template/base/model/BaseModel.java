/*
 * Abstract base for a template card model that ties one card definition to one device and keeps
 * its value fields and its disable, lock, hide and enable-value states in step with the device's
 * service data. The constructor copies card fields, builds the trust lists of services each state
 * depends on, runs the subclass's initModel, computes lock state and then does a full value
 * update. Later data pushes go through isNeedUpdateModel and the isNeedUpdate* methods. Each acts
 * only when incoming services touch the relevant trust list, and then refreshes the matching
 * state. Subclasses receive refreshed service values through updateModelValue.
 */
package com.huawei.hilink.framework.templateui.dsl.template.base.model;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hilink.framework.kit.entity.HiLinkDeviceEntity;
import com.huawei.hilink.framework.kit.entity.ServiceEntity;
import com.huawei.hilink.framework.templateui.buildview.utils.BaseDeviceUtil;
import com.huawei.hilink.framework.templateui.dsl.material.card.Card;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumAction;
import com.huawei.hilink.framework.templateui.dsl.material.command.EnumCommand;
import com.huawei.hilink.framework.templateui.dsl.material.command.NormalCommand;
import com.huawei.hilink.framework.templateui.dsl.material.relation.Relation;
import com.huawei.hilink.framework.templateui.dsl.parse.ModelParser;
import com.huawei.hilink.framework.templateui.dsl.parse.RelationParser;
import com.huawei.hilink.framework.templateui.dsl.parse.ServiceDataFilter;
import com.huawei.hilink.framework.templateui.dsl.parse.ServiceDataParser;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class BaseModel {
    public static final String TAG = "BaseModel";
    /**
     * cardId
     */
    public String cardId;

    /**
     * name 标识符
     */
    public String name;
    /**
     * 类型
     */
    public String uiType;

    /**
     * 标签
     */
    public String label;
    /**
     * 优先级
     */
    public int priority;

    /**
     * 排序
     */
    public int rank;

    /**
     * 服务id
     */
    public String serviceId;

    /**
     * 特征id
     */
    public String characterId;

    /**
     * 设备的取值
     */
    public int value;

    public String valueString;

    /**
     * 设备名称
     */
    public String deviceName;

    /**
     * 设备类型名称
     */
    public String deviceTypeName;

    /**
     * 枚举取值的范围
     */
    public String[] enableValues;

    /**
     * 预处理命令
     */
    public NormalCommand preCommand;
    /**
     * 是否禁用
     */
    public boolean isDisable;

    /**
     * 是否是只读
     */
    public boolean isLock;

    /**
     * 是否隐藏
     */
    public boolean isHide;

    /**
     * enableValues是否变化
     */
    public boolean isEnableValueChange = false;

    /**
     * Card definition, device and relation rules this model is built from; the four-argument
     * constructor assigns them, and they stay null if it returns early.
     */
    public Card card;
    public HiLinkDeviceEntity deviceEntity;
    public Relation[] relations;

    /**
     * Empty placeholders until initUpdateTrustLists replaces them; a model built with the
     * no-argument constructor keeps these empty lists.
     */
    public List<ServiceEntity> uiUpdateTrustList = new ArrayList<>(1);
    /**
     * Per-relation trust lists, taken from the map RelationParser builds under the keys DISABLE,
     * LOCK, HIDE and ENABLE.
     */
    public List<ServiceEntity> disableUpdateTrustList = new ArrayList<>(1);
    public List<ServiceEntity> lockUpdateTrustList = new ArrayList<>(1);
    public List<ServiceEntity> hideUpdateTrustList = new ArrayList<>(1);
    public List<ServiceEntity> enableUpdateTrustList = new ArrayList<>(1);
    /**
     * Services reported as causing the lock; updateLockState refills it, and it stays empty while
     * the model is unlocked.
     */
    public List<ServiceEntity> lockedServiceList = new ArrayList<>(1);

    public BaseModel() {
    }

    public BaseModel(Card card, HiLinkDeviceEntity deviceEntity, Relation[] relations) {
        // With a null card or device the constructor sets nothing, so the model keeps default
        // field values and empty lists.
        if (card == null || deviceEntity == null) {
            return;
        }

        // These must be assigned before initUpdateTrustLists, which reads card, deviceEntity and
        // relations.
        this.card = card;
        this.relations = relations;
        this.deviceEntity = deviceEntity;

        setCardId(card.getCardId());
        setName(card.getName());
        setLabel(card.getLabel());
        setUiType(card.getUiType());
        setPriority(card.getPriority());
        setRank(card.getRank());

        // Order matters: trust lists, disable and hide come first, then subclass setup, then lock,
        // then a full value pass that relies on the uiUpdateTrustList built here.
        initUpdateTrustLists();
        initModel(card, deviceEntity);
        updateLockState();
        // A full update passes isDataFullUpdate as true, so values are pushed no matter which
        // services changed.
        updateModelFromDevice(deviceEntity);
    }

    public void updateLockState() {
        // Collected into a temporary list so that lockedServiceList is filled only when the
        // relation evaluates to locked.
        final List<ServiceEntity> tempLockedServiceList = new ArrayList<>(1);
        boolean isLock = RelationParser.getRelationResult(getCardId(), "LOCK", relations,
                lockUpdateTrustList, tempLockedServiceList);
        // Cleared on every call so an unlock drops the services kept from an earlier lock.
        lockedServiceList.clear();
        if (isLock) {
            Log.info(true, TAG, "updateIsLockValue  tempLockedServiceList is size =", tempLockedServiceList.size());
            lockedServiceList.addAll(tempLockedServiceList);
        }
        setIsLock(isLock);
    }

    public abstract void initModel(Card card, HiLinkDeviceEntity deviceEntity);

    public List<ServiceEntity> getUiUpdateTrustList() {
        return uiUpdateTrustList;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public final List<ServiceEntity> newEmptyServiceList() {
        return new ArrayList<>(1);
    }

    public final void initUpdateTrustLists() {
        // ServiceDataFilter picks from the device the services this card reads, starting from a
        // fresh list.
        uiUpdateTrustList = ServiceDataFilter.createTrustServiceList(newEmptyServiceList(), card, deviceEntity);
        Log.info(true, TAG, "init mUiUpdateTrustList = ", uiUpdateTrustList);

        Map<String, List<ServiceEntity>> listMap =
                RelationParser.createRelationUpdateTrustList(getCardId(), relations, deviceEntity);
        disableUpdateTrustList = listMap.get("DISABLE");
        lockUpdateTrustList = listMap.get("LOCK");
        hideUpdateTrustList = listMap.get("HIDE");
        enableUpdateTrustList = listMap.get("ENABLE");

        Log.info(true, TAG, "init mDisableUpdateTrustList = ", disableUpdateTrustList, " mLockUpdateTrustList = "
                , lockUpdateTrustList, " mHideUpdateTrustList = ", hideUpdateTrustList
                , " mEnableUpdateTrustList = ", enableUpdateTrustList);

        // Disable and hide are evaluated here; lock is left to updateLockState, which the
        // constructor calls afterwards.
        updateDisableState();
        updateHideState();

        Log.info(true, TAG, "init isDisable = ", isDisable, " isLock = ", isLock,
                " isHide = ", isHide);
    }

    /**
     * Compares the Arrays.toString text, so order counts and a null array ("null") differs from an
     * empty one ("[]"); for example {"1","2"} against {"2","1"} counts as changed.
     */
    public final boolean isEnableValuesDifferent(String[] lastValArray, String[] currentValArray) {
        String cacheVals = Arrays.toString(lastValArray);
        String currentVals = Arrays.toString(currentValArray);
        return !cacheVals.equals(currentVals);
    }

    public final boolean updateModelFromDevice(HiLinkDeviceEntity deviceEntity) {
        // A null device passes a null service list through.
        List<ServiceEntity> serviceList = deviceEntity == null ? null : deviceEntity.getServices();
        return isNeedUpdateModel(serviceList, true);
    }

    public void updateEnableValues(List<ServiceEntity> services) {
        // Recomputes the allowed values from the relations against the given services, then flags
        // whether they differ from the stored set before replacing it; getEnableValues turns a
        // null stored set into an empty array.
        String[] newValues = RelationParser.getCardEnableValues(relations, cardId, serviceId, characterId, services);
        boolean valueChange = isEnableValuesDifferent(getEnableValues(), newValues);
        this.setIsEnableValueChange(valueChange);
        this.setEnableValues(newValues);
    }

    public final void updateHideState() {
        setIsHide(RelationParser.getRelationResult(getCardId(), "HIDE", relations, hideUpdateTrustList, null));
    }

    public final void updateDisableState() {
        setIsDisable(RelationParser.getRelationResult(getCardId(),
                "DISABLE", relations, disableUpdateTrustList, null));
    }

    /**
     * 根据数据更新模型
     *
     * @param services         需要更新的数据
     * @param isDataFullUpdate 是否是全量更新数据
     */
    public boolean isNeedUpdateModel(List<ServiceEntity> services, boolean isDataFullUpdate) {
        // Work is skipped only for partial updates that touch neither the enable nor the UI trust
        // list. isNeedUpdateEnable runs first and refreshes enable values whenever it matches; on
        // a full update the short-circuit skips it, so enable values are not recomputed there.
        if (!isDataFullUpdate && !isNeedUpdateEnable(services)
                && !ServiceDataParser.isContainsCharacters(uiUpdateTrustList, services)) {
            return false;
        }

        // Incoming values are copied into the trust list before the subclass reads it.
        ServiceDataParser.updateServicesValue(uiUpdateTrustList, services);
        updateModelValue(uiUpdateTrustList);
        return true;
    }

    /**
     * 根据数据更新模型
     *
     * @param updateEntity 更新的对象
     */
    public abstract void updateModelValue(List<ServiceEntity> updateEntity);

    /**
     * fastjson property names for serialization; getLabel and setLabel carry no annotation and use
     * default bean naming.
     */
    @JSONField(
            name = "cardId"
    )
    public String getCardId() {
        return cardId;
    }

    @JSONField(
            name = "cardId"
    )
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    @JSONField(
            name = "name"
    )
    public String getName() {
        return name;
    }

    @JSONField(
            name = "name"
    )
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(
            name = "uiType"
    )
    public String getUiType() {
        return uiType;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @JSONField(
            name = "uiType"
    )
    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    @JSONField(
            name = "priority"
    )
    public int getPriority() {
        return priority;
    }

    @JSONField(
            name = "priority"
    )
    public void setPriority(int priority) {
        this.priority = priority;
    }

    @JSONField(
            name = "rank"
    )
    public int getRank() {
        return rank;
    }

    @JSONField(
            name = "rank"
    )
    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getCharacterId() {
        return characterId;
    }

    public void setCharacterId(String characterId) {
        this.characterId = characterId;
    }

    public String[] getEnableValues() {
        String[] values = this.enableValues;
        // Never returns null: a missing set comes back as an empty array.
        return values == null ? new String[0] : values;
    }

    public void setEnableValues(String[] enableValues) {
        this.enableValues = enableValues;
    }

    public NormalCommand getPreCommand() {
        return preCommand;
    }

    public void setPreCommand(NormalCommand preCommand) {
        this.preCommand = preCommand;
    }

    public boolean getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(boolean isDisable) {
        this.isDisable = isDisable;
    }

    public boolean getIsLock() {
        return isLock;
    }

    public void setIsLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getDeviceName() {
        // Resolved lazily from the device and stored; an empty lookup result is not kept as a
        // usable value, so the lookup runs again on the next call, and callers get "" rather than
        // null.
        if (TextUtils.isEmpty(this.deviceName)) {
            this.deviceName = BaseDeviceUtil.getDeviceName(deviceEntity);
            if (TextUtils.isEmpty(this.deviceName)) {
                return "";
            }
        }
        return this.deviceName;
    }

    public String getDeviceTypeName() {
        // Same lazy lookup and empty-string fallback as getDeviceName.
        if (TextUtils.isEmpty(this.deviceTypeName)) {
            this.deviceTypeName = BaseDeviceUtil.getDeviceTypeName(deviceEntity);
            if (TextUtils.isEmpty(this.deviceTypeName)) {
                return "";
            }
        }
        return this.deviceTypeName;
    }

    /**
     * 枚举按钮过滤
     *
     * @param templateCommand 枚举命令
     * @param allEnum         所有枚举值
     * @return 过滤后的命令
     */
    public EnumCommand filterEnumActionByEnableValues(EnumCommand templateCommand, List<EnumAction> allEnum) {
        List<EnumAction> resultActionList;
        // With a missing command or action list, the command is returned unchanged.
        if (templateCommand == null || allEnum == null) {
            Log.warn(true, TAG, "Invalid param when filter action by enable values.");
            return templateCommand;
        }
        Log.info(true, TAG, "Filter enum action by enable values, mAllEnum size = " + allEnum.size());
        resultActionList = new ArrayList<>(1);
        HiLinkDeviceEntity entity = deviceEntity != null ? deviceEntity : null;
        List<ServiceEntity> services = entity == null ? null : entity.getServices();
        // Allowed values are recomputed from the device's current services rather than read from
        // enableValues.
        String[] values = RelationParser.getCardEnableValues(relations, cardId, serviceId, characterId, services);

        List<String> valueList = Arrays.asList(values);
        Log.info(true, TAG, "values =" + Arrays.toString(values) + "valueList.size = " + valueList.size());

        for (EnumAction tempEnumAction : allEnum) {
            // Null actions are dropped from the result.
            if (tempEnumAction == null) {
                continue;
            }
            Log.info(true, TAG, "tempEnumAction.getValue() =" + tempEnumAction.getValue());
            // An empty allowed list means no filtering; otherwise the action's value is compared
            // as a string, so allowed {"0","2"} keeps actions with values 0 and 2 and drops 1.
            if ((values == null || valueList.isEmpty() || valueList.contains("" + tempEnumAction.getValue()))) {
                resultActionList.add(tempEnumAction);
            } else {
                Log.info(true, TAG, "Filter action " + tempEnumAction.getValue());
            }
        }
        new StringBuilder("resultActionList.size = ").append(resultActionList.size());
        // The command is changed in place and the same instance is returned.
        templateCommand.setEnum(resultActionList);
        return templateCommand;
    }

    /**
     * 根据服务id和特征id获取值
     *
     * @param serviceId   服务id
     * @param characterId 特征id
     * @return 解析出来的值
     */
    public String getValueBySidAndCidAndEntity(String serviceId, String characterId) {
        // Reads from this model's own device entity, not from the trust lists.
        return ModelParser.getValueBySidAndCharacteristicAndEntity(serviceId, characterId, deviceEntity);
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
    }

    public boolean isEnableValueChange() {
        return isEnableValueChange;
    }

    public void setIsEnableValueChange(boolean isEnableValueChange) {
        this.isEnableValueChange = isEnableValueChange;
    }

    /**
     * Returns true only when incoming services touch the enable trust list; it then copies their
     * values in and recomputes enable values, which also sets isEnableValueChange.
     */
    public boolean isNeedUpdateEnable(List<ServiceEntity> serviceList) {
        if (ServiceDataParser.isContainsCharacters(enableUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(enableUpdateTrustList, serviceList);
            updateEnableValues(serviceList);
            return true;
        }
        return false;
    }

    /**
     * Same pattern for the disable flag: copy matched values, re-evaluate, and report whether
     * anything matched.
     */
    public boolean isNeedUpdateDisable(List<ServiceEntity> serviceList) {
        if (ServiceDataParser.isContainsCharacters(disableUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(disableUpdateTrustList, serviceList);
            updateDisableState();
            return true;
        }
        return false;
    }

    /**
     * Same pattern for lock, which also refreshes lockedServiceList.
     */
    public boolean isNeedUpdateLock(List<ServiceEntity> serviceList) {
        if (ServiceDataParser.isContainsCharacters(lockUpdateTrustList, serviceList)) {
            ServiceDataParser.updateServicesValue(lockUpdateTrustList, serviceList);
            updateLockState();
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseModel{");
        sb.append("mCardId='").append(cardId).append('\'');
        sb.append(", mName='").append(name).append('\'');
        sb.append(", mUiType='").append(uiType).append('\'');
        sb.append(", mPriority='").append(priority).append('\'');
        sb.append(", mLabel='").append(label).append('\'');
        sb.append(", mRank='").append(rank).append('\'');
        sb.append(", mServiceId='").append(serviceId).append('\'');
        sb.append(", mCharacterId='").append(characterId).append('\'');
        sb.append(", mValue='").append(value).append('\'');
        sb.append(", mIsDisable='").append(isDisable).append('\'');
        sb.append(", mIsLock='").append(isLock).append('\'');
        sb.append(", mIsHide='").append(isHide).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
