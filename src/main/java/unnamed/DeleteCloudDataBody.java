package unnamed;

/**
 * Device info
 */
public class DeleteCloudDataBody
{
    @com.google.gson.annotations.SerializedName("deviceId")
    private String deviceId;
    @com.google.gson.annotations.SerializedName("deviceCategory")
    private String deviceCategory;

    public DeleteCloudDataBody(Builder builder)
    {
        // A null builder leaves both fields null instead of throwing.
        if (builder == null)
        {
            return;
        }
        this.deviceId = builder.deviceId;
        this.deviceCategory = builder.deviceCategory;
    }

    /**
     * get device type
     *
     * @return device type
     */
    public String getDeviceCategory() {
        return deviceCategory;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * builder class for device info
     */
    public static class Builder
    {
        public String deviceId;
        public String deviceCategory;

        public Builder()
        {
        }

        /**
         * set device id
         *
         * @param deviceId deviceId
         * @return DeviceInfo.Builder
         */
        public Builder deviceId(String deviceId)
        {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * set device category
         *
         * @param deviceCategory device category
         * @return DeviceInfo.Builder
         */
        public Builder deviceCategory(String deviceCategory)
        {
            this.deviceCategory = deviceCategory;
            return this;
        }

        /**
         * build function
         *
         * @return DeviceInfo instance
         */
        public DeleteCloudDataBody build()
        {
            // Each build copies the builder's current values into a new instance; later setter
            // calls do not change objects already built.
            return new DeleteCloudDataBody(this);
        }

        // The int argument is ignored.
        public Builder(int i)
        {
        }
    }
}
