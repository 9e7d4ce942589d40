package unnamed;

import com.huawei.hiscenario.common.jdk8.BiConsumer;

import java.util.Set;

/**
 * Adds the second argument to the set given as the first argument.
 */
public final class SetAddConsumer implements BiConsumer {
    public SetAddConsumer() {
    }

    @Override
    public final void accept(Object set, Object element) {
        ((Set) set).add(element);
    }

    /**
     * The int argument is ignored, so this builds the same stateless consumer.
     */
    public SetAddConsumer(int i) {
    }
}
