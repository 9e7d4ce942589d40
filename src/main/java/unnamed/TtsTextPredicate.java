package unnamed;

import com.huawei.hiscenario.backend.util.vehicle.notification.Tts;
import com.huawei.hiscenario.common.jdk8.Predicate;

/**
 * {Predicate} that checks a text with {Tts.isNotEmpty}.
 */
public final class TtsTextPredicate implements Predicate<String> {
    public TtsTextPredicate() {}

    /**
     * The int argument is ignored; test passes text, null included, straight to Tts.isNotEmpty.
     */
    public TtsTextPredicate(int i) {}

    @Override
    public final boolean test(String text) {
        return Tts.isNotEmpty(text);
    }
}
