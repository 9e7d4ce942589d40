/*
 * Declares two ways to get a DeviceState wrapped in Task3.
 */
package unnamed;

public interface AsyncLoader {
    Task3<DeviceState> load(boolean flag);

    Task3<DeviceState> loadDefault();
}
