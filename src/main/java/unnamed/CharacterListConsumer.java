/*
 * BiConsumer that casts its key to Character and its value to List, then passes both to
 * ComparatorUtils2.processEntry.
 */
package unnamed;

import java.util.List;
import java.util.function.BiConsumer;

public final class CharacterListConsumer implements BiConsumer {
    public CharacterListConsumer() {}

    @Override
    public final void accept(Object key, Object values) {
        ComparatorUtils2.processEntry((Character)key, (List)values);
    }

    public CharacterListConsumer(int unused) {}
}
