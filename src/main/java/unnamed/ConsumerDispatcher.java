/*
 * Adapts MessageDispatcher.handleReportItem to a Consumer, so each accepted report item goes
 * straight to that static handler.
 */
package unnamed;

import java.util.function.Consumer;

public final class ConsumerDispatcher implements Consumer<MessageDispatcher.ReportItem> {
    public ConsumerDispatcher() {
    }

    @Override
    public final void accept(MessageDispatcher.ReportItem reportItem) {
        MessageDispatcher.handleReportItem(reportItem);
    }

    public ConsumerDispatcher(int variant) {
    }
}
