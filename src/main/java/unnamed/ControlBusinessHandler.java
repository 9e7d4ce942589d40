package unnamed;

/**
 * Fills the spec data of a control-business frame: the device ids as for discovery, plus the SN
 * of the device to control.
 */
public class ControlBusinessHandler extends DeviceInfoFiller {
    public ControlBusinessHandler(BleExtendedSpecData info, int ignored) {
        super(info);
    }

    @Override
    public void execute() {
        super.execute();
        fillSn();
    }
}
