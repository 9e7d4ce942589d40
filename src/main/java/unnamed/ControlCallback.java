package unnamed;

import android.os.IInterface;

/**
 * Binder callback handed with a control command to the home hub's SubsystemService, through which
 * the hub reports the command's outcome. No code here calls it or names its reports.
 */
public interface ControlCallback extends IInterface {
}
