/*
 * An AlertDialog assembled by its nested builder. The builder collects a message and up to two
 * buttons, given as string resource ids, and applies them all in create. Each button is added only
 * if its id is non-zero, and the dialog cannot be cancelled by the user.
 */
package sdk.shared.platform.common.security.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog with up to two buttons.
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog(Context context) {
        super(context);
    }

    /**
     * Builds a {@link ConfirmDialog}.
     */
    public static class ConfirmDialogBuilder {
        private final Context context;

        private String message;

        /**
         * 0 means unset; the positive button is then left out.
         */
        private int positiveTextId;

        private DialogInterface.OnClickListener positiveListener;

        private int negativeTextId;

        private DialogInterface.OnClickListener negativeListener;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public ConfirmDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            positiveTextId = textId;
            positiveListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            negativeTextId = textId;
            negativeListener = listener;
            return this;
        }

        public ConfirmDialog create() {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setMessage(message);
            // The back key and a touch outside do not close the dialog; only its buttons or code
            // do.
            dialog.setCancelable(false);
            if (positiveTextId != 0) {
                dialog.setButton(BUTTON_POSITIVE, context.getString(positiveTextId), positiveListener);
            }
            // A listener set together with id 0 is dropped along with its button.
            if (negativeTextId != 0) {
                dialog.setButton(BUTTON_NEGATIVE, context.getString(negativeTextId), negativeListener);
            }
            return dialog;
        }
    }
}
