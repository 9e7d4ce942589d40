/*
 * Declares the contract for a node in a tree of CoAP resources. A node has a name, a path and a
 * parent, and it can add, find and remove children. It also carries interceptors, observe
 * relations, attributes and an executor, and it handles incoming exchanges.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Executor;

import org.eclipse.californium.core.network.Exchange;
import org.eclipse.californium.core.observe.ObserveRelation;

public interface CoapResource2 {

    void addChild(CoapResource2 coapResource);

    void addInterceptor(ResourceInterceptor resourceInterceptor);

    void addObserveRelation(ObserveRelation observeRelation);

    boolean containsChild(CoapResource2 coapResource);

    CoapResource2 findChild(String str);

    ValueBag getAttributes();

    Collection<CoapResource2> getChildren();

    Executor getExecutor();

    String getName();

    CoapResource2 getParent();

    String getPath();

    String getResourceType();

    /**
     * Takes the whole exchange rather than just the request, so an implementation can send its
     * response through the same object.
     */
    void handleRequest(Exchange exchange);

    boolean isDeletable();

    boolean isObservable();

    boolean isVisible();

    void removeChild(CoapResource2 coapResource);

    void removeInterceptor(ResourceInterceptor resourceInterceptor);

    void removeObserveRelation(ObserveRelation observeRelation);

    void setName(String str);

    void setPath(String str);
}
