/*
 * A band that reports the header's own label and passes 0 as the last constructor argument.
 */
package unnamed;

public class LabelledItem extends AbstractPack200Band {

    public LabelledItem(int flag, String group, int[] band) {
        super(flag, group, band, 0);
    }

    @Override
    public String getLabel(BandHeader header) {
        return header.getLabel();
    }
}
