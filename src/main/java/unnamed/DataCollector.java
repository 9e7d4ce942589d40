/*
 * Store that answers match queries by forwarding them to a CollectionHolder built from the
 * collection in its CollectionStoreParameters. init must run before getMatches.
 */
package unnamed;

import java.util.Collection;

public class DataCollector extends BaseCollector {

    public CollectionHolder delegate;

    @Override
    public Collection getMatches(CloneableMatcher match) {
        // 调用装饰器中同样的方法
        return delegate.getMatches(match);
    }

    @Override
    public void init(StoreParameters params) {
        // Any other parameter type is rejected, with its toString as the message.
        if (!(params instanceof CollectionStoreParameters)) {
            throw new IllegalArgumentException(params.toString());
        }
        // getCollection() 获取集合结构体中的 集合
        delegate = new CollectionHolder<>(((CollectionStoreParameters) params).getCollection());
    }

}
