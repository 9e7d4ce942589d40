package unnamed;

/**
 * The device-add code reaches the cloud-environment helpers of DeviceAddConfig under this name.
 */
public class CloudEnvUtil extends DeviceAddConfig {
    private static volatile String credential = "";

    private static volatile String credentialPassword = "";

    public static String getCurrentHomeId() {
        return BaseDeviceEnvironment.getCurrentHomeId();
    }

    /**
     * Keeps the cloud credential (device id and secret) that an agent device activation gave, for
     * the setup parameters sent to the device.
     */
    public static void setCredential(String id, String secret) {
        credential = id;
        credentialPassword = secret;
    }

    public static String getCredential() {
        return credential;
    }

    public static String getCredentialPassword() {
        return credentialPassword;
    }

    /**
     * Devices register through the home hub when this device works as one.
     */
    public static boolean isRouterMode() {
        return BaseDeviceEnvironment.isHubMode();
    }
}
