/*
 * Passes each ReportItem to CallbackDispatcher.notifyCallback, letting the dispatcher serve as a
 * Consumer.
 */
package unnamed;

import java.util.function.Consumer;

public final class CallbackConsumer implements Consumer<CallbackDispatcher.ReportItem> {

  @Override
  public final void accept(CallbackDispatcher.ReportItem item) {
    CallbackDispatcher.notifyCallback(item);
  }
}
