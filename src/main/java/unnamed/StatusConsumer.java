/*
 * Consumer that casts each item to MessageDispatcher2.ReportItem and hands it to
 * MessageDispatcher2.handleReportItem. An item of any other type throws ClassCastException.
 */
package unnamed;

import java.util.function.Consumer;

public final class StatusConsumer implements Consumer {
    public StatusConsumer() {}

    @Override
    public final void accept(Object obj) {
        MessageDispatcher2.handleReportItem((MessageDispatcher2.ReportItem) obj);
    }

    public StatusConsumer(int i) {}
}
