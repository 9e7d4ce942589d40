package com.huawei.hichain.inner.lifecycle;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.hichain.openapi.fwk.HiChainFramework;
import com.huawei.trustcircle.IAuthLifeCircleServer;
import com.huawei.trustcircle.IResultCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceCredentialCallback;

/**
 * An app bound to the in-app auth service syncs its account's device credentials and queries them.
 * The service keeps them in the device's hichain library (its stand-in under stubs/native); the
 * cloud that hands out changed credentials is out of reach here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalAuthLifeCycleServiceTest {
    private static final String CREDENTIAL = "{\"devId\":\"dev-1\",\"authCodeId\":\"code-1\",\"pkInfoSignature\":\"sig-1\"}";

    private final Application app = RuntimeEnvironment.getApplication();

    private final List<String> answers = new ArrayList<>();

    private final IResultCallback.Stub callback = new IResultCallback.Stub() {
        @Override
        public void onSuccess(String result) {
            answers.add(result);
        }

        @Override
        public void onError(int errorCode) {
            answers.add("error " + errorCode);
        }

        @Override
        public void onProgress(byte[] data) {
            answers.add("progress");
        }
    };

    private LocalAuthLifeCycleService service;

    private IAuthLifeCircleServer server;

    @Before
    public void bindSignedIn() {
        HiChainFramework.getInstance(app).initAccountHandle(new HiChainFramework.AccountHandle() {
            @Override
            public String getAccessToken(boolean refreshToken) {
                return "token-1";
            }

            @Override
            public String getAccountId() {
                return "account-1";
            }

            @Override
            public String getCountryCode() {
                return "CN";
            }

            @Override
            public boolean isLoggedIn() {
                return true;
            }
        });
        service = Robolectric.buildService(LocalAuthLifeCycleService.class).create().get();
        server = IAuthLifeCircleServer.Stub.asInterface(service.onBind(new Intent(app, LocalAuthLifeCycleService.class)));
    }

    @After
    public void signOut() {
        HiChainFramework.getInstance(app).destroy();
    }

    @Test
    public void boundAppSyncsCredentialsAndQueriesThem() throws Exception {
        // The store holds no credential of the device, so the sync asks the cloud, which can't be reached.
        server.syncAccountCredentials(1L, "[" + CREDENTIAL + "]", callback);
        server.queryAccountCredInfos(2L, "[\"dev-1\"]", callback);

        assertEquals(List.of("error -1001", "{\"devicesCredential\":[]}"), answers);
    }

    @Test
    public void keptCloudCredentialsAnswerQueryAndLeaveNothingToSync() throws Exception {
        // The cloud's answer to a sync goes into the store as the service hands it on.
        new DeviceCredentialCallback(service, service.resultDispatcher)
                .onResult("{\"devicesCredential\":[\n" + CREDENTIAL.replace(",", ", ") + "]}");
        server.queryAccountCredInfos(1L, "[\"dev-1\",\"dev-2\"]", callback);
        server.syncAccountCredentials(2L, "[" + CREDENTIAL + "]", callback);

        assertEquals(List.of("{\"devicesCredential\":[" + CREDENTIAL + "]}", "error -2"), answers);
    }

    @Test
    public void agreeSessionWithAnEmptyPinIsRefused() throws Exception {
        assertEquals(-2L, server.startAgreeSession(new byte[0], "dev-1", callback));
    }
}
