/*
 * Clears the app's cached files and calendar data, and measures cache size. cleanApplicationData
 * is the main entry: it empties the temp cache, the internal, external and SD cache directories,
 * then the calendar tables when the day setting is 0, and last any extra paths it is given. Static
 * helpers delete file trees, sum directory sizes, and drop a user's database file plus all address
 * and calendar rows when the server changes. Other methods clear account rows and the global or
 * per-account registries in ModuleManager, ModuleServer and ModuleInitConfig.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.base.module.config.ModuleInitConfig;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.AddressListDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;
import cn.com.talletia.lib.zm.module.account.manager.AppManager;
import cn.com.talletia.lib.zm.module.cache.CacheManager;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventInviteDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefInviteStatusDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefMailDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.LastUpdateTimeDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindInfoDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.RemindPreparedDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.SystemEventTypeDBDao;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.TakeupDBDao;

import java.io.File;
import java.sql.SQLException;

public class CleanCacheManager extends AppManager {
    /**
     * Lazily built singleton. volatile makes the double-checked lock in getIns publish a fully
     * constructed instance.
     */
    private static volatile CleanCacheManager ins;
    /**
     * Read by cleanCalendarData. Only CLEAN_ALL (0), which is also the default, clears the
     * calendar tables; any other value, such as 7, leaves them in place.
     */
    private int day = 0;
    private static final int CLEAN_ALL = 0;
    private CleanCacheManager() {
    }
    public static CleanCacheManager getIns() {
        if (null == ins) {
            synchronized (CleanCacheManager.class) {
                if (null == ins) {
                    ins = new CleanCacheManager();
                }
            }
        }
        return ins;
    }
    public void setDay(int day){this.day = day;}
    public int getDay(){ return day;}
    /**
     * 清理/data/data/com.xxx.xxx/cache下的内容
     */
    private void cleanInternalCache(Context ctx) {
        File file = ctx.getCacheDir();
        deleteFilesByDirectory(file);
    }

    /**
     * 空实现，不清理任何文件
     */
    private void cleanFiles(Context ctx) {
    }

    /**
     * 清理/data/data/com.xxx.xxx/databases下的内容
     */
    private void cleanDatabases(Context ctx) {
        File file = new File("/data/data/" + ctx.getPackageName() + "/databases");
        deleteFilesByDirectory(file);
    }

    /**
     * 清理/data/data/com.xxx.xxx/shared_prefs下的内容
     */
    private void cleanSharedPreference(Context ctx) {
        File file = new File("/data/data/" + ctx.getPackageName() + "/shared_prefs");
        deleteFilesByDirectory(file);
    }

    /**
     * 按名字清理本应用数据库
     */
    private void cleanDatabaseByName(Context ctx, String dbName) {
        ctx.deleteDatabase(dbName);
    }

    /**
     * 清除外部cache下的内容
     */
    private void cleanExternalCache(Context ctx) {
        // External storage is used only when it is mounted; otherwise this step does nothing.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = ctx.getExternalCacheDir();
            deleteFilesByDirectory(file);
        }
    }

    /**
     * 清除自定义路径下的文件
     */
    private void cleanExternalFile() {
        //如果是自定义路径，记得是这个路径的前缀
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(GistAccountGetDirUtils.SD_CACHE_DIR).getAbsoluteFile();
            deleteFilesByDirectory(file);
        }
    }

    /**
     * 清除指定目录下的文件
     */
    private void cleanCustomCache(String path) {
        File path1 = new File(path);
        deleteFilesByDirectory(path1);
    }

    /**
     * 清除本应用所有的数据
     */
    public boolean cleanApplicationData(Context ctx, String... filepath) {
        // The steps run in order, and the first exception stops the rest and returns false. For
        // example, a SQLException in cleanCalendarData is rethrown as RuntimeException and caught
        // here, so the custom paths are not cleaned and nothing reaches the caller.
        try {
            CacheManager.getIns().clearAllTempCache();
            cleanInternalCache(ctx);
            cleanExternalCache(ctx);
            cleanExternalFile();
            cleanFiles(ctx);
            cleanCalendarData();

            // Each extra path is removed with its whole tree; with no extra arguments the loop is
            // skipped.
            for (String str : filepath) {
                cleanCustomCache(str);
            }

        } catch (Exception e) {
            Log.e("CleanCache", "清理缓存失败", e);
            return false;
        }
        return true;
    }

    /***
     * 递归删除文件夹下所有文件
     */
    public static void deleteFilesByDirectory(File directory) {
        recursionDeleteFile(directory);
    }

    /**
     * P:递归删除文件
     */
    public static void recursionDeleteFile(File file) {
        // Files are deleted first, and each directory after its children, so the directory passed
        // in is removed as well. A path that is neither a file nor a directory, such as one that
        // does not exist, is left alone. A null file throws NullPointerException. Results of
        // delete are ignored, so a failed deletion gives no signal.
        if (file.isFile()) {
            file.delete();
            return;
        }

        if (file.isDirectory()) {
            File[] childFileList = file.listFiles();
            // listFiles returns null on an I/O error or when the directory cannot be listed. Such
            // a directory is still deleted directly, which succeeds only if it is empty.
            if (childFileList == null || childFileList.length == 0) {
                file.delete();
                return;
            }
            for (File childFile : childFileList) {
                recursionDeleteFile(childFile);
            }
            file.delete();
        }
    }

    /***************************************
     * Calendar Cache Clean
     *******************************************/


    /**
     * 除了账户信息与附件信息，其他日历中数据全部清理掉
     */
    private void cleanCalendarData() {
        // Five tables are cleared, then the last-update table. A SQLException from any of the five
        // is rethrown unchecked, so the later tables and LastUpdateTimeDBDao are skipped.
        if (getDay()==CLEAN_ALL) {
            try {
                EventInfoDBDao.getInstance().clearTableData();
                EventRefMailDBDao.getInstance().clearTableData();
                RemindInfoDBDao.getInstance().clearTableData();
                RemindPreparedDBDao.getInstance().clearTableData();
                SystemEventTypeDBDao.getInstance().clearTableData();
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            LastUpdateTimeDBDao.getInstance().clearTableDataAndRelease();
        }
    }
    /**
     * 清理当前用户登录的sharedpreferences
     */
    private void cleanUserSharedPrefFile(T_ZM_EMailAccount account){
        // Only the preference files named after the account's DB name or email are deleted. A null
        // account deletes nothing. Errors are printed and swallowed.
        try {
            File path = new File("/data/data/" + ConfigList.PACKAGE_NAME + "/shared_prefs/");
            File[] files = path.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file != null) {
                        //检查文件名是否等于DBName或邮箱地址加.xml
                        if (file.getName() != null && account != null &&
                                (file.getName().equals(account.getDBName() + ".xml") ||file.getName().equals(account.getEMail() + ".xml"))) {
                            file.delete();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * P:递归求取目录大小
     */
    public static long getDirSize(File f) {
        // Sums file lengths under f recursively. A null value, a plain file or an unlistable
        // directory gives 0. Each subdirectory adds its own entry length as well as its contents:
        // a folder holding a 100-byte file and a 50-byte file adds 150 plus the folder's reported
        // length.
        if (f == null) {
            return 0;
        }
        long size = 0;
        if (!f.isDirectory()) {
            return 0;
        }
        File flist[] = f.listFiles();
        if (flist == null) {
            return size;
        }
        for (File file : flist) {
            if (file.isFile()) {
                size = size + file.length();
            } else {
                if (file.isDirectory()) {
                    size = size + file.length();
                    size = size + getDirSize(file);
                }
            }
        }
        return size;
    }
    /**
     * P:获取App缓存大小(文件大小+数据库大小)
     */
    public static long getAppCacheSize(Context context) {
        // Adds up the internal cache, external cache, SD cache and databases directories.
        // getDirSize gives 0 for any of them that is null or not a directory, so a missing
        // external cache adds nothing.
        long appFileSize = 0;
        //app内部数据
        File file2 = context.getCacheDir();
        File file = context.getExternalCacheDir();
        //自定义外部缓存
        File file1 = new File(GistAccountGetDirUtils.SD_CACHE_DIR);
        //数据库所在目录
        File file3 = new File("/data/data/" + ConfigList.PACKAGE_NAME + "/databases/");
        appFileSize = appFileSize + getDirSize(file2);
        appFileSize = appFileSize + getDirSize(file);
        appFileSize = appFileSize + getDirSize(file1);
        appFileSize = appFileSize + getDirSize(file3);
        return appFileSize;
    }
    /**
     * P:切换服务器删除用户信息
     */
    public static void deleteUserDataWhenChangeServer(EMailAccountInfo eMailAccountInfo){
        //删除和用户相关的兑现
        deleteUserDatabase(eMailAccountInfo);
        // The user's own database file is removed first, then the rows in the shared tables.
        deleteShareDatabase();
    }
    public static void deleteUserDatabase(EMailAccountInfo eMailAccountInfo){
        //删除和用户相关的兑现
        String userDBName=eMailAccountInfo.getDBName()+ ContextProviderKt.getString(R.string.database_user_scope_db_name_suffix);
        File file=new File("/data/data/" + ConfigList.PACKAGE_NAME + "/databases/"+userDBName);
        if (file.exists()){
            file.delete();
        }
    }
    public static void deleteShareDatabase(){
        AddressListDBDao.getInstance().deleteAllData();
        // Empties the address list and then every calendar table. Unlike cleanCalendarData, this
        // does not depend on the day setting, and it also clears the invite, invite-status and
        // takeup tables.
        deleteCalendarData();
    }
    public static void deleteCalendarData() {
        EventInfoDBDao.getInstance().deleteAllData();
        EventInviteDBDao.getInstance().deleteAllData();
        EventRefInviteStatusDBDao.getInstance().deleteAllData();
        EventRefMailDBDao.getInstance().deleteAllData();
        TakeupDBDao.getInstance().deleteAllData();
        RemindInfoDBDao.getInstance().deleteAllData();
        RemindPreparedDBDao.getInstance().deleteAllData();
        SystemEventTypeDBDao.getInstance().deleteAllData();
        LastUpdateTimeDBDao.getInstance().deleteAllData();
    }
    /**
     * 清空所有数据库数据
     */
    public void clearAllCalendarData(){
        // Goes through the same day check, so nothing is cleared unless day is 0.
        cleanCalendarData();
    }
    public void clearAllAccountInfo(){
        //清空所有数据库中账户
        CacheManager.getIns().clearAllEmailAccountDB();
    }
    /**清空指定数据库缓存中账户*/
    public void clearAccountFromUserNo(String userNo){
        // A null or empty user number is rejected with a RuntimeException before any database
        // lookup.
        if (TextUtils.isEmpty(userNo)){
            throw new RuntimeException("user number is empty");
        }
        //删除数据库中账户
        CacheManager.getIns().clearEmailAccountDB(EmailAccountInfoDBDao.getInstance().selectByUserNo(userNo));
    }
    /**清空所有内存缓存*/
    public void clearAllMemoryCache(){
        // Drops every registered manager and server and resets every init config. It is the global
        // counterpart of clearMemeryCacheByUserNo.
        ModuleManager.clearAll();
        ModuleServer.clearAll();
        ModuleInitConfig.resetAllInitConfig();
    }
    /**清空当前账户的内存缓存*/
    public void clearMemeryCacheByUserNo(String userNo){
        // Uses the account ZMailCurAccountManager reports as current; when there is none, nothing
        // is cleared.
        EMailAccountInfo current = ZMailCurAccountManager.getIns().getAccount();
        if(current == null){
            return;
        }
        ModuleManager.clearByEmailAccount(current);
        ModuleServer.clearByEmailAccount(current);
        ModuleInitConfig.resetInitInitWithAccount(current);
    }
}
