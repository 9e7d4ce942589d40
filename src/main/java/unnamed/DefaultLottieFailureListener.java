/*
 * Casts each result it receives to Throwable and passes it to LottieAnimationView's static method
 * a.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

public final class DefaultLottieFailureListener implements ResultCallback {

    public DefaultLottieFailureListener() {}

    @Override
    public final void onResult(Object result) {
        LottieAnimationView.a((Throwable) result);
    }

    public DefaultLottieFailureListener(int i) {}
}
