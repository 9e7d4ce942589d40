package unnamed;

import org.eclipse.californium.core.coap.d;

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
        // A null source yields null, but a source without a request is rejected.
        if (source == null)
        {
            return null;
        }
        d originalRequest = source.request;
        if (originalRequest == null)
        {
            throw new IllegalArgumentException("missing request for observation!");
        }
        // Only the values read below are carried into the copy.
        d copiedRequest = new d(originalRequest.G0());
        copiedRequest.g0(originalRequest.j());
        copiedRequest.a = originalRequest.G();
        copiedRequest.k0(originalRequest.m());
        copiedRequest.z0(originalRequest.D());
        copiedRequest.n0(originalRequest.t());
        if (originalRequest.T())
        {
            copiedRequest.C0();
        }
        copiedRequest.p0(originalRequest.u());
        copiedRequest.s1(originalRequest.L0());
        copiedRequest.g = originalRequest.n();
        // The callback is the same reference as in source and is not copied.
        return new ObserveRegistration(copiedRequest, source.callback);
    }
}
