package unnamed;

/**
 * Receives a DeviceInfo12 when an event is reported.
 */
public interface EventListener2
{
    /**
     * @param deviceInfo device info.
     */
    void onEvent(DeviceInfo12 deviceInfo);

}
