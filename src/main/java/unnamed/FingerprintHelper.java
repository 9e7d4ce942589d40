/*
 * Wraps the platform FingerprintManager behind helper methods that first check for the fingerprint
 * system feature. When the manager is unavailable they quietly do nothing or report false.
 * FingerprintApi holds every direct platform call; its parameters are typed Object and cast
 * inside. CryptoWrapper carries one of a cipher, signature or mac and is converted to and from the
 * platform CryptoObject. In authenticate2, control goes from the manager lookup to the
 * cancellation signal, the crypto conversion and a FingerprintCallbackAdapter, then into the
 * platform call. Results return through the adapter into the caller's AuthCallback.
 */
package unnamed;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import androidx.annotation.DoNotInline;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RequiresPermission;

@Deprecated
public class FingerprintHelper
{
    /**
     * Used to look up the manager afresh on every call; no manager is cached.
     */
    public final Context context;

    public FingerprintHelper(Context context)
    {
        this.context = context;
    }

    @NonNull
    public static FingerprintHelper getInstance(@NonNull Context context)
    {
        // Each call builds a new helper; no instance is shared.
        return new FingerprintHelper(context);
    }

    @Nullable
    @RequiresApi(23)
    public static FingerprintManager getFingerprintManagerOrNull(@NonNull Context context)
    {
        // Returns null when the device lacks the fingerprint feature.
        return FingerprintApi.getFingerprintManager(context);
    }

    @RequiresApi(23)
    public static CryptoWrapper toCryptoWrapper(FingerprintManager.CryptoObject cryptoObject)
    {
        return FingerprintApi.wrapCryptoObject(cryptoObject);
    }

    @RequiresApi(23)
    public static FingerprintManager.AuthenticationCallback wrapCallback(AuthCallback callback)
    {
        return new FingerprintCallbackAdapter(callback);
    }

    @RequiresApi(23)
    public static FingerprintManager.CryptoObject toCryptoObject(CryptoWrapper cryptoWrapper)
    {
        return FingerprintApi.unwrapCryptoObject(cryptoWrapper);
    }

    @RequiresPermission("android.permission.USE_FINGERPRINT")
    public void authenticate2(@Nullable CryptoWrapper cryptoWrapper, int flags, @Nullable CancellationHelper cancellationHelper, @NonNull AuthCallback callback, @Nullable Handler handler)
    {
        // If the manager is null, the method returns without starting authentication and without
        // invoking any callback, so callers get no error event.
        Object manager = FingerprintApi.getFingerprintManager(context);
        if (manager != null)
        {
            CancellationSignal signal;
            if (cancellationHelper != null) {
                // The helper's signal is cast to the platform CancellationSignal; with no helper,
                // authentication runs with a null signal.
                signal = (CancellationSignal)cancellationHelper.getSignal();
            } else {
                signal = null;
            }
            // A null wrapper, or one with no cipher, signature or mac, becomes a null crypto
            // object, so authentication runs without crypto.
            Object cryptoObject = FingerprintApi.unwrapCryptoObject(cryptoWrapper);
            FingerprintCallbackAdapter callbackAdapter = new FingerprintCallbackAdapter(callback);
            FingerprintApi.authenticate3(manager, cryptoObject, signal, flags, callbackAdapter, handler);
        }
    }

    @RequiresPermission("android.permission.USE_FINGERPRINT")
    public boolean hasEnrolledFingerprints2()
    {
        Object manager = FingerprintApi.getFingerprintManager(context);
        if (manager == null) {
            return false;
        }
        return FingerprintApi.hasEnrolledFingerprints3(manager);
    }

    @RequiresPermission("android.permission.USE_FINGERPRINT")
    public boolean isHardwareDetected2()
    {
        Object manager = FingerprintApi.getFingerprintManager(context);
        // The null check short-circuits, so isHardwareDetected3 is never reached with a missing
        // manager.
        return (manager) != null && FingerprintApi.isHardwareDetected3(manager);
    }

    /**
     * Every hook is an empty default, so subclasses override only the events they need.
     */
    public static abstract class AuthCallback
    {
        public void onAuthError(int errorCode, CharSequence errorMessage) {}


        public void onAuthFailed() {}


        public void onAuthHelp(int helpCode, CharSequence helpMessage) {}


        public void onAuthSucceeded(AuthResult result) {}
    }

