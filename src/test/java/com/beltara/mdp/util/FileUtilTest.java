/*
 * Builds a three-level tree under a temporary folder with modified times out of path order, so the
 * expected lists can only come from sorting by age across subfolders.
 */
package com.beltara.mdp.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The log files that the SDK uploads are collected from nested folders, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private File file(String path, long modified) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Each file holds its own relative path, which readFileContent must return.
            out.write(path.getBytes("UTF-8"));
        }
        // Applied after the write, which would otherwise reset it; 1,000,000 to 3,000,000 ms
        // orders b, a, c oldest first.
        f.setLastModified(modified);
        return f;
    }

    @Test
    public void listsNestedFilesByAgeAndReadsThem() throws Exception {
        File mid = file("a.log", 2_000_000L);
        File old = file("sub/b.log", 1_000_000L);
        File young = file("sub/deep/c.log", 3_000_000L);

        List<File> oldest = FileUtil.listFilesOldestFirst(tmp.getRoot().getPath());
        assertEquals(java.util.Arrays.asList(old, mid, young), oldest);
        List<File> newest = FileUtil.listFilesNewestFirst(tmp.getRoot().getPath());
        assertEquals(java.util.Arrays.asList(young, mid, old), newest);
        assertEquals("sub/b.log", FileUtil.readFileContent(old).trim());
    }
}
