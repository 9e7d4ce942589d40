/*
 * Handles CoAP observe notifications as exchanges pass through. Outgoing responses are forced to
 * confirmable type and checked against the exchange's observe relation. Incoming notifications for
 * canceled requests are dropped. Requests pass to the lower layer.
 */
package unnamed;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.network.Exchange;
import org.eclipse.californium.core.observe.ObserveRelation;

public class ObserveNotificationLayer extends ExchangeInterceptor {

    public static final Logger2 logger = LoggerFactory2.getLogger(ObserveNotificationLayer.class);

    public static final Integer unitValue = 1;

    public ObserveNotificationLayer(StackConfig config) {
    }

    public ObserveNotificationLayer() {
    }

    @Override
    public void sendResponse(Exchange exchange, org.eclipse.californium.core.coap.Response response) {
        // Every response sent through here becomes CON, whatever type it had before.
        response.setType(CoAP.Type.CON);
        ObserveRelation relation = exchange.getRelation();
        // onResponse is called even without a relation; its state is consulted only when a
        // relation exists.
        ObserveRelation.State state = ObserveRelation.onResponse(relation, response);
        if (relation != null) {
            // A response is dropped only when the relation is canceled and exchange.isComplete() also
            // holds.
            if (state == ObserveRelation.State.CANCELED && exchange.isComplete()) {
                logger.debug("drop notification {}, relation was canceled!", response);
                response.setCanceled(true);
                return;
            } else {
                relation.v(response);
            }
        }

        // Responses with no relation, or not dropped above, continue to the lower layer.
        lower().sendResponse(exchange, response);
    }

    @Override
    public void receiveResponse(final Exchange exchange, final org.eclipse.californium.core.coap.Response response) {
        // Only responses that carry an Observe option and belong to a canceled request are
        // dropped; all others go up.
        if (response.getOptions().hasObserve() && exchange.getRequest().isCanceled()) {
            // Ignoring notification for canceled TCP Exchange
            logger.debug("ignoring notification for canceled TCP Exchange");
            return;
        }

        upper().receiveResponse(exchange, response);
    }

    @Override
    public void sendRequest(Exchange exchange, org.eclipse.californium.core.coap.Request request) {
        boolean registered = unitValue.equals(request.t().s);
        lower().sendRequest(exchange, request);
    }

}
