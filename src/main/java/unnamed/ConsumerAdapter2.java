/*
 * A Consumer that casts each item to a ReportItem and hands it to the dispatcher's static report
 * handler.
 */
package unnamed;

import java.util.function.Consumer;

public final class ConsumerAdapter2 implements Consumer {
    public ConsumerAdapter2() {
    }

    @Override
    public final void accept(Object obj) {
        MessageDispatcher2.handleReportItem((MessageDispatcher2.ReportItem) obj);
    }

    public ConsumerAdapter2(int i) {
    }
}
