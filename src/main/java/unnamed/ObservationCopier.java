/*
 * Builds a new ObserveRegistration around a new Request whose fields are taken one by one from the
 * source's request, and keeps the source's callback.
 */
package unnamed;

import org.eclipse.californium.core.coap.Request;

/**
 * Utility for creating a copy of a provided observation request.
 * 
 */
public final class ObservationCopier
{
   /**
    * Creates a copy of the given {@code ObserveRegistration} with a new request.
    */
    public static ObserveRegistration copyObservation(ObserveRegistration source)
    {
        // A null registration maps to null rather than an error.
        if (source == null)
        {
            return null;
        }
        Request originalRequest = source.request;
        if (originalRequest == null)
        {
            // A registration without a request cannot be copied, so this fails at once.
            throw new IllegalArgumentException("missing request for observation!");
        }
        // The copy starts from the same request code, and the remaining fields are then set on it.
        Request copiedRequest = new Request(originalRequest.getCode());
        copiedRequest.setDestinationContext(originalRequest.getDestinationContext());
        copiedRequest.a = originalRequest.G();
        copiedRequest.setMID(originalRequest.getMID());
        copiedRequest.setToken(originalRequest.getToken());
        copiedRequest.setOptions(originalRequest.getOptions());
        // The unintended-payload flag is set before setPayload so the copy is marked the same way
        // as the source.
        if (originalRequest.isUnintendedPayload())
        {
            copiedRequest.setUnintendedPayload();
        }
        copiedRequest.setPayload(originalRequest.getPayload());
        copiedRequest.setUserContext(originalRequest.getUserContext());
        copiedRequest.g = originalRequest.n();
        // The new registration refers to the same callback object as the source.
        return new ObserveRegistration(copiedRequest, source.callback);
    }
}
