/*
 * A process-wide singleton that sends log messages to a file, an optional listener and Logcat, and
 * stores binary data dumps. init must run with a Context before saveLog or saveData can write,
 * because it sets logPath and dataLogDir under the app's external files directory and clears their
 * old contents. File writes also require setLogEnabled(true). The static log method reaches the
 * listener and Logcat whatever logEnabled is set to.
 */
package com.talletia.log;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

public class LogManager {
    public static final String TAG = "LogManager";
    /**
     * Gates both saveLog and saveData. It defaults to false, so nothing is written to disk until
     * it is enabled.
     */
    private boolean logEnabled;
    private String dataLogDir;
    private String logPath;

    /**
     * Makes init's directory setup run only once per process; any later call returns at once.
     */
    private boolean hasInited;
    private LogListener logListener;


    public static void log(String tag, String log){
       // The file line joins tag and text with a space, while the listener and Logcat receive them
       // separately.
       getInstance().saveLog(tag+" "+log);
       if (getInstance().getLogListener()!=null) {
           getInstance().getLogListener().onLog(tag, log);
       }
       Log.d(tag,log);
    }

    private static volatile LogManager instance;

    private LogManager() {
    }

    /**
     * Double-checked locking: the volatile instance field lets other threads see a fully
     * constructed object.
     */
    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }


    public void init(Context context){
        if (hasInited) return;
        hasInited = true;
        String basePath = context.getExternalFilesDir(null).getPath();
        String dataPath = basePath+ File.separator+".data";
        setDataLogDir(dataPath);
        File dataFile = new File(dataPath);
        // Clears files left by an earlier run before the directory is recreated, but keeps any
        // whose name starts with register_.
        deleteDataFiles(dataFile);
        if (!dataFile.exists()){
            dataFile.mkdirs();
        }
        basePath = basePath+File.separator+".log";
        File baseDir = new File(basePath);
        if (!baseDir.exists()){
            baseDir.mkdirs();
        }
        String logFilePath = basePath + File.separator+"scanner.log";
       setLogPath(logFilePath);
        File logFile = new File(logFilePath);
        // The text log is deleted on each first init, so scanner.log holds only entries from the
        // current process.
        if (logFile.exists()){
            logFile.delete();
        }
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public LogListener getLogListener() {
        return logListener;
    }

    public void setLogListener(LogListener logListener) {
        this.logListener = logListener;
    }

    private void deleteDataFiles(File dir) {
        Log.d(TAG, "deleteDataFiles IN ");
        if (null == dir) {
            return;
        }

        if (!dir.isDirectory()) {
            return;
        }

        try {
            File[] files = dir.listFiles();
            // Only the top level is scanned, and File.delete does not recurse, so a subdirectory
            // is removed only if it is empty.
            for (File file : files) {

                if(file.getName().startsWith("register_")){
                    continue;
                }

                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setLogPath(String path){
        this.logPath = path;
        Log.d(TAG, "logPath="+path);
    }
    public void setDataLogDir(String dir){
        this.dataLogDir=dir;
        Log.d(TAG, "dataLogDir="+dir);
    }
    public void saveData(String fileName,byte[] buffer)throws  Exception{
        if(!logEnabled)return;
        if(buffer!=null && buffer.length>0) {
            // A file with the same name is replaced. A null or empty buffer writes nothing.
            File file = new File(dataLogDir +"/" +fileName);
            if(file.exists()){
                file.delete();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(buffer, 0, buffer.length);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        }
    }
 


    public void saveLog(String log){
        if(!logEnabled )return;
        FileWriter fileWriter = null;
        try
        {
            // Opened in append mode, so each call adds one timestamped line. The file is opened
            // and closed on every call.
            fileWriter = new FileWriter(logPath, true);
            CharSequence time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
            fileWriter.write(time.toString() +" "+log+"\n");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                fileWriter.flush();
                fileWriter.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

}
