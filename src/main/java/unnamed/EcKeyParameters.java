package unnamed;

import java.math.BigInteger;

/**
 * Basic key class containing Elliptic Curve keys
 */
public class EcKeyParameters extends AsymmetricKeyParametersBase {

    public BigInteger coordinateX;
    public BigInteger coordinateY;
    public BigInteger coordinateZ;

    /**
     * Constructor of EcKeyParameters
     * @param params sessionkeys
     * @param coordinateX coordinateX
     * @param coordinateY coordinateY
     * @param coordinateZ coordinateZ
     */
    public EcKeyParameters(SpekeSessionKeys params, BigInteger coordinateX, BigInteger coordinateY,
                           BigInteger coordinateZ) {
        // Coordinates may be any BigInteger, but equals and hashCode dereference them, so none of
        // them may be null.
        super(false, params);
        this.coordinateX = coordinateX;
        this.coordinateY = coordinateY;
        this.coordinateZ = coordinateZ;
    }

    /**
     * equals method of EcKeyParameters class
     * @param other Object input to be compared
     * @return boolean
     */
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EcKeyParameters)) {
            return false;
        }
        EcKeyParameters otherEcKeyParameters = (EcKeyParameters) other;

        // super.equals is checked last, after the three coordinates have matched.
        return otherEcKeyParameters.getCoordinateX().equals(this.getCoordinateX())
                && otherEcKeyParameters.getCoordinateY().equals(this.getCoordinateY())
                && otherEcKeyParameters.getCoordinateZ().equals(this.getCoordinateZ())
                && super.equals(other);
    }

    /**
     * Get coordinateX
     * @return coordinateX
     */
    public BigInteger getCoordinateX() {
        return coordinateX;
    }

    /**
     * Get coordinateY
     * @return coordinateY
     */
    public BigInteger getCoordinateY() {
        return coordinateY;
    }

    /**
     * Get coordinateZ
     * @return coordinateZ
     */
    public BigInteger getCoordinateZ() {
        return coordinateZ;
    }

    @Override
    public int hashCode() {
        // Equal objects hash alike because the same fields feed equals. The fields are public and
        // mutable, so changing one after the object is placed in a hash set or map loses it there.
        return coordinateX.hashCode() ^ coordinateY.hashCode() ^ coordinateZ.hashCode() ^
                super.hashCode();
    }
}
