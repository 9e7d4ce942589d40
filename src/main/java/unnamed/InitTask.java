package unnamed;

/**
 * Runs DeviceAddImpl's one-time local initialisation off the caller's thread. The int is a
 * priority label for the log only.
 */
public class InitTask implements Runnable {
    private final DeviceAddImpl deviceAdd;

    private final int priority;

    public InitTask(DeviceAddImpl deviceAdd, int priority) {
        this.deviceAdd = deviceAdd;
        this.priority = priority;
    }

    @Override
    public void run() {
        if (deviceAdd != null) {
            deviceAdd.initLocal();
        }
    }
}
