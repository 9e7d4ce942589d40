package unnamed;

/**
 * Callbacks for device state changes.
 */
@TargetType(type = Controller.class)
public interface DeviceStateCallbacks {

    /**
     * Each setter receives a single int; the parameter names do not match the method names.
     */
    void setLevel(int level);

    void setVolume(int lockState);

    void setMode(int storageState);

    void reset();

}
