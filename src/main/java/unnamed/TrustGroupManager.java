package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.huawei.android.content.ContextEx;
import com.huawei.hwddmp.trustengine.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Trust Group Manager
 */
public class TrustGroupManager {
    // tag for logging
    public static final String TAG = "GroupManager";

    // TrustEngine service action
    public static final String SERVICE_ACTION = "com.huawei.hwddmp.trustengine.TrustEngineService";

    // service connection
    public ServiceConnection serviceConnection;

    /**
     * Optional. It stays null with the one-argument constructor, and connection changes are then
     * only logged. It is read when each callback runs, so it can be assigned any time before the
     * service connects.
     */
    public ConnectionListener connListener = null;

    // service info interface
    public ITrustEngine trustEngine;

    /**
     * May be null. bindTrustEngine, bindTrustEngineQuietly, unbind and disconnect then log and
     * return without doing anything.
     */
    public Context context;

    /**
     * Maps each caller listener to the one stub registered with the service, so removal hands the
     * service that same stub object. Keys compare by the listener's own equals and hashCode.
     */
    public HashMap<GroupEventListener, ListenerStub> listeners = new HashMap<>();

    /**
     * Set to true together with trustEngine in onServiceConnected, and to false when trustEngine
     * is cleared. No other method here writes it.
     */
    public boolean connected = false;

    /**
     * user must override this listener to receive the connection result after call bindTrustEngine
     */
    public interface ConnectionListener {
        /**
         * service is connected
         */
        void onServiceConnected();

        /**
         * service is disconnected
         */
        void onServiceDisconnected();
    }

    /**
     * the constructor to instantiate TrustGroupManager obj
     *
     * @param context app context
     */
    public TrustGroupManager(Context context) {
        this.context = context;
        // createConnection is final, so calling it from a constructor cannot reach a subclass
        // override that runs before the subclass fields are initialised.
        this.serviceConnection = createConnection();
    }

    /**
     *  the constructor to instantiate TrustGroupManager obj with connection listener
     *
     * @param context app context
     * @param listener connection listener
     */
    public TrustGroupManager(Context context, ConnectionListener listener) {
        this.context = context;
        this.serviceConnection = createConnection();
        this.connListener = listener;
    }

