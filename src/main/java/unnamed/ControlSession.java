package unnamed;

/**
 * State of DeviceControlImpl's control session. HomeManager sets it to 2 when the route domain
 * changes or a control client starts, so that the session is set up anew.
 */
public class ControlSession {
    public volatile int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
