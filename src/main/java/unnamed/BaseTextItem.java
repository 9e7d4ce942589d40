/*
 * Abstract display item with a group id and sort order that both start at -1, and a label;
 * subclasses supply the name, and the subtitle defaults to null.
 */
package unnamed;

public abstract class BaseTextItem {

    public int groupId = -1;

    public int sortOrder = -1;

    public String label;

    public abstract String getName();

    public String getSubtitle() {
        return null;
    }
}
