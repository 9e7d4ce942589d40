/*
 * A getter and setter pair for one boolean enable flag.
 */
package unnamed;

public interface EmojiCompatToggle {
    boolean isEmojiCompatEnabled();

    void setEmojiCompatEnabled(boolean enabled);
}
