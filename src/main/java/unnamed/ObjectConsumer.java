/*
 * Casts each accepted object to MessageDispatcher2.ReportItem and passes it to
 * MessageDispatcher2.dispatch; both constructors do nothing.
 */
package unnamed;

import java.util.function.Consumer;

public final class ObjectConsumer implements Consumer
{
    public ObjectConsumer()
    {
    }

    public ObjectConsumer(int unused)
    {
    }

    @Override
    public final void accept(Object reportItem)
    {
        MessageDispatcher2.dispatch((MessageDispatcher2.ReportItem) reportItem);
    }
}
