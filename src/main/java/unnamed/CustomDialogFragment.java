/*
 * Supplies a CustomDialog as this fragment's dialog and, for that dialog type, applies the
 * fragment style itself rather than through the base class. Other dialog types go through the base
 * setupDialog unchanged.
 */
package unnamed;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.RestrictTo;

/**
 * A DialogFragment that always provide the {@link CustomDialog}
 */
public class CustomDialogFragment extends DialogFragmentBase {

    public CustomDialogFragment() {
        super();
    }

    public CustomDialogFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new CustomDialog(getContext(), getTheme());
    }

    @Override
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public void setupDialog(@NonNull Dialog dialog, int style) {
        // Any dialog that is not a CustomDialog keeps the base class behaviour.
        if (!(dialog instanceof CustomDialog)) {
            super.setupDialog(dialog, style);
        } else {
            final CustomDialog customDialog = (CustomDialog) dialog;
            // Style 3 adds the not-focusable and not-touchable window flags and then, like styles
            // 1 and 2, requests window feature 1. Any other style value leaves the dialog
            // untouched.
            switch (style) {
                case 3:
                    dialog.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    // fall through...
                case 2:
                case 1:
                    customDialog.supportRequestWindowFeature(1);
                    break;
            }
        }
    }
}
