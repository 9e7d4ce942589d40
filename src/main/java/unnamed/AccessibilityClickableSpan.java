package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.RestrictTo;

/**
 * Clickable span that forwards a click as an accessibility action, passing the span's identifier along.
 */
public final class AccessibilityClickableSpan extends ClickableSpan {
    /** Bundle key under which the span's identifier is passed with the action. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static final String SPAN_ID_KEY = "ACCESSIBILITY_CLICKABLE_SPAN_ID";

    /**
     * Sent to the listener in the bundle under SPAN_ID_KEY.
     */
    public final int spanId;

    public final a7 listener;

    public final int actionId;

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public AccessibilityClickableSpan(
            final int spanId, @ga6 final a7 listener, final int actionId) {
        this.spanId = spanId;
        this.listener = listener;
        this.actionId = actionId;
    }

    @Override
    public void onClick(@ga6 final View view) {
        final Bundle arguments = new Bundle();
        arguments.putInt(SPAN_ID_KEY, spanId);
        // Each click builds a fresh bundle. A null listener would throw NullPointerException here.
        listener.K0(actionId, arguments);
    }
}
