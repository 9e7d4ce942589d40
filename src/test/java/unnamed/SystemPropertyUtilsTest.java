package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Versions compare part by part; the fourth part counts by its first three digits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemPropertyUtilsTest {
    @Test
    public void shortFourthPartIsNotAtLeast() {
        assertFalse(SystemPropertyUtils.isVersionAtLeast("10.0.2.10", "10.0.2.104"));
    }
}
