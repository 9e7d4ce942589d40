package unnamed;

/**
 * Fills the spec data of a scene-business frame: the device ids as for discovery, plus the SN of
 * the device that starts the scene.
 */
public class SceneBusinessHandler extends DeviceInfoFiller {
    public SceneBusinessHandler(BleExtendedSpecData info, int ignored) {
        super(info);
    }

    @Override
    public void execute() {
        super.execute();
        fillSn();
    }
}
