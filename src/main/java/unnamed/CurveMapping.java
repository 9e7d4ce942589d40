/*
 * Piecewise curve whose ratio and threshold are parsed from a definition string; forwardMapping
 * applies the curve, and reverseMapping returns its slope at the given point.
 */
package unnamed;

/**
 * Piecewise curve parsed from a definition of the form "name(ratio, threshold, ...)".
 */
public class CurveMapping extends CurveFunction {
    public static final boolean DEBUG = false;
    public double offset;
    public double ratio;
    public double threshold;

    /**
     * ratio is read from the text between '(' and the next comma, and threshold from between that
     * comma and the one after it, so "c(2, 0.5, 1)" gives ratio 2 and threshold 0.5; fewer than
     * two commas after '(' makes substring throw.
     */
    public CurveMapping(String curve) {
        this.definition = curve;
        // 40 is '(' and 44 is ','
        int index = curve.indexOf(40);
        int index2 = curve.indexOf(44, index);
        this.ratio = Double.parseDouble(curve.substring(index + 1, index2).trim());
        int i = index2 + 1;
        this.threshold = Double.parseDouble(curve.substring(i, curve.indexOf(44, i)).trim());
    }

    @Override
    public double evaluateForward(double x) {
        return forwardMapping(x);
    }

    @Override
    public double evaluateReverse(double y) {
        return reverseMapping(y);
    }

    /**
     * On each branch this is the derivative of the matching forwardMapping branch, for example
     * ratio·d²/((d−x)·ratio+x)² below the threshold.
     */
    public final double reverseMapping(double x) {
        double d = this.threshold;
        return x < d ? this.ratio * d * d / ((((d - x) * this.ratio) + x) * (((d - x) * this.ratio) + x)) : (d - 1.0d) * ((d - 1.0d) * this.ratio) / (((((d - x) * (-this.ratio)) - x) + 1.0d) * ((((d - x) * (-this.ratio)) - x) + 1.0d));
    }

    /**
     * Below the threshold the result is d·x/((d−x)·ratio+x), so d=0.5, ratio=2 and x=0.25 give
     * 0.125/0.75 ≈ 0.167; a ratio of 1 makes this branch the identity.
     */
    public final double forwardMapping(double x) {
        double d = this.threshold;
        return x < d ? (d * x) / (((d - x) * this.ratio) + x) : (x - 1.0d) * (1.0d - d) / (1.0d - x - ((d - x) * this.ratio));
    }
}
