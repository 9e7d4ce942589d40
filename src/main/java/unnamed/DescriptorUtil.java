/*
 * Counts parameter slots in a JVM method descriptor. It also counts array entries that have bit
 * 0x10000 set or that a LongMatcher accepts. countArguments and countWideArgumentSlots share one
 * scanner and differ only in whether long and double take one slot or two. The matrix helpers sum
 * over rows; countMatchingLongMatrix does this by calling the single-array version for each row.
 */
package unnamed;

public final class DescriptorUtil
{
    public DescriptorUtil()
    {
    }

    public static int countArguments(String descriptor)
    {
        return countArgumentSlots(descriptor, 1);
    }

    // wideSize is the slot count given to each long or double argument
    public static int countArgumentSlots(String descriptor, int wideSize)
    {
        // Only the first '(' and the first ')' are used. A missing parenthesis, or ')' before '(',
        // throws, while "()V" yields 0.
        int start = descriptor.indexOf('(');
        int end = descriptor.indexOf(')');
        if (start == -1 || end == -1 || end < start)
        {
            throw new IllegalArgumentException("No arguments");
        }
        // previousWasObject stays true inside an L...; class name so its letters are skipped.
        // previousLWasArray marks a pending '[' so that the element type counts once, as a single
        // reference.
        boolean previousLWasArray = false;
        boolean previousWasObject = false;
        int i = start + 1;
        int count = 0;
        for (; i < end; i++)
        {
            char c = descriptor.charAt(i);
            if (previousWasObject && c == ';')
            {
                previousLWasArray = previousWasObject = false;
            } else if (!previousWasObject && c == 'L')
            {
                // An object array such as "[Ljava/lang/String;" is counted here once, and its ';'
                // then clears the pending array flag.
                count++;
                previousWasObject = true;
            } else if (c == '[')
            {
                previousLWasArray = true;
            } else if (!previousWasObject)
            {
                if (previousLWasArray)
                {
                    count++;
                    previousLWasArray = false;
                } else if (c == 'D' || c == 'J')
                {
                    count += wideSize;
                } else
                {
                    count++;
                }
            }
        }
        return count;
    }

    public static int countFlaggedInts(int[] set)
    {
        int result = 0;
        for (int t : set)
        {
            // Tests bit 16 alone, so 0x10003 counts and 0xFFFF does not.
            if ((t & 0x10000) != 0)
            {
                result++;
            }
        }
        return result;
    }

    public static int countFlaggedLongs(long[] set)
    {
        int result = 0;
        for (long t : set)
        {
            if ((t & 0x10000L) != 0L)
            {
                result++;
            }
        }
        return result;
    }

    public static int countFlaggedLongMatrix(long[][] matrix)
    {
        int result = 0;
        for (long[] set : matrix)
        {
            for (long t : set)
            {
                if ((t & 0x10000L) != 0L)
                {
                    result++;
                }
            }
        }
        return result;
    }

    public static int countWideArgumentSlots(String descriptor)
    {
        return countArgumentSlots(descriptor, 2);
    }

    public static int countMatchingLongs(long[] longs, LongMatcher matcher)
    {
        int found = 0;
        for (long t : longs)
        {
            if (matcher.matches(t))
            {
                found++;
            }
        }
        return found;
    }

    public static int countMatchingLongMatrix(long[][] matrix, LongMatcher matcher)
    {
        int found = 0;
        for (long[] longs : matrix)
        {
            found += countMatchingLongs(longs, matcher);
        }
        return found;
    }
}
