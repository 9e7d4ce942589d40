/*
 * Function that casts its input to Character and returns CharacterUtils.convert of it.
 */
package unnamed;

import java.util.function.Function;

public final class CharacterMapper implements Function {
    public CharacterMapper() {}

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return CharacterUtils.convert((Character) obj);
    }

    public CharacterMapper(int i) {}
}
