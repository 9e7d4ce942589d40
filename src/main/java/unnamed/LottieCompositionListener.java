/*
 * Callback interface that receives a loaded Lottie composition through one event method.
 */
package unnamed;
import com.airbnb.lottie.LottieComposition;

public interface  LottieCompositionListener{
    public void onEvent(LottieComposition dragImage);
}
