package unnamed;

import java.util.List;

import org.eclipse.californium.core.coap.CoAP;

public class CoreResource extends BaseResource {

  public static final String CORE_NAME = "core";

  public final ResourceNode r;

  public CoreResource(ResourceNode resourceRoot) {
    this(CORE_NAME, resourceRoot);
  }

  public CoreResource(String name, ResourceNode resourceRoot) {
    super(name, true);
    // The discovery listing is served on request only and cannot be observed.
    setObservable(false);
    r = resourceRoot;
  }

  @Override
  public void handleGet(ResourceExchange exchange) {
    // content format 40 is application/link-format, 0 is text/plain
    if (exchange.getRequestOptions().hasAccept() && exchange.getRequestOptions().getAccept() != 40) {
      exchange.respond(CoAP.ResponseCode.NOT_ACCEPTABLE);
    } else {
      List<String> query = exchange.getRequestOptions().getUriQuery();
      // Zero or one URI query is served; two or more get BAD_OPTION.
      if (query.size() <= 1) {
        String content = createPayload(r, query);
        // The reply is always tagged 40, whether or not the request sent Accept.
        exchange.respond(CoAP.ResponseCode.CONTENT, content, 40);
      } else {
        // The error text is sent as plain text, format 0.
        exchange.respond(CoAP.ResponseCode.BAD_OPTION, "only one search query is supported!", 0);
      }
    }
  }

  /**
   * Creates a payload in CoRE Link Format depending on the resources to provide.
   * @param resourceRoot The resource root of the resources to provide
   * @param query The query given in the request
   * @return The CoRE Link Format payload
   */
  public String createPayload(ResourceNode resourceRoot, List<String> query) {
    return LinkFormatUtil.serialize(LinkFormatUtil.collectLinks(resourceRoot, query));
  }
}
