/*
 * Reports device readiness from the BLE config singleton's flag and returns the skill and IoT
 * server URLs from the cloud client singleton.
 */
package unnamed;

public final class VoiceServerUrls {

    public static boolean isDeviceReady() {
        if (BleConfigManager.getInstance().isBleDevice()) {
            return true;
        }
        return false;
    }

    public static String getAccountName() {
        return CloudHttpClientManager.getInstance().getSkillServerUrl();
    }

    public static String getAccountToken() {
        return CloudHttpClientManager.getInstance().getIotServerUrl();
    }

}
