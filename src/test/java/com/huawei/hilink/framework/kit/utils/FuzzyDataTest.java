/*
 * Checks FuzzyData's masking on fixed inputs, including ones where the kept ends overlap, one
 * without an at-sign, and an empty one.
 */
package com.huawei.hilink.framework.kit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Masking of personal data before it is logged or shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuzzyDataTest {
    @Test
    public void masksEmailAndNames() {
        // Eleven characters with 3 kept at the front and 4 at the end leave 4 stars: abc, ****,
        // hijk.
        assertEquals("abc****hijk", FuzzyData.maskMiddle("abcdefghijk", 3, 4));
        // With six characters and 4 plus 4 kept, the ends overlap. The expected result keeps abcd
        // and adds six stars.
        assertEquals("abcd******", FuzzyData.maskMiddle("abcdef", 4, 4));
        // The local part abcdefg keeps four characters and masks three. The short local part abc
        // becomes six stars, and text without '@' comes back unchanged.
        assertEquals("abcd***@example.com", FuzzyData.fuzzyEmail("abcdefg@example.com"));
        assertEquals("******@example.com", FuzzyData.fuzzyEmail("abc@example.com"));
        assertEquals("no-at-sign", FuzzyData.fuzzyEmail("no-at-sign"));
        assertEquals("", FuzzyData.fuzzy(""));
    }
}
