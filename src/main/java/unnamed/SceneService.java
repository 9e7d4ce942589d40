package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the home hub's scene manager.
 */
public interface SceneService extends IInterface {
    void controlScene(String sceneId, String siid) throws RemoteException;

    int getSceneList(String sceneType) throws RemoteException;

    int deleteScenes(String sceneIds) throws RemoteException;

    void registerSceneListener(FragmentedResultCallback listener) throws RemoteException;

    void unregisterSceneListener() throws RemoteException;

    /**
     * Serving side. asInterface answers only a binder that serves this interface in this process;
     * the hub service runs on no device here, so a remote binder gives null.
     */
    abstract class Stub extends Binder implements SceneService {
        public static final String DESCRIPTOR = "unnamed.SceneService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static SceneService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof SceneService ? (SceneService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
