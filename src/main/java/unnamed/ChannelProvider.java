/*
 * Extends BaseProvider with one extra accessor returning a ChannelStore.
 */
package unnamed;

public interface ChannelProvider extends BaseProvider {
    ChannelStore getStore();
}
