/*
 * Predicate that is true for any non-null argument; a non-null object that is not a
 * StatusBarNotification makes the cast throw ClassCastException.
 */
package unnamed;

import android.service.notification.StatusBarNotification;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullNotificationPredicate implements Predicate{
    public NonNullNotificationPredicate() {}

    @Override
    public final boolean test(Object notification) {
        return Objects.nonNull((StatusBarNotification)notification);
    }

    public NonNullNotificationPredicate(int i) {}
}
