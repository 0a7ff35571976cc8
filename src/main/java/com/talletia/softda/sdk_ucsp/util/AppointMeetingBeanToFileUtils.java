/*
 * Keeps one text log, appointmeeting.log, in a Log folder under the app's files directory, and
 * lets callers append strings to it and read it back whole. The constructor finds or creates the
 * file and, if reset is true, first moves the old contents to a .bak copy. The file reference is
 * static, so every instance shares whichever file the most recent constructor set. write, read and
 * getSavePath each check that the file exists; if it does not, they log an error, and read and
 * getSavePath return an empty string.
 */
package com.talletia.softda.sdk_ucsp.util;

import com.talletia.softda.MainService;
import com.talletia.softda.util.UcsLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppointMeetingBeanToFileUtils {
    private static final String TAG = AppointMeetingBeanToFileUtils.class.getSimpleName();
    private static File logFile;

    public AppointMeetingBeanToFileUtils(boolean reset) {
        logFile = getFile();
        if (reset) {
            resetFile();
        }

    }

    /**
     * Opens the file in append mode on each call, so each string goes after the existing content
     * with no separator added. Any failure is logged and not thrown, and the writer is closed in
     * finally even when the write fails.
     */
    public void write(String strs) {
         if(logFile != null && logFile.exists()) {
             BufferedWriter bw = null;
            try {
                bw = new BufferedWriter(new FileWriter(logFile, true));
                bw.write(strs);
                bw.flush();
            } catch (Exception e) {
                UcsLog.e(TAG, "Write failure !!! " + e.toString());
            } finally {
                try {
                    if (bw != null) {
                        bw.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            UcsLog.e(TAG, "init failure !!! ");
        }
    }

    /**
     * Rebuilds the text line by line and puts "\n" after every line. A file holding "a\nb" with no
     * final newline comes back as "a\nb\n". An empty file gives "", and an exception partway
     * through returns the lines read so far.
     */
    public String read() {
        if(logFile != null && logFile.exists()){
            String res = "";
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(logFile);
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    res = res + receiveString + "\n";
                }
                inputStream.close();
            }catch (FileNotFoundException e) {
                UcsLog.d(TAG, " read The File doesn't not exist.");
            } catch (Exception e) {
                UcsLog.d(TAG, e.getMessage());
            }finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return res;
        }else {
            UcsLog.e(TAG, "read failure !!! ");
            return "";
        }
    }


    /**
     * 重置，并删除上一次的记录
     */
    public void resetFile() {
        // Dereferences logFile, so a constructor must have run first. Only one earlier log is
        // kept: any old backup is deleted, the current file is renamed over it, and an empty file
        // is created again at the original path.
        File bakFile = new File(logFile.getParent() + "/appointmeeting.log.bak");
        if (bakFile.exists()) {//每次新建时，如果存在备份文件，就删除
            bakFile.delete();
        }
        //把原来的文件重命名
        logFile.renameTo(bakFile);
        try {
            //创建新的文件
            logFile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private File getFile() {
        // mkdir creates only the Log folder, so the files directory itself must already exist.
        File file = new File(MainService.context.getFilesDir().getPath()+"/Log/");
        if (!file.exists()) {
            file.mkdir();
        }
        File logFile = new File(file.getPath() + "/appointmeeting.log");
        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return logFile;
    }

    public String getSavePath() {
        if(logFile != null && logFile.exists()){
            return  logFile.getPath();
        }else {
            UcsLog.e(TAG, "read getSavePath !!! ");
            return "";
        }
    }
}
