package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.builder.Diff;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * An immutable report of the differences found between two objects.
 *
 * @param <T> the type of objects being compared.
 */
public class DiffReport<T> implements Iterable<Diff<?>> {

    /**
     * Description returned when there are no differences.
     */
    public static final String EMPTY = "";

    /**
     * The default string used to build the diff statement.
     */
    public static final String DIFFERS_FROM = "differs from";

    private final List<Diff<?>> diffs;
    private final T lhs;
    private final T rhs;
    private final ToStringStyle style;

    /**
     * Constructs a DiffReport.
     *
     * @param lhs the left-hand side object being compared; may not be null
     * @param rhs the right-hand side object being compared; may not be null
     * @param diffList assumed to be immutable.
     * @param style the style to be used when rendering the String format. Use null to
     * select {@link ToStringStyle#DEFAULT_STYLE}.
     * @throws NullPointerException if either the lhs, rhs, or diffList arguments are null.
     */
    public DiffReport(final T lhs, final T rhs, final List<Diff<?>> diffList, final ToStringStyle style) {
        Objects.requireNonNull(lhs, "lhs");
        Objects.requireNonNull(rhs, "rhs");
        // The list is stored without copying. Later changes to the caller's list show up in
        // getDiffs, iterator and describe.
        this.diffs = Objects.requireNonNull(diffList, "diffList");
        this.lhs = lhs;
        this.rhs = rhs;
        // A null style falls back to DEFAULT_STYLE, so the style field is never null.
        this.style = style == null ? ToStringStyle.DEFAULT_STYLE : style;
    }

    /**
     * Each diff's field name goes to both builders, with its left value on the lhs side and its
     * right value on the rhs side.
     */
    public static void appendDiff(final ToStringBuilder lhsBuilder, final ToStringBuilder rhsBuilder,
            final Diff<?> diff) {
        lhsBuilder.appendObject(diff.getFieldName(), diff.getLeft());
        rhsBuilder.appendObject(diff.getFieldName(), diff.getRight());
    }

    /**
     * Returns an immutable list of the detected Diffs.
     *
     * @return Immutable list of Diff objects.
     */
    public List<Diff<?>> getDiffs() {
        return Collections.unmodifiableList(diffs);
    }

    /**
     * Returns the left-hand side object that was compared in the diff operation.
     *
     * @return the LHS object
     */
    public T getLhs() {
        return lhs;
    }

    /**
     * Returns the number of detected Diffs.
     *
     * @return the number of detected Diffs.
     */
    public int diffCount() {
        return diffs.size();
    }

    /**
     * Returns the right-hand side object that was compared in the diff operation.
     *
     * @return the RHS object
     */
    public T getRhs() {
        return rhs;
    }

    /**
     * Gets the instance of the {@link ToStringStyle} that is used to render the String format.
     *
     * @return the instance of the {@link ToStringStyle}.
     */
    public ToStringStyle getStyle() {
        return style;
    }

    /**
     * Returns a human-readable description of the differences.
     *
     * @param style the ToStringStyle to use for formatting.
     * @return the description, or an empty string if there are no differences.
     */
    public String describe(final ToStringStyle style) {
        // With no diffs the result is the empty string, whatever style is given.
        if (diffs.isEmpty()) {
            return EMPTY;
        }
        // The style argument is used here, not the field, so callers can render with a different
        // style.
        final ToStringBuilder lhsBuilder = new ToStringBuilder(lhs, style, null);
        final ToStringBuilder rhsBuilder = new ToStringBuilder(rhs, style, null);
        diffs.forEach(diff -> appendDiff(lhsBuilder, rhsBuilder, diff));
        // The result is laid out as "<lhs text> differs from <rhs text>".
        return String.format("%s %s %s", lhsBuilder.toString(), DIFFERS_FROM, rhsBuilder.toString());
    }

    /**
     * Return an iterator for the Diff list.
     *
     * @return the iterator.
     */
    @Override
    public Iterator<Diff<?>> iterator() {
        // This iterator is not wrapped like getDiffs, so whether remove works depends on the list
        // given to the constructor.
        return diffs.iterator();
    }

    @Override
    public String toString() {
        // Renders with the style fixed at construction.
        return describe(style);
    }
}
