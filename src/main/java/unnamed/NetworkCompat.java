package unnamed;

import androidx.annotation.RequiresPermission;
import androidx.annotation.RequiresApi;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.annotation.DoNotInline;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Helper for accessing features in {@link ConnectivityManager}. */
public final class NetworkCompat {
  public static final int VALUE_ONE = 1;

  @RequiresApi(16)
  public static class Api16Impl {
    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static boolean isActiveNetworkMetered(final ConnectivityManager cm) {
      return cm.isActiveNetworkMetered();
    }
  }

  @RequiresApi(24)
  public static class Api24Impl {
    @DoNotInline
    public static int getRestrictBackgroundStatus(final ConnectivityManager cm) {
      return cm.getRestrictBackgroundStatus();
    }
  }

  /** Marks restrict background status values. */
  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
  @Retention(RetentionPolicy.SOURCE)
  public @interface RestrictedScope {}

  public static final int VALUE_TWO = 2;

  public static final int VALUE_THREE = 3;

  /**
   * Reads the network info extra of the intent and returns the connectivity manager's current
   * NetworkInfo for that network type.
   *
   * @param cm the ConnectivityManager to query
   * @param intent the intent carrying the network info extra
   * @return the current NetworkInfo, or null if the intent has no network info extra
   */
  @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
  @Nullable
  @SuppressLint("ReferencesDeprecated")
  public static NetworkInfo getNetworkInfoFromIntent(
      @NonNull final ConnectivityManager cm, @NonNull final Intent intent) {
    // The extra supplies only the network type. The returned info is queried fresh from cm, so it
    // can differ from the snapshot in the intent.
    final NetworkInfo ni = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
    if (ni != null) {
      return cm.getNetworkInfo(ni.getType());
    }
    return null;
  }

  /**
   * Returns the restrict background status of the application.
   *
   * @param cm the ConnectivityManager for the application using this function
   * @see ConnectivityManager#getRestrictBackgroundStatus()
   */
  public static int getRestrictBackgroundStatus(@NonNull final ConnectivityManager cm) {
    // Goes straight to the platform method, so callers must be on API 24 or higher.
    return NetworkCompat.Api24Impl.getRestrictBackgroundStatus(cm);
  }

  /**
   * Returns whether the active network is metered.
   *
   * @param connectivityManager the ConnectivityManager for the application using this function
   * @see ConnectivityManager#isActiveNetworkMetered()
   */
  @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
  public static boolean isActiveNetworkMetered(
      @NonNull final ConnectivityManager connectivityManager) {
    return NetworkCompat.Api16Impl.isActiveNetworkMetered(connectivityManager);
  }
}
