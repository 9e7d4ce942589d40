package unnamed;

/**
 * Interface for getting device information.
 *
 */
public interface EntityInfoSource {
    /**
     * getDeviceId
     *
     * @return String deviceId
     */
    String getDeviceId();

    /**
     * getDeviceType
     *
     * @return String deviceType
     */
    String getDeviceType();

    /**
     * getProductId
     *
     * @return String productId
     */
    String getProductId();

    /**
     * getDeviceInfo
     *
     * @return SignatureTriple
     */
    SignatureTriple getDeviceInfo();
}
