/*
 * Groups integer constants, where MAX_BUFFER_SIZE is 1024*1024, that is 1,048,576.
 */
package unnamed;

public class SizeLimits {
    public static final int NONE = 0;
    public static final int MAX_BUFFER_SIZE = 1024*1024;
    public static final int MIN_COUNT = 1;
}
