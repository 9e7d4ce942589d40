/*
 * Closer callback that casts its argument to Throwable and passes it to ExceptionHandler.onError.
 */
package unnamed;

public final class ErrorConsumer implements Closer{
    public ErrorConsumer() {}

    @Override
    public final void accept(Object obj) {
        ExceptionHandler.onError((Throwable)obj);
    }

    public ErrorConsumer(int i) {}
}
