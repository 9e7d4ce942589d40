package com.huawei.wisefunction.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.huawei.hilink.framework.app.fgc.HiLinkAdapter;
import com.huawei.wisefunction.FGCContext;
import com.huawei.wisefunction.action.util.TtsEventManager;
import com.huawei.wisefunction.sqlite.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Collections;
import java.util.Map;

import unnamed.SubscribeDecisionListener;

/**
 * The decision service binds here to tell the engine how a spoken announcement goes; only the
 * recommendation package, signed as this app is, is heard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecisionReceiverServiceTest {
    private static final String INSTANCE = "11112222-3333-4444-5555-666677778888";
    private static final int CALLER_UID = 10123;

    private final Application app = RuntimeEnvironment.getApplication();
    private SubscribeDecisionListener listener;

    @Before
    public void bindAsTheDecisionService() {
        // What the program's start hands to the engine.
        FGCContext.getInstance().init(app, new HiLinkAdapter());
        // An announcement is being spoken and waits for its end.
        TtsEventManager.getInstance().createLatches(INSTANCE);
        listener = SubscribeDecisionListener.Stub.asInterface(
                Robolectric.setupService(DecisionReceiverService.class).onBind(null));
        ShadowBinder.setCallingUid(CALLER_UID);
    }

    @After
    public void dropLatches() {
        // The latches and the engine's database helper are static, as in the running process.
        TtsEventManager.ttsStartLatches.clear();
        TtsEventManager.ttsFinishLatches.clear();
        DatabaseHelper.getInstance().close();
    }

    /** The decision service's notice that the announcement has finished. */
    private static Map<String, Object> ttsFinished() {
        return Collections.singletonMap("result", "{\"events\":[{\"header\":{\"name\":\"ttsFinish\"},"
                + "\"payload\":{\"instanceId\":\"" + INSTANCE + "\"}}]}");
    }

    private static long finishLatch() {
        return TtsEventManager.ttsFinishLatches.get(INSTANCE).getCount();
    }

    @Test
    public void aCallerOtherThanTheDecisionServiceIsNotHeard() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(CALLER_UID, "com.example.other");

        listener.onNotify("huawei.decision.event.notify", ttsFinished());

        assertEquals(1, finishLatch());
    }

    @Test
    public void theSignedDecisionServiceEndsTheWaitingAnnouncement() throws Exception {
        // The recommendation package, signed with this app's certificate, as the host installs it.
        Signature certificate = new Signature("0123456789abcdef");
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        own.signatures = new Signature[] {certificate};
        packages.installPackage(own);
        PackageInfo recsys = new PackageInfo();
        recsys.packageName = DecisionReceiverService.RECSYS_PACKAGE;
        recsys.signatures = new Signature[] {certificate};
        packages.installPackage(recsys);
        packages.setPackagesForUid(CALLER_UID, DecisionReceiverService.RECSYS_PACKAGE);
        assertEquals(PackageManager.SIGNATURE_MATCH,
                app.getPackageManager().checkSignatures(app.getPackageName(), DecisionReceiverService.RECSYS_PACKAGE));

        listener.onNotify("huawei.decision.event.notify", ttsFinished());

        assertEquals(0, finishLatch());
    }
}
