/*
 * Drives the bound service end to end inside one Robolectric process. The test records consent,
 * creates the service and wraps its binder, joins a simulated Wi-Fi network, and installs a client
 * package holding the service permission as the calling uid. It then issues a discovery request
 * and a call request. Both callbacks push strings into one queue, and the queue is polled after
 * each request, so the discovery answer is read before the call is sent. Each request must be
 * accepted with 0, and its callback must report error 4.
 */
package com.huawei.hilink.framework;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.huawei.hilink.framework.aidl.CallRequest;
import com.huawei.hilink.framework.aidl.DiscoverRequest;
import com.huawei.hilink.framework.aidl.IHilinkService;
import com.huawei.hilink.framework.aidl.IResponseCallback;
import com.huawei.hilink.framework.aidl.IServiceFoundCallback;
import com.huawei.hilink.framework.aidl.ServiceRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another app uses the HiLink service after the user's consent in China. The service runs on the
 * device's HiLink libraries (their stand-ins under stubs/native), here on a Wi-Fi network without
 * HiLink devices: a discovery finds none and a call reaches no device, and each answer comes back
 * through the app's call-back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "zh-rCN")
public class HilinkServiceTest {
    /**
     * The uid that the binder reports as caller; the mapping at 67 makes a uid lookup in the
     * package manager yield the client package and its granted permission.
     */
    private static final int CLIENT_UID = 10123;

    /** The error that the service reports when the network ends a request. */
    private static final int NATIVE_ERROR = 4;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boundAppDiscoversAndCallsOnNetworkWithoutDevices() throws Exception {
        // Consent is stored before the service is created, so anything the service reads at
        // creation already sees the signed state.
        PrivacyUtil.setPrivacyAgreementState(app, PrivacyUtil.STATE_SIGNED);
        ServiceController<HilinkService> controller = Robolectric.buildService(HilinkService.class).create();
        // onBind is called on the local instance, so asInterface returns the stub itself and each
        // call below runs synchronously on the test thread.
        IHilinkService hilink = IHilinkService.Stub.asInterface(
                controller.get().onBind(new Intent(app, HilinkService.class)));
        // Joined before any request, so the service already sees a connected network when
        // discovery starts.
        joinWifi();
        PackageInfo client = new PackageInfo();
        client.packageName = "com.example.client";
        client.requestedPermissions = new String[] {HilinkServiceBinder.SERVICE_PERMISSION};
        // Parallel to requestedPermissions: index 0 marks the single requested permission as
        // granted.
        client.requestedPermissionsFlags = new int[] {PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(client);
        shadowOf(app.getPackageManager()).setNameForUid(CLIENT_UID, client.packageName);
        // With a local binder the calling uid would otherwise be the test process's own; the
        // shadow makes the service see CLIENT_UID.
        ShadowBinder.setCallingUid(CLIENT_UID);
        // A blocking queue lets callbacks running on another thread hand their answers to this
        // thread.
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();

        int discovering = hilink.discover(new DiscoverRequest.Builder().setRequestId(1).setServiceType("st=light")
                .build(), new IServiceFoundCallback.Stub() {
                    @Override
                    public void onFoundService(ServiceRecord serviceRecord) {
                        answers.add("found " + serviceRecord.getPayload());
                    }

                    @Override
                    public void onFoundError(int errorCode) {
                        answers.add("discovery error " + errorCode);
                    }
                });
        // poll returns null after five seconds, so a callback that never comes fails the
        // comparison at 100 instead of hanging the test.
        String discovered = answers.poll(5, TimeUnit.SECONDS);
        int calling = hilink.call(new CallRequest.Builder().setRequestId(2).setServiceId("switch").setMethod(2)
                .setDeviceId("device-1").setPayload("{\"on\":1}").build(), new IResponseCallback.Stub() {
                    @Override
                    public void onRecieveResponse(int requestId, String payload) {
                        answers.add("response " + requestId + " " + payload);
                    }

                    @Override
                    public void onRecieveError(int errorCode) {
                        answers.add("call error " + errorCode);
                    }
                });
        String called = answers.poll(5, TimeUnit.SECONDS);
        // Destroyed before the assertions, so teardown happens even if one of them throws.
        controller.destroy();

        assertEquals(0, discovering);
        assertEquals("discovery error " + NATIVE_ERROR, discovered);
        assertEquals(0, calling);
        assertEquals("call error " + NATIVE_ERROR, called);
    }

    /** The phone joins a Wi-Fi network, and the system tells the service's receiver. */
    private void joinWifi() {
        // A COMPLETED supplicant state plus a BSSID makes WifiManager report an associated access
        // point.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setBSSID("aa:bb:cc:dd:ee:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // Arguments are detailed state, network type, subtype 0, available, and state; both states
        // are CONNECTED.
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        // The broadcast is only queued; idling the main looper delivers it to registered receivers
        // before joinWifi returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
