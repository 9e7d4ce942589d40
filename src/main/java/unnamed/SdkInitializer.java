/*
 * A Runnable that, when run, initializes HwIotSdk's white box with the default context.
 */
package unnamed;

import com.huawei.iotplatform.appcommon.base.openapi.HwIotSdk;

public final class SdkInitializer implements Runnable {
  public SdkInitializer() {}

  @Override
  public final void run() {
    HwIotSdk.initWhiteBoxWithDefaultContext();
  }

  public SdkInitializer(int i) {}
}
