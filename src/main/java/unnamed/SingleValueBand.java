/*
 * Operand form with type code 7 whose length is the header's next value. writeBody handles index 0
 * itself: it sets the frame's entries to the single table entry looked up under the header's
 * current key, with position pair {0, 2}. Any higher index is lowered by one and passed to the
 * superclass.
 */
package unnamed;

import org.apache.commons.compress.harmony.pack200.Pack200Exception;

public class SingleValueBand extends OperandForm {

  /**
   * Only the constructor taking a boolean sets this field; with the other constructors it stays
   * false.
   */
  public boolean hasFlag;

  public SingleValueBand(int i, String str, int[] iArr) {
    super(i, str, iArr, 0);
  }

  public SingleValueBand(int i, String str, int[] iArr, boolean z) {
    super(i, str, iArr, 0);
    hasFlag = z;
  }

  @Override
  public int getLength(BandHeader header) {
    return header.nextValue();
  }

  @Override
  public int getTypeCode() {
    return 7;
  }

  @Override
  public void writeBody(Frame bandSet, BandHeader header, int i) throws Pack200Exception {
    if (i == 0) {
      bandSet.setEntries(
          new Asn1Object[] {
            header.getEntryTable().lookup(header.getCurrentKey())
          });
      bandSet.setPositions(new int[][] {{0, 2}});
      return;
    }
    super.writeBody(bandSet, header, i - 1);
  }

  public SingleValueBand(int i, String str, int[] iArr, int i1) {
    super(i, str, iArr, 0);
  }
}
