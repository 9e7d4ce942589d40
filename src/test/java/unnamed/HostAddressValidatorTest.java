/*
 * Checks that HostAddressValidator accepts the double-colon short forms and rejects a lone colon
 * at the start or end, both in addresses and in ranges.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * IPv6 addresses and ranges are told apart from malformed text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostAddressValidatorTest {
    @Test
    public void singleColonAtEitherEndIsNotAnAddress() {
        assertTrue(HostAddressValidator.isIpv6Address("::1"));
        assertTrue(HostAddressValidator.isIpv6Address("fe80::"));
        // A single leading or trailing colon leaves an empty group without the :: shorthand, so
        // both forms are rejected.
        assertFalse(HostAddressValidator.isIpv6Address(":1"));
        assertFalse(HostAddressValidator.isIpv6Address("1:"));
        // The range form rejects the same malformed address, even though it carries a /64 prefix.
        assertFalse(HostAddressValidator.isIpv6Cidr(":1/64"));
    }
}
