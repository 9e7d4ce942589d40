/*
 * Checks that HexUtils.parse walks tag, length and value entries from a given offset and reports
 * each one through TlvListener.onEntry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A device reply holds TLV entries after its two header bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HexUtilsTest {
    @Test
    public void emptyLastEntryIsReported() {
        List<String> entries = new ArrayList<>();
        // After the two header bytes 1 and 2 come tag 3 with length 1 and value 7, then tag 4 with
        // length 0, which ends the array.
        byte[] reply = {1, 2, 3, 1, 7, 4, 0};

        HexUtils.parse(reply, 2, new HexUtils.TlvListener() {
            @Override
            public void onEntry(byte tag, int size, byte[] data) {
                entries.add(tag + "/" + size);
            }

            @Override
            public void onComplete() {
            }
        });

        // The zero-length last entry must still be reported, after the first.
        assertEquals("[3/1, 4/0]", entries.toString());
    }
}
