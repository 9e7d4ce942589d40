/*
 * Consumer that casts its argument to ResourceHandle and closes it through IoUtils2.closeQuietly.
 */
package unnamed;

public final class ConsumerAdapter4 implements ThrowingConsumer {
    public ConsumerAdapter4() {}

    @Override
    public final void accept(Object obj) {
        ResourceHandle dir = (ResourceHandle)obj;
        IoUtils2.closeQuietly(dir);
    }

    public ConsumerAdapter4(int i) {}
}
