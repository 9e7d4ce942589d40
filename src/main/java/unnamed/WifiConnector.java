/*
 * Runs one Wi-Fi connection attempt as a message-driven state machine on an Android Handler. A
 * start method stores the request, clears every pending message, arms a 15-second timeout and
 * posts a connect message. ConnectHandler dispatches each message to a step: the connect steps
 * submit tasks to the thread pool, while the check steps poll every 100 ms, first until the
 * current SSID matches the request and then until a usable gateway address appears. Success and
 * timeout both clear all pending messages and report through the request's callback. The static
 * WifiManager, shared by every instance, backs the network-id lookup and connect helpers, which
 * pick the open or secured path by whether the capabilities string is empty.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.iotplatform.appcommon.base.openapi.callback.BaseCallback;
import com.huawei.iotplatform.appcommon.base.openapi.log.Log;
import com.huawei.iotplatform.appcommon.base.openapi.utils.CommonLibUtil;
import com.huawei.iotplatform.appcommon.base.openapi.utils.ThreadPoolUtil;

/**
 * Instances share the static wifiManager but each owns its handler and current request; the step
 * and send methods use handler without a null check, relying on the constructor always assigning
 * it.
 */
public class WifiConnector
{
    /**
     * getTag returns this same value, which is how the static nested request class logs under the
     * connector's tag.
     */
    public static final String TAG = "ehb";

    /**
     * NetworkConnectTask
     */
    public static final int MSG_NETWORK_CONNECT = 0;

    /**
     * MSG_CONNECT_TIMEOUT
     */
    public static final int MSG_CONNECT_TIMEOUT = 1;

    /**
     * DEFAULT_NETWORK_CONNECT_TIMEOUT
     */
    public static final int CONNECT_TIMEOUT_MS = 15 * 1000;

    /**
     * checkConnectionDelay
     */
    public static final long RETRY_DELAY_MS = 100;

    /**
     * MSG_CHECK_NETWORK_CONNECTION
     */
    public static final int MSG_CHECK_CONNECTION = 2;

    /**
     * checkConnectionDelay
     */
    public static final long CHECK_DELAY_MS = 2 * 1000;

    /**
     * mMsgReconnect
     */
    public static final int MSG_RECONNECT = 3;

    /**
     * mReconnectDelay
     */
    public static final long RECONNECT_DELAY_MS = 100;

    /**
     * NetworkDhcpTask
     */
    public static final int MSG_DHCP_CHECK = 4;

    /**
     * ConnectByNetworkIdTask
     */
    public static final int MSG_CONNECT_BY_NETWORK_ID = 5;

    /**
     * RESERVED
     */
    public static final int MSG_RESERVED = 6;

    /**
     * RESULT_FAILURE
     */
    public static final int RESULT_FAILURE = -1;

    /**
     * RESULT_SUCCESS
     */
    public static final int RESULT_SUCCESS = 0;

    /**
     * INVALID_IP_ADDRESS
     */
    public static final String INVALID_IP_ADDRESS = "0.0.0.0";

    /**
     * wifiManager
     */
    public static WifiManager wifiManager;

    /**
     * LOCK
     */
    public static final Object LOCK = new Object();

