/*
 * Consumer that removes each accepted item from MessageDispatcher, casting it to ReportItem.
 */
package unnamed;

import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {
    public ResultConsumer() {}

    @Override
    public final void accept(Object reportItem) {
        MessageDispatcher.removeItem((MessageDispatcher.ReportItem) reportItem);
    }

    public ResultConsumer(int i) {}
}
