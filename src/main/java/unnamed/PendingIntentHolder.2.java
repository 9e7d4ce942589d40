package unnamed;

import android.app.PendingIntent;

import java.util.Objects;

public class PendingIntentHolder extends Named {
	public PendingIntent pendingIntent;

	public void setPendingIntent(PendingIntent pendingIntent) {
		this.pendingIntent = pendingIntent;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The exact class must match, so a subclass instance is never equal. An unset
		// pendingIntent makes this unequal to any other object.
		if (obj == null || PendingIntentHolder.class != obj.getClass()) {
			return false;
		}
		PendingIntent pendingIntent = this.pendingIntent;
		if (pendingIntent == null) {
			return false;
		}
		return pendingIntent.equals(((PendingIntentHolder) obj).pendingIntent);
	}

	public int hashCode() {
		return Objects.hash(this.pendingIntent);
	}
}
