/*
 * Adapts MessageSender.send to a Consumer; any accepted object that is not a DeviceHeader throws
 * ClassCastException.
 */
package unnamed;

import java.util.function.Consumer;

public final class DeviceHeaderSender implements Consumer {
    public DeviceHeaderSender() {}

    @Override
    public final  void accept(Object t) {
        MessageSender.send((DeviceHeader) t);
    }

    public DeviceHeaderSender(int i) {}
}
