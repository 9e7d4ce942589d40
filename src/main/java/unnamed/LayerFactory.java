/*
 * Builds a node for one layer model from a Lottie drawable and composition, and may return null.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import androidx.annotation.Nullable;

public interface LayerFactory {
  @Nullable
  NamedNode createLayer(
      LottieDrawable drawable, LottieComposition composition, com.airbnb.lottie.model.layer.BaseLayer layerModel);
}
