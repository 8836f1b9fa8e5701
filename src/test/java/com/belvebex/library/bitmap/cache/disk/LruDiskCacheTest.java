package com.belvebex.library.bitmap.cache.disk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LruDiskCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesFoundAtStartCountAndTheLeastRecentlyUsedGoesFirst() throws Exception {
        File dir = tmp.newFolder();
        long now = System.currentTimeMillis();
        File a = new File(dir, "a"), b = new File(dir, "b"), c = new File(dir, "c");
        for (File f : new File[]{a, b}) {
            FileOutputStream out = new FileOutputStream(f);
            out.write(new byte[40]);
            out.close();
        }
        a.setLastModified(now - 20000);
        b.setLastModified(now - 10000);

        LruDiskCache cache = new LruDiskCache(dir, 100);
        cache.initDiskCache();
        // reading a makes b the least recently used
        cache.edit("a").newInputStream().close();
        DiskEditor editor = cache.edit("c");
        OutputStream out = editor.newOutputStream();
        out.write(new byte[40]);
        out.close();
        editor.commit();

        // 120 bytes > 100: only b is evicted
        assertTrue(a.exists());
        assertFalse(b.exists());
        assertTrue(c.exists());

        // a failed rewrite of c drops its file and its size: a and a new d (80 bytes) both fit
        cache.edit("c").abort();
        assertFalse(c.exists());
        editor = cache.edit("d");
        out = editor.newOutputStream();
        out.write(new byte[40]);
        out.close();
        editor.commit();
        assertTrue(a.exists());
    }
}
