/*
 * Lets a listener intercept delete key presses in an EditText, including ones that soft keyboards
 * report as text deletion rather than as key events. The view wraps every InputConnection it
 * creates. The wrapper turns a one-character backward deletion into a DEL down/up pair and routes
 * DEL down events to the registered listener instead of the editor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class DeleteAwareEditText extends EditText {


    public static interface OnDeleteKeyListener {
        void onDeleteKey();
    }

    /**
     * While this is null, DEL events pass through to the wrapped connection unchanged.
     */
    public OnDeleteKeyListener deleteKeyListener;

    public void setDeleteKeyEventListener(OnDeleteKeyListener listener) {
        deleteKeyListener = listener;
    }

    public static OnDeleteKeyListener getDeleteKeyListener(DeleteAwareEditText editText) {

        return editText.deleteKeyListener;
    }


    public DeleteAwareEditText(@NonNullParam Context context) {
        super(context);
    }

    public DeleteAwareEditText(@NonNullParam Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public DeleteAwareEditText(@NonNullParam Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The true flag is InputConnectionWrapper's mutable argument, which allows the wrapped
        // target to be replaced later.
        return new DeleteAwareInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    public class DeleteAwareInputConnection extends InputConnectionWrapper {


        public DeleteAwareInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // deleteSurroundingText(1, 0) is treated as a backspace
            if (beforeLength == 1 && afterLength == 0) {
                // backspace
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            // Any other deletion, for example (2, 0) or (0, 1), goes to the wrapped connection
            // untouched.
            return super.deleteSurroundingText(beforeLength, afterLength);
        }


        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the ACTION_DOWN half is consumed and reported as true; the ACTION_UP half still
            // reaches the wrapped connection.
            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                    && DeleteAwareEditText.getDeleteKeyListener(DeleteAwareEditText.this) != null) {
                DeleteAwareEditText.this.deleteKeyListener.onDeleteKey();

                return true;
            }

            return super.sendKeyEvent(event);
        }
    }

}
