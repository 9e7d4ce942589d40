/*
 * Feeds a cloud reply to a scenario activation callback and checks what reaches the caller's
 * service callback. The callback is built with null for two of its arguments, so only the path
 * from the response body to the reply intent is exercised.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.huawei.hiscenario.core.IHiscenarioServiceCallback;
import com.huawei.hms.framework.network.restclient.Response;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer to a scenario activation reaches the caller as a result code that it reads
 * as a string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivateScenarioCallbackTest {
    @Test
    public void aRefusedActivationPassesTheCloudsErrorCodeOn() {
        List<Intent> replies = new ArrayList<>();
        // The binder stub records every intent handed back, so the size check catches both a
        // missing reply and a duplicate one.
        ActivateScenarioCallback activation = new ActivateScenarioCallback(null, new SafeIntent(new Intent()),
                new IHiscenarioServiceCallback.Stub() {
                    @Override
                    public void callback(Intent result) {
                        replies.add(result);
                    }
                }, null, "s1", 0, false);

        // An HTTP 200 whose body carries errcode 1001 is a refusal, and the numeric code must
        // reach the caller as the string "1001".
        activation.onResponse(new Response<>(200, "OK", "{\"errcode\":1001,\"errmsg\":\"no such card\"}", null));

        assertEquals(1, replies.size());
        assertEquals("1001", replies.get(0).getStringExtra("hiScenarioService_result_code"));
    }
}
