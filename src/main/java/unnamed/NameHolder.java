/*
 * Mutable holder for three strings with plain getters and setters and no validation. Each field
 * starts as null, and the int constructor ignores its argument.
 */
package unnamed;

public class NameHolder
{
    public String primary;
    public String secondary;
    public String tertiary;

    public NameHolder() {}

    public String getSecondary() {
        return this.secondary;
    }

    public String getTertiary() {
        return this.tertiary;
    }

    public String getPrimary() {
        return this.primary;
    }

    public void setSecondary(final String secondary) {
        this.secondary = secondary;
    }

    public void setTertiary(final String tertiary) {
        this.tertiary = tertiary;
    }

    public void setPrimary(final String primary) {
        this.primary = primary;
    }

    public NameHolder(int i) {}
}
