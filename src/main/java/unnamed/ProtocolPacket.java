/*
 * Describes one outgoing protocol request. The three inherited bytes serve as SOF, service id and
 * command id, alongside the payload, send time, timeout, a counter and the callbacks waiting for
 * the result. matches pairs an incoming message with this request by its header.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ProtocolPacket extends ByteTriple {
    public List<CommandResultCallback> packets = new ArrayList<>();

    public int count = 0;

    public byte[] payload;

    public long sendTimeStamp;

    public int timeout;

    public ProtocolPacket() {
        super(0);
    }

    public void addPackets(List<CommandResultCallback> packets) {
        this.packets.addAll(packets);
    }

    public void addPacket(CommandResultCallback packet) {
        this.packets.add(packet);
    }

    public byte[] getPayload() {
        return payload;
    }

    public List<CommandResultCallback> getPackets() {
        return packets;
    }

    public int getCount() {
        return count;
    }

    public long getSendTimeStamp() {
        return sendTimeStamp;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * All three must be equal, so a message with the right service and command but a different SOF
     * does not match.
     */
    public boolean matches(ProtocolMessage message) {
        return this.firstByte == message.getSof() && this.secondByte == message.getServiceId()
                && this.thirdByte == message.getCommandId();
    }

    public void increment() {
        count++;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }

    public void setSendTimeStamp(long sendTimeStamp) {
        this.sendTimeStamp = sendTimeStamp;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        // Header and timing fields come first, then the payload in hex on its own line.
        return "SOF: " + firstByte + " ServiceID: " + secondByte + " CommandID: " + thirdByte
                + " TimeOut: " + timeout + " SendTimeStamp: " + sendTimeStamp
                + System.lineSeparator() + HexUtils.toHexString(payload, false);
    }
}
