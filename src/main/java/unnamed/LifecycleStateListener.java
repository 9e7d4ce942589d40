/*
 * Callback contract notified at init, pause, restore and save points, each receiving a state
 * Bundle and the LifecycleHost concerned.
 */
package unnamed;

import android.os.Bundle;

public abstract interface LifecycleStateListener
{
    public abstract void onInit(Bundle restoredState, LifecycleHost lifecycleOwner);

    public abstract void onPause(Bundle outState, LifecycleHost lifecycleOwner);

    public abstract void onRestore(Bundle restoredState, LifecycleHost lifecycleOwner);

    public abstract void onSave(Bundle outState, LifecycleHost lifecycleOwner);
}
