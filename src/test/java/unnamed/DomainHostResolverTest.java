/*
 * Checks that DomainHostResolver.getCloudHostWithPort builds host:port from the configured
 * smart-home URL, once commercial domains have been added to DomainConfig.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The cloud host and port are those of the smart-home server the app talks to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DomainHostResolverTest {
    /**
     * Clears the static smart-home URL and replaces the DomainConfig singleton, so domains added
     * by one test cannot reach the next.
     */
    @After
    public void tearDown() {
        BaseDeviceEnvironment.setSmartHomeUrl(null);
        DomainConfig.INSTANCE = new DomainConfig();
    }

    @Test
    public void commercialCloudGivesTheCommercialSmartHomeHost() {
        Map<String, String> domains = new HashMap<>();
        domains.put("domain_ailife_smarthome_commercial", "home.example.com");
        domains.put("domain_ailife_commercial_device_cloud_default", "device.example.com");
        DomainConfig.getInstance().addDomains(domains);
        // The https URL has no explicit port, so the expected 443 below is the https default.
        BaseDeviceEnvironment.setSmartHomeUrl("https://home.example.com");

        assertEquals("home.example.com:443", DomainHostResolver.getCloudHostWithPort());
    }
}
