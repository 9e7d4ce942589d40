package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

/**
 * Declares how a Payload should be transformed into another Payload.
 */
public interface PayloadTransformer {
    /**
     * Transforms payload into another payload.
     *
     * @param payload the payload to transform
     * @return the new payload
     */
    @Nullable
    Payload transform(@NonNull Payload payload);
}
