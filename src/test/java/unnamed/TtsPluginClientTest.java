/*
 * Two checks on TtsPluginClient. One installs a bare host package and reads the client's version.
 * The other binds, simulates the host dying, destroys the client, and looks for its connection
 * among those unbound.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The client reads the host's "tts" split version and binds to the host's plugin service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TtsPluginClientTest {
    @Test
    public void hostWithoutSplitsGivesNoVersion() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo host = new PackageInfo();
        host.packageName = "com.huawei.hiai";
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        shadowOf(app.getPackageManager()).installPackage(host);

        // The installed PackageInfo carries only a name and an ApplicationInfo, with no split
        // names, which must give -1.
        assertEquals(-1, new TtsPluginClient(app, null, 0).getVersionCode());
    }

    @Test
    public void destroyAfterHostDiedUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        TtsPluginClient client = new TtsPluginClient(app, null, 0);
        client.bindTtsService();
        TtsPluginClient.TtsServiceConnection connection = client.serviceConnection;

        // After the disconnect, destroy must still unbind the same connection object; if it
        // skipped unbinding, the shadow's list would lack it.
        connection.onServiceDisconnected(null);
        client.destroy();

        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }
}
