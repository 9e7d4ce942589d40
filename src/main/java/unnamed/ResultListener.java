/*
 * A listener that receives a loaded animation composition, which may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

@Deprecated
public interface ResultListener {
  void onEvent(@Nullable LottieComposition composition);
}
