/*
 * Defines an Animatable whose listeners are CallbackHolder objects. Each holder builds one
 * platform Animatable2.AnimationCallback on first request and forwards that callback's start and
 * end events to its own dispatch methods, which subclasses override.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public interface AnimatableWithCallbacks extends Animatable {

    void clearCallbacks();

    void registerCallback(@NonNull CallbackHolder callback);

    /**
     * @return {@code true} if given callback was registered before and is unregistered now.
     */
    boolean unregisterCallback(@NonNull CallbackHolder callback);

    abstract class CallbackHolder {
        public Animatable2.AnimationCallback callback;

        @RequiresApi(23)
        public Animatable2.AnimationCallback getCallback() {
            // The callback is created only once and then cached in the field, so repeated calls
            // return the same object, which lets the same instance be registered and later
            // unregistered.
            if (this.callback == null) {
                this.callback = new Animatable2.AnimationCallback() {

                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        dispatchAnimationEnd(drawable);
                    }

                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        dispatchAnimationStart(drawable);
                    }
                };
            }
            return this.callback;
        }


        /**
         * Empty by default; a subclass overrides this to react when the animation ends.
         */
        public void dispatchAnimationEnd(Drawable drawable) {

        }


        public void dispatchAnimationStart(Drawable drawable) {

        }
    }
}
