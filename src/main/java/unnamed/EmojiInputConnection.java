/*
 * Wraps an input connection so that deletes requested by the input method go to EmojiCompat first,
 * letting a backspace remove an emoji as one unit. Each delete method asks the helper, and only
 * when the helper returns false is the request forwarded to the wrapped connection. Construction
 * also lets the helper update the editor info. The second constructor accepts any EmojiInputHelper
 * in place of the default one.
 */
package unnamed;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.emoji2.text.EmojiCompat;

/**
 * An InputConnectionWrapper that can adapt output to make emoji backspace act like one character.
 */
@RequiresApi(19)
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class EmojiInputConnection extends InputConnectionWrapper {

    public final TextView textView;

    public final EmojiInputHelper helper;

    public EmojiInputConnection(@NonNull final TextView textView,
                         @NonNull final InputConnection ic, @NonNull final EditorInfo outAttrs) {
        this(textView, ic, outAttrs, new EmojiInputHelper());
    }

    public EmojiInputConnection(@NonNull final TextView textView,
                         @NonNull final InputConnection ic, @NonNull final EditorInfo outAttrs,
                         @NonNull final EmojiInputHelper emojiInputHelper) {
        // Passing false makes the wrapper immutable, so setTarget cannot later swap the wrapped
        // connection.
        super(ic, false);
        this.textView = textView;
        this.helper = emojiInputHelper;
        this.helper.attachEditorInfo(outAttrs);
    }

    /**
     * The editable is read from the view on each call, so deletes always act on its current text.
     */
    public final Editable getEditable() {
        return textView.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Short-circuit: when the helper handles the delete, the wrapped connection never sees it.
        return helper.handleDelete(this, getEditable(), beforeLength, afterLength,
                false)
                || super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        // Passing true makes the helper count both lengths in code points rather than UTF-16
        // units.
        return helper.handleDelete(this, getEditable(), beforeLength, afterLength,
                true)
                || super.deleteSurroundingTextInCodePoints(beforeLength, afterLength);
    }

    /**
     * Wrapper class for EmojiCompat
     *
     */
    public static class EmojiInputHelper {

        public void attachEditorInfo(@NonNull final EditorInfo outAttrs) {
            if (EmojiCompat.n()) {
                EmojiCompat.b().updateEditorInfo(outAttrs);
            }
        }

        /**
         * Forwards to EmojiCompat's static delete handler and returns its answer. False means the
         * caller should perform the normal delete.
         */
        public boolean handleDelete(@NonNull final InputConnection inputConnection,
                             @NonNull final Editable editable, @IntRange(from = 0) int beforeLength,
                             @IntRange(from = 0) int afterLength, final boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength,
                    afterLength, inCodePoints);
        }
    }
}
