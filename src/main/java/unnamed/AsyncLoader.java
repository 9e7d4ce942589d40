package unnamed;

/**
 * Both calls yield a AbstractTask of DeviceState, and load also takes a boolean.
 */
public interface AsyncLoader {
    AbstractTask<DeviceState> load(boolean flag);

    AbstractTask<DeviceState> loadDefault();
}
