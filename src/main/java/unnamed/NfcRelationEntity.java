package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 设备信息实体类。
 */
public class NfcRelationEntity {
    /**
     * Every field and its getter and setter carry the same JSON name. Renaming a Java field keeps
     * the JSON key only while all three annotations still name it.
     */
    @JSONField(name = "thirdPartyId")
    public String thirdPartyId;

    @JSONField(name = "thirdPartyDevId")
    public String thirdPartyDevId;

    @JSONField(name = "productId")
    public String productId;

    /**
     * Read and written as a nested JSON object with the keys manufacture, productModel and serial.
     */
    @JSONField(name = "deviceTokenKey")
    public DeviceTokenKey deviceTokenKey;

    @JSONField(name = "nfcTagId")
    public String nfcTagId;

    /**
     * Get deviceTokenKey.
     *
     * @return DeviceTokenKey
     */
    @JSONField(name = "deviceTokenKey")
    public DeviceTokenKey getDeviceTokenKey() {
        // Returns the stored reference, not a copy, so changes through it alter this entity.
        return deviceTokenKey;
    }

    /**
     * Get nfcTagId.
     *
     * @return java.lang.String
     */
    @JSONField(name = "nfcTagId")
    public String getNfcTagId() {
        return nfcTagId;
    }

    /**
     * Get productId.
     *
     * @return java.lang.String
     */
    @JSONField(name = "productId")
    public String getProductId() {
        return productId;
    }

    /**
     * Get thirdPartyDevId.
     *
     * @return java.lang.String
     */
    @JSONField(name = "thirdPartyDevId")
    public String getThirdPartyDevId() {
        return thirdPartyDevId;
    }

    /**
     * Get thirdPartyId.
     *
     * @return java.lang.String
     */
    @JSONField(name = "thirdPartyId")
    public String getThirdPartyId() {
        return thirdPartyId;
    }

    /**
     * Set deviceTokenKey.
     *
     * @param deviceTokenKey - Input parameter
     */
    @JSONField(name = "deviceTokenKey")
    public void setDeviceTokenKey(DeviceTokenKey deviceTokenKey) {
        // Null is stored as given; no field in this class is validated.
        this.deviceTokenKey = deviceTokenKey;
    }

    /**
     * Set nfcTagId.
     *
     * @param nfcTagId - Input parameter
     */
    @JSONField(name = "nfcTagId")
    public void setNfcTagId(String nfcTagId) {
        this.nfcTagId = nfcTagId;
    }

    /**
     * Set productId.
     *
     * @param productId - Input parameter
     */
    @JSONField(name = "productId")
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Set thirdPartyDevId.
     *
     * @param thirdPartyDevId - Input parameter
     */
    @JSONField(name = "thirdPartyDevId")
    public void setThirdPartyDevId(String thirdPartyDevId) {
        this.thirdPartyDevId = thirdPartyDevId;
    }

    /**
     * Set thirdPartyId.
     *
     * @param thirdPartyId - Input parameter
     */
    @JSONField(name = "thirdPartyId")
    public void setThirdPartyId(String thirdPartyId) {
        this.thirdPartyId = thirdPartyId;
    }

    /**
     * Device token key.
     */
    public static class DeviceTokenKey {

        /**
         * 厂商id。
         */
        @JSONField(name = "manufacture")
        public String manufacture;

        /**
         * 产品型号。
         */
        @JSONField(name = "productModel")
        public String productModel;

        /**
         * 设备序列号。
         */
        @JSONField(name = "serial")
        public String serial;

        /**
         * getter function for manufacture.
         *
         * @return manufacture.
         */
        @JSONField(name = "manufacture")
        public String getManufacture() {
            // The getters and setters of this class use the same JSON names as their fields, so
            // fastjson maps each key to a single property.
            return manufacture;
        }

        /**
         * getter function for productModel.
         *
         * @return productModel.
         */
        @JSONField(name = "productModel")
        public String getProductModel() {
            return productModel;
        }

        /**
         * getter function for serial.
         *
         * @return serial.
         */
        @JSONField(name = "serial")
        public String getSerial() {
            return serial;
        }

        /**
         * setter function for manufacture.
         *
         * @param manufacture   - Input parameter
         */
        @JSONField(name = "manufacture")
        public void setManufacture(String manufacture) {
            this.manufacture = manufacture;
        }

        /**
         * setter function for productModel.
         *
         * @param productModel   - Input parameter
         */
        @JSONField(name = "productModel")
        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        /**
         * setter function for serial.
         *
         * @param serial   - Input parameter
         */
        @JSONField(name = "serial")
        public void setSerial(String serial) {
            this.serial = serial;
        }
    }
}
