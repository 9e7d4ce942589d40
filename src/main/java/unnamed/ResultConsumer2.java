/*
 * Consumer that casts each accepted object to DeviceHeader and sends it through MessageSender.
 */
package unnamed;

import java.util.function.Consumer;

public final class ResultConsumer2 implements Consumer {
    public ResultConsumer2() {}

    @Override
    public final  void accept(Object t) {
        MessageSender.send((DeviceHeader) t);
    }

    public ResultConsumer2(int i) {}
}
