package com.huawei.hilink.framework.common.arch.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The process-wide cache that hands out ids for values kept a short while.
 */
public class MemoryCacheTest {
    @Test
    public void entryInsertedAfterCleanLivesItsOwnExpiry() throws Exception {
        MemoryCache.insert("old", 100);
        MemoryCache.clean();
        long id = MemoryCache.insert("new", 5000);

        // The old entry's expiry has passed; the new one has seconds left.
        Thread.sleep(300);
        assertEquals("new", MemoryCache.get(id, String.class));
    }
}
