/*
 * Mutable pair of two strings, both null until set.
 */
package unnamed;

/**
 * 文本字段对
 */
public class TextPair {
    public String firstText;
    public String secondText;

    public String getSecondText() {
        return secondText;
    }

    public String getFirstText() {
        return firstText;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * TextPair().setFirstText(a).setSecondText(b).
     */
    public TextPair setSecondText(String secondText) {
        this.secondText = secondText;
        return this;
    }

    public TextPair setFirstText(String firstText) {
        this.firstText = firstText;
        return this;
    }
}
