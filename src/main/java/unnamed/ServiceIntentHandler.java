package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * [FgcService.FunctionHandler] that forwards intents to [FgcService.queryDeployedScenarios].
 *
 */
public final class ServiceIntentHandler implements FgcService.FunctionHandler {

  public ServiceIntentHandler() {}

  /**
   * The int argument is ignored; this handler keeps no state of its own.
   */
  public ServiceIntentHandler(int i) {}

  /**
   * Forwards the intent to [FgcService.queryDeployedScenarios].
   *
   * @param params the intent sent by the caller
   * @return the result as an intent
   */
  @Override
  public final Intent handle(Intent params) {
    // The intent goes on unchanged and the result comes back as is, with no null check here.
    return FgcService.queryDeployedScenarios(params);
  }
}
