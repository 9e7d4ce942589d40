package unnamed;

/** Utility class that computes polynomial curves. */
public abstract class PolynomialCurve
{
    /** Get the value for a given independent value. */
    public abstract double getValue(double independentValue, int derivative);

    /** Fill the results array with value for a given independent value. */
    public abstract void fillValues(double independentValue, double[] values);

    /** Fill the results array with value for a given independent value. */
    public abstract void fillFloatValues(double independentValue, float[] values);

    /** Get the derivative for a given independent value. */
    public abstract double getDerivative(double independentValue, int derivative);

    /** Fill the results array with derivatives for a given independent value. */
    public abstract void fillDerivatives(double independentValue, double[] derivatives);

    public abstract double[] getKnots();

    public static final int TYPE_POLY = 0;
    public static final int TYPE_SPLINE = 1;
    public static final int TYPE_SINGLE = 2;

    public PolynomialCurve()
    {
    }

    public PolynomialCurve(int i)
    {
    }

    /**
     * Create PolynomialCurve for a single point
     */
    public static class SingleValueCurve extends PolynomialCurve
    {

        public double mValue;
        public double[] mValues;

        /**
         * The values array is stored by reference, so later writes to it change what this curve
         * returns.
         */
        public SingleValueCurve(double value, double[] values)
        {
            super(0);
            mValue = value;
            mValues = values;
        }

        @Override
        public double getValue(double independentValue, int element)
        {
            // The input position is ignored because the curve is constant. element must index
            // mValues, or access throws.
            return mValues[element];
        }

        @Override
        public void fillValues(double independentValue, double[] values)
        {
            // The destination must hold at least mValues.length entries.
            System.arraycopy(mValues, 0, values, 0, mValues.length);
        }

        @Override
        public void fillFloatValues(double independentValue, float[] values)
        {
            // The destination must hold at least mValues.length entries; each value is narrowed to
            // float.
            for (int i = 0; i < mValues.length; i++)
            {
                values[i] = (float) mValues[i];
            }
        }

        @Override
        public double getDerivative(double independentValue, int element)
        {
            // A constant curve has zero derivative everywhere.
            return 0;
        }

        @Override
        public void fillDerivatives(double independentValue, double[] derivatives)
        {
            for (int i = 0; i < mValues.length; i++)
            {
                derivatives[i] = 0;
            }
        }

        @Override
        public double[] getKnots()
        {
            // The single point is the only knot.
            return new double[] {mValue};
        }
    }

    /**
     * Create a PolynomialCurve.
     * @param type the type of curve; a single-point input always gives TYPE_SINGLE
     * @param y the knot positions
     * @param yPrime the values at each knot
     */
    public static PolynomialCurve create(int type, double[] y, double[][] yPrime)
    {
        // A single point overrides the requested type, so any type with one knot gives a
        // SingleValueCurve.
        if(y.length == 1)
        {
            type = TYPE_SINGLE;
        }
        // Any type other than TYPE_SINGLE or TYPE_POLY, including unknown values, falls through to
        // SplineCurve.
        switch(type)
        {
            case TYPE_SINGLE:
                // Requesting TYPE_SINGLE with an empty y, or with an empty yPrime, throws
                // ArrayIndexOutOfBoundsException.
                return new SingleValueCurve(y[0], yPrime[0]);
            case TYPE_POLY:
                return new PolyCurve(y, yPrime);
            default:
                return new SplineCurve(y, yPrime);
        }
    }

    /**
     * Create a PolynomialCurve.
     * @param intervals Absolute intervals
     * @param y the knot positions
     * @param yPrime the values at each knot
     */
    public static PolynomialCurve createWithIntervals(int[] intervals, double[] y, double[][] yPrime)
    {
        // The intervals go straight to IntervalCurve with no checks here.
        return new IntervalCurve(intervals, y,yPrime);
    }
}
