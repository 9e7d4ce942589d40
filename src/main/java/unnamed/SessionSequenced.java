package unnamed;

/**
 * A setup session opened with a device over CoAP: both serial numbers, the session id, the
 * device's sequence number and the local auth code, from which the setup result's keys come.
 */
public class SessionSequenced extends BleSessionInfo {
    public String serialNumber1;

    public String serialNumber2;

    public long seq;

    public int intSeq;

    public SessionSequenced(int unused) {
    }

    public long getSeq() {
        return seq;
    }

    /**
     * The session's sequence as kept on this side, narrowed to int.
     */
    public long getLocalSeq() {
        return intSeq;
    }

    @Override
    public String getSn1() {
        return serialNumber1;
    }

    @Override
    public String getSn2() {
        return serialNumber2;
    }
}
