/*
 * Exposes keyframe entries, whether any exist, and an animator callback.
 */
package unnamed;

import java.util.List;

public interface KeyframeProvider<K, A> {
  KeyframeAnimator<K, A> getValueCallback();

  List<KeyframeEntry<K>> getKeyframes();

  boolean hasKeyframes();
}
