package unnamed;

/**
 * T is fixed by the caller; the async form delivers it to handler.
 */
public interface RequestClient
{
     <T extends ActionRequest2> T sendRequest(String deviceId, RequestParam param);

     <T extends ActionRequest2> void sendRequestAsync(String deviceId, RequestParam param, ActionRequestHandler<T> handler);

}
