/*
 * Groups file and stream helpers: recursive deletion, single-file copy with an optional move,
 * stream-to-string reading, byte-size formatting and directory checks. The instance methods
 * deleteFile(File), copyFile and copyFileWithIfRemoveSource share the static isDeleteComplete
 * flag. Each one first calls prepareForFileOperation, which waits while the flag is false and then
 * sets it false. The flag is set back to true when the work ends. The static helpers never read or
 * write that flag.
 */
package cn.com.talletia.lib.zm.commonutils;

import android.text.format.Formatter;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FileUtils;

/**
 * 文件工具类
 *
 * @ClassName FileUtil
 */
public class FileUtil {
    /**
     * Log tag passed to every LogTools call in this class.
     */
    private static String TAG = "FileUtil";
    /**
     * 8 * 1024 = 8192 bytes.
     */
    public static final int BUFF_SIZE = 8 * 1024;

    /**
     * True while no guarded operation is running. Because it is static, every FileUtil instance
     * shares it, so a copy on one instance makes a delete on another wait. Because it is public,
     * outside code can also read or change it.
     */
    public static AtomicBoolean isDeleteComplete = new AtomicBoolean(true);

    public FileUtil() {

    }

    /**
     * 清空文件夹
     *
     * @param file 需要清空的文件夹
     */
    public void deleteFile(File file)// 清空文件夹
    {
        // Waits up to about 3 seconds for any running guarded operation, then marks the flag busy.
        prepareForFileOperation();
        // Only the children are removed, and the directory passed in is kept. A missing path or a
        // plain file does nothing here, but it still takes and releases the guard.
        if (file.exists() && file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Each child goes through deleteWithDirectory, which removes subdirectories
                    // and their files recursively, so the whole tree is removed.
                    deleteWithDirectory(files[i]);
                }
            }
        }
        // Releases the guard taken above. If the flag is already true, this has no effect.
        isDeleteComplete.compareAndSet(false, true);
    }

    /**
     * 删除文件 filePath
     *
     * @param filePath 需要被删除文件路径
     * @return 是否删除成功
     */
    public boolean deleteFile(String filePath) {
        // This method is not guarded by isDeleteComplete. A directory or a missing path returns
        // false without touching disk; otherwise the result of File.delete is returned.
        File deleteFile = new File(filePath);
        if (deleteFile.isFile() && deleteFile.exists()) {
            return deleteFile.delete();
        }
        return false;
    }

    /**
     * 清空文件夹中的文件和文件夹
     *
     * @param file 删除文件
     */
    public void deleteWithDirectory(File file)// 清空文件夹和子文件夹
    {
        // Deletion is depth-first: a directory's children are removed before the directory itself,
        // because File.delete only removes empty directories. If a child stays, its parent's
        // delete also fails and the parent stays.
        if (file.exists()) {
            try {
                if (file.isDirectory()) {
                    // listFiles returns null on an I/O error, and that case is handled like an
                    // empty directory.
                    File files[] = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (int i = 0; i < files.length; i++) {
                            deleteWithDirectory(files[i]);
                        }
                    }
                }
                file.delete();
            } catch (Throwable t) {
                // Any Throwable at this level is logged and swallowed. A failure deeper in the
                // tree is caught by that recursive call, so sibling entries are still processed.
                t.printStackTrace();
                LogTools.e(TAG, "deleteWithDirectory  error " + t.getMessage());
            }
        } else {
            LogTools.i(TAG, "FileUtil--文件不存在！");
        }
    }

    /**
     * 执行删除前的准备工作
     */
    private void prepareForFileOperation() {
        // Six polls of 500 ms give a wait of at most about 3 seconds.
        int count = 6;

        // 等待上一次文件操作完成，最多等待约3秒
        while (!isDeleteComplete.get() && count > 0) {
            count--;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag. The next Thread.sleep then throws at once, so an
                // interrupted thread uses up the remaining polls without waiting.
                Thread.currentThread().interrupt();
            }
        }
        // If the flag is still false after the wait, this compareAndSet fails and the caller goes
        // ahead while the other operation still holds the flag.
        isDeleteComplete.compareAndSet(true, false);
    }

    /**
     * 在文件系统中复制文件
     *
     * @return true 复制成功, false 复制失败.
     */
    public boolean copyFile(String oldPath, String newPath) {
        // The finally block releases the guard on every path, including the early return for a
        // missing source.
        prepareForFileOperation();
        boolean success = true;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            File old = new File(oldPath);
            if (!old.exists()) {
                success = false;
                return success;
            }
            File newFile = new File(newPath);

            // getParentFile is null for a path with no directory part, such as "a.txt". The
            // NullPointerException is caught below, and the method returns false.
            File newFileParent = newFile.getParentFile();
            if (!newFileParent.exists()) {
                newFileParent.mkdirs();
            }

            // File.delete removes a directory only when it is empty. A non-empty directory stays,
            // opening it as an output stream then throws, and the method returns false.
            if (newFile.isDirectory()) {
                newFile.delete();
            }
            LogTools.i(TAG, oldPath + "--copyFile()" + newFile.getPath() + "-->" +
                    newFile.isDirectory() + "_____" + old.isDirectory());
            // A regular file already at the target is removed before writing.
            if (newFile.exists()) {
                newFile.delete();
            }
            fis = new FileInputStream(old);
            fos = new FileOutputStream(newPath);
            int bytes;
            // The file is read in 1444-byte chunks, so a 3000-byte file comes in as 1444, 1444 and
            // 112 bytes. write uses the count that read returns, so short reads are copied
            // exactly.
            byte[] buffer = new byte[1444];
            while ((bytes = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, bytes);
            }
            fos.flush();

        } catch (Exception e) {
            success = false;
            LogTools.i(TAG, "复制单个文件操作出错" + e.getMessage());
            e.printStackTrace();
        } finally {
            // With one argument these calls resolve to the single-Closeable overload, which
            // swallows checked close errors, so closing can't turn a success into an exception.
            closeIO(fis);
            closeIO(fos);
            isDeleteComplete.compareAndSet(false, true);
        }
        return success;
    }


    /**
     * 复制文件
     *
     * @return 复制成功时返回新路径, 否则返回原路径.
     */
    public String copyFileWithIfRemoveSource(String oldPath, String newPath, boolean isRemoveSource) {

        // The guard is held only while the target directory is created; copyFile then takes it
        // again.
        prepareForFileOperation();
        File old = new File(oldPath);
        // newPath must contain '/'. Everything before the last slash is the target directory, so
        // "/a/b/c.txt" gives "/a/b".
        File newFile = new File(newPath.substring(0, newPath.lastIndexOf("/")));

        LogTools.i(TAG, "copyFileWithIfRemoveSource()---oldPath=" + oldPath + ",newPath=" +
                newPath + ",newFile.exists()=" + newFile.exists() + ",sourceFile.exists()=" +
                old.exists());
        if (!newFile.exists())// 文件夹不存在
        {
            newFile.mkdirs();
        }
        // copyFile takes the guard itself, so it is released here first.
        isDeleteComplete.compareAndSet(false, true);
        // A missing source skips the copy, and oldPath is returned unchanged.
        if (old.exists())// 如果存在就进行复制
        {
            final boolean success = copyFile(oldPath, newPath);
            // The source is deleted only after a successful copy, and deleteFile(String) removes
            // regular files only.
            if (isRemoveSource && success)// 删除源文件内容
            {
                boolean delResult = deleteFile(oldPath);
                LogTools.i(TAG, "delete " + delResult);
            }
            // The returned path is where the data now lives: newPath after a successful copy,
            // otherwise the original oldPath.
            if(success){
                oldPath = newPath;
            }
        }
        return oldPath;
    }

    /**
     * A null argument does nothing. RuntimeExceptions from close propagate, while checked
     * exceptions such as IOException are ignored.
     */
    @SuppressWarnings("unused")
    public static void closeIO(Closeable io) {
        try {
            if (io != null) {
                io.close();
            }
        } catch (RuntimeException re) {
            throw re;
        } catch (Exception e) {

        }
    }

    /**
     * 将字节为单位的数转换成KB/MB/GB
     */
    public static String byteUnitConversion(String str) {
        long len;
        try {
            // Unparsable input and null both fall back to 0, because Long.parseLong throws
            // NumberFormatException for each.
            len = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            len = 0;
        }
        return byteUnitConversion(len);
    }

    public static String byteUnitConversion(long len) {
        // Formatter.formatFileSize needs a Context for its localized unit strings, and here it
        // comes from ContextProviderKt.context().
        return Formatter.formatFileSize(ContextProviderKt.context(), len);
    }

    /**
     * 将inStream转换成指定字符编码的字符串
     */
    public static String parseInputStream(InputStream inStream, String encoding) {
        // readLine drops line terminators and lines are appended with nothing between them, so
        // "a\nb" becomes "ab". On any exception, the text read so far is returned. An unsupported
        // encoding fails before anything is read and gives "". Closing the readers also closes
        // inStream.
        StringBuffer sb = new StringBuffer();
        String result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(inStream, encoding);
            br = new BufferedReader(isr);
            String data = "";
            while ((data = br.readLine()) != null) {
                sb.append(data);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = sb.toString();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 将inStream转换成指定字符编码的字符串
     */
    public static String parseRemarkInputStream(InputStream inStream, String encoding) {
        // Unlike parseInputStream, line breaks are kept, because raw character chunks are
        // appended.
        StringBuffer sb = new StringBuffer();
        String result = "";
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            isr = new InputStreamReader(inStream, encoding);
            br = new BufferedReader(isr);
            final char[] data = new char[1024];
            int read = 0, count = 1;
            try {
                // 200 * 1024 / 1024 = 200 chunks of up to 1024 chars each, so at most 204800 chars
                // are kept.
                int maxCount = maxRemarkLength() / 1024;
                // br.read runs before the count test, so after 200 chunks are appended, one more
                // chunk is read and discarded. A read may return fewer than 1024 chars, so the
                // limit caps the number of chunks, not an exact length.
                while ((read = br.read(data)) != -1 && count <= maxCount) {
                    count = count + 1;
                    sb.append(new String(data, 0, read));
                }
            } catch (Exception e) {
                // A read error keeps the chunks already appended.
                e.printStackTrace();
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            result = sb.toString();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    public static int maxRemarkLength() {
        // 200 * 1024 = 204800.
        return 200 * 1024;
    }

    /**
     * 关闭流
     */
    @SuppressWarnings("unused")
    public static void closeIO(Closeable... is) throws Exception {
        // Streams are closed in order until the first IOException, which is wrapped in a checked
        // Exception; streams after it are not closed. RuntimeExceptions propagate unchanged.
        if (is == null || is.length <= 0) {
            return;
        }
        for (Closeable stream : is) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    throw new Exception(FileUtils.class.getClass().getName(), e);
                }
            }
        }
    }

    /**
     * 创建文件
     */
    public static File createFile(String srcPath) {
        // Only missing parent directories are created, not the file itself. The same File handle
        // is returned whether or not the file exists.
        File file = new File(srcPath);
        if (!file.exists()) {
            File parentFile = file.getParentFile();
            // A bare name such as "a.txt" has no parent, so nothing is created.
            if (parentFile != null) {
                if (!(parentFile.exists() && parentFile.isDirectory())) {
                    parentFile.mkdirs();
                }
            }
        }
        return file;
    }

    /**
     * 递归删除子目录(文件夹、文件)
     *
     * @param file 起始文件或文件夹
     */
    @SuppressWarnings("all")
    public static void removeFileAndChild(final File file) {
        // Uses the same depth-first removal as deleteWithDirectory, but it is static and
        // unguarded, with no logging and no exception handling.
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] files = file.listFiles();

            // A null listing from an I/O error, or an empty directory, is deleted directly.
            if ((files == null || (files != null && files.length == 0))) {
                file.delete();
            } else {
                for (File f : files) {
                    removeFileAndChild(f);
                }
                file.delete();
            }

        }
    }

    /**
     * 判断文件夹下是否存在文件
     *
     * @param dirPath 文件夹路径
     * @return 是否存在文件 true=无文件 false=有文件
     */
    public static boolean isDirChildFileEmpty(String dirPath) {
        // Has the same side effect as the other overload: a directory with no non-empty files may
        // be deleted.
        return isDirChildFileEmpty(new File(dirPath));
    }

    /**
     * 判断文件夹下是否有非零字节的有效的文件存在
     *
     * @param dirFile 文件夹
     * @return true=无文件 false=有文件
     */
    @SuppressWarnings("all")
    public static boolean isDirChildFileEmpty(File dirFile) {
        // True means no non-empty regular file sits directly in the directory. Subdirectories are
        // not searched, and zero-length files do not count. A null, missing or non-directory
        // argument also returns true.
        boolean result = true;
        if (null != dirFile && dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    if (null != pathname && pathname.isFile() && pathname.length() > 0) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            if (null != files && files.length > 0) {
                result = false;
            } else {  // 空文件夹删除
                // File.delete succeeds only when the directory has no entries at all. A directory
                // holding only empty files or subdirectories therefore stays, while true is still
                // returned.
                dirFile.delete();
            }
        }
        return result;
    }
}
