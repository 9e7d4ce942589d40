/*
 * Compares two objects as CharSequences by content through CharSequenceUtils; any other argument
 * type raises ClassCastException.
 */
package unnamed;

public final class CharSequenceEquality implements EqualityCheck {
    public CharSequenceEquality() {}

    @Override
    public final boolean isEqual(Object obj, Object obj2) {
        return CharSequenceUtils.contentEquals((CharSequence) obj, (CharSequence) obj2);
    }

    public CharSequenceEquality(int i) {}
}
