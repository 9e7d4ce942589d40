/*
 * Lets one thread wait, up to a timeout, for a byte array that another thread hands over through
 * setData.
 */
package unnamed;

import android.os.ConditionVariable;

public class ByteResultWaiter {
    public ConditionVariable ready;
    public int size;
    public byte[] data;
    public ByteResultWaiter(int size) {
        this.size = size;
        this.data = null;
        this.ready = new ConditionVariable(false);
    }

    public byte[] awaitData(long millis) {
       // This returns once the timeout passes even if setData never ran, so the caller may get
       // null.
       ready.block(millis);
       return this.data;
    }

    public void setData(byte[] data) {
        this.data = data;
        this.ready.open();
    }

}
