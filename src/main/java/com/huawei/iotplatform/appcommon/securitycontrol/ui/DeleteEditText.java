/*
 * Sends backspace from the soft keyboard to a listener instead of the editor.
 * onCreateInputConnection wraps the framework connection in DeleteKeyInputConnection. That wrapper
 * turns a one-character backward deleteSurroundingText into DEL key-down and key-up events, and
 * sendKeyEvent gives a DEL key-down to the registered listener. With no listener set, every event
 * passes through to the wrapped connection unchanged.
 */
package com.huawei.iotplatform.appcommon.securitycontrol.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.annotation.NonNull;

/**
 * Capture the delete key press event
 */
public class DeleteEditText extends EditText {
    /**
     * Set through setDeleteKeyEventListener and read through getDeleteKeyListener; while it is
     * null, DEL events reach the editor as usual.
     */
    public OnDeleteKeyListener deleteKeyListener;

    public DeleteEditText(@NonNull Context context) {
        super(context);
    }

    public DeleteEditText(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeleteEditText(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every input connection the keyboard gets is wrapped, so both the keyboard's delete
        // requests and its key events pass through the inner class.
        return new DeleteKeyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDeleteKeyEventListener(OnDeleteKeyListener onDeleteKeyListener) {
        this.deleteKeyListener = onDeleteKeyListener;
    }

    /**
     * InputConnection of the delete key
     */
    public class DeleteKeyInputConnection extends InputConnectionWrapper {
        public DeleteKeyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some keyboards report backspace as deleting one character before the cursor rather
            // than as a key event. This converts that case into a DEL press and release, so it
            // also goes through sendKeyEvent below. The result is true only if both sends return
            // true.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the DEL key-down is taken, so the listener fires once per press and the editor
            // never sees that key-down. Key-up and all other keys go to the wrapped connection.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (getDeleteKeyListener(DeleteEditText.this) != null) {
                    getDeleteKeyListener(DeleteEditText.this).onDeleteKey();
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }

    /**
     * On listener for deleting keys
     */
    public interface OnDeleteKeyListener {
        /**
         * Called back upon deleting key events
         */
        void onDeleteKey();
    }

    /**
     * Static accessor used by the inner connection; a null argument throws NullPointerException on
     * the field read.
     */
    public static OnDeleteKeyListener getDeleteKeyListener(DeleteEditText deleteEditText) {
        return deleteEditText.deleteKeyListener;
    }
}
