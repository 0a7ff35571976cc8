/*
 * Builds archives with zip4j in a temporary folder and checks the status codes ZipUtil.unzip
 * returns. A plain archive gives 0 and is extracted; an encrypted one gives 4; a missing or empty
 * path gives 2; a file that is not a zip gives 1. The encrypted and invalid cases must write
 * nothing into the output folder.
 */
package com.talletia.softda.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZipUtilTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The file is created under the rule's temporary folder, so JUnit deletes it after each test.
     */
    private File source(String name, String text) throws Exception
    {
        File f = tmp.newFile(name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void extractsPlainArchive() throws Exception
    {
        File zip = new File(tmp.getRoot(), "plain.zip");
        // The archive is written at the folder's root, apart from the output folder it is
        // extracted into.
        new ZipFile(zip).addFile(source("a.txt", "hello"));
        File out = tmp.newFolder("out");

        assertEquals(0, ZipUtil.unzip(zip.getPath(), out.getPath()));
        assertEquals("hello", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void refusesEncryptedArchiveWithoutExtracting() throws Exception
    {
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(true);
        p.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
        File zip = new File(tmp.getRoot(), "secret.zip");
        // The password is given only to the writer, so unzip meets an archive it has no password
        // for.
        new ZipFile(zip, "pw".toCharArray()).addFiles(Collections.singletonList(source("s.txt", "secret")), p);
        File out = tmp.newFolder("out");

        assertEquals(4, ZipUtil.unzip(zip.getPath(), out.getPath()));
        // The refusal happens before any entry is written, so s.txt never appears.
        assertFalse(new File(out, "s.txt").exists());
    }

    @Test
    public void reportsMissingOrInvalidArchive() throws Exception
    {
        File out = tmp.newFolder("out");
        assertEquals(2, ZipUtil.unzip(new File(tmp.getRoot(), "none.zip").getPath(), out.getPath()));
        // An empty path is reported the same way as a path that does not exist.
        assertEquals(2, ZipUtil.unzip("", out.getPath()));

        File notZip = source("bad.zip", "not a zip archive");
        assertEquals(1, ZipUtil.unzip(notZip.getPath(), out.getPath()));
        // The output folder is still empty after the three failed calls.
        assertTrue(out.list().length == 0);
    }
}
