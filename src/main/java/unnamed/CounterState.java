/*
 * Cipher state for counter mode that copies key, IV, offset and length from another state and adds
 * a mutable counter that starts at zero.
 */
package unnamed;

/**
 * state for counter mode encipherment
 */
public class CounterState extends CipherState {

    /**
     * counter value
     */
    public int counter = 0;

    public CounterState(CipherState state)
    {
        // Copies the four values through getters, so the new state keeps no reference to the
        // source object.
        super(state.getKey(), state.getIv(), state.getOffset(), state.getLength());
    }

    public int getCounter()
    {
        return counter;
    }

    public void setCounter(int counter)
    {
        this.counter = counter;
    }

}
