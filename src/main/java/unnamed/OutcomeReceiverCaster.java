package unnamed;

import android.os.OutcomeReceiver;

public final class OutcomeReceiverCaster {

    /**
     * Casts the given Object to an OutcomeReceiver.
     *
     * @throws ClassCastException if the given object is not an OutcomeReceiver
     */
    public static OutcomeReceiver toOutcomeReceiver(Object receiver) {
        // A null argument is returned as null without an exception.
        return (OutcomeReceiver) receiver;
    }
}
