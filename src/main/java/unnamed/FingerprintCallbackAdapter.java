/*
 * Adapts platform fingerprint authentication callbacks to FingerprintHelper.AuthCallback. It
 * forwards error, failure and help events with their codes and messages unchanged, and converts
 * the success result before handing it on.
 */
package unnamed;

import android.hardware.fingerprint.FingerprintManager;

public class FingerprintCallbackAdapter extends FingerprintManager.AuthenticationCallback
{
    public final FingerprintHelper.AuthCallback callback;

    public FingerprintCallbackAdapter(FingerprintHelper.AuthCallback callback)
    {
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errorMessage)
    {
        callback.onAuthError(errorCode, errorMessage);
    }

    @Override
    public void onAuthenticationFailed()
    {
        callback.onAuthFailed();
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpMessage)
    {
        callback.onAuthHelp(helpCode, helpMessage);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult authenticationResult)
    {

        // The platform result's crypto object is pulled out and rewrapped as a CryptoWrapper. The
        // AuthResult holds null when there is no crypto object or when none of cipher, signature
        // or mac is set.
        callback.onAuthSucceeded(new FingerprintHelper.AuthResult(FingerprintHelper.FingerprintApi.wrapCryptoObject(FingerprintHelper.FingerprintApi.getCryptoObject2(authenticationResult))));
    }
}
