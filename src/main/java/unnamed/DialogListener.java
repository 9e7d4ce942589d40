package unnamed;

import android.content.DialogInterface;
import android.view.View;

/**
 * Listeners of the authorization-code dialogs that SecurityUiManager asks the UI to show.
 */
public interface DialogListener {
    /**
     * The outcome of a code dialog: the code entered or requested on confirm, empty on cancel.
     * The dialog and view are null when the UI runs in another process.
     */
    interface ResultListener {
        void onConfirm(DialogInterface dialog, View view, String code);

        void onCancel(DialogInterface dialog, View view, String code);
    }
}
