package com.huawei.hilink.framework.deviceaddui.dialog;

import android.text.TextUtils;
import android.view.View;

/**
 * Dialog info
 *
 */
public class DialogInfo {
    /**
     * Title
     */
    public String title;

    /**
     * Message
     */
    public String message;

    /**
     * Cancel button color
     */
    public int cancelButtonColor = -1;

    /**
     * Ok button color
     */
    public int okButtonColor = -1;

    /**
     * Ok button text
     */
    public String okButtonText;

    /**
     * Cancel button text
     */
    public String cancelButtonText;

    /**
     * Custom layout view
     */
    public View customView;

    /**
     * Button layout visibility
     */
    public boolean buttonLayoutVisible = true;

    /**
     * Cancel button visibility
     */
    public boolean cancelButtonVisible = true;

    /**
     * Cancelable
     */
    public boolean cancelable = false;

    /**
     * Ok button on-click listener
     */
    public OkButtonOnClickListener okButtonClickListener;

    /**
     * Cancel button on-click listener
     */
    public CancelButtonOnClickListener cancelButtonClickListener;

    /**
     * Ok and cancel button weight key
     */
    public String buttonWeightKey = "";

    /**
     * Ok button weight
     */
    public float buttonWeightX = 1.0f;

    /**
     * Cancel button weight
     */
    public float buttonWeightY = 1.0f;

    /**
     * Default constructor
     */
    public DialogInfo() {
        // title stays null and message is an empty string rather than null.
        this(null, "");
    }

    /**
     * Constructor with title and message
     *
     * @param title dialog title
     * @param message dialog message
     */
    public DialogInfo(String title, String message) {
        // An empty title is not stored, so empty text and null both leave title null.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        // message is stored as given, including null.
        this.message = message;
    }

    /**
     * Set ok and cancel button weight, default weight is 1:1
     *
     * @param buttonWeightKey ok and cancel button weight key
     * @param buttonWeightX ok button weight
     * @param buttonWeightY cancel button weight
     */
    public void setButtonWeight(String buttonWeightKey, float buttonWeightX, float buttonWeightY) {
        // Values are stored without checks, and the default is 1:1. For example, 2 and 1 give the
        // ok button twice the cancel button's share. buttonWeightKey defaults to empty.
        this.buttonWeightKey = buttonWeightKey;
        this.buttonWeightX = buttonWeightX;
        this.buttonWeightY = buttonWeightY;
    }

    /**
     * Set cancel button color
     *
     * @param cancelButtonColor cancel button color
     */
    public void setCancelButtonColor(int cancelButtonColor) {
        this.cancelButtonColor = cancelButtonColor;
    }

    /**
     * Set cancel button text, this also makes the cancel button visible
     *
     * @param strId Button text
     */
    public void setCancelButtonText(String strId) {
        // Setting the text also turns the cancel button back on, undoing an earlier
        // setIsCancelButtonVisible(false). To hide it, call that after setting the text.
        cancelButtonVisible = true;
        this.cancelButtonText = strId;
    }

    /**
     * Set include view id in alert dialog
     *
     * @param customView include view
     */
    public void setCustomView(View customView) {
        this.customView = customView;
    }

    /**
     * Set cancelable
     *
     * @param cancelAble dialog is cancel able
     */
    public void setIsCancelAble(boolean cancelAble) {
        // Defaults to false.
        this.cancelable = cancelAble;
    }

    /**
     * Set cancel button visible
     *
     * @param cancelButtonVisible the cancel button visible
     */
    public void setIsCancelButtonVisible(boolean cancelButtonVisible) {
        this.cancelButtonVisible = cancelButtonVisible;
    }

    /**
     * Set button layout visible
     *
     * @param buttonLayoutVisible button layout visibility
     */
    public void setIsShowButtonLayoutVisible(boolean buttonLayoutVisible) {
        this.buttonLayoutVisible = buttonLayoutVisible;
    }

    /**
     * Set dialog message
     *
     * @param message dialog message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set ok button color
     *
     * @param okButtonColor ok button color
     */
    public void setOkButtonColor(int okButtonColor) {
        this.okButtonColor = okButtonColor;
    }

    /**
     * Set ok button text
     *
     * @param okButtonText ok button text
     */
    public void setOkButtonText(String okButtonText) {
        this.okButtonText = okButtonText;
    }

    /**
     * Set button click listener
     *
     * @param okButtonClickListener ok button on-click listener
     * @param cancelButtonClickListener cancel button on-click listener
     */
    public void setOnClickListener(OkButtonOnClickListener okButtonClickListener,
                                   CancelButtonOnClickListener cancelButtonClickListener) {
        // Both listeners are replaced together. Pass the current one to keep it; null clears it.
        this.okButtonClickListener = okButtonClickListener;
        this.cancelButtonClickListener = cancelButtonClickListener;
    }

    /**
     * Cancel button on-click listener
     */
    public interface CancelButtonOnClickListener {
        /**
         * Callback function
         *
         * @param view click view
         */
        void onCancelButtonClick(View view);
    }

    /**
     * Ok button on-click listener
     */
    public interface OkButtonOnClickListener {
        /**
         * Callback function
         *
         * @param view click view
         */
        void onOkButtonClick(View view);
    }
}
