/*
 * Each test binds the scan service while the active network is Wi-Fi and calls scanDevice through
 * the binder's local interface. Whether the scan went ahead is read from HiplayManager's app
 * context, which the service sets to itself when it scans. That context is cleared before and
 * after every test, so a null after the call means nothing reached the scan manager. Consent is
 * written to the app's own shared preferences under OOBE_PRIVACY_SIGNED.
 */
package com.huawei.hilink.framework.controlcenter.data.scandevice;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.RemoteException;

import com.huawei.hilink.framework.controlcenter.HiplayManager;
import com.huawei.hilink.framework.controlcenter.ISpeakerScanService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import unnamed.DeviceEnvironment;

/**
 * The control centre binds the speaker scan service and asks it to scan: on Wi-Fi, once the user
 * agreed to the privacy statement, the scan manager takes the service as its context and scans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpeakerScanServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SpeakerScanService service;

    private ISpeakerScanService scanner;

    @Before
    public void bindOnWifi() {
        DeviceEnvironment.init(app);
        // Clearing the shared context first is what lets the tests tell a scan from no scan.
        HiplayManager.getInstance().setAppContext(null);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The active network is reported as Wi-Fi, so the network condition is met and only
        // consent differs between the two tests.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        Intent intent = new Intent(app, SpeakerScanService.class);
        // create() runs onCreate; the binder is then taken from onBind with the same intent.
        service = Robolectric.buildService(SpeakerScanService.class, intent).create().get();
        // The interface has no client proxy here; a client in this process gets the binder itself.
        scanner = (ISpeakerScanService) service.onBind(intent).queryLocalInterface(ISpeakerScanService.Stub.DESCRIPTOR);
    }

    @After
    public void dropServiceContext() {
        HiplayManager.getInstance().setAppContext(null);
    }

    @Test
    public void scanOnWifiAfterConsentReachesScanManager() throws RemoteException {
        // commit writes synchronously, so the consent is stored before scanDevice runs.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean(DeviceEnvironment.OOBE_PRIVACY_SIGNED, true).commit();

        scanner.scanDevice(false);

        // assertSame requires this exact service instance, not just any context.
        assertSame(service, HiplayManager.getInstance().getAppContext());
    }

    @Test
    public void scanWithoutConsentDoesNothing() throws RemoteException {
        scanner.scanDevice(false);

        // Without the consent preference the context stays null, so the scan never started even
        // though the network is Wi-Fi.
        assertNull(HiplayManager.getInstance().getAppContext());
    }
}
