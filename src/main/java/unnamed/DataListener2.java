/*
 * Callback interface that hands a Lottie composition to its listener through onEvent.
 */
package unnamed;
import com.airbnb.lottie.LottieComposition;

public interface  DataListener2{
    public void onEvent(LottieComposition dragImage);
}
