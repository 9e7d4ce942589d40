/*
 * Registers a stub decision binder for the intent the SDK binds and lets
 * DecisionService.initialize connect and report success. It then fakes a disconnect on every bound
 * connection before dispatching a message. The test passes only if the stub's executeEvent is
 * reached within five seconds and the dispatch callback never reports a timeout, so the message
 * must wait for the rebind instead of being dropped or expiring.
 */
package com.huawei.decision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.DataTransformationUtil;
import unnamed.DecisionServiceApi;
import unnamed.RemoteCallback;
import unnamed.StringResultCallback;

/**
 * The decision service as its SDK connects to it: a message sent while the service is not bound
 * waits for the bind and then goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecisionServiceImplTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void messageSentWhileUnboundGoesOutOnceTheBindCompletes() throws Exception {
        // Only executeEvent counts this down; execute stays empty, so a message routed there would
        // leave the latch at one and fail the wait.
        CountDownLatch executed = new CountDownLatch(1);
        DecisionServiceApi.Stub decision = new DecisionServiceApi.Stub() {
            @Override
            public void execute(Map params, RemoteCallback callback) {
            }

            @Override
            public void executeEvent(Map params, RemoteCallback callback) {
                executed.countDown();
            }
        };
        // The same intent serves for the shadow mapping and for the fake disconnect, so their
        // component names match.
        Intent bind = DataTransformationUtil.createDecisionIntent();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), decision);
        // A one-element array lets the anonymous listener store the service, because captured
        // locals must be effectively final.
        DecisionService[] service = new DecisionService[1];
        DecisionService.initialize(app, null, new DecisionServiceSdkListener() {
            @Override
            public void onSuccess(DecisionService decisionService) {
                service[0] = decisionService;
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
            }
        });
        // Idling runs the queued connection callback; until it runs, onSuccess has not fired and
        // service[0] stays null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service[0]);
        // The system reports that the decision service went away.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(bind.getComponent());
        }

        AtomicInteger timeouts = new AtomicInteger();
        Intent message = new Intent().putExtra("session", "{\"messageName\":\"subscribeEvents\",\"sender\":\"a\"}")
                .putExtra("content", "{\"contentDatas\":[],\"contentVersion\":\"1.0\"}");
        // dispatchMessage must accept the message and return true even though no binder is
        // connected at this point.
        assertTrue(service[0].dispatchMessage(message, new StringResultCallback() {
            @Override
            public void onResult(String result) {
            }

            @Override
            public void onResult(int result) {
            }

            @Override
            public void onTimeout() {
                timeouts.incrementAndGet();
            }
        }));
        // The new bind takes a few hundred milliseconds before the system connects it.
        Thread.sleep(300);
        // Delivers the rebind's connection, which Robolectric posts to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(executed.await(5, TimeUnit.SECONDS));
        // Zero timeouts shows the message was held and then sent, not left to expire.
        assertEquals(0, timeouts.get());
    }
}
