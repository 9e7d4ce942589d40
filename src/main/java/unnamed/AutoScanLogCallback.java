/*
 * Logs the integer code of an automatic scan under the LocalControlChannel log tag. onResult casts
 * the generic result object to a List and passes it to onScanResult, which records only the code.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;

import java.util.List;

/** Callback that logs the result code of an automatic scan. */
public class AutoScanLogCallback implements BaseCallback {
  public final LocalControlChannel scanner;

  public AutoScanLogCallback(final LocalControlChannel paramDeviceScan) {
    this.scanner = paramDeviceScan;
  }

  public void onScanResult(final int param, final String msg, final List<String> list) {
    Log.info(
        true,
        LocalControlChannel.getLogTag(),
        new Object[] {
          "auto scan",
          Integer.valueOf(param)
        });
  }

  @Override
  public void onResult(final int param, final String msg, final Object list) {
    onScanResult(param, msg, (List) list);
  }
}
