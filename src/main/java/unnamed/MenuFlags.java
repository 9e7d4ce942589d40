package unnamed;

import android.view.Menu;

import androidx.annotation.RestrictTo;

/**
 * {@link Menu} with additional flag and mask constants.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuFlags extends Menu {
    int NONE = 0;

    /**
     * Enables or disables dividers between menu groups.
     */
    @Override
    void setGroupDividerEnabled(boolean groupDividerEnabled);

    /**
     * Covers bits 0 to 3, bit 12 and bit 16: 0x1100F = 0x10000 | 0x1000 | 0xF.
     */
    int FLAGS_MASK_ALL = 0x1100F;

    int MASK_LOW16 = 0x0000ffff;

    /**
     * This int is negative, so shift with >>> after masking. Example: 0x12345678 & MASK_HIGH16 >>>
     * SHIFT_16 gives 0x1234, and & MASK_LOW16 gives 0x5678.
     */
    int MASK_HIGH16 = 0xffff0000;

    int FLAG_SHIFT = 4;
    int SHIFT_16 = 16;
}
