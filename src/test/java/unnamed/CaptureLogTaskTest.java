/*
 * Runs a health log capture task against a client whose service call throws, and checks that the
 * handler still gets exactly one answer, code 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.huawei.wearkit.model.HealthLogOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A health log capture asked of the wearable service answers its handler however the call ends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureLogTaskTest {
    @Test
    public void serviceFailureReachesHandler() {
        WearKitClient client = new WearKitClient();
        // Replaces the client's service binding with one whose logHealthData throws, so the task's
        // call into the service fails with an unchecked exception.
        client.mApiAidl = new IWearKit.EmptyWearKit() {
            @Override
            public void logHealthData(HealthLogOption option, IWearCommonCallback callback) {
                throw new IllegalStateException("service failed");
            }
        };
        List<Integer> codes = new ArrayList<>();
        // The task runs on the test thread, and the assertions expect its answer before run()
        // returns.
        new CaptureLogTask(client, (code, obj) -> codes.add(code), null).run();

        assertEquals(1, codes.size());
        assertEquals(1, (int) codes.get(0));
    }
}
