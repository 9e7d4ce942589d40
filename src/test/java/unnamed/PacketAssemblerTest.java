/*
 * Checks that PacketAssembler joins the packets of one message by index and keeps two messages in
 * flight apart. joinPackets returns an empty array until the last packet of a message arrives, and
 * then returns the joined payload.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Advanced BLE messages arrive in packets and are joined per message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PacketAssemblerTest {
    /**
     * Sets the header fields that identify a packet's message and its place within it.
     */
    private static Packet packet(int messageType, int requestId, int index, int count, String data) {
        Packet packet = new Packet();
        packet.header = new PacketHeader(0);
        packet.header.messageType = (byte) messageType;
        packet.header.requestId = requestId;
        packet.header.packetIndex = index;
        packet.header.packetCount = count;
        // getBytes uses the platform charset, and the ASCII strings here give one byte per
        // character.
        packet.payload = data.getBytes();
        return packet;
    }

    @Test
    public void interleavedMessagesAreJoinedApart() {
        PacketAssembler assembler = new PacketAssembler();
        // Type 2 with request 5 and type 5 with request 2 are two messages in flight at once.
        assertEquals(0, assembler.joinPackets(packet(2, 5, 0, 2, "ab")).length);
        // Type and request are swapped relative to the first message, and the packet must still
        // start a separate message.
        assertEquals(0, assembler.joinPackets(packet(5, 2, 0, 2, "xy")).length);

        // Index 1 of 2 completes the first message as ab followed by cd.
        assertArrayEquals("abcd".getBytes(), assembler.joinPackets(packet(2, 5, 1, 2, "cd")));
        // The second message completes on its own as xyzw.
        assertArrayEquals("xyzw".getBytes(), assembler.joinPackets(packet(5, 2, 1, 2, "zw")));
    }
}
