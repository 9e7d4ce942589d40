/*
 * Forwards a connection-release event to a listener held only through a WeakReference, so the
 * listener can still be garbage-collected; once it has been collected, or when the reference
 * itself is null, the event is dropped.
 */
package unnamed;

import java.lang.ref.WeakReference;

public class WeakReleaseCallback<T extends CompletionListener>
    implements ClientContext.ReleaseListener
{
    private static final String TAG = "WearEngineReleaseConnectCallback";

    public WeakReference<T> mWeakReference;

    public WeakReleaseCallback(WeakReference<T> mWeakReference)
    {
        this.mWeakReference = mWeakReference;
    }

    @Override
    public void onReleaseConnection()
    {
        if (mWeakReference == null)
        {
            EngineLogger.log(TAG, "onReleaseConnection mWeakReference is null");
            return;
        }
        T callback = mWeakReference.get();
        if (callback != null)
        {
            callback.onFinished();
        }
    }
}
