/*
 * Robolectric tests drive the HMS kits' entry points from outside: a content provider built by
 * Robolectric, a network receiver fed connectivity broadcasts, a Bluetooth state receiver shared
 * as a singleton, a permission proxy activity started with a PendingIntent, and the nearby
 * discovery and message APIs. Several cases change process-wide state, such as the default
 * AGConnect instance, the nearby API key, SdkAppInitializer's stored context, registered
 * StateChangeReceiver callbacks and permission listeners keyed by id. Callbacks on the shared
 * receiver are removed in finally blocks. Idling the main looper is what delivers queued
 * broadcasts and posted work before the assertions read results.
 */
package com.huawei.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.huawei.agconnect.core.provider.AGConnectInitializeProvider;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.framework.network.restclient.hwhttp.dns.network.NetworkStateReceiver;
import com.huawei.hms.nearby.HmsServiceConnector;
import com.huawei.hms.nearby.MessageApiImpl;
import com.huawei.hms.nearby.NearbyApiContext;
import com.huawei.hms.nearby.NearbyServiceProxy;
import com.huawei.hms.nearby.common.NearbyEngineService;
import com.huawei.hms.nearby.common.internal.PermissionActivityProxy;
import com.huawei.hms.nearby.discovery.ConnectCallback;
import com.huawei.hms.nearby.discovery.ConnectInfo;
import com.huawei.hms.nearby.discovery.ConnectResult;
import com.huawei.hms.nearby.discovery.IConnectCallback;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineImpl;
import com.huawei.hms.nearby.framework.internal.SdkAppInitializer;
import com.huawei.hms.nearby.framework.internal.StateChangeReceiver;
import com.huawei.hms.nearby.message.GetOption;
import com.huawei.hms.nearby.message.MessageHandler;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.StatusCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AGConnectInstance;
import unnamed.AbstractTask;

