/*
 * Stores Versionable objects in Android Bundles and streams by wrapping them in ParcelImpl. Each
 * value goes into an inner Bundle under the key "a", the same string as BUNDLE_KEY, which holds
 * either one ParcelImpl or an ArrayList of them, and the inner Bundle is put under the caller's
 * key. The get methods reverse this and turn any RuntimeException into null, so a missing key, a
 * wrong type or a non-ParcelImpl entry all read back as null.
 */
package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.RestrictTo;
import androidx.versionedparcelable.ParcelImpl;
import androidx.versionedparcelable.VersionedParcelStream;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParcelableBundleHelper {
    public static final String BUNDLE_KEY = "a";

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static <T extends Versionable> T readFromStream(InputStream inputStream) {
        // The stream is built with only an input side; its output slot is null.
        VersionedParcelStream stream = new VersionedParcelStream(inputStream, null);
        return stream.g0();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static <T extends Versionable> T unwrapParcel(Parcelable parcelable) {
        // Anything other than a ParcelImpl, including null, fails with IllegalArgumentException.
        if (parcelable instanceof ParcelImpl) {
            return (T) ((ParcelImpl) parcelable).a();
        }
        throw new IllegalArgumentException("Invalid parcel");
    }

    @Nullable
    public static <T extends Versionable> T getFromBundle(@NonNull Bundle bundle, @NonNull String key) {
        try {
            Bundle bundle2 = (Bundle) bundle.getParcelable(key);
            if (bundle2 == null) {
                return null;
            }
            // The inner Bundle gets this class's loader before its ParcelImpl entry is
            // unmarshalled, so that entry's class can be found.
            bundle2.setClassLoader(ParcelableBundleHelper.class.getClassLoader());
            return unwrapParcel(bundle2.getParcelable("a"));
        } catch (RuntimeException unused) {
            return null;
        }
    }

    @Nullable
    public static <T extends Versionable> List<T> getListFromBundle(Bundle bundle, String key) {
        ArrayList arrayList = new ArrayList();
        try {
            // Unlike getFromBundle, a missing inner Bundle or list raises NullPointerException
            // here, which the catch turns into null; an empty stored list gives an empty result.
            Bundle bundle2 = (Bundle) bundle.getParcelable(key);
            bundle2.setClassLoader(ParcelableBundleHelper.class.getClassLoader());
            Iterator it = bundle2.getParcelableArrayList("a").iterator();
            while (it.hasNext()) {
                arrayList.add(unwrapParcel((Parcelable) it.next()));
            }
            return arrayList;
        } catch (RuntimeException unused) {
            return null;
        }
    }

    public static void putInBundle(@NonNull Bundle bundle, @NonNull String key,
                                   @Nullable Versionable versionable) {
        // A null value writes nothing, so a later getFromBundle for this key returns null.
        if (versionable == null) {
            return;
        }
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("a", wrapParcel(versionable));
        bundle.putParcelable(key, bundle2);
    }

    public static void putListInBundle(@NonNull Bundle bundle, @NonNull String key,
                                       @NonNull List<? extends Versionable> list) {
        Bundle bundle2 = new Bundle();
        ArrayList arrayList = new ArrayList();
        // Each element is wrapped in order, so reading the list back keeps that order.
        for (Versionable versionable : list) {
            arrayList.add(wrapParcel(versionable));
        }
        bundle2.putParcelableArrayList("a", arrayList);
        bundle.putParcelable(key, bundle2);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static void writeToStream(Versionable versionable, OutputStream outputStream) {
        VersionedParcelStream stream = new VersionedParcelStream(null, outputStream);
        stream.l1(versionable);
        stream.a();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public static Parcelable wrapParcel(Versionable versionable) {
        return new ParcelImpl(versionable);
    }
}