    /**
     * ConnectHandler
     */
    public class ConnectHandler extends Handler
    {
        /**
         * ConnectHandler
         *
         * @param looper looper
         */
        public ConnectHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Guards the message before msg.what is read, so a null only produces a warning.
            if (msg == null)
            {
                Log.warn(true, TAG, "handleMessage msg is null");
                return;
            }
            Log.info(true, TAG, "handleMessage msg.what is ", msg.what);
            // Dispatch runs on the looper's thread, so the polling and timeout steps of one
            // connector execute one at a time, in queue order.
            switch (msg.what)
            {
                case MSG_CONNECT_BY_NETWORK_ID:
                    handleConnectByNetworkId();
                    break;
                case MSG_RECONNECT:
                    // The reconnect message must carry its network id boxed as an Integer, as
                    // sendDelayedMessageWithObject stores it; an empty or differently typed obj is
                    // logged and dropped, so no reconnect happens.
                    if (msg.obj instanceof Integer)
                    {
                        handleReconnect((int) msg.obj);
                    }
                    else
                    {
                        Log.warn(true, TAG, "handleMessage msg.obj is ", msg.obj);
                    }
                    break;
                case MSG_NETWORK_CONNECT:
                    handleNetworkConnect();
                    break;
                case MSG_CONNECT_TIMEOUT:
                    handleConnectTimeout();
                    break;
                case MSG_CHECK_CONNECTION:
                    handleConnectionCheck();
                    break;
                case MSG_DHCP_CHECK:
                    handleDhcp();
                    break;
                // MSG_RESERVED and any other unknown code land here and are only logged.
                default:
                    Log.warn(true, TAG, "default handleMessage msg.what is ", msg.what);
                    break;
            }
        }
    }

    /**
     * ConnectSsidRequest
     */
    public static class ConnectSsidRequest
    {
        /**
         * mSsid
         */
        public String ssid;

        /**
         * mCallback
         */
        public BaseCallback<String> callback;

        /**
         * mNetworkId
         */
        public int networkId;

        /**
         * mPassword
         */
        public String password;

        /**
         * mExtraInfo
         */
        public String extraInfo = "";

        /**
         * setNetworkId
         *
         * @param networkId networkId
         */
        public void setNetworkId(int networkId)
        {
            this.networkId = networkId;
        }

        /**
         * isValid
         *
         * @return boolean
         */
        public boolean isValid()
        {
            // Only callback and SSID are required; password, networkId and extraInfo may be unset,
            // with networkId then 0 and extraInfo an empty string. A request failing here makes
            // the timeout, connection-check and DHCP-success steps return without acting.
            if (callback == null)
            {
                Log.warn(true, getTag(), "ConnectSpecifiedSsidRequest mCallback is null");
                return false;
            }

            if (TextUtils.isEmpty(ssid))
            {
                Log.warn(true, getTag(), "ConnectSpecifiedSsidRequest mSsid is null");
                return false;
            }
            return true;
        }

        /**
         * setSsid
         *
         * @param ssid ssid
         */
        public void setSsid(String ssid)
        {
            this.ssid = ssid;
        }

        /**
         * getSsid
         *
         * @return ssid
         */
        public String getSsid()
        {
            return ssid;
        }

        /**
         * getPassword
         *
         * @return password
         */
        public String getPassword()
        {
            return password;
        }

        /**
         * setPassword
         *
         * @param password password
         */
        public void setPassword(String password)
        {
            this.password = password;
        }

        /**
         * getExtraInfo
         *
         * @param request request
         * @return ExtraInfo
         */
        public static String getExtraInfo(ConnectSsidRequest request)
        {
            // Reads the field of the request it is given rather than of an instance, so a null
            // request throws NullPointerException.
            return request.extraInfo;
        }

        /**
         * setExtraInfo
         *
         * @param extraInfo extraInfo
         */
        public void setExtraInfo(String extraInfo)
        {
            this.extraInfo = extraInfo;
        }

        /**
         * getNetworkId
         *
         * @return networkId
         */
        public int getNetworkId()
        {
            return networkId;
        }

        /**
         * setCallback
         *
         * @param callback callback
         */
        public void setCallback(BaseCallback<String> callback)
        {
            this.callback = callback;
        }

        /**
         * getCallback
         *
         * @return callback
         */
        public BaseCallback<String> getCallback()
        {
            return callback;
        }
    }

    /**
     * Constructor
     *
     * @param looper looper
     */
    public WifiConnector(Looper looper)
    {
        // wifiManager is static and shared, so it is fetched under the lock only while still null;
        // later constructors on any thread reuse the stored manager.
        synchronized (LOCK)
        {
            if (wifiManager == null)
            {
                wifiManager = WifiHelper.getWifiManager();
            }
        }
        // A null looper falls back to the main looper, so every handled step then runs on the UI
        // thread.
        if (looper != null)
        {
            handler = new ConnectHandler(looper);
        }
        else
        {
            handler = new ConnectHandler(Looper.getMainLooper());
        }
    }

    /**
     * Static entry points into the steps of the given connector.
     *
     * @param connector connector
     */
    public static void accessHandleDhcp(WifiConnector connector)
    {
        // Like each access method below, it forwards straight to the instance member with no check
        // of its own, so a null connector throws NullPointerException and all other rules are
        // those of the wrapped method.
        connector.handleDhcp();
    }

    public static void accessHandleNetworkConnect(WifiConnector connector)
    {
        connector.handleNetworkConnect();
    }

    public static void accessHandleConnectByNetworkId(WifiConnector connector)
    {
        connector.handleConnectByNetworkId();
    }

    public static void accessHandleConnectTimeout(WifiConnector connector)
    {
        connector.handleConnectTimeout();
    }

    public static int accessConnectWifi(WifiConnector connector, String ssid, String capabilities, int networkId)
    {
        return connector.connectWifi(ssid, capabilities, networkId);
    }

    public static int accessConnectWifiWithPassword(WifiConnector connector, String ssid, String capabilities,
            String password)
    {
        return connector.connectWifiWithPassword(ssid, capabilities, password);
    }

    public static ConnectSsidRequest accessRequest(WifiConnector connector)
    {
        // Returns the live request, which is null before any start and after release.
        return connector.request;
    }

    public static void accessStartConnectSecurityApByNetworkId(WifiConnector connector, int networkId)
    {
        connector.startConnectSecurityApByNetworkId(networkId);
    }

    public static void accessSendDelayedMessage(WifiConnector connector, int msgWhat, long delayMills)
    {
        // The wrapped send replaces any pending message with the same code instead of queueing a
        // second one.
        connector.sendDelayedMessage(msgWhat, delayMills);
    }

    public static void accessSendDelayedMessageWithObject(WifiConnector connector, int msgWhat, long delayMills,
            int networkId)
    {
        connector.sendDelayedMessageWithObject(msgWhat, delayMills, networkId);
    }

    /**
     * getTag
     *
     * @return tag
     */
    public static String getTag()
    {
        return TAG;
    }

    public static void accessHandleConnectionCheck(WifiConnector connector)
    {
        connector.handleConnectionCheck();
    }

    public static void accessHandleReconnect(WifiConnector connector, int networkId)
    {
        connector.handleReconnect(networkId);
    }

    /**
     * handler
     */
    public Handler handler;
    /**
     * connectSsidRequest
     */

    public ConnectSsidRequest request;

    /**
     * release
     */
    public void release()
    {
        // A null token removes every pending message and callback, including the timeout, so no
        // queued step fires after release.
        if (handler != null)
        {
            handler.removeCallbacksAndMessages(null);
        }
        // With request null, the timeout, connection-check and DHCP-success steps return early if
        // anything still calls them.
        request = null;
    }

    /**
     * startConnectSsid
     *
     * @param connectRequest connectRequest
     */
    public void startConnectSsid(ConnectSsidRequest connectRequest)
    {
        if (connectRequest == null)
        {
            Log.warn(true, TAG, "startConnectSsid request is null");
            return;
        }
        BaseCallback<String> callback = connectRequest.getCallback();
        // An empty or null SSID is reported as failure at once, and the previous request and its
        // pending messages stay untouched.
        if (TextUtils.isEmpty(connectRequest.getSsid()))
        {
            callback.onResult(RESULT_FAILURE, "", "");
            Log.warn(true, TAG, "startConnectSsid ssid is empty");
            return;
        }
        request = connectRequest;
        Log.info(true, TAG, "startConnectSsid ssid is ", CommonLibUtil.fuzzyData(connectRequest.getSsid()));
        // Clearing the queue after storing the new request keeps leftover polls or a timeout from
        // an earlier attempt from acting on the request just stored.
        handler.removeCallbacksAndMessages(null);
        // The timeout is armed before the connect message is posted: 15 * 1000 = 15000 ms from now
        // handleConnectTimeout reports failure, unless a success has cleared the queue first.
        sendDelayedMessage(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
        sendEmptyMessage(MSG_NETWORK_CONNECT);
    }

    /**
     * handleDhcpSuccess
     *
     * @param ipAddress ipAddress
     */
    public final void handleDhcpSuccess(String ipAddress)
    {
        Log.info(true, TAG, " handleNetworkDhcpSuccess in");
        if (request == null || !request.isValid())
        {
            Log.warn(true, TAG, " handleNetworkDhcpSuccess in mConnectSsidRequest is invalid");
            return;
        }
        // Clearing every message here cancels the pending timeout and any remaining polls, so the
        // callback is not later also told of a timeout.
        handler.removeCallbacksAndMessages(null);
        BaseCallback<String> callback = request.getCallback();
        callback.onResult(RESULT_SUCCESS, "", ipAddress);
    }

    /**
     * handleDhcp
     */
    public final void handleDhcp()
    {
        Context context = BaseDeviceEnvironment.getAppContext();
        String ip = WifiUtils.getGatewayAddress(context);
        if (!TextUtils.isEmpty(ip) && !INVALID_IP_ADDRESS.equals(ip))
        {
            handleDhcpSuccess(ip);
            return;
        }
        Log.info(true, TAG, " getDhcpIpAddress fail, wait 100ms");
        // The check reschedules itself every 100 ms until success, the 15000 ms timeout or release
        // empties the queue, so about 150 polls at most fit into one attempt.
        sendDelayedMessage(MSG_DHCP_CHECK, RETRY_DELAY_MS);
    }

    /**
     * handleConnectTimeout
     */
    public final void handleConnectTimeout()
    {
        if (request == null || !request.isValid())
        {
            Log.warn(true, TAG, " handleNetworkConnectTimeout in mConnectSsidRequest is invalid");
            return;
        }
        Log.info(true, TAG, "handleNetworkConnectTimeout ssid is ", CommonLibUtil.fuzzyData(request.getSsid()));
        // Clearing the queue stops connection and DHCP polling, so no success report follows from
        // queued steps after this failure.
        handler.removeCallbacksAndMessages(null);
        BaseCallback<String> callback = request.getCallback();
        callback.onResult(RESULT_FAILURE, "handleNetworkConnectTimeout", "");
    }

    /**
     * isConnectedToSsid
     *
     * @param ssid ssid
     * @return boolean
     */
    public final boolean isConnectedToSsid(String ssid)
    {
        Context context = BaseDeviceEnvironment.getAppContext();
        // The reported SSID goes through CloudEnvUtil.unquoteValue with an empty default before
        // the comparison; TextUtils.equals is case-sensitive and treats two nulls as equal.
        String currentConnectedSsid = CloudEnvUtil.unquoteValue(WifiUtils.getWifiSsid(context), "");

        Log.info(true, TAG, "isConnectDeviceNet ssid ", CommonLibUtil.fuzzyData(ssid), ", currentConnectedSsid ",
                CommonLibUtil.fuzzyData(currentConnectedSsid));
        return TextUtils.equals(currentConnectedSsid, ssid);
    }

    /**
     * handleConnectionCheck
     */
    public final void handleConnectionCheck()
    {
        if (request == null || !request.isValid())
        {
            Log.warn(true, TAG, " handleNetworkConnectionCheck in mConnectSsidRequest is invalid");
            return;
        }

        Log.info(true, TAG, "handleNetworkConnectionCheck ssid is ", CommonLibUtil.fuzzyData(request.getSsid()));

        // While the current SSID differs from the request's, the check repeats every 100 ms,
        // bounded only by the 15000 ms timeout.
        if (!isConnectedToSsid(request.getSsid()))
        {
            sendDelayedMessage(MSG_CHECK_CONNECTION, RETRY_DELAY_MS);
            return;
        }

        // Once the target SSID is joined, a pending reconnect is dropped and DHCP polling starts
        // 100 ms later.
        removeMessages(MSG_RECONNECT);
        sendDelayedMessage(MSG_DHCP_CHECK, RETRY_DELAY_MS);
    }

    /**
     * handleNetworkConnect
     */
    public final void handleNetworkConnect()
    {
        Log.info(true, TAG, "handleNetworkConnect in ");
        // The connect work runs on a pool thread rather than the looper thread, and the task is
        // handed this connector.
        ThreadPoolUtil.execute(new NetworkConnectTask(this));
    }

    /**
     * handleReconnect
     *
     * @param networkId networkId
     */
    public final void handleReconnect(int networkId)
    {
        Log.info(true, TAG, "handleNetworkReconnect in");
        // Same hand-off as the connect step, with the network id taken from the reconnect message
        // passed along to the task.
        ThreadPoolUtil.execute(new ReconnectTask(this, networkId));
    }

    /**
     * removeMessages
     *
     * @param msgWhat msgWhat
     */
    public final void removeMessages(int msgWhat)
    {
        // A null handler makes this a no-op; each send helper calls it first, so a message code
        // has at most one pending entry queued by these helpers.
        if (handler == null)
        {
            return;
        }
        if (handler.hasMessages(msgWhat))
        {
            handler.removeMessages(msgWhat);
        }
    }

    /**
     * sendEmptyMessage
     *
     * @param msgWhat msgWhat
     */
    public final void sendEmptyMessage(int msgWhat)
    {
        // Removing first coalesces repeats: two sendEmptyMessage(MSG_NETWORK_CONNECT) calls in a
        // row leave only one pending message.
        removeMessages(msgWhat);
        // The result is false when the message could not be queued, for example while the looper
        // is quitting; it is only logged.
        boolean isSendSuccess = handler.sendEmptyMessage(msgWhat);
        Log.info(true, TAG, "sendEmptyMessage messageType is ", msgWhat, " isSendSuccess is ",
                isSendSuccess);
    }

    /**
     * sendDelayedMessage
     *
     * @param msgWhat    msgWhat
     * @param delayMills delayMills
     */
    public final void sendDelayedMessage(int msgWhat, long delayMills)
    {
        removeMessages(msgWhat);
        // Re-sending restarts the timer: two MSG_DHCP_CHECK sends 50 ms apart leave a single check
        // due 100 ms after the second send.
        boolean isSendSuccess = handler.sendEmptyMessageDelayed(msgWhat, delayMills);
        Log.info(true, TAG, "sendEmptyMessageDelayed messageType is ", msgWhat,
                " isSendSuccess is ", isSendSuccess, " delayMillis is ", delayMills);
    }

    /**
     * sendDelayedMessage
     *
     * @param msgWhat    msgWhat
     * @param delayMills delayMills
     * @param networkId  networkId
     */
    public final void sendDelayedMessageWithObject(int msgWhat, long delayMills, int networkId)
    {
        removeMessages(msgWhat);
        // Message.obtain takes a pooled message; networkId is autoboxed to Integer, the type
        // handleMessage checks for MSG_RECONNECT.
        Message message = Message.obtain();
        message.what = msgWhat;
        message.obj = networkId;
        boolean isSendSuccess = handler.sendMessageDelayed(message, delayMills);
        Log.info(true, TAG, "sendEmptyMessageDelayed messageType is ", msgWhat,
                " isSendSuccess is ", isSendSuccess, " delayMillis is ", delayMills);
    }

    /**
     * handleConnectByNetworkId
     */
    public final void handleConnectByNetworkId()
    {
        Log.info(true, TAG, "handleConnectWifiByNetworkId in");
        ThreadPoolUtil.execute(new ConnectByNetworkIdTask(this));
    }

    /**
     * startConnectSsidByNetworkId
     *
     * @param connectRequest connectRequest
     */
    public void startConnectSsidByNetworkId(ConnectSsidRequest connectRequest)
    {
        if (connectRequest == null)
        {
            Log.warn(true, TAG, "startConnectSsidByNetworkId request is null");
            return;
        }
        BaseCallback<String> callback = connectRequest.getCallback();
        if (TextUtils.isEmpty(connectRequest.getSsid()))
        {
            callback.onResult(RESULT_FAILURE, "", "");
            Log.warn(true, TAG, "startConnectSsidByNetworkId ssid is empty");
            return;
        }
        request = connectRequest;
        Log.info(true, TAG, "startConnectSsidByNetworkId ssid is ",
                CommonLibUtil.fuzzyData(connectRequest.getSsid()), " network id is ", connectRequest.getNetworkId());
        handler.removeCallbacksAndMessages(null);
        sendDelayedMessage(MSG_CONNECT_TIMEOUT, CONNECT_TIMEOUT_MS);
        // The sequence matches startConnectSsid except for the message posted, which routes to
        // handleConnectByNetworkId instead of handleNetworkConnect.
        sendEmptyMessage(MSG_CONNECT_BY_NETWORK_ID);
    }

    /**
     * connectOpenAp
     *
     * @param ssid ssid
     * @return int
     */
    public final int connectOpenAp(String ssid)
    {
        if (wifiManager == null || TextUtils.isEmpty(ssid))
        {
            Log.warn(true, TAG, "startConnectOpenAp mWifiManager or ssid is null");
            return RESULT_FAILURE;
        }
        // Passing RESULT_FAILURE (-1) as the known id makes getWifiApNetworkId look up an id with
        // empty capabilities rather than reuse one.
        int networkId = getWifiApNetworkId(ssid, "", RESULT_FAILURE);
        Log.info(true, TAG, "startConnectOpenAp network ", networkId);
        // The id is returned whether or not connectNetwork succeeded; only a negative value
        // signals failure to the caller.
        if (networkId >= 0)
        {
            boolean isSuccess = WifiHelper.connectNetwork(wifiManager, networkId);
            Log.info(true, TAG, "startConnectOpenAp result: ", isSuccess);
        }
        return networkId;
    }

    /**
     * reconnectOpenAp
     *
     * @param ssid      ssid
     * @param networkId networkId
     * @return int
     */
    public final int reconnectOpenAp(String ssid, int networkId)
    {
        if (wifiManager == null)
        {
            // With no WifiManager the caller's id comes back unchanged, so a non-negative return
            // here does not mean a reconnect was tried.
            Log.warn(true, TAG, "reconnectOpenAp mWifiManager is null");
            return networkId;
        }

        Log.info(true, TAG, "reconnectOpenAp enter, network id: ", networkId);

        // Only a negative id triggers a lookup: 7 is reused as is, while -1 is replaced by the
        // looked-up id, which may itself be -1.
        if (networkId < 0)
        {
            networkId = getWifiApNetworkId(ssid, "", RESULT_FAILURE);
        }

        if (networkId >= 0)
        {
            boolean isSuccess = WifiHelper.reconnectWifiByNetworkId2(wifiManager, networkId);
            Log.info(true, TAG, "reconnectOpenAp result:", isSuccess);
        }
        return networkId;
    }

    /**
     * startConnectSecurityWifiAp
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @return int
     */
    public final int startConnectSecurityAp(String ssid, String capabilities)
    {
        Log.info(true, TAG, "startConnectSecurityWifiAp enter");
        // Passing -1 always requests a lookup; a failed lookup yields a negative id, which the
        // connect step only logs before it is returned.
        int networkId = getWifiApNetworkId(ssid, capabilities, RESULT_FAILURE);
        startConnectSecurityApByNetworkId(networkId);
        return networkId;
    }

    /**
     * startConnectSecurityApWithPassword
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @param password     password
     * @return int
     */
    public final int startConnectSecurityApWithPassword(String ssid, String capabilities, String password)
    {
        Log.info(true, TAG, "startConnectSecurityWifiAp enter");
        // TextUtils.isEmpty treats null and "" alike, so both use the password-free lookup; any
        // non-empty password goes to the password-aware lookup.
        int networkId=(TextUtils.isEmpty(password)) ?  getWifiApNetworkId(ssid, capabilities, RESULT_FAILURE): getWifiApNetworkIdWithPassword(ssid, capabilities, password, RESULT_FAILURE);
        startConnectSecurityApByNetworkId(networkId);
        return networkId;
    }

    /**
     * startConnectSecurityApByNetworkId
     *
     * @param networkId networkId
     */
    public final void startConnectSecurityApByNetworkId(int networkId)
    {
        Log.info(true, TAG, "startConnectSecurityWifiApByNetworkId enter");
        // Negative ids from failed lookups skip connectNetwork and are only logged.
        if (networkId >= 0)
        {
            boolean isSuccess = WifiHelper.connectNetwork(wifiManager, networkId);
            Log.info(true, TAG, "startConnectSecurityWifiApByNetworkId isSuccess: ", isSuccess);
        }
        else
        {
            Log.info(true, TAG, "startConnectSecurityWifiApByNetworkId network id: ", networkId);
        }
    }

    /**
     * connectWifi
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @param networkId    networkId
     * @return int
     */
    public final int connectWifi(String ssid, String capabilities, int networkId)
    {
        // Null or empty capabilities choose the open path via reconnectOpenAp, anything else
        // reconnectSecurityWifiAp; both reuse networkId when it is non-negative.
        if (TextUtils.isEmpty(capabilities))
        {
            return reconnectOpenAp(ssid, networkId);
        }
        return reconnectSecurityWifiAp(ssid, capabilities, networkId);
    }

    /**
     * startConnect
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @return int
     */
    public final int startConnect(String ssid, String capabilities)
    {
        // With password "", a secured AP goes through the password-free lookup inside
        // startConnectSecurityApWithPassword.
        return connectWifiWithPassword(ssid, capabilities, "");
    }

    /**
     * connectWifiWithPassword
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @param password     password
     * @return int
     */
    public final int connectWifiWithPassword(String ssid, String capabilities, String password)
    {
        // The open path ignores password entirely and always looks up a new id.
        if (TextUtils.isEmpty(capabilities))
        {
            return connectOpenAp(ssid);
        }
        return startConnectSecurityApWithPassword(ssid, capabilities, password);
    }

    /**
     * getWifiApNetworkIdWithPassword
     *
     * @param ssid              ssid
     * @param capabilities      capabilities
     * @param networkId         networkId
     * @param password          password
     * @return int
     */
    public final int getWifiApNetworkIdWithPassword(String ssid, String capabilities, String password, int networkId)
    {
        if (wifiManager == null)
        {
            Log.warn(true, TAG, "getWifiApNetworkId mWifiManager is null");
            return -1;

        }
        // Note the argument order differs from getWifiApNetworkId, with password before networkId;
        // a non-negative id passes through, a negative one calls getNewNetworkId2 with -1 as its
        // final argument.
        return networkId < 0 ? WifiHelper.getNewNetworkId2(wifiManager, ssid, capabilities, password, -1)
                : networkId;
    }

    /**
     * getWifiApNetworkId
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @param networkId    networkId
     * @return int
     */
    public final int getWifiApNetworkId(String ssid, String capabilities, int networkId)
    {
        if (wifiManager == null)
        {
            Log.warn(true, TAG, "getWifiApNetworkId mWifiManager is null");
            return RESULT_FAILURE;

        }
        // Same pass-through rule, but a negative id calls getNewNetworkIdWithoutDialog2 with an
        // empty password; a null manager yields RESULT_FAILURE.
        return networkId < 0 ? WifiHelper.getNewNetworkIdWithoutDialog2(wifiManager, ssid, capabilities, "", -1)
                : networkId;
    }

    /**
     * reconnectSecurityWifiAp
     *
     * @param ssid         ssid
     * @param capabilities capabilities
     * @param networkId    networkId
     * @return int
     */
    public final int reconnectSecurityWifiAp(String ssid, String capabilities, int networkId)
    {
        Log.info(true, TAG, "reconnectSecurityWifiAp enter, network id: ", networkId);
        // A non-negative networkId is reused as is; only a negative one leads to a lookup.
        int resultId = getWifiApNetworkId(ssid, capabilities, networkId);
        if (resultId >= 0)
        {
            boolean isSuccess = WifiHelper.reconnectWifiByNetworkId2(wifiManager, resultId);
            Log.info(true, TAG, "reconnectSecurityWifiAp isSuccess: ", isSuccess);
            // On a failed reconnect a fresh id is looked up and returned, with no reconnect tried
            // on it here: passing 4, failing, then looking up 9 returns 9.
            if (!isSuccess)
            {
                resultId = getWifiApNetworkId(ssid, capabilities, RESULT_FAILURE);
                Log.info(true, TAG, "reconnectSecurityWifiAp newNetworkId id: ", resultId);
            }
        }
        else
        {
            Log.info(true, TAG, "reconnectSecurityWifiAp network id: ", resultId);
        }
        return resultId;
    }
}
