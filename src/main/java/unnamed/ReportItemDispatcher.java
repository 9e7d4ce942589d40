/*
 * Consumer that casts each item to MessageDispatcher2.ReportItem and passes it to
 * MessageDispatcher2.dispatch.
 */
package unnamed;

import java.util.function.Consumer;

public final class ReportItemDispatcher implements Consumer {
    public ReportItemDispatcher() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MessageDispatcher2.dispatch((MessageDispatcher2.ReportItem) obj);
    }
}
