/*
 * Builds a table of rows from the GfVector held in matrix, then inverts that table by Gauss-Jordan
 * elimination over field, with all work done in the constructor. initBasis must run first because
 * invert reads basisRows, and both methods size everything by matrix.getLength(). invert
 * eliminates on a working array two and repeats every swap, scaling and row addition on
 * inverseRows, which getInverse then returns.
 */
package unnamed;

public class FieldMatrixInverter {
    public GaloisField2 field;
    public GfVector matrix;
    public GfVector[] inverseRows;
    public GfVector[] basisRows;

    /**
     * A table with no usable pivot makes this constructor throw ArithmeticException.
     */
    public FieldMatrixInverter(GaloisField2 field, GfVector vFinal) {
        this.field = field;
        this.matrix = vFinal;
        initBasis();
        invert();
    }

    public static void swapRows(GfVector[] rows, int row1, int row2) {
        GfVector temp = rows[row1];
        rows[row1] = rows[row2];
        rows[row2] = temp;
    }

    public final void invert() {
        int degree = this.matrix.getLength();
        GfVector[] two = new GfVector[degree];
        for (int i = degree - 1; i >= 0; i--) {
            two[i] = new GfVector(this.basisRows[i]);
        }
        this.inverseRows = new GfVector[degree];
        for (int i2 = degree - 1; i2 >= 0; i2--) {
            this.inverseRows[i2] = new GfVector(this.field, i2);
        }
        for (int i3 = 0; i3 < degree; i3++) {
            // On a zero pivot, the first lower row with a non-zero entry in this column is swapped
            // in, in both arrays; setting j to degree ends the search.
            if (two[i3].get(i3) == 0) {
                boolean nonZeroRowFound = false;
                int j = i3 + 1;
                while (true) {
                    if (j >= degree) {
                        break;
                    }
                    if (two[j].get(i3) != 0) {
                        swapRows(two, i3, j);
                        swapRows(this.inverseRows, i3, j);
                        nonZeroRowFound = true;
                        j = degree;
                    } else {
                        j++;
                    }
                }
                if (!nonZeroRowFound) {
                    throw new ArithmeticException("Squaring matrix is not invertible.");
                }
            }
            // Multiplying by field.inverse of the pivot entry normalises the pivot row, and
            // inverseRows gets the same scaling to stay in step.
            int scaleCoeff = two[i3].get(i3);
            int inverseCoeff = this.field.inverse(scaleCoeff);
            two[i3].multiplyInPlace(inverseCoeff);
            this.inverseRows[i3].multiplyInPlace(inverseCoeff);
            // Every other row, above and below the pivot, has the pivot row scaled by its own
            // entry in this column added to it, and the matching inverseRows row gets the same
            // treatment.
            for (int j2 = 0; j2 < degree; j2++) {
                if (j2 != i3) {
                    int multiplier = two[j2].get(i3);
                    if (multiplier != 0) {
                        GfVector temp1 = two[i3].scaled(multiplier);
                        GfVector temp2 = this.inverseRows[i3].scaled(multiplier);
                        two[j2].addInPlace(temp1);
                        this.inverseRows[j2].addInPlace(temp2);
                    }
                }
            }
        }
    }

    /**
     * Row i starts as an int array of length 2i+1 whose only non-zero entry is a trailing 1, and
     * rows from degree/2 onward are then reduced with mod(matrix). For degree 5, rows 0 and 1 use
     * lengths 1 and 3 unreduced, while rows 2 to 4 use lengths 5, 7 and 9 and are reduced.
     */
    public final void initBasis() {
        int[] v;
        int degree = this.matrix.getLength();
        this.basisRows = new GfVector[degree];
        int halfDegree = degree >> 1;
        for (int i = 0; i < halfDegree; i++) {
            v = new int[(i << 1) + 1];
            v[v.length - 1] = 1;
            this.basisRows[i] = new GfVector(this.field, v);
        }
        for (int i2 = halfDegree; i2 < degree; i2++) {
            v = new int[(i2 << 1) + 1];
            v[v.length - 1] = 1;
            GfVector temp = new GfVector(this.field, v);
            this.basisRows[i2] = temp.mod(this.matrix);
        }
    }

    /**
     * Returns the internal array itself, so edits by a caller change this object.
     */
    public GfVector[] getInverse() {
        return this.inverseRows;
    }

    public GfVector[] getBasis() {
        return this.basisRows;
    }
}
