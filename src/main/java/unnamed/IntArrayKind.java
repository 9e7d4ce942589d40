/*
 * Kind with type code 10 that reads ints and names straight from the given BandHeader, passing 0
 * as the base constructor's last argument.
 */
package unnamed;

public class IntArrayKind extends BaseKind {

    public IntArrayKind(int bufferSize, String methodName, int[] bandRef) {
        super(bufferSize, methodName, bandRef, 0);
    }

    @Override
    public int readInt(BandHeader bandReader) {
        return bandReader.readInt();
    }

    @Override
    public int getTypeCode() {
        return 10;
    }

    @Override
    public String readName(BandHeader bandReader) {
        return bandReader.readString();
    }
}
