package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A device answers local discovery with a CoAP packet whose payload is JSON; the parser turns it
 * into a JSON string tagged with the sender's address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonPacketParserTest {
    // Version 1, token of one byte, code 2.05, message id, token.
    private static final byte[] HEADER = {0x51, 0x45, 0x12, 0x34, (byte) 0xAA};

    private static byte[] packet(byte[] header, byte[] options, String payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header, 0, header.length);
        out.write(options, 0, options.length);
        byte[] body = payload.getBytes(StandardCharsets.UTF_8);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    @Test
    public void parsesDiscoveryReplyAndTagsSenderAddress() throws Exception {
        // Uri-Path "abc", then an option with a one-byte extended delta, then the payload marker.
        byte[] options = {(byte) 0xB3, 'a', 'b', 'c', (byte) 0xD1, 0x00, 'x', (byte) 0xFF};
        byte[] data = packet(HEADER, options, "{\"devId\":\"d1\",\"ip\":\"stale\"}");
        JsonPacketParser parser = new JsonPacketParser(InetAddress.getByAddress(new byte[] {10, 0, 0, 7}));

        assertEquals(JsonPacketParser.RESULT_OK, parser.parse(data, data.length));

        assertEquals(1, parser.getJsonResults().size());
        JSONObject result = JSON.parseObject(parser.getJsonResults().get(0));
        assertEquals("d1", result.getString("devId"));
        assertEquals("10.0.0.7", result.getString("ip"));
    }

    @Test
    public void reportsWhichPartOfABadPacketFailed() {
        JsonPacketParser parser = new JsonPacketParser(null);
        byte[] marker = {(byte) 0xB1, 'a', (byte) 0xFF};

        assertEquals(4, parser.parse(null, 0));
        byte[] version2 = packet(new byte[] {(byte) 0x91, 0x45, 0, 1, 0}, marker, "{}");
        assertEquals(1, parser.parse(version2, version2.length));
        byte[] noMarker = packet(HEADER, new byte[] {(byte) 0xB1, 'a'}, "");
        assertEquals(2, parser.parse(noMarker, noMarker.length));
        byte[] arrayBody = packet(HEADER, marker, "[1,2]");
        assertEquals(3, parser.parse(arrayBody, arrayBody.length));
        // The length given, not the array size, bounds the packet: the payload is cut short.
        byte[] good = packet(HEADER, marker, "{\"a\":1}");
        assertEquals(3, parser.parse(good, good.length - 1));
    }

    @Test
    public void scanSocketHandsOnEachReplyOnceWithItsOwnLength() throws Exception {
        MultiSocket socket = new MultiSocket(1);
        socket.close();
        // The scan socket is given one channel on loopback, where the test stands as the device.
        DatagramChannel channel = DatagramChannel.open().bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        channel.configureBlocking(false);
        socket.selector = Selector.open();
        channel.register(socket.selector, SelectionKey.OP_READ);
        socket.channels = new DatagramChannel[] {channel};
        byte[] reply = packet(HEADER, new byte[] {(byte) 0xB1, 'a', (byte) 0xFF}, "{}");
        try (DatagramChannel device = DatagramChannel.open()) {
            device.send(ByteBuffer.wrap(reply), channel.getLocalAddress());

            List<DatagramPacket> packets = socket.receive();
            assertEquals(1, packets.size());
            assertEquals(reply.length, packets.get(0).getLength());
            // Nothing new arrived, so the next poll hands on nothing.
            assertEquals(0, socket.receive().size());
        } finally {
            socket.close();
        }
    }
}
