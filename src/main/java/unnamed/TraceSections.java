/*
 * Tracks up to five nested trace sections per instance, forwarding each begin and end to
 * SystraceUtil and returning each section's elapsed time in milliseconds. Sections nested deeper
 * than five are only counted; they are neither traced nor timed.
 */
package unnamed;

/**
 * 跟踪段
 *
 */
public class TraceSections {
    public static final int MAX_DEPTH = 5;

    public final String[] sectionNames = new String[MAX_DEPTH];

    public final long[] sectionStartNanos = new long[MAX_DEPTH];

    public int depth = 0;

    public int overflowCount = 0;

    /**
     * 开启一个跟踪操作，必须是成对的，且不进行同步操作。
     *
     * @param sectionName
     */
    public void beginSection(String sectionName) {
        if (depth == MAX_DEPTH) {
            overflowCount++;
            return;
        }
        sectionNames[depth] = sectionName;
        sectionStartNanos[depth] = System.nanoTime();
        SystraceUtil.beginSection(sectionName);
        depth++;
    }

    /**
     * 结束跟踪操作，必须是成对的，且不进行同步操作。
     *
     * @param sectionName 跟踪段名称
     * @return 耗时，单位ms
     */
    public float endSection(String sectionName) {
        // Overflowed sections are closed first, returning 0 without checking the name or touching
        // the stack.
        if (overflowCount > 0) {
            overflowCount--;
            return 0;
        }

        depth--;
        if (depth == -1) {
            throw new IllegalStateException("Can't end trace section. There are none.");
        }

        if (!sectionName.equals(sectionNames[depth])) {
            throw new IllegalStateException("Unbalanced trace call " + sectionName
                + ". Expected " + sectionNames[depth] + ".");
        }

        SystraceUtil.endSection();
        final long elapsedNanos = System.nanoTime() - sectionStartNanos[depth];
        // Nanoseconds are divided by one million; for example, 2,500,000 ns returns 2.5 ms.
        return elapsedNanos / 1000000f;
    }
}
