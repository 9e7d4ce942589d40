package com.huawei.hilink.framework.data;

/**
 * Provides the data structure of the published service.
 */
public class PublishServiceInfo {
    private static final int SID_MAX_LEN = 64;
    private static final int ST_MAX_LEN = 32;
    private int serviceTypeLength;
    private String serviceType;
    private int serviceIDLength;
    private String serviceID;

    /**
     * Constructor of the data structure for publishing services
     *
     * @param serviceTypeLength Length of the service type
     * @param serviceType Service type
     * @param serviceIdLength Length of the service ID
     * @param serviceId Service ID
     */
    public PublishServiceInfo(int serviceTypeLength, String serviceType, int serviceIdLength, String serviceId) {
        this.serviceTypeLength = serviceTypeLength;
        this.serviceType = serviceType;
        this.serviceIDLength = serviceIdLength;
        this.serviceID = serviceId;
    }

    /**
     * Check if the service information is valid.
     *
     * @return Whether the server information is valid
     */
    public boolean isLegal() {
        // Both strings must be non-null and non-empty and exactly their declared lengths, counted
        // in UTF-16 chars. Service type may be up to 32 chars and service ID up to 64. A negative
        // declared length never matches.
        if (serviceType == null || serviceType.length() != serviceTypeLength
                || serviceTypeLength == 0 || serviceTypeLength > ST_MAX_LEN
                || serviceID == null || serviceID.length() != serviceIDLength
                || serviceIDLength == 0 || serviceIDLength > SID_MAX_LEN) {
            return false;
        }
        return true;
    }
}
