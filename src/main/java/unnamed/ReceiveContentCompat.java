/*
 * Writes clip content into a TextView's editable text. onApplyWindowInsets returns the payload
 * untouched when its source is 2. Otherwise it coerces each clip item to text through Api16Coercer
 * and writes the results into the view's Editable, then returns null. Bit 1 of the payload flags
 * selects plain text, with spans dropped, over styled text.
 */
package unnamed;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RestrictTo;

import java.util.Objects;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public final class ReceiveContentCompat implements WindowInsetsListener {

  public static final String TAG = "ReceiveContent";

  public ReceiveContentCompat() {}

  /** Returns the coerced content value from the given item. */
  public static CharSequence coerceItemText(
      @NeverNull Context context, @NeverNull ClipData.Item item, int i) {
    return Api16Coercer.coerceToStyledOrText(context, item, i);
  }

  /**
   * Orders the selection ends and clamps negatives to 0 before replacing. For example, start 5 and
   * end 2 replace range 2..5, and start -1 and end -1 insert at offset 0.
   */
  public static void replaceSelection(
      @NeverNull Editable editable, @NeverNull CharSequence charSequence) {
    int min = Math.min(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
    int max = Math.max(Selection.getSelectionStart(editable), Selection.getSelectionEnd(editable));
    int max2 = Math.max(0, min);
    int max3 = Math.max(0, max);
    Selection.setSelection(editable, max3);
    editable.replace(max2, max3, charSequence);
  }

  @Override
  @MaybeNull
  public ContentPayload onApplyWindowInsets(@NeverNull View view, @NeverNull ContentPayload payload) {
    if (Log.isLoggable(TAG, 3)) {
      Objects.toString(payload);
    }
    if (payload.content.getSource() == 2) {
      return payload;
    }
    ClipData m = payload.content.getClip();
    int i = payload.content.getFlags();
    // The view must be a TextView whose text is an Editable; anything else throws
    // ClassCastException.
    Editable editable = (Editable) ((TextView) view).getText();
    Context context = view.getContext();
    boolean z2 = false;
    // Items that coerce to null are skipped and do not count as the first item.
    for (int i2 = 0; i2 < m.getItemCount(); i2++) {
      CharSequence coerceItemText = Api16Coercer.coerceToStyledOrText(context, m.getItemAt(i2), i);
      if (coerceItemText != null) {
        // The first non-null item replaces the selection, and later items are appended at the
        // selection end, each preceded by a newline; items "a" and "b" over a selected "xy" give
        // "a\nb".
        if (!z2) {
          replaceSelection(editable, coerceItemText);
          z2 = true;
        } else {
          editable.insert(Selection.getSelectionEnd(editable), "\n");
          editable.insert(Selection.getSelectionEnd(editable), coerceItemText);
        }
      }
    }
    return null;
  }

  public ReceiveContentCompat(int i) {}

  @MinSdk(16)
  public static final class Api16Coercer {
    public static CharSequence coerceToStyledOrText(
        @NeverNull Context context, @NeverNull ClipData.Item item, int i) {
      // With bit 1 set, a Spanned result is turned into a plain String; otherwise styled text is
      // returned.
      if ((i & 1) != 0) {
        CharSequence coerceToText = item.coerceToText(context);
        return coerceToText instanceof Spanned ? coerceToText.toString() : coerceToText;
      }
      return item.coerceToStyledText(context);
    }
  }

  /**
   * Always uses coerceToText and strips spans only when bit 1 is set, so unlike Api16Coercer it
   * never asks for styled text.
   */
  public static final class LegacyCoercer {
    public static CharSequence coerceToTextLegacy(
        @NeverNull Context context, @NeverNull ClipData.Item item, int i) {
      CharSequence coerceToText = item.coerceToText(context);
      return ((i & 1) == 0 || !(coerceToText instanceof Spanned))
          ? coerceToText
          : coerceToText.toString();
    }
  }
}
