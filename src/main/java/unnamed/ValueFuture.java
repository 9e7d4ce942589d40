/*
 * Settable future whose value, failure or source future is supplied from outside by calling set,
 * setException or setFuture. Each override delegates unchanged to BaseFuture and returns its
 * result, and create is the static factory.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public final class ValueFuture<V> extends BaseFuture<V> {
    public static <V> ValueFuture<V> create() {
        return new ValueFuture<>(0);
    }

    public ValueFuture() {
    }

    @Override // unnamed.BaseFuture
    public boolean set(@Nullable V v) {
        return super.set(v);
    }

    @Override // unnamed.BaseFuture
    public boolean setException(Throwable th) {
        return super.setException(th);
    }

    @Override // unnamed.BaseFuture
    public boolean setFuture(ExecutingFuture<? extends V> executingFuture) {
        return super.setFuture(executingFuture);
    }

    // The int argument is ignored; create passes 0.
    public ValueFuture(int i) {
    }
}
