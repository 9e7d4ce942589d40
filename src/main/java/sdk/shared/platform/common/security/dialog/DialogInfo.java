package sdk.shared.platform.common.security.dialog;

import unnamed.DialogCallback;

/**
 * What a security message dialog reports to: the callback told when the user confirms.
 */
public class DialogInfo {
    private final DialogCallback callback;

    public DialogInfo(DialogCallback callback) {
        this.callback = callback;
    }

    public DialogCallback getCallback() {
        return callback;
    }
}