    /**
     * Invite a group member by showing group info.
     *
     * @param groupID         groupId which trusted device register
     * @param groupCallback   group status callback
     * @return the result from the service; an empty String means failure.
     */
    public String inviteNonIdGroupMemberByShowInfo(final String groupID,
             final IAuthListener groupCallback){
        // Rejected before the service is touched: a null or empty groupID, or a null callback, all
        // give "".
        if (groupID == null || groupID.length() == 0 || groupCallback == null) {
            Log.e(TAG, "inviteNonIdGroupMemberByShowInfo invalid parameters!");
            return "";
        }
        // Every service call in this class follows this pattern. A missing binding or a
        // RemoteException is logged and turned into the method's failure value instead of being
        // thrown: "" for strings, -1 for codes, false, an empty list, or null for getTrustGroup.
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return "";
        }
        try {
            return trustEngine.getAuthToken(groupID, groupCallback);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return "";
        }
    }

    /**
     * Invite a group member by scanned info.
     * @param groupID         groupId which trusted device register
     * @param content  scanned content
     * @param type  specify the type for some operation
     * @param groupName         user defined groupName
     * @param groupCallback   group status callback
     * @return Error code; -1 means fail.
     */
    public int inviteNonIdGroupMemberByScanInfo(final String groupID, final String content,
             final int type, final String groupName, final IAuthListener groupCallback){
        // All three strings must be non-empty and the callback non-null. type is passed through
        // unchecked.
        if (groupID == null || groupID.length() == 0
                 || content == null || content.length() == 0
                 || groupName == null || groupName.length() == 0
                 || groupCallback == null) {
            Log.e(TAG, "inviteNonIdGroupMemberByScanInfo invalid parameters!");
            return -1;
        }

        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return trustEngine.startAuth(groupID, content, type, groupName, groupCallback);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * Join to the trusted group
     *
     * @param groupID         groupId which trusted device register
     * @param scanInfo  scanned information
     * @param type  specify the type for some operation
     * @param groupName         user defined groupName
     * @param groupCallback   group status callback
     * @return Error code; -1 means fail.
     */
    public int joinNonIdGroupByScanInfo(final String groupID, final String scanInfo,
           final int type, final String groupName, final IAuthListener groupCallback){
        if (groupID == null || groupID.length() == 0
                 || scanInfo == null || scanInfo.length() == 0
                 || groupName == null || groupName.length() == 0
                 || groupCallback == null) {
            Log.e(TAG, "joinNonIdGroupByScanInfo invalid parameters!");
            return -1;
        }

        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }

        try {
            return trustEngine.startPairing(groupID, scanInfo, type, groupName, groupCallback);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * verify group member
     *
     * @param groupID         groupId which trusted device register
     * @param groupMemberID validate group member
     * @return Error code; -1 means fail.
     */
    public int verifyNonIdGroupDevice(final String groupID, final String groupMemberID){
        // Only groupID is checked. groupMemberID, even null or empty, goes to the service
        // unchanged.
        if (groupID == null || groupID.length() == 0) {
            Log.e(TAG, "verifyNonIdGroupDevice invalid parameters!");
            return -1;
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }
        try {
            return trustEngine.bindDevice(groupID, groupMemberID);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * remove trust group
     * @param groupID         groupId which trusted device register
     * @return Error code; -1 means fail.
     */
    public int removeGroup(String groupID) {
        if (groupID == null || "".equals(groupID)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }
        try {
            return trustEngine.stopTask(groupID);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }

    }

    /**
     * quit group member
     *
     * @param groupID         groupId which trusted device register
     * @param groupMemberID         groupMemberID which trusted device register
     * @return Error code; -1 means fail.
     */
    public int removeMember(String groupID, String groupMemberID) {
        if (groupID == null || "".equals(groupID)
                || groupMemberID == null || "".equals(groupMemberID)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }
        try {
            return trustEngine.getDeviceStatus(groupID, groupMemberID);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * get trust group list of type 0
     * @return group id list
     */
    public List<String> getTrustGroupIds() {
        // Covers type 0 only; getAllTrustGroupIds also adds type 1.
        return getTrustGroupListByType(0);
    }

    /**
     * get trust group list of types 0 and 1
     * @return group id list
     */
    public List<String> getAllTrustGroupIds() {
        // Type 0 ids come before type 1 ids, and an id listed under both types appears twice. The
        // result is never null, because getTrustGroupListByType never returns null.
        List<String> groupIds = new ArrayList<>();
        List<String> accounts;
        accounts = getTrustGroupListByType(0);
        if (!accounts.isEmpty()) {
            groupIds.addAll(accounts);
        }

        accounts = getTrustGroupListByType(1);
        if (!accounts.isEmpty()) {
            groupIds.addAll(accounts);
        }
        return groupIds;
    }

    /**
     * get trust group list of the given type
     * @return group id list
     */
    public List<String> getTrustGroupListByType(int type) {
        if (trustEngine == null) {
            Log.e(TAG, "getTrustGroupListByType: TrustEngine is null");
            return new ArrayList<>();
        }
        try {
            List<String> groupList = trustEngine.getDeviceIdsByType(type);
            // The service may answer null. An empty list is substituted so callers can use isEmpty
            // or size without a null check.
            if (groupList == null) {
                Log.e(TAG, "getTrustGroupListByType: service getTrustGroupListByType fail");
                return new ArrayList<>();
            }
            return groupList;
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * get trust group list
     * @return group list
     */
    public List<String> getTrustGroupList(String groupID) {
        Log.i(TAG, "getTrustGroupList begin");
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }
        try {
            // The service list is returned as it arrives. Only a missing binding or a
            // RemoteException yields the empty list.
            return trustEngine.getRegisteredDevices();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * get trust group
     * @return trust group, or null when the service is not connected
     */
    public TrustGroup getTrustGroup(String groupID) {
        Log.e(TAG, "getTrustGroup begin");
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return null;
        }
        // The new TrustGroup receives the engine reference held now. Setting this.trustEngine to
        // null on disconnect does not change what was already passed. groupID is not validated
        // here.
        return new TrustGroup(groupID, trustEngine);
    }

    /**
     * Check whether deviceId belongs to space groupId
     * @return true if peerId is a member of the group
     */
    public boolean isInGroup(String peerId, String groupId) {
        if (trustEngine == null) {
            Log.e(TAG, "isInGroup: TrustEngine is null");
            return false;
        }
        // Membership is decided locally from the member list, not by the isTrusted query used in
        // checkGroupMember. A null groupId yields an empty list and therefore false.
        List<String> memberList = getMemberList(groupId);
        if(memberList.contains(peerId)) {
            return true;
        }
        return false;
    }

    /**
     * Register the listener for group member operation
     *
     * @param listener  callback for trust group manager service
     * @return true or false
     */
    public boolean registerListener(GroupEventListener listener) {
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        // Registering the same listener again returns true without a second remote registration.
        if (listeners.containsKey(listener)) {
            return true;
        }
        // The stub, not the caller's listener, crosses the binder and forwards each event to the
        // listener.
        ListenerStub ls = new ListenerStub(listener);
        try {
            boolean registered = trustEngine.registerListener(ls);
            if (registered) {
                listeners.put(listener, ls);
            }
            return registered;
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }

    /**
     * Unregisters the stub that registerListener created for this listener. Returns false for a
     * listener that was never registered.
     */
    public boolean removeStateListener(GroupEventListener listener) {
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        if (!listeners.containsKey(listener)) {
            Log.e(TAG, "specified listener not exists!");
            return false;
        }
        // The entry leaves the map before the remote call, so it is gone whatever the service
        // returns or throws.
        ListenerStub ls = listeners.remove(listener);
        try {
            return trustEngine.unregisterListener(ls);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }

    /**
     * Asks the service directly whether peerId is trusted in groupId. Both ids must be non-empty.
     */
    public boolean checkGroupMember(String peerId, String groupId) {
        if (peerId == null || "".equals(peerId)
            || groupId == null || "".equals(groupId)) {
            Log.e(TAG, "parameter is invalid");
            return false;
        }
        // Local copy, because onServiceDisconnected can set the field to null at any time. The
        // copy keeps the null check and the call on the same reference.
        ITrustEngine trustEngine = this.trustEngine;
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        try {
            return trustEngine.isTrusted(peerId, groupId);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }

    /**
     * Get the connection status.
     *
     * @return true if the connection is established.
     */
    public boolean isConnected() {
        // Becomes true only once onServiceConnected has run, not when a bind call returns.
        return connected;
    }

    /**
     * Get all members of the only group of type 0.
     *
     * @return the result is member list; empty unless exactly one such group exists.
     */
    public List<String> getSameIdGroupList() {
        List<String> members = new ArrayList<String>();
        List<String> groupIds = getTrustGroupIds();
        // Only exactly one type 0 group gives a result. With none, or with two or more, the caller
        // gets an empty list, not a merged one.
        if (groupIds != null && groupIds.size() == 1) {
            return getMemberList(groupIds.get(0));
        }
        else {
            Log.e(TAG, "getSameIdGroupList fail");
            return members;
        }
    }

    /**
     * Register the listener for creating group operation
     *
     * @param listener callback for trust group manager service
     * @return true or false
     */
    public boolean addCreateGroupListener(final CreateGroupListener listener) {
        Log.e(TAG, "addCreateGroupListener begin");
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        try {
            // The listener is handed to the service directly, with no local stub or map entry.
            return trustEngine.registerAuthCallback(listener);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }

    /**
     * add member join listener
     *
     * @param listener callback for member join
     * @return true or false
     */
    public boolean addOnMemberJoinListener(final IAuthListener listener) {
        Log.e(TAG, "addOnMemberJoinListener begin");
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        try {
            return trustEngine.unregisterAuthListener(listener);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }

    /**
     * Register the listener for trust changes
     *
     * @param listener  callback for trust group manager service
     * @return true or false
     */
    public boolean addOnTrustChangeListener(final IStatusCallback listener) {
        Log.e(TAG, "addOnTrustChangeListener begin");
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return false;
        }
        try {
            return trustEngine.removeStatusCallback(listener);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return false;
        }
    }


    /**
     * bind to the TrustEngine service and log the result
     */
    public void bindTrustEngine() {
        if (context == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        // The explicit package gives the action a target that bindService accepts; current Android
        // rejects implicit service intents.
        intent.setPackage("com.huawei.nearby");
        // A true result only means the bind was started. trustEngine stays null until
        // onServiceConnected runs, so service calls made right after this still fail.
        // BIND_AUTO_CREATE starts the service if needed.
        if (context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "bind ok");
        } else {
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * bind to the TrustEngine service, logging only a failure
     */
    public void bindTrustEngineQuietly() {
        if (context == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        // Same as bindTrustEngine, except that a successful bind is not logged.
        if (context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)) {
        } else {
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * bind to the TrustEngine service as the given user
     *
     * @param userHandle user handle to specify which user service to be binded
     */

    public void bindTrustEngineAsUser(UserHandle userHandle) {
        if (userHandle == null) {
            Log.e(TAG, "bind failed, userHandle == null");
            return;
        }
        Intent intent = new Intent(SERVICE_ACTION);
        intent.setPackage("com.huawei.nearby");
        // Binds the given user's service instance. The shared serviceConnection means every
        // binding updates the same trustEngine field.
        if (ContextEx.bindServiceAsUser(context, intent, this.serviceConnection,
                Context.BIND_AUTO_CREATE, userHandle)) {
        } else {
            Log.e(TAG, "bind failed");
        }
    }

    /**
     * unbind service
     */
    public void unbind() {
        if (context == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        // unbindService does not trigger onServiceDisconnected, so trustEngine and connected keep
        // their last values afterwards. Unbinding a connection that is not bound makes the
        // platform throw IllegalArgumentException.
        context.unbindService(serviceConnection);
    }

    /**
     * disconnect
     */
    public void disconnect(){
        if (context == null) {
            Log.e(TAG, "mContext is null");
            return;
        }
        // Same effect as unbind.
        context.unbindService(serviceConnection);
    }

    /**
     * register callback for trust group information
     *
     * @param callback callback to be wrapped and registered
     * @return error code
     */
    public int registerCallback(final GroupCallback callback) {
        if (callback == null) {
            Log.e(TAG, "callback is null");
            return -1;
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }
        // Each call wraps the callback in a new stub, so registering the same callback twice sends
        // two distinct stubs.
        CallbackStub cbStub = new CallbackStub(callback);
        try {
            return trustEngine.registerInitCallback(cbStub);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * create connection
     *
     * @return ServiceConnection
     */
    public final ServiceConnection createConnection() {
        // Both callbacks run on the main thread. Each updates trustEngine and connected before
        // notifying connListener, so the listener can call service methods straight away.
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Log.i(TAG, "TrustEngine connected");
                // asInterface returns the local object for an in-process binder and a proxy
                // otherwise.
                trustEngine = ITrustEngine.Stub.asInterface(service);
                connected = true;
                if (connListener != null) {
                    connListener.onServiceConnected();
                } else {
                    Log.e(TAG, "mConnListener is null");
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                Log.i(TAG, "TrustEngine disconnected");
                // Runs when the service process dies. The binding itself remains, and
                // onServiceConnected runs again if the service restarts.
                trustEngine = null;
                connected = false;
                if (connListener != null) {
                    connListener.onServiceDisconnected();
                } else {
                    Log.e(TAG, "mConnListener is null");
                }
            }
        };
    }

    /**
     * get all group ids
     * @return all trust group list
     */
    public List<String> getAllGroupIds() {
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }
        try {
            return trustEngine.getAllDeviceIds();
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }
    /**
     * destroy trust group
     * @param groupID         groupId which trusted device register
     * @return Error code; -1 means fail.
     */
    public int destroyGroup(String groupID) {
        if (groupID == null || "".equals(groupID)) {
            Log.e(TAG, "parameter is invalid");
            return -1;
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return -1;
        }
        try {
            return trustEngine.deleteDevice(groupID);
        } catch (RemoteException e) {
            ExceptionLogger.log(e, new StringBuilder("RemoteException: "), TAG);
            return -1;
        }
    }

    /**
     * Get all members of the given group.
     *
     * @return the result is member list.
     */
    public List<String> getMemberList(String groupId) {
        Log.i(TAG, "getMemberList begin");
        // Only null is rejected; an empty groupId reaches the service.
        if (groupId == null) {
            Log.e(TAG, "getMemberList: groupId is null");
            return new ArrayList<String>();
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }
        try {
            return trustEngine.getDeviceIdsByAccount(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }

    /**
     * Same checks as getMemberList, but it returns DeviceInfo records instead of ids.
     */
    public List<DeviceInfo> getGroupMemberInfoList(String groupId) {
        Log.i(TAG, "getGroupMemberInfoList begin");
        if (groupId == null) {
            Log.e(TAG, "getGroupMemberInfoList: groupId is null");
            return new ArrayList<DeviceInfo>();
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<DeviceInfo>();
        }
        try {
            return trustEngine.getDeviceInfos(groupId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<DeviceInfo>();
        }
    }

    /**
     * Get the ids of the groups of the peerId.
     *
     * @return the result is group id list.
     */
    public List<String> queryGroupIds(String peerId) {
        if (peerId == null || "".equals(peerId)) {
            Log.e(TAG, "parameter is invalid");
            return new ArrayList<String>();
        }
        if (trustEngine == null) {
            Log.e(TAG, "TrustEngine is null");
            return new ArrayList<String>();
        }
        try {
            return trustEngine.getPeerDevices(peerId);
        } catch (RemoteException e) {
            Log.e(TAG, "RemoteException: " + e.getMessage());
            return new ArrayList<String>();
        }
    }


    /**
     * the group info callback stub
     */
    public class CallbackStub extends IInitCallback.InitCallbackStub {
        public GroupCallback cb;

        /**
         * the constructor of callback stub
         *
         * @param cb callback
         */
        public CallbackStub(GroupCallback cb) {
            super();
            this.cb = cb;
        }

        @Override
        public void onResult(String authToken) {
            // With a null callback, results are dropped silently.
            if (this.cb != null) {
                this.cb.onResult(authToken);
            }
        }
    }

    /**
     * callback for trust group information
     */
    public interface GroupCallback {
        /**
         * trust group information
         *
         * @param authToken  trust group information
         */
        void onResult(String authToken);
    }

    /**
     * callback for trust group manager service
     */
    public interface GroupEventListener {
        /**
         * notify result of the group operation
         * (like create, add, or delete group member)
         *
         * @param groupId  the id of trust group
         *                 which is created, add, delete
         * @param errCode  error code
         */
        void onCreated(String groupId, int errCode);

        /**
         * notify result of the group operation
         * (like create, add, or delete group member)
         *
         * @param errCode  error code
         * @param groupId  the id of trust group
         *                 which is created, add, delete
         * @param deviceId the id of trust group member
         *                 which is created, add, delete
         */
        void onMemberAdded(String groupId, int errCode, List<String> deviceId);

        /**
         * notify result of the group operation
         * (like create, add, or delete group member)
         *
         * @param errCode  error code
         * @param groupId  the id of trust group
         *                 which is created, add, delete
         * @param deviceId the id of trust group member
         *                 which is created, add, delete
         */
        void onMemberRemoved(String groupId, int errCode, List<String> deviceId);

        /**
         * notify result of the group operation
         * (like create, add, or delete group member)
         *
         * @param errCode  error code
         * @param groupId  the id of trust group
         *                 which is created, add, delete
         */
        void onDissolved(String groupId, int errCode);
    }

    /**
     * stub forwarding group events to a GroupEventListener
     */
    public class ListenerStub extends TrustGroupChangeListener.Stub {
        public GroupEventListener listener;

        public ListenerStub(GroupEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreated(String groupId, int errCode) {
            // Events are dropped when the wrapped listener is null.
            if (listener != null) {
                listener.onCreated(groupId, errCode);
            }
        }

        @Override
        public void onMemberAdded(String groupId, int errCode, List<String> deviceId) {
            if (listener != null) {
                listener.onMemberAdded(groupId, errCode, deviceId);
            }
        }

        @Override
        public void onMemberRemoved(String groupId, int errCode, List<String> deviceId) {
            if (listener != null) {
                listener.onMemberRemoved(groupId, errCode, deviceId);
            }
        }

        @Override
        public void onDissolved(String groupId, int errCode) {
            if (listener != null) {
                listener.onDissolved(groupId, errCode);
            }

        }

        /**
         * Two stubs are equal when they wrap equal listeners. hashCode uses the same field, so the
         * two stay consistent.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if ((obj == null) || !(obj instanceof ListenerStub)) {
                return false;
            }
            ListenerStub other = (ListenerStub) obj;
            return Objects.equals(listener, other.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }
    }
}
