/*
 * Wraps a SceneService with input checks, logging and exception translation for controlling,
 * listing and deleting scenes and for listening to scene changes. Each operation logs its input,
 * rejects null or empty arguments, calls the matching service method, and turns RemoteException,
 * IllegalStateException and, in most methods, IllegalArgumentException into a CentralException
 * carrying the same message after logging it. The service is fixed at construction and shared by
 * every call. The nested stub adapts a caller's SceneChangeListener to the callback type the
 * service accepts.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.smarthome.homehub.kit.entity.CentralException;

/**
 * Scene management class.
 *
 */
public class SceneManager {
    /**
     * Set once by the constructor, which rejects null, so later methods call it without a null
     * check.
     */
    public SceneService sceneService;
    public static final String TAG = "SceneManager";

    /**
     * SceneManager.
     *
     * @param sceneService SceneService
     */
    public SceneManager(SceneService sceneService) throws IllegalArgumentException {
        if (sceneService == null) {
            throw new IllegalArgumentException("Invalid Param.");
        }
        this.sceneService = sceneService;
    }

    /**
     * Control Scene
     *
     * @param sceneId scene id
     */
    public void controlScene(String sceneId, String siid) throws CentralException {
        HomeHubLog.info(TAG, "Control scene sceneId " + sceneId);
        // TextUtils.isEmpty treats both null and "" as invalid, so neither reaches the service.
        if (TextUtils.isEmpty(sceneId)) {
            throw CentralExceptionFactory
                    .createException(TAG, new Object[]{"Invalid sceneId."}, "Invalid sceneId.");
        }
        try {
            sceneService.controlScene(sceneId, siid);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Control scene error.")));
            // Only the message string is passed on, so the caller gets a CentralException without
            // the original exception object.
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Get Scene List
     *
     * @param sceneType scene type
     */
    public int getSceneList(String sceneType) throws CentralException {
        HomeHubLog.info(TAG, "Get scene list, sceneType: " + sceneType);
        // Unlike the other methods, an empty sceneType throws IllegalStateException before the
        // try, so it reaches the caller unchecked instead of as a CentralException.
        if (TextUtils.isEmpty(sceneType)) {
            HomeHubLog.warn(TAG, "Invalid sceneType.");
            throw new IllegalStateException("Invalid sceneType.");
        }
        try {
            // Returns the service's int result unchanged.
            return sceneService.getSceneList(sceneType);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Get scene list error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Delete scene
     *
     * @param sceneIds scene ids
     */
    public int deleteScenes(String sceneIds) throws CentralException {
        HomeHubLog.info(TAG, "Delete scene sceneIds " + sceneIds);
        // The ids arrive as one string that is passed on whole, so its format is whatever the
        // service expects.
        if (TextUtils.isEmpty(sceneIds)) {
            throw CentralExceptionFactory
                    .createException(TAG, new Object[]{"Invalid sceneIds."}, "Invalid sceneIds.");
        }
        try {
            return sceneService.deleteScenes(sceneIds);
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex, new StringBuilder("Delete scene error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Add scene change listener
     *
     * @param sceneChangeListener sceneChangeListener
     */
    public void registerSceneChangeListener(SceneChangeListener sceneChangeListener) throws CentralException {
        HomeHubLog.info(TAG, "Add scene change listener.");
        if (sceneChangeListener == null) {
            throw CentralExceptionFactory.createException(TAG,
                    new Object[]{"Invalid sceneChangeListener."},
                    "Invalid sceneChangeListener.");
        }
        try {
            // A new stub wraps the listener on each registration, and no reference to it is kept
            // here.
            sceneService.registerSceneListener(new LargeSceneListenerStub(sceneChangeListener));
        } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex,
                    new StringBuilder("Add scene change listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Remove scene change listener
     */
    public void unregisterSceneChangeListener() throws CentralException {
        HomeHubLog.info(TAG, "Remove scene change listener.");
        try {
            // Takes no listener argument, and its catch leaves out IllegalArgumentException, so
            // that exception would pass through unwrapped.
            sceneService.unregisterSceneListener();
        } catch (RemoteException | IllegalStateException ex) {
            HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex,
                    new StringBuilder("Remove scene change listener error.")));
            throw new CentralException(ex.getMessage());
        }
    }

    /**
     * Receives results from the service and forwards them to the wrapped SceneChangeListener.
     */
    public static class LargeSceneListenerStub extends FragmentedResultCallback {
        public SceneChangeListener sceneChangeListener;

        public LargeSceneListenerStub(SceneChangeListener sceneChangeListener) {
            this.sceneChangeListener = sceneChangeListener;
        }

        @Override
        public void onResult(int i, String s, String s2) {
            HomeHubLog.info(TAG, "Enter large scene listener.");
            try {
                // Only the third argument is forwarded; the int and the first string are ignored.
                this.sceneChangeListener.onSceneChanged(s2);
            } catch (RemoteException | IllegalArgumentException | IllegalStateException ex) {
                // Errors are logged and swallowed, so onResult always returns normally to its
                // caller.
                HomeHubLog.error(TAG, ExceptionMessageBuilder.buildExceptionMessage(ex,
                        new StringBuilder("Enter large scene listener error.")));
            }
        }
    }
}
