/*
 * Holds one device-profile service as fastjson binds it: a service id and its list of
 * characteristics. Each value is tied to its JSON key by @JSONField on both the field and the
 * accessors, so parsing and writing use the same key names.
 */
package com.huawei.hilink.framework.kit.entity.deviceprofile;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One service of a device profile. The characteristics list stays null when the key is absent.
 */
public class ServiceInfo implements Serializable {
    /**
     * Fixed id for Java serialization; a stream written under a different value fails to read back
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1124155409574101201L;

    /**
     * 服务Id
     */
    @JSONField(name = "serviceId")
    private String mServiceId;

    /**
     * 服务的属性集合
     */
    @JSONField(name = "characteristics")
    private List<CharacteristicInfo> mCharacteristics;

    @JSONField(name = "serviceId")
    public String getServiceId() {
        return mServiceId;
    }

    @JSONField(name = "serviceId")
    public void setServiceId(String serviceId) {
        this.mServiceId = serviceId;
    }

    @JSONField(name = "characteristics")
    public List<CharacteristicInfo> getCharacteristics() {
        return mCharacteristics;
    }

    @JSONField(name = "characteristics")
    public void setCharacteristics(List<CharacteristicInfo> characteristics) {
        this.mCharacteristics = characteristics;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, and the list prints through its own toString, so
        // each CharacteristicInfo appears in its own format.
        return "ServiceInfo{serviceId='" + mServiceId + "', characteristics=" + mCharacteristics + '}';
    }
}
