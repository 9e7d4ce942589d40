package unnamed;

import android.content.Intent;

import com.huawei.fgc.service.FgcService;

/**
 * [FgcService.FunctionHandler] that forwards intents to [FgcService.queryVirtualAppStatus].
 */
public final class ServiceIntentProcessor implements FgcService.FunctionHandler {

  public ServiceIntentProcessor() {}

  /**
   * The int argument is ignored; this handler keeps no state of its own.
   */
  public ServiceIntentProcessor(int i) {}

  /**
   * Forwards the intent to [FgcService.queryVirtualAppStatus].
   *
   * @param intent The intent sent by the caller.
   * @return The result as an intent.
   */
  @Override
  public final Intent handle(Intent intent) {
    // The intent goes on unchanged and the result comes back as is, with no null check here.
    return FgcService.queryVirtualAppStatus(intent);
  }
}
