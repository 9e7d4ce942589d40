/*
 * Covers the CoAP side of device discovery. The first test binds a UDP socket on the CoAP port,
 * starts a scan, and parses the first datagram it receives as a CoAP request. The second checks
 * that an async broadcast to an empty address still calls its answer callback. The third checks
 * how an option with a large number is encoded.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.huawei.iotplatform.appcommon.homebase.coap.builder.BaseBuilder;
import com.huawei.iotplatform.appcommon.homebase.coap.model.BaseEntityModel;

import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.network.serialization.UdpDataParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The CoAP discovery of the device-add scan (DeviceScanner.startScanDeviceCoap) as it goes out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoapDiscoveryTest {
    @Test
    public void deviceScanSendsDiscoveryRequest() throws Exception {
        BaseDeviceEnvironment.setAppContext(RuntimeEnvironment.getApplication());
        // The string default_coap_ip (127.0.0.1) points the scan at this machine, where the test
        // stands as the device on the CoAP port.
        try (DatagramSocket device = new DatagramSocket(new InetSocketAddress("127.0.0.1", CoapClientManager.COAP_PORT))) {
            // Gives the receive ten seconds, so a scan that never sends makes the test fail with a
            // timeout instead of hanging.
            device.setSoTimeout(10000);
            // The scan's result callback is ignored, because only what goes out on the wire is
            // checked.
            new CoapClient().scanDevice(model -> { });

            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            device.receive(packet);
            // Only the received bytes are parsed, since packet.getData() returns the whole
            // 2048-byte buffer.
            Request request = (Request) new UdpDataParser().parseMessage(
                    Arrays.copyOf(packet.getData(), packet.getLength()));
            assertEquals(CoAP.Code.POST, request.getCode());
            assertEquals(".well-known/core", request.getOptions().getUriPathString());
            assertEquals("st=cloudSetup", request.getOptions().getUriQueryString());
        }
    }

    @Test
    public void broadcastWithoutAddressStillAnswers() throws Exception {
        // The builder returns an empty request body and no response entity; the test waits only
        // for the callback, not for its model.
        BaseBuilder builder = new BaseBuilder() {
            @Override
            public String makeRequestStream() {
                return "";
            }

            @Override
            public BaseEntityModel makeResponseEntity(String responseStream) {
                return null;
            }
        };
        builder.setCoapIp("");
        CountDownLatch answered = new CountDownLatch(1);
        // The latch waits up to ten seconds for the callback, which may come from another thread.
        // await returns false on timeout, and that fails the assertion.
        new CoapClientManager().postBroadcastAsync(builder, model -> answered.countDown());
        assertTrue(answered.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void option269TakesTheTwoByteDelta() {
        // In a CoAP option header the high nibble holds the delta and the low nibble the length. A
        // delta of 269 takes nibble 14 plus two extended bytes holding 269 minus 269, which is 0.
        // The length of 1 takes nibble 1. So the header is 0xE1, 0x00, 0x00, followed by the value
        // byte 7.
        assertArrayEquals(new byte[] {(byte) 0xE1, 0, 0, 7}, CoapUtil.encodeOption(new byte[] {7}, 269));
    }
}
