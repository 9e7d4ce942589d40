/*
 * Mutable holder of three int values and an enabled flag with plain getters and setters; the
 * fields are also public and default to 0 and false.
 */
package unnamed;

public class StateInfo {

    public int first;

    public int second;

    public int third;

    public boolean enabled;

    public StateInfo() {
    }

    public StateInfo(int i) {
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setThird(int third) {
        this.third = third;
    }
}
