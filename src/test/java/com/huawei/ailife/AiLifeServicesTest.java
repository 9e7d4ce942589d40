package com.huawei.ailife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.ailife.extend.service.aidl.AiLifeExtendService;
import com.huawei.ailife.service.aidl.AiLifeOpenService;
import com.huawei.ailife.service.aidl.IAiLifeOpenService;
import com.huawei.ailife.service.aidl.IEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommCallback;
import unnamed.ConfigManager3;
import unnamed.DeviceEnvironment;
import unnamed.HiLinkServiceClient;
import unnamed.HomeDeliverManager;
import unnamed.BaseDeviceEnvironment;
import unnamed.PrivacySignManager;
import unnamed.PrivacyStateStore;

/**
 * Other apps bind the AI Life services and call them over the binder, where each call passes the
 * caller checks first: a caller in this app is served, a stranger's process is refused. The kit's
 * managers in turn subscribe their listeners to the bound service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AiLifeServicesTest {
    /** A process that is not among this device's running apps. */
    private static final int STRANGER_PID = 4242;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpEnvironment() {
        // What the program's start hands to its environment holders.
        DeviceEnvironment.init(app);
        BaseDeviceEnvironment.setAppContext(app);
    }

    @After
    public void withdrawConsent() {
        PrivacyStateStore.getInstance().setPrivacyState(false);
    }

    private IBinder bind(Class<? extends android.app.Service> service) {
        Intent intent = new Intent(app, service);
        return Robolectric.buildService(service, intent).create().get().onBind(intent);
    }

    private List<String> openHotspot() throws RemoteException {
        List<String> results = new ArrayList<>();
        // A client in another process talks to the binder through the interface's proxy.
        new unnamed.AiLifeExtendService.Stub.Proxy2(bind(AiLifeExtendService.class))
                .registerListener("{\"ssid\":\"Hi-setup\",\"pwd\":\"12345678\"}", new CommCallback.Stub() {
                    @Override
                    public void onResult(String servicePkg, int code, String cmd, String payload) {
                        results.add(code + " " + cmd);
                    }
                });
        return results;
    }

    @Test
    public void extendServiceOpensHotspotForAppCaller() throws RemoteException {
        // The host's access point reads as on, so the hotspot stands at once.
        assertEquals(List.of("0 wifi is Enabled"), openHotspot());
    }

    @Test
    public void extendServiceRefusesUnknownCaller() throws RemoteException {
        ShadowBinder.setCallingPid(STRANGER_PID);

        assertTrue(openHotspot().isEmpty());
    }

    @Test
    public void openServiceAnswersSignedAppCaller() throws RemoteException {
        // The user agreed to the privacy statement: it is signed and the privacy switch is on.
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_SIGNED);
        PrivacyStateStore.getInstance().setPrivacyState(true);
        IAiLifeOpenService open = new IAiLifeOpenService.Stub.Proxy(bind(AiLifeOpenService.class));

        assertTrue(open.isAuthorized(new Bundle()));
        ShadowBinder.setCallingPid(STRANGER_PID);
        assertFalse(open.isAuthorized(new Bundle()));
    }

    @Test
    public void openServiceRefusesCallsBeforePrivacyConsent() throws RemoteException {
        PrivacySignManager.getInstance().updateSignType(ConfigManager3.STATUS_UNSIGNED);
        PrivacyStateStore.getInstance().setPrivacyState(false);
        IAiLifeOpenService open = new IAiLifeOpenService.Stub.Proxy(bind(AiLifeOpenService.class));

        assertFalse(open.isAuthorized(new Bundle()));
    }

    @Test
    public void homeDeliverRegisteredTwiceKeepsOneListener() {
        List<IEventListener> subscribed = new ArrayList<>();
        // The bound service keeps each subscribed listener until it is unsubscribed.
        HiLinkServiceClient.getInstance().setService(new IAiLifeOpenService.Default() {
            @Override
            public void subscribeDeviceEvent(String services, Bundle bundle, IEventListener listener) {
                subscribed.add(listener);
            }

            @Override
            public void unsubscribeEvent(Bundle bundle, IEventListener listener) {
                subscribed.remove(listener);
            }
        });
        HomeDeliverManager manager = new HomeDeliverManager();
        manager.registerHomeDeliverInfo("gateway", null);
        manager.registerHomeDeliverInfo("gateway", null);
        HiLinkServiceClient.getInstance().setService(null);

        assertEquals(List.of(manager.deviceListener), subscribed);
    }
}
