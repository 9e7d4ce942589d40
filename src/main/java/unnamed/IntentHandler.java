/*
 * Declares a single callback that receives an Android Intent to handle.
 */
package unnamed;

import android.content.Intent;

/**
 * Intent 处理抽象。
 */
public interface IntentHandler {

    void handleIntent(Intent intent);
}
