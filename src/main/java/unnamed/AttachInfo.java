package unnamed;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.ble.base.entity.DeviceInfoEntity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The attach record of one client package, kept by AttachInfoManager under the package name: the
 * attach state of each device that the package has subscribed to, keyed by device id.
 */
public class AttachInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;

    public Map<String, AttachDeviceState> attachDevices;

    public String getId() {
        return id;
    }

    public Map<String, AttachDeviceState> getAttachDevices() {
        return attachDevices;
    }

    @JSONField(serialize = false)
    public Map<String, AttachDeviceState> getDeviceStates() {
        return attachDevices;
    }

    /**
     * One device's attach state as stored, and as sent to clients in attach profiles.
     */
    public static class AttachDeviceState implements Serializable {
        private static final long serialVersionUID = 1L;

        public String deviceId;

        public int attachState;

        public long subscribeTime;

        public int subscribeStatus;

        public long registryTime;

        public DeviceInfoEntity deviceInfo;

        public AttachDeviceState() {
        }

        public AttachDeviceState(String deviceId, int attachState, long subscribeTime) {
            this.deviceId = deviceId;
            this.attachState = attachState;
            this.subscribeTime = subscribeTime;
        }

        public int getAttachState() {
            return attachState;
        }

        public void setAttachState(int attachState) {
            this.attachState = attachState;
        }

        public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }

    /**
     * A device named in an attach notification.
     */
    public static class AttachDeviceItem implements Serializable {
        private static final long serialVersionUID = 1L;

        public String deviceId;

        @JSONField(name = "devInfo")
        public DeviceInfoEntity deviceInfo;

        public String getDeviceId() {
            return deviceId;
        }

        public DeviceInfoEntity getDeviceInfo() {
            return deviceInfo;
        }
    }

    /**
     * The body of a third-party subscribe or unsubscribe notification: the package (domain) and
     * its devices.
     */
    public static class AttachNotifyBody implements Serializable {
        private static final long serialVersionUID = 1L;

        public String domain;

        public List<AttachDeviceItem> items;

        public String getDomain() {
            return domain;
        }

        @JSONField(serialize = false)
        public String getAttachId() {
            return domain;
        }

        public List<AttachDeviceItem> getItems() {
            return items;
        }
    }
}
