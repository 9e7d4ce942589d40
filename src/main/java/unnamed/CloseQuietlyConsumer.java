/*
 * Consumer that casts each accepted object to ResourceHandle and closes it through
 * IoUtils2.closeQuietly.
 */
package unnamed;

public final class CloseQuietlyConsumer implements ThrowingConsumer {
    public CloseQuietlyConsumer() {}

    @Override
    public final void accept(Object obj) {
        ResourceHandle dir = (ResourceHandle)obj;
        IoUtils2.closeQuietly(dir);
    }

    public CloseQuietlyConsumer(int i) {}
}
