/*
 * Request object holding a PendingIntent, whose equality and hash depend only on that intent.
 */
package unnamed;

import android.app.PendingIntent;

import java.util.Objects;

public class PendingIntentHolder extends BaseRequest2 {
    public PendingIntent pendingIntent;

    public void setPendingIntent(PendingIntent pendingIntent2) {
        this.pendingIntent = pendingIntent2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || PendingIntentHolder.class != obj.getClass()) {
            return false;
        }
        // A distinct holder whose intent is null equals no other holder, even one whose intent is
        // also null; otherwise equality defers to PendingIntent.equals.
        PendingIntent pendingIntent2 = this.pendingIntent;
        if (pendingIntent2 != null) {
            return pendingIntent2.equals(((PendingIntentHolder) obj).pendingIntent);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.pendingIntent);
    }
}
