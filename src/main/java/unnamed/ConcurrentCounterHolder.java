/*
 * Holds three integer settings in atomics and reports each change to one optional listener. Each
 * setter stores the new value before it notifies. State and mode re-read the atomic for the
 * callback, while selection passes its argument straight through. The starting values are 2, 2 and
 * -1.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public class ConcurrentCounterHolder {

    public Listener listener;

    public AtomicInteger stateCounter = new AtomicInteger(2);

    public AtomicInteger modeCounter = new AtomicInteger(2);

    public AtomicInteger selectionCounter = new AtomicInteger(-1);

    public int getState() {
        return stateCounter.get();
    }

    public void setState(int state) {
        stateCounter.set(state);
        if (listener != null) {
            // Because the value is re-read, a concurrent set between these two calls can make the
            // reported value differ from this call's argument.
            listener.onStateChanged(stateCounter.get());
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getMode() {
        return modeCounter.get();
    }

    public void setMode(int mode) {
        modeCounter.set(mode);
        if (listener != null) {
            listener.onModeChanged(modeCounter.get());
        }
    }

    public void setSelection(int selection) {
        selectionCounter.set(selection);
        if (listener != null) {
            listener.onSelectionChanged(selection);
        }
    }

    public interface Listener {
        void onStateChanged(int state);

        void onModeChanged(int mode);

        void onSelectionChanged(int selection);
    }
}
