/*
 * A single Robolectric case writes a TileEntity holding two animations to a Parcel and reads it
 * back through CREATOR. The first animation has more frames than TileAnimationData.MAX_ANIMATIONS
 * allows. The case checks that the second animation still reads back intact.
 */
package com.huawei.watch.kit.tiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A tile travels through a parcel with its animations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TileEntityTest {
    @Test
    public void animationAfterAnOversizedOneReadsBackIntact() {
        LinkedHashMap<Integer, Integer> frames = new LinkedHashMap<>();
        // Puts MAX_ANIMATIONS + 1 frames, one over the limit, each lasting 40.
        for (int i = 1; i <= TileAnimationData.MAX_ANIMATIONS + 1; i++) {
            frames.put(i, 40);
        }
        LinkedHashMap<Integer, Integer> blink = new LinkedHashMap<>();
        blink.put(9, 100);
        List<TileAnimationData> animations = new ArrayList<>();
        // The oversized animation comes first, so any misalignment it causes shows up in the one
        // after it.
        animations.add(new TileAnimationData(3, frames, false));
        animations.add(new TileAnimationData(7, blink, true));

        Parcel parcel = Parcel.obtain();
        // The entity is built with null as its first argument and only the animation list.
        new TileEntity(null, animations).writeToParcel(parcel, 0);
        // The read must start from the beginning of what was written.
        parcel.setDataPosition(0);
        TileEntity read = TileEntity.CREATOR.createFromParcel(parcel);
        // Recycled only after the entity has been read from it.
        parcel.recycle();

        assertEquals(2, read.getAnimations().size());
        // The oversized animation reads back with a null frame list, not its frames.
        assertNull(read.getAnimations().get(0).getAnimationList());
        // The next animation's id, one-shot flag and frames must still line up, which shows the
        // reader stayed in step with the writer after the oversized entry.
        TileAnimationData second = read.getAnimations().get(1);
        assertEquals(7, second.getViewId());
        assertEquals(true, second.isOneShot());
        assertEquals(blink, second.getAnimationList());
    }
}
