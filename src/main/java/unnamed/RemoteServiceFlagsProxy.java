/*
 * Wraps a RemoteService and forwards flag updates to it; a RemoteException thrown by the service
 * passes straight back to the caller.
 */
package unnamed;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

public class RemoteServiceFlagsProxy
{
    public RemoteService service;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public RemoteServiceFlagsProxy(@NonNull RemoteService service)
    {
        this.service = service;
    }

    /**
     * Passes both flags on to the service.
     */
    public void updateFlags(boolean isRunning, boolean isBound) throws RemoteException
    {
        service.setFlags(isRunning, isBound);
    }
}
