/*
 * Forwards each incoming Intent to FgcService.executeDeployedScenario and returns the Intent it
 * gives back; the int constructor ignores its argument.
 */
package unnamed;

import android.content.Intent;

public final class IntentTransformer implements com.huawei.fgc.service.FgcService.FunctionHandler {
  public IntentTransformer() {}

  @Override
  public final Intent handle(final Intent intent) {
    return com.huawei.fgc.service.FgcService.executeDeployedScenario(intent);
  }

  public IntentTransformer(int i) {}
}
