/*
 * Adapts MessageDispatcher2.handleReportItem to a Consumer, casting each accepted object to
 * ReportItem, so any other type throws ClassCastException.
 */
package unnamed;

import java.util.function.Consumer;

public final class ReportItemConsumer implements Consumer {
    public ReportItemConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        MessageDispatcher2.handleReportItem((MessageDispatcher2.ReportItem) obj);
    }

    public ReportItemConsumer(int i) {
    }
}