/**
 * The HMS kits' entry points: AGConnect sets itself up from its provider, the network kit follows
 * connectivity changes, and the nearby kit hears Bluetooth changes and permission results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HmsEntryPointsTest {
    /**
     * Robolectric's application for the running case; the Config annotation makes it a plain
     * Application, whose onCreate does nothing.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void providerCreationInitialisesAgConnect() {
        // Building the provider runs its onCreate with the test application as context; assertSame
        // then requires the default instance to hold that very object, not a wrapper.
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class,
                AGConnectInitializeProvider.class.getName());

        assertSame(app, AGConnectInstance.getDefaultInstance().getContext());
    }

    @Test
    public void connectingAfterNoNetworkMovesBaseline() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The receiver is created while no network is active, and wifi is installed only
        // afterwards, so the broadcast is the first point at which a connection appears.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        // Robolectric's factory takes detailed state, network type, subtype 0, availability and
        // coarse state; this builds a connected, available wifi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);

        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        // assertSame requires the receiver to keep the exact NetworkInfo object the
        // ConnectivityManager returned when the broadcast arrived.
        assertSame(wifi, receiver.lastActivityNetInfo);
    }

    @Test
    public void reconnectingAfterLosingNetworkIsSeenAsAChange() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // The receiver is built while wifi is up, then gets a broadcast after the network is
        // removed, so it has seen the loss before the second connection.
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A new NetworkInfo with the same content as the first wifi; because the final check uses
        // assertSame, a receiver still holding the first object would not pass.
        NetworkInfo wifiAgain = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(wifiAgain);

        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertSame(wifiAgain, receiver.lastActivityNetInfo);
    }

    @Test
    public void bluetoothOffReachesNearbyCallback() {
        // The app context is stored before the callback registers; the next case covers
        // registration before init.
        SdkAppInitializer.init(app);
        List<Boolean> states = new ArrayList<>();
        // Only onPermissionChanged is overridden, so the list records just the booleans the
        // receiver forwards for Bluetooth state.
        StatusCallback callback = new StatusCallback() {
            @Override
            public void onPermissionChanged(boolean grantPermission) {
                states.add(grantPermission);
            }
        };
        // The receiver is a process-wide singleton, so the finally block unregisters even if the
        // broadcast throws, keeping later cases from hearing this callback.
        StateChangeReceiver.getInstance().register(callback);
        try {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
            // sendBroadcast only queues delivery; idling the main looper runs the registered
            // receivers before the assertion.
            ShadowLooper.idleMainLooper();
        } finally {
            StateChangeReceiver.getInstance().unregister(callback);
        }

        // STATE_OFF must arrive as exactly one false: no duplicate delivery and no missing one.
        assertEquals(List.of(false), states);
    }

    @Test
    public void callbackRegisteredBeforeInitHearsBluetoothOnceInitialised() throws Exception {
        // The process starts with no stored application context.
        Field stored = SdkAppInitializer.class.getDeclaredField("appContext");
        // The field is private and static, so it is opened by reflection and set with a null
        // target; this undoes any init from an earlier case in the same process.
        stored.setAccessible(true);
        stored.set(null, null);
        List<Boolean> states = new ArrayList<>();
        // Overrides nothing and so records nothing; it exists only to register while no context is
        // stored.
        StatusCallback early = new StatusCallback() { };
        StatusCallback later = new StatusCallback() {
            @Override
            public void onPermissionChanged(boolean grantPermission) {
                states.add(grantPermission);
            }
        };
        // Order matters: early registers with no context, then init stores one, then later
        // registers.
        StateChangeReceiver.getInstance().register(early);
        SdkAppInitializer.init(app);
        StateChangeReceiver.getInstance().register(later);
        try {
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            ShadowLooper.idleMainLooper();
        } finally {
            StateChangeReceiver.getInstance().unregister(early);
            StateChangeReceiver.getInstance().unregister(later);
        }

        // Only later records, and STATE_ON must arrive as one true; an empty list would mean the
        // broadcast never reached later.
        assertEquals(List.of(true), states);
    }

    @Test
    public void permissionResultReachesListenerAndClosesProxy() {
        List<Object> results = new ArrayList<>();
        // The listener is stored under the same string the activity receives as activity_proxy_id;
        // the lambda's parameters are the granted list, the denied list and the result code.
        PermissionActivityProxy.registerListener("proxy-1", (granted, denied, code) -> {
            results.add(granted);
            results.add(denied);
            results.add(code);
        });
        // Request code 0; the cancelled-request case uses 3, so its PendingIntent is a distinct
        // one and cancelling it leaves this one alone.
        PendingIntent request = PendingIntent.getActivity(app, 0, new Intent("grant"), PendingIntent.FLAG_IMMUTABLE);
        Intent start = new Intent(app, PermissionActivityProxy.class)
                .putExtra("activity_proxy_id", "proxy-1").putExtra("pending_intent", request);
        // setup() runs create, start and resume, by which point the proxy must have launched the
        // PendingIntent's sender for a result.
        PermissionActivityProxy proxy = Robolectric.buildActivity(PermissionActivityProxy.class, start).setup().get();
        // Robolectric records startIntentSenderForResult calls, and the recorded sender must equal
        // the one passed in the extra.
        assertEquals(request.getIntentSender(), shadowOf(proxy).getLastIntentSenderRequest().intentSender);

        // Calls onActivityResult directly with request code 0 and RESULT_OK, as the system would
        // after the permission screen closes.
        proxy.onActivityResult(0, Activity.RESULT_OK, new Intent()
                .putExtra("granted_permissions", new String[] {"android.permission.BLUETOOTH_SCAN"})
                .putExtra("denied_permissions", new String[0]));

        // Each string array reaches the listener as a list, and a result carrying both arrays
        // comes with code 0.
        assertEquals(List.of(List.of("android.permission.BLUETOOTH_SCAN"), List.of(), 0), results);
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void permissionResultWithoutListsReportsFailure() {
        List<Integer> codes = new ArrayList<>();
        PermissionActivityProxy.registerListener("proxy-2", (granted, denied, code) -> codes.add(code));
        PermissionActivityProxy proxy = Robolectric.buildActivity(PermissionActivityProxy.class,
                new Intent(app, PermissionActivityProxy.class).putExtra("activity_proxy_id", "proxy-2")).setup().get();
        // With no pending_intent extra the proxy launches nothing.
        assertNull(shadowOf(proxy).getLastIntentSenderRequest());

        // A result intent with neither array must be reported with code -1, whatever the result
        // code is.
        proxy.onActivityResult(0, Activity.RESULT_CANCELED, new Intent());

        assertEquals(List.of(-1), codes);
    }

    @Test
    public void cancelledPermissionRequestReportsFailureAndClosesProxy() {
        List<Integer> codes = new ArrayList<>();
        PermissionActivityProxy.registerListener("proxy-3", (granted, denied, code) -> codes.add(code));
        PendingIntent request = PendingIntent.getActivity(app, 3, new Intent("grant"), PendingIntent.FLAG_IMMUTABLE);
        // Cancelled before the activity starts, so the proxy cannot launch it and must report -1
        // and finish during setup, with no onActivityResult call.
        request.cancel();
        Intent start = new Intent(app, PermissionActivityProxy.class)
                .putExtra("activity_proxy_id", "proxy-3").putExtra("pending_intent", request);

        PermissionActivityProxy proxy = Robolectric.buildActivity(PermissionActivityProxy.class, start).setup().get();

        assertEquals(List.of(-1), codes);
        assertTrue(proxy.isFinishing());
    }

    /**
     * Casts unconditionally, so a task that succeeded or failed with another exception type throws
     * here instead of giving a code, and the calling case fails.
     */
    private static int statusOf(AbstractTask<Void> task) {
        return ((ApiException) task.getException()).getStatusCode();
    }

    @Test
    public void connectRequestAnsweredBeforeItsWaitEndsWithThatAnswer() throws Exception {
        // The provider, an API key and an installed package entry are all set up before any nearby
        // object is built.
        Robolectric.setupContentProvider(AGConnectInitializeProvider.class,
                AGConnectInitializeProvider.class.getName());
        NearbyApiContext.getInstance().setApiKey("test-key");
        PackageInfo hmsCore = new PackageInfo();
        hmsCore.packageName = "com.huawei.hwid";
        // Adds a bare PackageInfo holding only a package name to Robolectric's package manager.
        shadowOf(app.getPackageManager()).installPackage(hmsCore);
        // The bound nearby service answers the request at once, before its call returns.
        NearbyEngineService service = (NearbyEngineService) Proxy.newProxyInstance(
                NearbyEngineService.class.getClassLoader(), new Class<?>[] {NearbyEngineService.class},
                (proxy, method, args) -> {
                    // Only acceptConnection is answered: the third argument is the callback and
                    // the second the endpoint id, and 8010 is delivered inside the call, before it
                    // returns; int-returning calls give 0, all others null.
                    if (method.getName().equals("acceptConnection")) {
                        ((IConnectCallback) args[2]).onResult((String) args[1], 8010);
                    }
                    return method.getReturnType() == int.class ? 0 : null;
                });
        // The engine is built before the service proxy is handed to the connector through
        // onConnected.
        DiscoveryEngineImpl engine = new DiscoveryEngineImpl(app);
        ((NearbyServiceProxy) HmsServiceConnector.getInstance(app, "nearby.getNearbyService").getConnector())
                .onConnected(service);
        // All three methods are empty; the outcome is read from the task, not from this callback.
        ConnectCallback callback = new ConnectCallback() {
            @Override
            public void onEstablish(String endpointId, ConnectInfo connectInfo) {
            }

            @Override
            public void onResult(String endpointId, ConnectResult result) {
            }

            @Override
            public void onDisconnected(String endpointId) {
            }
        };

        // The task is expected to end with an ApiException carrying the code the service
        // delivered.
        AbstractTask<Void> task = engine.requestConnect("me", "peer-1", callback);
        // Polls at most 100 times with 50 ms sleeps, about 5 seconds, idling the main looper on
        // each pass so work posted there can complete the task; it stops early once the task is
        // complete.
        for (int i = 0; i < 100 && !task.isComplete(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue("request still waiting", task.isComplete());
        assertEquals(8010, statusOf(task));
    }

    @Test
    public void handlerSubscriptionRefusedByDeviceCheckIsRefusedAgainOnRetry() {
        // getInternalMutablePackageInfo edits the app's own package entry; the two arrays are
        // parallel, so flag i grants permission i and all four are granted.
        NearbyApiContext.getInstance().setApiKey("test-key");
        // The system has granted the Bluetooth and location set that subscribing needs.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[] {Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        int granted = PackageInfo.REQUESTED_PERMISSION_GRANTED;
        info.requestedPermissionsFlags = new int[] {granted, granted, granted, granted};
        // setup() brings the activity to the resumed state before it is handed to MessageApiImpl.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MessageApiImpl messages = new MessageApiImpl(activity, new MessageOption.Builder().build());
        MessageHandler handler = new MessageHandler() { };

        // The same handler is subscribed twice, and both attempts must fail with 8002, so the
        // retry does not turn the first refusal into another outcome.
        assertEquals(8002, statusOf(messages.subscribeHandlerWithOption(handler, GetOption.DEFAULT)));
        assertEquals(8002, statusOf(messages.subscribeHandlerWithOption(handler, GetOption.DEFAULT)));
    }
}
