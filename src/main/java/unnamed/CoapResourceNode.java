/*
 * Declares the contract for a node in a tree of CoAP resources. Each node has a name and a path, a
 * parent and named children, attributes, interceptors and observe relations, and it handles
 * Californium exchanges. Implementations also expose an executor and say whether the node is
 * visible, observable or deletable.
 */
package unnamed;

import java.util.Collection;
import java.util.concurrent.Executor;

import org.eclipse.californium.core.network.Exchange;
import org.eclipse.californium.core.observe.ObserveRelation;

public interface CoapResourceNode {

    void addChild(CoapResourceNode coapResource);

    void addInterceptor(ResourceInterceptor resourceInterceptor);

    void addObserveRelation(ObserveRelation observeRelation);

    boolean containsChild(CoapResourceNode coapResource);

    CoapResourceNode findChild(String str);

    ValueBag getAttributes();

    Collection<CoapResourceNode> getChildren();

    Executor getExecutor();

    String getName();

    CoapResourceNode getParent();

    String getPath();

    String getResourceType();

    void handleRequest(Exchange exchange);

    boolean isDeletable();

    boolean isObservable();

    boolean isVisible();

    void removeChild(CoapResourceNode coapResource);

    void removeInterceptor(ResourceInterceptor resourceInterceptor);

    void removeObserveRelation(ObserveRelation observeRelation);

    void setName(String str);

    void setPath(String str);
}
