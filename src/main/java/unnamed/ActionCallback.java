/*
 * Callbacks that report, for a device and action id, either completion or an error message.
 */
package unnamed;

public interface ActionCallback {
  void onAction(Device2 device, int actionId);
  void onActionError(Device2 device, int actionId, String error);
}
