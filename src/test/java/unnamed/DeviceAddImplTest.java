package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A request for a device verify code always ends in an answer to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceAddImplTest {
    @Test
    public void aVerifyCodeRequestWithoutHomeIsAnswered() {
        List<Integer> codes = new ArrayList<>();

        new DeviceAddImpl(0).getVerifyCode("", null, (errorCode, msg, response) -> codes.add(errorCode));

        assertEquals(1, codes.size());
        assertEquals(-1, (int) codes.get(0));
    }
}
