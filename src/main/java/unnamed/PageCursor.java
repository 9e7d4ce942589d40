/*
 * Cursor over a PageSource that starts at position -1 and moves one step at a time by asking the
 * source to check or perform the move.
 */
package unnamed;

public class PageCursor {
    public PageSource source;
    public int position = -1;
    public long lowerBound = -1;
    public long upperBound = -1;
    public long deadline = -1;
    public long timestamp = -1;

    public PageCursor(PageSource source_) {
        source = source_;
    }

    /**
     * Reads the index of the source's current item, not the position field.
     */
    public int getPosition() {
        return source.getCurrent().index;
    }

    public boolean hasNext() {
        return source.contains(position + 1);
    }

    public void advance() {
        source.moveTo(this, position + 1);
    }
}
