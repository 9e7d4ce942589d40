package unnamed;

/**
 * Told when the user confirms one of the security dialogs (over limit, request tip, refuse) that
 * SecurityUiManager asked the UI to show.
 */
public interface DialogCallback {
    void onConfirm();
}
