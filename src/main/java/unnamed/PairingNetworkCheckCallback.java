/*
 * Turns the result of a network check into a pairing outcome: it records on the helper whether the
 * code was 0, then branches on the helper's connecting flag, either stopping the scan and failing,
 * or reporting status 40005 and passing on the helper's device info.
 */
package unnamed;

import androidx.annotation.Nullable;
import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.deviceadd.device.AddDeviceInfo;

public class PairingNetworkCheckCallback implements BaseCallback<Object> {
  public final BaseCallback callback;
  
  public final DeviceAddManager helper;
  
  public final DeviceAddStatusListener statusReporter;
  
  public PairingNetworkCheckCallback(DeviceAddManager helper, BaseCallback callback, DeviceAddStatusListener statusReporter) {
    this.helper = helper;
    this.callback = callback;
    this.statusReporter = statusReporter;
  }
  
  @Override
  public void onResult(int resultCode, String resultDesc, @Nullable Object resultData) {
    DeviceAddManager.setConnecting(this.helper, (resultCode == 0));
    if (!this.helper.connecting) {
      DeviceScanner2.getInstance().stopScan();
      // Any failure is reported as -1 whatever the original code, while the description and data
      // pass through unchanged.
      this.callback.onResult(-1, resultDesc, resultData);
      return;
    } 
    this.statusReporter.onStatus(40005);
    AddDeviceInfo info = this.helper.deviceInfo;
    // When no device info is stored, no result is sent on the success path.
    if (info != null)
      this.callback.onResult(0, "ok", info); 
  }
}
