/*
 * Adapts MessageDispatcher2.processReportItem to a Consumer by casting each accepted object to
 * MessageDispatcher2.ReportItem.
 */
package unnamed;

import java.util.function.Consumer;

public final class ReportItemProcessor implements Consumer {
    public ReportItemProcessor() {}

    @Override
    public final void accept(Object object) {
        MessageDispatcher2.processReportItem((MessageDispatcher2.ReportItem)object);
    }

    public ReportItemProcessor(int i) {}
}
