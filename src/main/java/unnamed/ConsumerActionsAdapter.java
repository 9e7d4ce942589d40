/*
 * Adapts ConsumerActions.apply to TriConsumer, passing each accept call's three arguments through
 * unchanged and in order.
 */
package unnamed;

/**
 * Forwards the three arguments to ConsumerActions.apply.
 */
public final class ConsumerActionsAdapter implements TriConsumer {
    public ConsumerActionsAdapter() {}

    @Override
    public final void accept(Object arg1, Object arg2, Object arg3) {
        ConsumerActions.apply(arg1, arg2, arg3);
    }

    /**
     * Ignores its int argument and builds the same adapter as the no-argument constructor.
     */
    public ConsumerActionsAdapter(int i) {}
}
