/*
 * Answers getMatches by forwarding to a CollectionHolder that initFrom builds from a
 * CollectionStoreParameters's collection, so initFrom must run first. Any other config type is
 * rejected, with its own toString as the message.
 */
package unnamed;

import java.util.Collection;

public class DelegatingQuery extends BaseCollector {
    public CollectionHolder delegate;

    @Override
    public Collection getMatches(CloneableMatcher matcher) {
        return this.delegate.getMatches(matcher);
    }

    @Override
    public void initFrom(QueryConfig params) {
        if (params instanceof CollectionStoreParameters) {
            this.delegate = new CollectionHolder<>(((CollectionStoreParameters) params).getCollection());
            return;
        }
        throw new IllegalArgumentException(params.toString());
    }
}
