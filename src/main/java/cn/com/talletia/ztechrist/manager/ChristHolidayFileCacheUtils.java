/*
 * Stores the topic list as JSON text in a file for each user under the application's file
 * directory, and reads it back. saveJsonFile replaces the file's content with the given text.
 * readJsonFile returns that content as one string, and getLocalEntity turns the string into a
 * TopicEntity list with Gson. The file name is the user number followed by holidayFileName, so
 * saving and reading must use the same userNo to reach the same file. deleteCacheFile removes the
 * whole directory at once.
 */
package cn.com.talletia.ztechrist.manager;

import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.ztechrist.ADChristImpl;
import cn.com.talletia.ztechrist.entity.TopicEntity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.softda.util.FileUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class ChristHolidayFileCacheUtils {
    /**
     * Suffix of the cache file name; for userNo "u1" the file is "u1christholiday.json".
     */
    public static final String holidayFileName = "christholiday.json";
    private static final String TAG = "HolidayFileCacheUtils";

    public static void saveJsonFile(String userNo, String json) {
        FileOutputStream outputStream = null;
        OutputStreamWriter outputStreamWriter = null;
        BufferedWriter bw = null;
        FileWriter fw = null;
        try {
            String holidayDir = ADChristImpl.getInstance().application.getFileDir();
            Log.d("xdq","saveJsonFile--->"+holidayDir);
            File fileDir = new File(holidayDir);
            // Creates the directory tree when it is missing, so the file can be created inside it.
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            File file = new File(holidayDir, userNo + holidayFileName);
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(outputStream, "UTF-8");
            // Opening with append set to false truncates the file, so each save replaces the
            // previous content entirely.
            fw = new FileWriter(file, false);
            bw = new BufferedWriter(fw);
            bw.write(json);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    fw.close();
                    bw.close();
                    outputStream.close();
                    outputStreamWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the file text, "" when no file exists for this user, and null when reading throws.
     */
    public static String readJsonFile(String userNo) {
        BufferedReader reader = null;
        FileReader fileReader = null;
        String jsonData = "";
        try {
            String holidayDir = ADChristImpl.getInstance().application.getFileDir();
            File file = new File(holidayDir, userNo + holidayFileName);
            if (file.exists()) {
                StringBuilder builder = new StringBuilder();
                fileReader = new FileReader(file);
                reader = new BufferedReader(fileReader);
                String content;
                while ((content = reader.readLine()) != null) {
                    // readLine strips line breaks, so lines are joined directly; the JSON still
                    // parses because line breaks between tokens are only whitespace.
                    builder.append(content);
                }
                jsonData = builder.toString();
                return jsonData;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fileReader.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static List<TopicEntity> getLocalEntity(String userNo) {
        String jsonData = readJsonFile(userNo);
        List<TopicEntity> holidayEntity = null;
        // TextUtils.isEmpty covers both the null from a read failure and the "" from a missing
        // file, so either case yields a null list.
        if (!TextUtils.isEmpty(jsonData)) {
            // The anonymous TypeToken subclass keeps the generic List<TopicEntity> type at
            // runtime, which a plain class literal would lose.
            TypeToken<List<TopicEntity>> jsonType = new TypeToken<List<TopicEntity>>() {
            };
            holidayEntity = new Gson().fromJson(jsonData, jsonType.getType());
        }
        return holidayEntity;
    }

    public static void deleteCacheFile(){
        // Deletes the entire file directory, so the cached files of every userNo stored there are
        // removed, not only one user's file.
        FileUtil.deleteDirectory(ADChristImpl.getInstance().application.getFileDir());
    }
}
