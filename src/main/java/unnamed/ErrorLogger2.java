/*
 * Casts each result to a Throwable and passes it to LottieAnimationView's static a method.
 */
package unnamed;

import com.airbnb.lottie.LottieAnimationView;

public final class ErrorLogger2 implements ResultCallback {

    public ErrorLogger2() {}

    @Override
    public final void onResult(Object result) {
        LottieAnimationView.a((Throwable) result);
    }

    public ErrorLogger2(int i) {}
}
