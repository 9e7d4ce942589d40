package unnamed;

/**
 * Hears Wi-Fi state changes for a soft-AP add and has its handler look at the new state.
 */
public class WifiStateTask extends PriorityTask {
    private final AddSoftApDeviceManager manager;

    public WifiStateTask(AddSoftApDeviceManager manager, int type) {
        super(type);
        this.manager = manager;
    }

    @Override
    public void execute(TaskPayload payload) {
        if (manager.workHandler != null) {
            manager.workHandler.sendEmptyMessage(AddSoftApDeviceManager.MSG_WIFI_CHANGE);
        }
    }
}
