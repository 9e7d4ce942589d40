/*
 * Holds one plugin package record that fastjson reads from or writes to JSON: a package name, an
 * int status and a list of nested Devices entries. Each entry carries product, manufacturer,
 * identifier and its own status, and toString in both classes builds a one-line text form.
 */
package com.huawei.iotplatform.appcommon.deviceadd.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import java.io.Serializable;
import java.util.List;

import unnamed.StringBuilderAppender;
import unnamed.NumberSuffixAppender;

public class DevicePluginEntityModel extends BaseEntityModel {
    /**
     * These are the codes for mStatus. An int field starts at 0, so a record whose JSON lacks
     * "status" reads as DEVICE_PLUGIN_STATUS_DELETED.
     */
    public static final int DEVICE_PLUGIN_STATUS_DELETED = 0;

    public static final int DEVICE_PLUGIN_STATUS_INSTALLED = 1;

    public static final int DEVICE_PLUGIN_STATUS_NEED_INSTALL = 2;

    private static final long serialVersionUID = -1627843564685571456L;

    /**
     * The same key sits on the field, the getter and the setter, so fastjson maps "pkgName"
     * whichever it uses; renaming a key means changing all three.
     */
    @JSONField(name = "pkgName")
    private String mPkgName;

    @JSONField(name = "status")
    private int mStatus;

    /**
     * This stays null when the JSON has no "devices" entry, because nothing here puts in an empty
     * list.
     */
    @JSONField(name = "devices")
    private List<Devices> mDevices;

    @JSONField(name = "pkgName")
    public String getPkgName() {
        return mPkgName;
    }

    @JSONField(name = "status")
    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "devices")
    public List<Devices> getDevices() {
        return mDevices;
    }

    @JSONField(name = "pkgName")
    public void setPkgName(String pkgName) {
        this.mPkgName = pkgName;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        this.mStatus = status;
    }

    @JSONField(name = "devices")
    public void setDevices(List<Devices> devices) {
        this.mDevices = devices;
    }

    /**
     * One device entry, keyed in JSON as "prodId", "manu", "identifier" and "status". Its status
     * uses the same 0, 1, 2 codes as the outer record but is kept apart from it.
     */
    public static class Devices implements Serializable {
        public static final int PLUGIN_DEVICE_STATUS_DELETED = 0;

        public static final int PLUGIN_DEVICE_STATUS_INSTALLED = 1;

        public static final int PLUGIN_DEVICE_STATUS_NEED_INSTALL = 2;

        private static final long serialVersionUID = -5048216670188296931L;

        @JSONField(name = "prodId")
        private String mProductId;

        @JSONField(name = "manu")
        private String mManufacturer;

        @JSONField(name = "identifier")
        private String mIdentifier;

        @JSONField(name = "status")
        private int mStatus;

        @JSONField(name = "prodId")
        public String getProductId() {
            return mProductId;
        }

        @JSONField(name = "manu")
        public String getManufacturer() {
            return mManufacturer;
        }

        @JSONField(name = "identifier")
        public String getIdentifier() {
            return mIdentifier;
        }

        @JSONField(name = "status")
        public int getStatus() {
            return mStatus;
        }

        @JSONField(name = "prodId")
        public void setProductId(String productId) {
            this.mProductId = productId;
        }

        @JSONField(name = "manu")
        public void setManufacturer(String manufacturer) {
            this.mManufacturer = manufacturer;
        }

        @JSONField(name = "identifier")
        public void setIdentifier(String identifier) {
            this.mIdentifier = identifier;
        }

        @JSONField(name = "status")
        public void setStatus(int status) {
            this.mStatus = status;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Devices{");
            sb.append("productId='").append(mProductId).append('\'');
            sb.append(", manufacturer='").append(mManufacturer).append('\'');
            sb.append(", identifier='").append(mIdentifier).append('\'');
            sb.append(", status='");
            // Only the opening quote is written before this call. The helper gets the builder, the
            // status and the closing "'}" and returns the finished string.
            return NumberSuffixAppender.appendPair(sb, mStatus, "'}");
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DevicePluginInfoForInitiative{");
        sb.append("pkgName='").append(mPkgName).append('\'');
        sb.append(", status=").append(mStatus);
        sb.append(", devices=");
        // The device list, which may be null, goes to the helper with the builder and the closing
        // brace, and the helper returns the final text.
        return StringBuilderAppender.appendListAndChar(sb, this.mDevices, '}');
    }
}
