/*
 * Tests two FileUtil helpers in a JUnit temporary folder. isDirChildFileEmpty reports whether a
 * directory holds any non-empty top-level file and removes the directory when it has no children.
 * parseInputStream reads a stream in a named charset and joins its lines.
 */
package cn.com.talletia.lib.zm.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void onlyANonEmptyFileAtTheTopMakesAFolderNonEmptyAndAnEmptyFolderIsDeleted() throws Exception {
        File dir = tmp.newFolder("logs");
        // A folder with no children at all counts as empty, and the call itself deletes it.
        assertTrue(FileUtil.isDirChildFileEmpty(dir));
        assertFalse(dir.exists());

        dir = tmp.newFolder("logs2");
        new File(dir, "sub").mkdir();
        Files.write(new File(dir, "sub/deep.txt").toPath(), new byte[]{1});
        new File(dir, "empty.txt").createNewFile();
        // The only content is a nested file with one byte and a zero-byte file at the top. Both
        // count as empty, yet the folder is kept because it has children.
        assertTrue(FileUtil.isDirChildFileEmpty(dir));
        assertTrue(dir.exists());

        Files.write(new File(dir, "log.txt").toPath(), new byte[]{1});
        // One top-level file holding a byte is enough to make the folder non-empty.
        assertFalse(FileUtil.isDirChildFileEmpty(dir));
    }

    @Test
    public void streamLinesAreJoinedWithoutTheirBreaks() {
        // Both the CRLF and the LF breaks are dropped, and the two-byte é decodes correctly under
        // the UTF-8 charset name.
        String text = FileUtil.parseInputStream(new ByteArrayInputStream("a\r\nbé\nc".getBytes(StandardCharsets.UTF_8)), "UTF-8");
        assertEquals("abéc", text);
    }
}
