/*
 * File helpers for a config directory on external storage and for reading preference XML files.
 * parserXML runs SaxParseXml over one XML file and returns its string entries as ConfigInfo
 * objects. saveXml and getJson write and read one whole text file named after the current account,
 * or "app" when none is logged in. The gesture helpers create, test for and delete empty marker
 * files in the same directory.
 */
package cn.com.talletia.lib.zm.commonutils.userconfig;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ConfigXMLUtils {
    private static final String TAG = "UserConfig";

    public static List<ConfigInfo> parserXML(String filePath,
                                             String fileNmae) {
        FileInputStream mFis = null;
        try {
            File mFile = null;
            // A name already containing ".xml" is used as given; otherwise the suffix is added, so
            // "appconfig" opens "appconfig.xml" while the handler still records "appconfig" as the
            // source name.
            if (fileNmae.contains(".xml")) {
                mFile = new File(filePath, fileNmae);
            } else {
                mFile = new File(filePath, fileNmae + ".xml");
            }
            if (mFile.exists()) {
                mFis = new FileInputStream(mFile);
                SaxParseXml mXmlHander = new SaxParseXml(fileNmae);
                android.util.Xml.parse(mFis, Xml.Encoding.UTF_8, mXmlHander);
                return mXmlHander.getConfigInfos();
            } else {
                Log.w(TAG, "本地配置文件不存在: " + fileNmae);
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (mFis != null) {
                try {
                    mFis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // <外部存储>/.<包名>/cfg
    private final static String FILE_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + File.separator
            + "."
            + ConfigList.PACKAGE_NAME
            + File.separator
            + "cfg";

    /**
     * 是否存在第一次手势密码开启
     */
    public static boolean hasFirstGestureFile(String fileName) {
        File fFile = new File(FILE_PATH, fileName);
        return fFile.exists();
    }

    public static void createFirstGestureFile(String fileName) {
        // The directory is made first because createNewFile fails when the parent does not exist.
        File fFile = new File(FILE_PATH);
        if (!fFile.exists()) {
            fFile.mkdirs();
        }
        File file = new File(FILE_PATH, fileName);
        // An existing marker file is left untouched; a creation error is only printed.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void delFirstGestureFile(String fileName) {
        File fFile = new File(FILE_PATH, fileName);
        if (fFile.exists()) {
            fFile.delete();
        }
    }

    /**
     * 保存配置
     */
    public static void saveXml(String value) {
        // Null or empty text returns early, so an existing saved file is not overwritten with
        // nothing.
        if (TextUtils.isEmpty(value))
            return;
        File fFile = new File(FILE_PATH);
        if (!fFile.exists()) {
            fFile.mkdirs();
        }

        String fileName = getFileName();
        if (fileName == null || TextUtils.isEmpty(fileName))
            return;

        File file = new File(FILE_PATH, fileName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        LogTools.i("UserConfig", "保存到本地文件按路径:" + file.getAbsolutePath());
        // Encoded with the platform default charset, matching the default-charset reader in
        // getJson.
        byte[] bytes = value.getBytes();
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates the file, so it holds only the latest value.
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getJson() {
        StringBuffer sb = new StringBuffer();
        String fileName = getFileName();
        if (fileName == null)
            return "";
        File file = new File(FILE_PATH, fileName);
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                InputStreamReader streamReader = new InputStreamReader(fis);
                BufferedReader reader = new BufferedReader(streamReader);
                String line;
                // readLine drops line breaks, so multi-line content comes back joined without
                // them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                // StringBuffer转换为String
                return sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // An empty string means the file is missing or could not be read.
        return sb.toString();
    }

    /**
     * 获取配置文件名
     */
    private static String getFileName() {
        // Each account's database name becomes its own file name, so accounts keep separate saved
        // configs; without an account every save goes to "app".
        EMailAccountInfo accountInfo = CurrUserManager.getIns().getZMailAccountInfo();
        if (accountInfo != null) {
            LogTools.i("UserConfig", "用户配置信息文件名:" + accountInfo.getDBName());
            return accountInfo.getDBName();
        } else {
            LogTools.i("UserConfig", "用户配置信息文件名:app");
            return "app";
        }
    }
}
