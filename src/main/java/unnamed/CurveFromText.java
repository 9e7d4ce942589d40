/*
 * Builds a periodic spline curve from a list of numbers and evaluates it. The list comes either
 * from text in the form "(a, b, c)" or from a whitespace-separated list. buildCurve spreads the
 * values evenly over [0, 1] and pads them with shifted copies on both sides. evaluate and
 * evaluateDerivative then read the SplineCurve's value and slope in its single dimension.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Arrays;

public class CurveFromText extends CurveFunction {
    public static final boolean DEBUG = false;
    public SplineCurve curve;

    public CurveFromText(String str) {
        this.definition = str;
        // The buffer holds half the string length, and it is trimmed later to the number of values
        // found. Characters 40, 44 and 41 are '(', ',' and ')'.
        double[] result = new double[(str.length() / 2)];
        int in = str.indexOf(40) + 1;
        int id = 0;
        int next = str.indexOf(44, in);
        while (next != -1) {
            result[id] = Double.parseDouble(str.substring(in, next).trim());
            in = next + 1;
            id++;
            next = str.indexOf(44, in);
        }
        // the last value ends at the closing parenthesis
        result[id] = Double.parseDouble(str.substring(in, str.indexOf(41, in)).trim());
        this.curve = buildCurve(Arrays.copyOf(result, id + 1));
    }

    /**
     * The input is split on runs of whitespace, so a leading space yields an empty first token and
     * parseDouble throws NumberFormatException.
     */
    public static SplineCurve parseCurve(String str) {
        String[] split = str.split("\\s+");
        double[] array = new double[split.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = Double.parseDouble(split[i]);
        }
        return buildCurve(array);
    }

    /**
     * With k input values there are n = k - 1 segments and 3n + 1 points. For example, with input
     * 0.1, 0.5, 0.9: n = 2 and the step is 0.5. The knots become -1, -0.5, 0, 0.5, 1, 1.5, 2 and
     * the values become -1.0, -0.6, 0.1, 0.5, 0.9, 1.5, 1.9.
     */
    public static SplineCurve buildCurve(double[] ctrlPtsX) {
        int order = ((ctrlPtsX.length - 1) * 2) + ctrlPtsX.length;
        int n = ctrlPtsX.length - 1;
        double segUntilX = 1.0d / ((double) n);
        double[][] ctrlPts = new double[order][1];
        double[] knotsU = new double[order];
        // the values are padded with copies shifted below and above the [0, 1] range
        for (int i = 0; i < ctrlPtsX.length; i++) {
            ctrlPts[n + i][0] = ctrlPtsX[i];
            knotsU[n + i] = i * segUntilX;
            if (i > 0) {
                int n2 = (i + (n * 2));
                ctrlPts[n2][0] = ctrlPtsX[i] + 1.0d;
                knotsU[n2] = (i * segUntilX) + 1.0d;
                ctrlPts[(i - 1)][0] = (ctrlPtsX[i] - 1.0d) - segUntilX;
                knotsU[(i - 1)] = ((i * segUntilX) - 1.0d) - segUntilX;
            }
        }
        SplineCurve curve = new SplineCurve(knotsU, ctrlPts);
        // Each build prints the curve's values at 0 and 1 to standard output.
        PrintStream printStream = System.out;
        printStream.println(" 0 " + curve.getValue(0.0d, 0));
        printStream.println(" 1 " + curve.getValue(1.0d, 0));
        return curve;
    }

    @Override
    public double evaluate(double v) {
        return this.curve.getValue(v, 0);
    }

    @Override
    public double evaluateDerivative(double v) {
        return this.curve.getSlope(v, 0);
    }
}
