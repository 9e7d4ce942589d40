/*
 * Gives SpekeNegotiator a sender that answers every message with the plain text busy. It starts a
 * negotiation whose listener records removed indexes, then sends one peer step through a
 * NegotiateCallback.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A negotiation whose peer answers with text that is not JSON ends with an error to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpekeNegotiatorTest {
    @Test
    public void peerAnswerThatIsNotJsonEndsNegotiation() throws Exception {
        List<Integer> removed = new ArrayList<>();
        // The reply busy is not JSON, which is the case under test.
        SpekeNegotiator negotiator = new SpekeNegotiator((msg, callback) -> callback.onResult("busy"), 0);
        negotiator.startNegotiate(new BaseEntity(), new IndexListener<Object>() {
            @Override
            public void onIndexChanged(int index, Object val) {
            }

            @Override
            public void onIndexRemoved(int index) {
                removed.add(index);
            }
        });
        negotiator.handle = "1";

        negotiator.new NegotiateCallback("pin").sendPeerData(new JSONObject("{\"step\":1}"));

        // Exactly one removal, with index -1, must reach the listener; another index or an extra
        // call fails the test.
        assertEquals("[-1]", removed.toString());
    }
}