    public static final class AuthResult
    {
        /**
         * May be null when the successful authentication carried no crypto object.
         */
        public final CryptoWrapper cryptoObject;

        public AuthResult(CryptoWrapper cryptoWrapper)
        {
            cryptoObject = cryptoWrapper;
        }

        public CryptoWrapper getCryptoObject3()
        {
            return cryptoObject;
        }
    }

    @RequiresApi(23)
    public static class FingerprintApi
    {
        @RequiresPermission("android.permission.USE_FINGERPRINT")
        @DoNotInline
        public static void authenticate3(Object manager, Object cryptoObject, CancellationSignal signal, int flags, Object callback, Handler handler)
        {
            ((FingerprintManager)manager).authenticate((FingerprintManager.CryptoObject)cryptoObject, signal, flags, (FingerprintManager.AuthenticationCallback)callback, handler);
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject getCryptoObject2(Object authenticationResult)
        {
            return ((FingerprintManager.AuthenticationResult)authenticationResult).getCryptoObject();
        }

        @DoNotInline
        public static FingerprintManager getFingerprintManager(Context context)
        {
            FingerprintManager fingerprintManager = null;
            // Without the fingerprint feature, no service lookup is made and null is returned.
            if (context.getPackageManager().hasSystemFeature("android.hardware.fingerprint")) {
                fingerprintManager = context.getSystemService(FingerprintManager.class);
            }
            return fingerprintManager;
        }

        @RequiresPermission("android.permission.USE_FINGERPRINT")
        @DoNotInline
        public static boolean hasEnrolledFingerprints3(Object manager)
        {
            return ((FingerprintManager)manager).hasEnrolledFingerprints();
        }

        @RequiresPermission("android.permission.USE_FINGERPRINT")
        @DoNotInline
        public static boolean isHardwareDetected3(Object manager)
        {
            return ((FingerprintManager)manager).isHardwareDetected();
        }

        @DoNotInline
        public static CryptoWrapper wrapCryptoObject(Object cryptoObject)
        {
            // After the null check, the fields are tried in the order cipher, signature, mac; the
            // first non-null one builds the wrapper, and if none is set the result is null.
            cryptoObject = (FingerprintManager.CryptoObject)cryptoObject;
            if (cryptoObject == null) {
                return null;
            }
            if (((FingerprintManager.CryptoObject)cryptoObject).getCipher() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject).getCipher());
            }
            if (((FingerprintManager.CryptoObject)cryptoObject).getSignature() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject).getSignature());
            }
            if (((FingerprintManager.CryptoObject)cryptoObject).getMac() != null) {
                return new CryptoWrapper(((FingerprintManager.CryptoObject)cryptoObject).getMac());
            }
            return null;
        }

        @DoNotInline
        public static FingerprintManager.CryptoObject unwrapCryptoObject(CryptoWrapper cryptoWrapper)
        {
            // This mirrors wrapCryptoObject with the same cipher, signature, mac order, so a round
            // trip keeps the one populated field.
            if (cryptoWrapper == null) {
                return null;
            }
            if (cryptoWrapper.getCipher() != null) {
                return new FingerprintManager.CryptoObject(cryptoWrapper.getCipher());
            }
            if (cryptoWrapper.getSignature() != null) {
                return new FingerprintManager.CryptoObject(cryptoWrapper.getSignature());
            }
            if (cryptoWrapper.getMac() != null) {
                return new FingerprintManager.CryptoObject(cryptoWrapper.getMac());
            }
            return null;
        }
    }

    /**
     * Each constructor sets one field and nulls the other two, so a wrapper built from a non-null
     * argument has exactly one non-null member.
     */
    public static class CryptoWrapper
    {
        public final Cipher cipher;
        public final Mac mac;
        public final Signature signature;

        public CryptoWrapper(@NonNull Signature signature)
        {
            this.signature = signature;
            cipher = null;
            mac = null;
        }

        public CryptoWrapper(@NonNull Cipher cipher)
        {
            this.cipher = cipher;
            signature = null;
            mac = null;
        }

        public CryptoWrapper(@NonNull Mac mac)
        {
            this.mac = mac;
            cipher = null;
            signature = null;
        }

        @Nullable
        public Cipher getCipher()
        {
            return cipher;
        }

        @Nullable
        public Mac getMac()
        {
            return mac;
        }

        @Nullable
        public Signature getSignature()
        {
            return signature;
        }
    }
}
