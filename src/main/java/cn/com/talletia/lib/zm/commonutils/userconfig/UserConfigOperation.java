/*
 * Backs up and restores app preferences through an encrypted file. save2Local gathers the string
 * entries of four preference XML files, serialises them to JSON, encrypts the text with DesUtils
 * and writes it through ConfigXMLUtils.saveXml. local2app reads that file back, decrypts it,
 * parses the JSON into ConfigInfo entries and hands them to recoverUserData. recoverUserData
 * writes each entry into the preference file named by its spName, skipping filtered keys.
 */
package cn.com.talletia.lib.zm.commonutils.userconfig;

import android.content.Context;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.DesUtils;
import cn.com.talletia.lib.zm.commonutils.SharedPreferenceUtil;
import cn.com.talletia.lib.zm.commonutils.UserInfoUtil;
import cn.com.talletia.lib.zm.commonutils.constans.ConfigList;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class UserConfigOperation {

    static String tag = "UserConfig";

    // 收集需备份的配置信息
    private static List<ConfigInfo> getConfigInfo(Context context) {
        List<ConfigInfo> returnInfo = new ArrayList<>();
        // Points straight at the app's shared_prefs directory, where the preference XML files
        // live.
        String path = "/data/data/" + ConfigList.PACKAGE_NAME + "/shared_prefs";

        // Entries are appended in file order; the same key from two files stays as two entries,
        // each carrying its own file name.
        List<ConfigInfo> WeChatConfig = ConfigXMLUtils.parserXML(path, "appconfig");
        if (WeChatConfig != null && !WeChatConfig.isEmpty()) {
            returnInfo.addAll(WeChatConfig);
        }

        List<ConfigInfo> zmailPref = ConfigXMLUtils.parserXML(path, "Zmail_Shared_Preference");
        if (zmailPref != null && !zmailPref.isEmpty()) {
            returnInfo.addAll(zmailPref);
        }

        // Per-user file, named with the current user number followed by "_UserInfo".
        List<ConfigInfo> userInfo = ConfigXMLUtils.parserXML(path, UserInfoUtil.getUserNO() + "_UserInfo");
        if (userInfo != null && !userInfo.isEmpty()) {
            returnInfo.addAll(userInfo);
        }

        List<ConfigInfo> userName = ConfigXMLUtils.parserXML(path, "_UserInfo");
        if (userName != null && !userName.isEmpty()) {
            returnInfo.addAll(userName);
        }

        return returnInfo;
    }

    /**
     * 保存用户配置信息
     */
    public static void save2Local(Context context) {
        List<ConfigInfo> configInfos = getConfigInfo(context);
        // getConfigInfo always returns a list, so this check only skips the save when it is empty,
        // leaving any earlier backup in place.
        if (configInfos != null && !configInfos.isEmpty()) {
            String json = JsonUtil.toJson(configInfos);
            LogTools.i(tag, "-----save2Local----");
            try {
                // If encryption or writing throws, the exception is printed and the previous
                // backup stays.
                ConfigXMLUtils.saveXml(new DesUtils("DES_KEY_PLACEHOLDER").encrypt(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 从本地恢复数据到应用
    public static void local2app(Context context) {

        // Returns an empty string when no backup exists; any failure in decrypting or parsing is
        // caught below and nothing is restored.
        String json = ConfigXMLUtils.getJson();
        try {
            String decrypt = new DesUtils("DES_KEY_PLACEHOLDER").decrypt(json);
            LogTools.i(tag, "----------local2app--------");
            List<ConfigInfo> list = JsonUtil.fromJson(decrypt,
                    new TypeToken<List<ConfigInfo>>() {
                    });
            // An empty or unparseable backup restores nothing.
            if(list == null || list.isEmpty())
                return;
            recoverUserData(list);
        } catch (Exception e) {
            LogTools.e(tag,"local2app恢复数据异常");
            e.printStackTrace();
        }
    }

    /**
     * 跟据配置文件恢复用户配置信息
     */
    public static void recoverUserData(List<ConfigInfo> userInfo) {
        LogTools.i(tag, "从本地文件恢复用户配置信息");
        if (userInfo == null || userInfo.isEmpty())
            return;
        List<String> list = getFilterString();

        for (ConfigInfo info : userInfo) {
            String key = info.getKey();
            // Filtered keys such as "isGuide" are never written back, so they keep their current
            // values.
            if (list.contains(key))
                continue;
            String spName = info.getSpName();
            String value = info.getValue();
            LogTools.d("UserConfigOperation", "spName  "+spName+"   key  "+key);
            // Every value is written back as a string, since the parser only collects string
            // elements.
            SharedPreferenceUtil.setStringConfig(spName, key, value);
        }
    }

    private static List<String> getFilterString() {
        List<String> list = new ArrayList<>();
        list.add("isGuide");
        return list;
    }
}
