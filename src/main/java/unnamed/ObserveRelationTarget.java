/*
 * Describes a target that CoAP observe relations attach to. Relations can be added and removed,
 * and it reports its URI, port, message type, observe count and whether it has been cancelled.
 */
package unnamed;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.observe.ObserveRelation;

public interface ObserveRelationTarget {

    boolean isCanceled();

    void addRelation(ObserveRelation relation);

    String getUri();

    void removeRelation(ObserveRelation relation);

    int getObserveCount();

    CoAP.Type getType();

    int getPort();
}
