/*
 * Single-method source whose observeState yields a Task3 of DeviceState for the given active flag.
 */
package unnamed;

public interface StateSource {

    Task3<DeviceState> observeState(boolean active);
}
