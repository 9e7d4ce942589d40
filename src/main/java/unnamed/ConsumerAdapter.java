/*
 * Adapts MessageDispatcher2.handleReportItem to the raw Consumer interface, so report items can be
 * passed wherever a Consumer is expected.
 */
package unnamed;

import java.util.function.Consumer;

public final class ConsumerAdapter implements Consumer
{

	public ConsumerAdapter()
	{
	}

	// java.util.function.Consumer<T>
	@Override
	public final void accept(Object arg)
	{
		// Non-ReportItem arguments fail the cast with ClassCastException; null passes the cast and
		// reaches the handler.
		MessageDispatcher2.handleReportItem((MessageDispatcher2.ReportItem) arg);
	}

	public ConsumerAdapter(int i)
	{
	}
}
