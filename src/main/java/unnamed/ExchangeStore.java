/*
 * Contract for storing Californium CoAP exchanges. They are keyed by qz4 or r05 keys and grouped
 * under i29 tokens. It also covers computing message IDs and a start/stop lifecycle, and
 * setExecutor hands the implementation a ScheduledExecutorService.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.californium.core.coap.Message;
import org.eclipse.californium.core.network.Exchange;

public interface ExchangeStore {
   void setExecutor(ScheduledExecutorService executor);

   Exchange createExchange(qz4 key);

   boolean replaceExchange(qz4 key, Exchange previous, Exchange exchange);

   Exchange addExchange(qz4 key, Exchange exchange);

   boolean removeExchange(Exchange exchange);

   boolean completeExchange(Exchange exchange);

   Exchange getExchange(r05 key);

   List<Exchange> getExchanges(i29 token);

   boolean containsExchange(Exchange exchange);

   boolean isEmpty();

   Exchange takeExchange(qz4 key, Exchange exchange);

   int computeMessageId(Message message);

   Exchange lookupExchange(qz4 key);

   void putExchange(r05 key, Exchange exchange);

   void start();

   void stop();
}
