/*
 * Keeps a running float average and halves both totals before the count overflows.
 */
package unnamed;

public class RunningAverage {
    public float sum;
    public int   count;

    public void add(float value) {
        sum = sum + value;
        count++;
        // At 2147483647 samples, the count becomes 1073741823 and the sum is halved, so the
        // average is kept.
        if (count == Integer.MAX_VALUE) {
            sum = sum / 2.0f;
            count = count / 2;
        }
    }

    public float average() {
        return count == 0 ? 0.0f : sum / count;
    }
}
