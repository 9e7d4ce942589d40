package unnamed;

import android.os.RemoteException;

import java.util.Map;

public abstract class ChainedCallback extends RemoteCallback.RemoteCallbackBinder implements ResultCodeListener {
    public ChainedCallback next;

    @Override
    public abstract void onResult(Map content) throws RemoteException;

    /**
     * A bare result code carries no decision data; the service answers through onResult(Map).
     */
    @Override
    public void onResult(int result) {
    }

    /**
     * Returns this so calls can be chained; clearNext does the same with null.
     */
    public ChainedCallback setNext(ChainedCallback next) {
        this.next = next;
        return this;
    }

    public ChainedCallback clearNext() {
        return setNext(null);
    }
}
