package unnamed;

/**
 * Callers pass an active flag and get back a AbstractTask of DeviceState.
 */
public interface StateSource {

    AbstractTask<DeviceState> observeState(boolean active);
}
