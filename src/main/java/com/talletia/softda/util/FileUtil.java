/*
 * Static file helpers for paths, existence checks, copying, moving, reading and deleting. Failures
 * come back as false, null, "" or 0 instead of exceptions, and some are logged through UcsLog.
 * Storage paths come from MoaCommonPathUtil and MD5, and the single shared instance serves only
 * the synchronized log writer.
 */
package com.talletia.softda.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** File helpers of the chat: paths under the app's folders, copies, reads and deletes. */
public class FileUtil
{
    private static final String TAG = "FileUtil";

    private static final FileUtil INSTANCE = new FileUtil();

    /** Suffix that a file carries while it is being written. */
    public static final String SAVING_SUFFIX = ".saving";

    public static FileUtil getInstance()
    {
        return INSTANCE;
    }

    /** Appends a time-stamped line to the database upgrade log at filePath. */
    public synchronized void write2SDFromDBUpdate(String filePath, String content)
    {
        File file = new File(filePath);
        File parent = file.getParentFile();
        // When the folder is missing and cannot be created, the line is dropped without a log.
        if (parent != null && !parent.exists() && !parent.mkdirs())
        {
            return;
        }
        // The file is opened in append mode, so each call adds one line after the earlier ones.
        try (FileWriter fw = new FileWriter(file, true))
        {
            fw.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT).format(new Date()) + " " + content + "\n");
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "write2SDFromDBUpdate " + e.getMessage());
        }
    }

    /** 1023 gives "1023B", 1536 "1.50KB", then MB and GB. */
    public static String formatFileSize(long size)
    {
        DecimalFormat df = new DecimalFormat("0.00");
        // Boundaries are powers of 1024. DecimalFormat follows the default locale, so the decimal
        // mark may be a comma.
        if (size < 1024)
        {
            return size + "B";
        }
        if (size < 1024L * 1024)
        {
            // Rounding can show the next unit's size: 1048575 is 1023.999 KB, which prints as
            // "1024.00KB".
            return df.format(size / 1024.0) + "KB";
        }
        if (size < 1024L * 1024 * 1024)
        {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    public static boolean isFileExist(String path)
    {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path)
    {
        // A folder that still holds files is not deleted, and false is returned.
        return path != null && new File(path).delete();
    }

    /** Deletes an image that the image editor left behind. */
    public static void deleteEditImage(String path)
    {
        deleteFile(path);
    }

    public static void deleteFilesInDirectory(String dir)
    {
        // A null path, a missing folder or a plain file all make listFiles return null, so nothing
        // happens.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null)
        {
            for (File f : files)
            {
                if (f.isDirectory())
                {
                    // This method and deleteDirectory call each other to empty a tree depth first;
                    // failures inside the tree are not reported.
                    deleteDirectory(f.getPath());
                }
                else
                {
                    f.delete();
                }
            }
        }
    }

    public static boolean deleteDirectory(String dir)
    {
        deleteFilesInDirectory(dir);
        // The result tells only whether the top folder itself was removed.
        return dir != null && new File(dir).delete();
    }

    public static boolean createDirectory(String dir)
    {
        return createDirectory(new File(dir));
    }

    public static boolean createDirectory(File dir)
    {
        // Returns true if the folder already exists; a plain file at that path makes mkdirs fail.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the folder of the file at path exist; false when it can't. */
    public static boolean checkDir(String path)
    {
        File parent = new File(path).getParentFile();
        // A bare name such as "a.txt" has no parent folder, which counts as success.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }

    /**
     * Makes the folder exist (the parent folder when isFile), with a ".nomedia" file in it when
     * noMedia, so that galleries skip it. True when that fails.
     */
    public static boolean checkFolderError(String path, boolean isFile, boolean noMedia)
    {
        File dir = isFile ? new File(path).getParentFile() : new File(path);
        if (dir == null)
        {
            return true;
        }
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            return true;
        }
        if (noMedia)
        {
            try
            {
                // createNewFile returns false when .nomedia already exists, which is accepted;
                // only an IOException counts as failure.
                new File(dir, ".nomedia").createNewFile();
            }
            catch (IOException e)
            {
                return true;
            }
        }
        return false;
    }

    /** The last segment of a path or URL, without a query. */
    public static String getFileName(String url)
    {
        if (url == null)
        {
            return "";
        }
        String s = url;
        int q = s.indexOf('?');
        if (q >= 0)
        {
            s = s.substring(0, q);
        }
        return s.substring(s.lastIndexOf('/') + 1);
    }

    public static String getFileNameByPath(String path)
    {
        return path == null ? "" : new File(path).getName();
    }

    /** Where a file downloaded from url is kept: the received-files folder, under the URL's name. */
    public static String getUrlSavePath(String url)
    {
        return MoaCommonPathUtil.getReceiveFilePath() + "/" + getFileName(url);
    }

    /** Where the image of imageUrl is kept: the avatar folder, under the URL's MD5. */
    public static String getMD5ImageFilePath(String imageUrl)
    {
        // String.valueOf turns a null URL into "null", so every null URL maps to the same file
        // name.
        return MoaCommonPathUtil.getAvatarPath() + "/" + MD5.getInstance().stringToMD5(String.valueOf(imageUrl)) + ".png";
    }

    /** Where the merged portrait of a group is kept. */
    public static String getGroupFilePath(String groupUri)
    {
        return MoaCommonPathUtil.getAvatarPath() + "/group_" + MD5.getInstance().stringToMD5(String.valueOf(groupUri)) + ".png";
    }

    public static boolean fileIsSaveing(String path)
    {
        // Looks for a sibling file carrying the suffix: "/d/a.mp4" counts as being saved while
        // "/d/a.mp4.saving" exists.
        return path != null && new File(path + SAVING_SUFFIX).exists();
    }

    public static long getFileSize(File file)
    {
        // Folders and missing files give 0.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static boolean isJpg(String path)
    {
        byte[] head = new byte[2];
        try (InputStream in = new FileInputStream(path))
        {
            // A JPEG starts with the bytes FF D8, and masking with 0xFF undoes Java's signed
            // bytes. Files shorter than two bytes, or that cannot be opened, give false.
            return in.read(head) == 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8;
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static boolean isVideoAndGifFile(String path)
    {
        String p = path == null ? "" : path.toLowerCase(Locale.ROOT);
        // Only the extension is checked; it is lower-cased first, so ".GIF" also matches.
        return p.endsWith(".gif") || p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov");
    }

    public static boolean saveBitmap2File(Bitmap bitmap, String path)
    {
        if (bitmap == null || path == null || !checkDir(path))
        {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path))
        {
            // PNG is lossless, so the quality value of 100 has no effect.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "saveBitmap2File " + e.getMessage());
            return false;
        }
    }

    /** Re-encodes the image at src as a JPEG at dest. */
    public static boolean convertToJpg(String src, String dest)
    {
        // decodeFile returns null for a missing or undecodable file, which ends the conversion
        // before dest is touched.
        Bitmap bitmap = BitmapFactory.decodeFile(src);
        if (bitmap == null || !checkDir(dest))
        {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dest))
        {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    public static boolean copyFile(String src, String dest)
    {
        if (src == null || dest == null || !new File(src).isFile() || !checkDir(dest))
        {
            return false;
        }
        // dest is truncated and overwritten, not appended to.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest))
        {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
            }
            return true;
        }
        catch (IOException e)
        {
            UcsLog.e(TAG, "copyFile " + e.getMessage());
            return false;
        }
    }

    public static boolean copyFileToFile(String src, String dest)
    {
        return copyFile(src, dest);
    }

    public static boolean moveFile(String src, String dest)
    {
        if (src == null || dest == null || !checkDir(dest))
        {
            return false;
        }
        // Renaming is tried first; when it fails, for example between file systems, the file is
        // copied and the source deleted. If that delete fails, the result is false even though
        // dest already holds the copy.
        return new File(src).renameTo(new File(dest)) || (copyFile(src, dest) && deleteFile(src));
    }

    public static byte[] readByteFile(String path)
    {
        // The whole file is read into memory. Any IOException, and the exception a null path
        // raises, give null.
        try (InputStream in = new FileInputStream(path))
        {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0)
            {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
        catch (IOException | RuntimeException e)
        {
            return null;
        }
    }

    /** The file's text (UTF-8), or "" when it can't be read. */
    public static String readFromFile(String path)
    {
        byte[] b = readByteFile(path);
        // Bytes that are not valid UTF-8 become replacement characters.
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    public static String getFileContent(String path)
    {
        return readFromFile(path);
    }

    /** Moves the log files of the app's private folder to the log folder on the storage. */
    public static void moveAbnormalLogToSdcard()
    {
        // Only files ending in ".log" directly inside the app's private files folder are moved.
        File[] logs = MoaGlobalVarManager.getAppContext().getFilesDir().listFiles((d, n) -> n.endsWith(".log"));
        // Nothing moves when the listing fails or the log folder cannot be created.
        if (logs == null || checkFolderError(MoaCommonPathUtil.getLogPath() + "/", false, false))
        {
            return;
        }
        for (File log : logs)
        {
            // Each log keeps its name; a failed move leaves that file in place and the loop goes
            // on.
            moveFile(log.getPath(), MoaCommonPathUtil.getLogPath() + "/" + log.getName());
        }
    }

    /** Opens the camera to write its picture to file; the result comes to requestCode. */
    public static void startActionCapture(Activity activity, File file, int requestCode)
    {
        // The folder of the output file must exist before the camera writes to it.
        checkDir(file.getPath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }
}
