package unnamed;

import android.os.RemoteException;

/**
 * Told the scene data each time the home hub reports a scene change.
 */
public interface SceneChangeListener {
    void onSceneChanged(String sceneData) throws RemoteException;
}
