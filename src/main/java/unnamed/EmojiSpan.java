/*
 * Span that draws one emoji from its metadata, optionally filling a rectangle behind it first with
 * a lazily created paint shared by every instance.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;

import androidx.annotation.RestrictTo;

@MinSdk(19)
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class EmojiSpan extends AbstractEmojiSpan {
    @MaybeNull
    public static Paint sharedPaint;

    public EmojiSpan(@NotNull EmojiMetadata emojiMetadata) {
        super(emojiMetadata);
    }

    // The colour is read only when the paint is first created; later calls reuse the same paint
    // and do not re-read it.
    @NotNull
    public static Paint getSharedPaint() {
        if (sharedPaint == null) {
            sharedPaint = new TextPaint();
            sharedPaint.setColor(androidx.emoji2.text.c.b().e());
            sharedPaint.setStyle(Paint.Style.FILL);
        }
        return sharedPaint;
    }

    @Override
    public void draw(@NotNull Canvas canvas, @SuppressLint({"UnknownNullness"}) CharSequence text, @IntBounds(from = 0) int start, @IntBounds(from = 0) int end, float x, int top, int baseline, int bottom, @NotNull Paint paint) {
        // The rectangle spans from x to x plus the span width and from top to bottom. It is drawn
        // before the emoji so the glyph stays on top.
        if (androidx.emoji2.text.c.b().o()) {
            canvas.drawRect(x, top, x + width, bottom, getSharedPaint());
        }
        metadata.draw(canvas, x, baseline, paint);
    }

    public EmojiSpan(EmojiMetadata emojiMetadata, int ignored) {
        super(emojiMetadata);
    }
}
