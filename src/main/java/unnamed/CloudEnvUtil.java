package unnamed;

/**
 * The device-add code reaches the cloud-environment helpers of ConfigManager2 under this name.
 */
public class CloudEnvUtil extends ConfigManager2 {
}
