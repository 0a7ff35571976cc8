/*
 * Builds fixed storage path strings under the platform base directory, and per-account cache paths
 * under SD_CACHE_DIR. Every constant is computed once, when the class loads, so SERVERTIME and the
 * log names built from it and the process id stay the same for the life of the process. Each
 * account helper goes through getCacheDir, which joins the cache root, the account and a
 * subdirectory name.
 */
package cn.com.talletia.app.base.commonutils;

import android.os.Process;

import cn.com.talletia.app.base.commonutils.soft.PlatformUtil;
import cn.com.talletia.framework.base.ContextProviderKt;

public class GistAccountGetDirUtils {
    /**
     * Crash logs go in a hidden folder named after the package, and the trailing slash lets a file
     * name be appended directly.
     */
    public static final  String SD_CRASH_LOG_DIR = PlatformUtil.baseDir() + "/." + ContextProviderKt.getPackageName()+ "/logs/crash/";

    public static final String DIR_NAME_ATTACHMENTS = ".ATTACHMENTS";
    /**
     * The inline and signature folders nest inside the attachments folder, so the inline folder is
     * ".ATTACHMENTS/.inline" under the account.
     */
    public static final String DIR_NAME_INLINE = DIR_NAME_ATTACHMENTS + "/.inline";
    public static final String DIR_NAME_SIGNTURE = DIR_NAME_ATTACHMENTS + "/.sign";
    public static final String DIR_NAME_MAIL = ".mail";
    public static final String DIR_NAME_IMAGE = ".IMAGE";
    public static final String SD_CACHE_DIR =  PlatformUtil.baseDir() + "/ZMAIL";
    public static final String SERVERTIME = PlatformUtil.getServerDateTime("%04d%02d%02d.%02d");
    /**
     * Adding the process id gives two processes with the same SERVERTIME different log names.
     */
    public static final String SD_LOG_NAME = "log_" + SERVERTIME + "_" + Process.myPid();
    public static final String SD_LOG_USER_ACTION = SERVERTIME + "_" + Process.myPid();
    public static final String SD_LOG_DIR = SD_CACHE_DIR + "/.LOG/";
    public static final String SD_GPS_DIR = SD_CACHE_DIR + "/.GPS//.info/user_locationinfo.txt";
    public static final String SD_GPS_ZIP = SD_CACHE_DIR + "/.GPS//.zip";
    public static final String SD_GPS = SD_CACHE_DIR + "/.GPS";
    public static final String SD_DEVICE_INFO = SD_CACHE_DIR + "/.LOG/device_info.txt";
    public static final String SD_CECHE_ZIP_DIR = PlatformUtil.baseDir()  + "/ZMAIL/.ZIP/log.zip";




    /**
     * 获取邮件存放的路径
     */
    public static String getMailDir(String account) {
        return getCacheDir(account, DIR_NAME_MAIL);
    }

    /**
     * 获取签名保存的路径
     */
    public static String getSignrureDir(String account) {
        return getCacheDir(account, DIR_NAME_SIGNTURE);
    }

    public static String getInline(String account) {
        return getCacheDir(account, DIR_NAME_INLINE);
    }

    /**
     * 获取账号缓存路径
     *
     * @param dirName 目录名
     */
    public static String getCacheDir(String account, String dirName) {
        // A null account maps to a literal "null" folder, so a dirName of ".mail" gives
        // SD_CACHE_DIR + "/null/.mail".
        if (account == null) {
            return SD_CACHE_DIR + "/null/" + dirName;
        }
        return SD_CACHE_DIR + "/" + account + "/" + dirName;
    }

    public static String getImageDir(String account) {
        return getCacheDir(account, DIR_NAME_IMAGE);
    }


    public static String getAttachmentDir(String account) {
        return getCacheDir(account, DIR_NAME_ATTACHMENTS);
    }

    public static String getAttachmentTempDir(String account) {
        // For account "a" this gives SD_CACHE_DIR + "/a/.ATTACHMENTS/TEMP"; IMAGETEMP below sits
        // beside it.
        return getAttachmentDir(account) + "/TEMP";
    }

    public static String getImageTempDir(String account) {
        return getAttachmentDir(account) + "/IMAGETEMP";
    }
    public static String getDownloadDir() {
        return SD_CACHE_DIR+"/Download";
    }
}
