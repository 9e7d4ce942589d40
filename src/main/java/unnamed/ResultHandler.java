package unnamed;

import android.util.Log;

public interface ResultHandler {

    void onResult(int operType, Object result);

    static String TAG = "ResultCallback";

    /**
     * Calls onResult; if it throws, reports code 33 ("third-party exception") instead.
     */
    default void dispatchResult(int operType, Object result) {
        try {
            onResult(operType, result);
        }catch(Exception e){
            Log.e(TAG, "onResultHandler Exception");
            // If this second call also throws, that exception reaches the caller.
            onResult(33, "third-party exception");
        }
    }
}
