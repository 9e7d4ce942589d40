/*
 * Passes the converter a map whose "result" entry holds a JSON string, and checks that the JSON it
 * returns keeps what that string carried: the session in one case and an event in the other.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A decision engine notification carrying a result is passed on with the session it came with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataTransformationUtilTest {
    @Test
    public void aResultNotificationKeepsItsSession() {
        String inner = "{\"session\":{\"messageName\":\"queryScenes\",\"sender\":\"engine\",\"receiver\":\"app\"},"
                + "\"context\":[]}";

        // The check looks for unescaped quotes, so the session must come out as JSON rather than
        // as an escaped string inside the result.
        String json = DataTransformationUtil.convertResultOfNotify("queryScenes",
                Collections.singletonMap("result", inner));

        // The output is also the assertion message, so a failure shows the whole converted JSON.
        assertTrue(json, json.contains("\"sender\":\"engine\""));
    }

    @Test
    public void anEventCarriedInTheResultFieldIsPassedOn() {
        String json = DataTransformationUtil.convertResultOfNotify("queryScenes",
                Collections.singletonMap("result", "{\"event\":{\"eventName\":\"arrived\"}}"));

        assertTrue(json, json.contains("\"eventName\":\"arrived\""));
    }
}
