package unnamed;

import java.util.function.Consumer;

/** A {@link Consumer} that passes each ReportItem to {@link MessageDispatcher}. */
public final class NotifyConsumer implements Consumer {
  public NotifyConsumer() {}

  @Override
  public final void accept(Object reportItem) {
    // Throws ClassCastException for anything other than MessageDispatcher.ReportItem.
    MessageDispatcher.handleReportItem((MessageDispatcher.ReportItem) reportItem);
  }

  public NotifyConsumer(int i) {}
}
