/*
 * Describes a spec of kind 10 whose length and label are both read from the supplied FrameReader,
 * and passes 0 as the base class's last argument.
 */
package unnamed;

public class PayloadSpec extends AbstractSpec {
    public PayloadSpec(int i, String str, int[] iArr) {
        super(i, str, iArr, 0);
    }

    @Override // unnamed.AbstractSpec
    public int getLength(FrameReader frameReader) {
        return frameReader.readLength();
    }

    @Override // unnamed.AbstractSpec
    public int getKind() {
        return 10;
    }

    @Override // unnamed.AbstractSpec
    public String getLabel(FrameReader frameReader) {
        return frameReader.readLabel();
    }
}
