package unnamed;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Wi-Fi scan tells a device broadcasting a provisioning status apart from a device to add.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProductScanHelperTest {
    @Test
    public void anSsidWithAPasswordErrorStatusIsSpecial() {
        assertFalse(new ProductScanHelper().isNotSpecialSsid("HiG190011B0000000000C89346ec90b1"));
    }
}
