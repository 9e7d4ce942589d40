/*
 * Replaces emoji in text typed or set into a TextView with EmojiCompat's processed spans. When
 * EmojiCompat is ready, filter processes the incoming text at once. In the waiting states it
 * instead registers a callback that re-processes the whole view text once initialization
 * completes. The callback holds only weak references and checks that this filter is still
 * installed on a view that is still attached before it rewrites the text.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

@RestrictTo({RestrictTo.Scope.LIBRARY})
@RequiresApi(19)
public final class EmojiInputFilter implements InputFilter {

    public final TextView textView;
    public EmojiCompat.InitCallback initCallback;

    // Weak references keep a pending registration with EmojiCompat from keeping the view or filter
    // alive after they are discarded.
    @RequiresApi(19)
    public static class InitCallbackImpl extends EmojiCompat.InitCallback {

        public final Reference<TextView> viewRef;
        public final Reference<EmojiInputFilter> filterRef;

        public InitCallbackImpl(TextView textView, EmojiInputFilter emojiInputFilter) {
            this.viewRef = new WeakReference(textView);
            this.filterRef = new WeakReference(emojiInputFilter);
        }

        /**
         * Rewrites the text only when a processed copy differs from the current text. The
         * selection is read before setText and reapplied afterwards, so the cursor keeps its place
         * after the text is replaced.
         */
        @Override
        public void onInitialized() {
            TextView textView = this.viewRef.get();
            if (isFilterRegistered(textView, this.filterRef.get())) {
                if (!textView.isAttachedToWindow()) {
                    return;
                }
                CharSequence text = textView.getText();
                CharSequence processed = EmojiCompat.get().process(text);
                if (text != processed) {
                    int selectionStart = Selection.getSelectionStart(processed);
                    int selectionEnd = Selection.getSelectionEnd(processed);
                    textView.setText(processed);
                    if (processed instanceof Spannable) {
                        EmojiInputFilter.updateSelection((Spannable) processed, selectionStart, selectionEnd);
                    }
                }
            }
        }

        /**
         * Compares by identity, so the callback acts only for this exact filter instance and not
         * for an equal one.
         */
        public final boolean isFilterRegistered(@Nullable TextView textView, @Nullable InputFilter inputFilter) {
            if (inputFilter == null || textView == null) {
                return false;
            }
            InputFilter[] filters = textView.getFilters();
            if (filters == null) {
                return false;
            }
            for (int i = 0; i < filters.length; i++) {
                if (filters[i] == inputFilter) {
                    return true;
                }
            }
            return false;
        }
    }

    public EmojiInputFilter(@NonNull TextView textView) {
        this.textView = textView;
    }

    // A negative index means that end of the selection is missing. For example, start 3 with end
    // -1 places a single cursor at 3, and both negative leaves the selection unchanged.
    public static void updateSelection(Spannable spannable, int start, int end) {
        if (start >= 0 && end >= 0) {
            Selection.setSelection(spannable, start, end);
        } else if (start >= 0) {
            Selection.setSelection(spannable, start);
        } else if (end >= 0) {
            Selection.setSelection(spannable, end);
        }
    }

    // Creates the callback once and reuses it, so repeated filter calls while waiting register the
    // same object.
    public final EmojiCompat.InitCallback getInitCallback() {
        if (this.initCallback == null) {
            this.initCallback = new InitCallbackImpl(this.textView, this);
        }
        return this.initCallback;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // In the layout editor the text passes through untouched, without touching EmojiCompat.
        if (this.textView.isInEditMode()) {
            return source;
        }
        int loadState = EmojiCompat.get().getLoadState();
        // State 1 processes the text immediately. States 0 and 3 fall through to register the init
        // callback. Any other state returns the source unchanged.
        if (loadState != 0) {
            if (loadState == 1) {
                // Processing is skipped when the whole empty view is being set to the view's own
                // current text object, or when the source is null.
                if ((dend != 0 || dstart != 0 || dest.length() != 0 || source != this.textView.getText()) && source != null) {
                    // Only the range being inserted is processed. For example, start 2 and end 5
                    // of "abcdef" process just "cde".
                    if (start != 0 || end != source.length()) {
                        source = source.subSequence(start, end);
                    }
                    source = EmojiCompat.get().process(source, 0, source.length());
                }
                return source;
            }
            if (loadState != 3) {
                return source;
            }
        }
        // not loaded yet (or failed): re-process the text once initialization finishes
        EmojiCompat.get().registerInitCallback(getInitCallback());
        return source;
    }
}
