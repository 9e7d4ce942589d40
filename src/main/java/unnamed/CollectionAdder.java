/*
 * Adapts Collection.add to the BiConsumer shape. The first argument is cast to Collection, so any
 * other type throws ClassCastException.
 */
package unnamed;

import com.huawei.hiscenario.common.jdk8.BiConsumer;

import java.util.Collection;

public final class CollectionAdder implements BiConsumer {
    public CollectionAdder() {}

    /**
     * 将元素加入集合
     *
     * @param collection 数据
     * @param element    数据
     */
    @Override
    public final void accept(Object collection, Object element) {
        ((Collection) collection).add(element);
    }

    public CollectionAdder(int ignored) {}
}
