package com.huawei.hilink.framework.deviceaddui.dialog;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Edit dialog info
 *
 */
public class EditDialogInfo extends DialogInfo {
    /**
     * Edit default text
     */
    public String editDefaultText;

    /**
     * Content error warning
     */
    public String contentErrorWarning;

    /**
     * Illegal char warning
     */
    public String illegalCharWarning;

    /**
     * Words length over warning
     */
    public String wordsLengthOverWarning;

    /**
     * Content warning visible
     */
    public boolean contentWarningVisible = false;

    /**
     * Validate observer and message pair
     */
    public Map<EditTextDialogFragment.ValidateObserver, String> validateObserverMessages = new HashMap<>(10);

    /**
     * Hint text
     */
    public String hintText;

    /**
     * Special dialog info constructor
     *
     * @param title dialog title
     * @param message dialog message
     */
    public EditDialogInfo(String title, String message) {
        super(title, message);
    }

    /**
     * Special dialog info constructor
     *
     * @param title dialog title
     * @param message dialog message
     * @param hintText used to prompt user to enter information
     */
    public EditDialogInfo(String title, String message, String hintText) {
        super(title, message);
        // Stored even when empty; setEditDialog then skips applying it.
        this.hintText = hintText;
    }

    /**
     * Set edit default text
     *
     * @param editDefaultText edit default text
     */
    public void setEditDefaultText(String editDefaultText) {
        // Empty or null input is ignored, so this and the warning setters cannot clear a value
        // that is already set.
        if (TextUtils.isEmpty(editDefaultText)) {
            return;
        }
        this.editDefaultText = editDefaultText;
    }

    /**
     * Set content error warning
     *
     * @param contentErrorWarning content error warning
     */
    public void setContentErrorWaring(String contentErrorWarning) {
        if (TextUtils.isEmpty(contentErrorWarning)) {
            return;
        }
        this.contentErrorWarning = contentErrorWarning;
    }

    /**
     * Set content error warning and visibility
     *
     * @param contentErrorWarning content error warning
     * @param visible the content error warning visibility
     */
    public void setContentErrorWaring(String contentErrorWarning, boolean visible) {
        // An empty warning drops the whole call, including the visibility flag.
        if (TextUtils.isEmpty(contentErrorWarning)) {
            return;
        }
        this.contentErrorWarning = contentErrorWarning;
        this.contentWarningVisible = visible;
    }

    /**
     * Set illegal char warning
     *
     * @param illegalCharWarning illegal char warning
     */
    public void setIllegalCharWaring(String illegalCharWarning) {
        if (TextUtils.isEmpty(illegalCharWarning)) {
            return;
        }
        this.illegalCharWarning = illegalCharWarning;
    }

    /**
     * Set words length over warning
     *
     * @param wordsLengthOverWarning words length over warning
     */
    public void setWordsLengthOverWaring(String wordsLengthOverWarning) {
        if (TextUtils.isEmpty(wordsLengthOverWarning)) {
            return;
        }
        this.wordsLengthOverWarning = wordsLengthOverWarning;
    }

    /**
     * setValidate observer
     *
     * @param validateObserver validate observer
     * @param message content
     */
    public void setValidateObserver(EditTextDialogFragment.ValidateObserver validateObserver, String message) {
        // A null observer, or a null or empty message, is ignored.
        if (validateObserver == null || message == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The map holds one message per observer, so adding the same observer again replaces its
        // message. The initial capacity of 10 is not a limit.
        this.validateObserverMessages.put(validateObserver, message);
    }
}
