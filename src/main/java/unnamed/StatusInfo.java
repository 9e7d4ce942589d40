package unnamed;

/**
 * A one-byte status read from a TLV reply (BatteryProtocol); -1 when the reply holds none.
 */
public class StatusInfo {
    public int state = -1;

    public int getStatus() {
        return this.state;
    }

    public void setStatus(int state) {
        this.state = state;
    }

    public int getValue() {
        return this.state;
    }

    @Override
    public String toString() {
        return "StatusInfo{state=" + this.state + "}";
    }
}
