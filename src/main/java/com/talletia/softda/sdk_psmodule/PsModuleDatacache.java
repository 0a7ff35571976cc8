/*
 * Keeps process-wide static caches of contacts (rosters), public accounts and per-chat settings
 * such as pinning, muting and auto-translation, and answers lookups against them. Roster and
 * PubAccount objects enter the two concurrent maps keyed by uri through the add and prepare
 * methods. The uri lists decide which cached entries count as friends or subscribed accounts, and
 * the list-building methods join the list order with the maps. Name getters choose Chinese or
 * English and pinyin fields according to MainService.isShowCNNameByLocaleAndVersionType or
 * PreferenceUtil.checkIsCnLanguage. The translation helpers rely on
 * initSupportTranslateLangKeyAndValue having filled the two parallel language lists and on
 * translateSettings being populated. appendLoginUserInfo adds app, token and encrypted user query
 * parameters to a URL.
 */
package com.talletia.softda.sdk_psmodule;

import android.text.TextUtils;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountMenuItem;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.DesAlgorithmUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.PropertiesUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PsModuleDatacache {
    public static final String TAG = "PsModuleDatacache";
    /**
     * Uri sets for pinned, starred and muted chats; isTop reads topSet and isMute reads muteSet.
     */
    public static Set<String> topSet = new HashSet<>();
    public static Set<String> starSet = new HashSet<>();
    public static Set<String> muteSet = new HashSet<>();
    /**
     * Maps a uri to its pin time, stored as a string; getTopTime parses it.
     */
    public static Map<String,String> topMap = new HashMap<>();
    /**
     * Per-chat auto-translation settings; readers loop over a copy and take the first entry whose
     * chatUri matches.
     */
    public static List<AutoTransSession> translateSettings = new ArrayList<>();
    /**
     * Global switch returned by isAutoAudioToText.
     */
    public static boolean systemAudioAutoToTextEnable;
    public static Map<String,String> audioToTextSessionMap = new HashMap<>();
    /**
     * Parallel lists filled by initSupportTranslateLangKeyAndValue: index i of the key list and
     * index i of the value list describe the same language, so both must always change together.
     */
    public static ArrayList<String> supportTranslateLangKey = new ArrayList<>();
    public static ArrayList<String> supportTranslateLangValue = new ArrayList<>();
    /**
     * 公众号首字母集合
     */
    public static ConcurrentHashMap<String, Integer> pubAccFirstLetterPos = new ConcurrentHashMap<>();
    /**
     * 联系人列表
     */
    public static CopyOnWriteArrayList<String> rosterUriList = new CopyOnWriteArrayList<>();
    /**
     * 公众号列表
     */
    public static CopyOnWriteArrayList<String> pubAccUriList = new CopyOnWriteArrayList<>();
    /**
     * Both maps cache objects by uri, while membership in pubAccUriList or rosterUriList decides
     * which entries count as subscribed accounts or friends, so a roster can be cached without
     * being a friend.
     */
    public static ConcurrentHashMap<String,PubAccount> publicAccountMap = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String,Roster> rosterMap = new ConcurrentHashMap<>();
    /**
     * Zero means not fetched yet; see getMergeMaxNum.
     */
    private static int mergeMaxNum = 0;
    private static Set<String> innerUserSet = new HashSet<>();


    public static boolean isTop(String uri){
        boolean res = false;
        if(TextUtils.isEmpty(uri) || topSet == null){
            return res;
        }
        res = topSet.contains(uri);
        return res;
    }
    /**
     * Returns the pin time only when the stored string is all digits: "1700" gives 1700L, while
     * "-5", "12a" or an unknown uri give null. A digit string beyond the range of long makes
     * Long.valueOf throw NumberFormatException.
     */
    public static Long getTopTime(String uri){
        if(topMap == null){
            return null;
        }
        String topTime = topMap.get(uri);
        if(topTime != null && !TextUtils.isEmpty(topTime) && topTime.matches("^[0-9]*$")){
            return Long.valueOf(topTime);
        }
        return  null;
    }

    /**
     * Any nonzero autoTrans counts as on here, whereas getAutoTrans requires exactly 1; for
     * example autoTrans 2 gives true here and false there. With no matching session the answer is
     * false.
     */
    public static boolean isAutoTranslate(String uri) {
        boolean res = false;
        if(TextUtils.isEmpty(uri)){
            return res;
        }
        // Looping over a copy keeps the loop unaffected if translateSettings changes in the
        // meantime.
        List<AutoTransSession> autoTransSessions = new ArrayList<>(PsModuleDatacache.translateSettings);
        for (AutoTransSession session:autoTransSessions) {
            if(uri.equals(session.chatUri)){
                res = session.autoTrans == 0 ? false : true;
                break;
            }
        }
        return res;
    }

    /**
     * 是否跟随系统
     * @param chatUri
     * @return
     */
    public static boolean isFollowSystem(String chatUri) {
        AutoTransSession autoTransSession = getAutoTransSession(chatUri);
        //自动翻译不存在时 默认返回true
        if (autoTransSession == null) {
            return true;
        } else {
            return autoTransSession.followSystem != 0;
        }
    }

    /**
     * 解析翻译语言列表并存储到缓存中，格式为 Value|Key#Value|Key
     * @param languages
     */
    public static void initSupportTranslateLangKeyAndValue(String languages){
        // Both lists are cleared first, so a repeated call replaces the lists rather than
        // appending. Example: "A|Simplified Chinese#B|English" yields keys [Simplified Chinese,
        // English] and values [A, B]. A segment without a | is skipped, which keeps the lists
        // aligned. languages must not be null.
        supportTranslateLangKey.clear();
        supportTranslateLangValue.clear();
        String[] supportLanguages = languages.split("#");
        for (String lan:supportLanguages) {
            String[] keyValue = lan.split("\\|");
            if(keyValue.length > 1){
                supportTranslateLangKey.add(keyValue[1]);
                supportTranslateLangValue.add(keyValue[0]);
            }
        }
    }

    /**
     * 获得需要显示给用户的翻译语言列表
     * @return
     */
    public static ArrayList<String> getShowSupportTranslateLan(){

        // Returns the cached list itself, not a copy, so edits made by the caller change the
        // cache.
        if(PreferenceUtil.checkIsCnLanguage()){
            return supportTranslateLangValue;
        }else{
            return supportTranslateLangKey;
        }
    }

    /**
     * 中文环境下根据翻译语言Key值获得对应的Value值，否则返回Key值
     * @param key
     * @return
     */
    public static String getSupportTranslateValue(String key){
        // Linear search of the key list that returns the value at the same index; with keys
        // [English] and values [B], key English returns B. An unknown key, or a non-Chinese
        // locale, returns the key unchanged.
        if(PreferenceUtil.checkIsCnLanguage()){
            for (int i=0;i<supportTranslateLangKey.size();i++){
                if(supportTranslateLangKey.get(i).equals(key)){
                    return supportTranslateLangValue.get(i);
                }
            }
            return key;
        }else {
            return key;
        }
    }

    /**
     * 获得聊天模块自动翻译配置信息方法
     * @param uri 聊天对象的uri
     * @return null 表示使用默认值
     */
    public static AutoTransSession getAutoTransSession(String uri) {
        // Returns the first session whose non-empty chatUri equals uri, or null; callers read null
        // as the defaults, which are to follow the system and not auto-translate.
        UcsLog.d(TAG,"getAutoTranslateValue uri:" + uri);
        AutoTransSession result = null;
        List<AutoTransSession> autoTransSessions = new ArrayList<>(PsModuleDatacache.translateSettings);
        for (AutoTransSession session:autoTransSessions) {
            if(TextUtils.isEmpty(session.chatUri)){
                continue;
            }
            if(session.chatUri.equals(uri)){
                result = session;
                break;
            }
        }
        return result;
    }
    public static boolean getAutoTrans(String uri) {
        AutoTransSession autoTransSession = getAutoTransSession(uri);
        if(autoTransSession != null && autoTransSession.autoTrans == 1){//默认false
            return true;
        }else{
            return false;
        }
    }

    /**
     * 获取是否自动语音转文字的开关
     * @return
     */
    public static boolean isAutoAudioToText() {
        return systemAudioAutoToTextEnable;
    }

    public static String getDefaultTranslateLan(String chatUri) {
        // Starts from the locale default (Simplified Chinese or English) and uses the session's
        // target only when a session exists and its followSystem is 0; a session that follows the
        // system keeps the default.
        String follwSystemLanguage = getFollowSystemLanguage();

        AutoTransSession autoTransSession = getAutoTransSession(chatUri);
        if (autoTransSession != null && autoTransSession.followSystem == 0) {
            follwSystemLanguage = autoTransSession.target;
        }

        return follwSystemLanguage;
    }

    /**
     * 获取默认的翻译语言（用于显示）
     * @param chatUri
     * @return
     */
    public static String getDefaultTranslateLanShow(String chatUri) {
        // Unlike getDefaultTranslateLan, the target of any existing session wins here, even when
        // followSystem is set. The chosen key then passes through getSupportTranslateValue, so in
        // a Chinese locale it becomes the display value.
        String language = "Simplified Chinese";

        if(!PreferenceUtil.checkIsCnLanguage()){
            language = "English";
        }

        AutoTransSession autoTransSession = getAutoTransSession(chatUri);
        if (autoTransSession != null) {
            language = autoTransSession.target;
        }

        UcsLog.d(TAG,"getDefaultTranslateLanShow session = " + autoTransSession + " language:" + language);

        return getSupportTranslateValue(language);
    }

    /**
     * 获取跟随IM系统语言的显示文字
     */
    public static String getFollowSystemShowLanguage() {
        if (PreferenceUtil.checkIsCnLanguage()) {
            // Chinese locales read this text from string resources through MainService.context,
            // which must already be set.
            return MainService.context.getResources().getString(R.string.str_translate_follow_icenter_system);
        }
        return "Follow iCenter Language";
    }

    /**
     * 获取跟随IM系统的语言
     */
    public static String getFollowSystemLanguage() {
        if (PreferenceUtil.checkIsCnLanguage()) {
            return "Simplified Chinese";
        }
        return "English";
    }


    public static String getDefaultTranslateLanKey(String chatUri) {

        // Same rule as getDefaultTranslateLan: the session target applies only when followSystem
        // is 0.
        String follwSystemLanguage = getFollowSystemLanguage();

        AutoTransSession autoTransSession = getAutoTransSession(chatUri);
        if (autoTransSession != null && autoTransSession.followSystem == 0) {
            follwSystemLanguage = autoTransSession.target;
        }

        return follwSystemLanguage;
    }

    //根据uri获得联系人
    public static Roster getRoster(String uri){
        // ConcurrentHashMap holds no null values, so null here means the uri is not cached.
        if(rosterMap.containsKey(uri)){
            if(rosterMap.get(uri) != null){
                return rosterMap.get(uri);
            }
        }
        return null;
    }
    public static void addRoster(String uri, String pinyinName, String enName, int roster){
        // Replaces any cached roster for the same uri.
        Roster rosterNew = new Roster(uri,pinyinName,enName, roster);
        rosterMap.put(uri,rosterNew);
    }
    public static boolean rosterExist(String uri){
        return getRoster(uri) == null ? false : true;
    }
    public static void updateRosterLogo(Roster roster) {
        //更新头像
        if(rosterMap.containsKey(roster.uri)){
            // Only the photo index is copied onto the cached object, and its other fields are
            // kept; a uri that is not cached yet is ignored rather than added.
            Roster rosterCurr = rosterMap.get(roster.uri);
            if(rosterCurr != null){
                rosterCurr.photoIndex = roster.photoIndex;
            }else {
                rosterMap.put(roster.uri,roster);
            }
        }
    }
    public static String getBusinessAccountLogoPath(String uri){
        // Returns an empty string when the roster is unknown, has no photo index, or PSManager
        // throws SdkException. Otherwise the path comes from PSManager.getLogoPath, called with
        // the uri and the photo index.
        if(rosterMap.containsKey(uri)) {
            try {
                Roster rosterCurr = rosterMap.get(uri);
                if (rosterCurr == null) {
                    return "";
                }
                if(TextUtils.isEmpty(rosterCurr.photoIndex)){
                    return "";
                }
                return PSManager.getInstance().getLogoPath(uri,6,rosterCurr.photoIndex);
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    public static String getRosterName(String roster) {
        String rosterName = null;
        Roster rosteTmp = getRoster(roster);
        if(rosteTmp != null){
            // For Chinese display it uses name, else a user name derived from the uri. Otherwise
            // it uses enName, else pinyinName, which may itself be empty. An uncached uri returns
            // null.
            if(MainService.isShowCNNameByLocaleAndVersionType()) {
                if (!TextUtils.isEmpty(rosteTmp.name)) {
                    rosterName = rosteTmp.name;
                } else {
                    rosterName = SystemUtil.getUsernameFromUriNumber(rosteTmp.uri);
                }
            } else {
                if (!TextUtils.isEmpty(rosteTmp.enName)) {
                    rosterName = rosteTmp.enName;
                } else {
                    rosterName = rosteTmp.pinyinName;
                }
            }
        }
        return rosterName;
    }

    public static String getRosterPinyinName(String roster){
        Roster perRoster = getRoster(roster);
        if(perRoster == null){
            // Uncached contacts fall back to GroupModuleNameUtil.
            return GroupModuleNameUtil.getEnName(roster);
        }
        String rosterName;
        // enName is preferred only when it holds no CJK character: enName "Li Lei" is used, but an
        // enName containing Chinese characters falls back to pinyinName.
        if(!TextUtils.isEmpty(perRoster.enName) && !isChinese(perRoster.enName)){
            rosterName = perRoster.enName;
        }else {
            rosterName = perRoster.pinyinName;
        }
        return rosterName;
    }
    public static String getRosterEnName(String roster){
        Roster perRoster = getRoster(roster);
        if(perRoster == null){
            return GroupModuleNameUtil.getEnName(roster);
        }
        String rosterName = "";
        if(!TextUtils.isEmpty(perRoster.enName)){
            rosterName = perRoster.enName;
        }else {
            rosterName = perRoster.pinyinName;
        }
        return rosterName;
    }
    public static String getRosterChName(String roster){
        Roster perRoster = getRoster(roster);
        if(perRoster == null){
            return GroupModuleNameUtil.getChName(roster);
        }
        String rosterName = "";
        if(!TextUtils.isEmpty(perRoster.name)){
            rosterName = perRoster.name;
        }else{
            rosterName = GroupModuleNameUtil.getChName(roster);
        }
        return rosterName;
    }
    public static boolean isChinese(String s) {
        // True as soon as one character is in range; null or empty strings give false.
        if (s == null) {
            return false;
        }
        for (char c : s.toCharArray()) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isChinese(char c) {
        // Tests the CJK Unified Ideographs range U+4E00 to U+9FA5; other scripts and punctuation
        // count as non-Chinese.
        return (c >= 0x4e00) && (c <= 0x9fa5);
    }

    public static Roster getCurrentRoster() {
        String currentAccount = MainService.getCurrentAccount();
        return getRoster(currentAccount);
    }
    public static void preparePinyinName(Roster roster) {
        // Needs both uri and name, otherwise pinyinName is left untouched. The roster is changed
        // in place and not stored in rosterMap.
        if(TextUtils.isEmpty(roster.uri) || TextUtils.isEmpty(roster.name)){
            return;
        }
        try {

            // Pinyin is derived from name when enName is empty or contains Chinese; a Latin enName
            // is copied as it is. On SdkException, pinyinName keeps its old value.
            if(TextUtils.isEmpty(roster.enName) || ( !TextUtils.isEmpty(roster.enName) && isChinese(roster.enName))){
                roster.pinyinName = PSManager.getInstance().getPinyinByNameWithBlank(roster.name);
            }else {
                roster.pinyinName = roster.enName;
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
    public static void preparePubAccountPinyinName(String pubAccountUri, String name) {
        try {
            if (SystemUtil.isNullOrEmpty(pubAccountUri) || SystemUtil.isNullOrEmpty(name)) {
                return;
            }
            // Pinyin is computed even when the account is not cached, and is then discarded; only
            // a cached PubAccount is updated.
            String pinyin = PSManager.getInstance().getPinyinByName(name);
            PubAccount pubAccount = publicAccountMap.get(pubAccountUri);
            if (pubAccount != null) {
                pubAccount.pinyinName = pinyin;
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }


    public static PubAccount getPubAccount(String uri){
        if(publicAccountMap == null){
            return null;
        }
        return publicAccountMap.get(uri);
    }
    public static void addPubAccountData(PubAccount pubAccount) {
        if(publicAccountMap != null && pubAccount != null){
            // Keyed by pubAccount.uri, replacing any earlier entry; a null account is ignored.
            publicAccountMap.put(pubAccount.uri,pubAccount);
        }
    }
    public static void addRosterData(Roster roster) {
        // Same replace-by-uri rule as addPubAccountData.
        if(rosterMap != null && roster != null){
            rosterMap.put(roster.uri,roster);
        }
    }
    public static ArrayList<String> getRosterList(){
        // Returns a copy, so callers may change it without touching rosterUriList.
        ArrayList<String> rosterList = new ArrayList<>(rosterUriList);
        return rosterList;
    }
    //根据uri获得公众号名称
    public static String getPubAccountName(String uri){
        String pubAccountName = "";
        PubAccount pubAccount = getPubAccount(uri);
        if(pubAccount != null){
            // May return null when the chosen field is unset; an uncached uri gives an empty
            // string.
            if(MainService.isShowCNNameByLocaleAndVersionType()) {
                pubAccountName = pubAccount.name;
            } else {
                pubAccountName = pubAccount.enName;
            }
        }
        return pubAccountName;
    }

    public static String getPubAccountChName(String uri){
        String pubAccountName = "";
        PubAccount pubAccount = getPubAccount(uri);
        if(pubAccount != null){
            pubAccountName = pubAccount.name;
        }
        return pubAccountName;
    }

    public static String getPubAccountEnName(String uri){
        String pubAccountName = "";
        PubAccount pubAccount = getPubAccount(uri);
        if(pubAccount != null){
            pubAccountName = pubAccount.enName;
        }
        return pubAccountName;
    }

    public static String getPubAccountSortName(String uri){
        // Starts from the uri, so an uncached account sorts by its uri. Chinese display uses
        // pinyinName when it is set. Otherwise enName is used, falling back to pinyinName even if
        // that is empty.
        String pubAccountName = uri;
        PubAccount pubAccount = getPubAccount(uri);
        if(pubAccount != null){
            if(MainService.isShowCNNameByLocaleAndVersionType()) {
                if(!SystemUtil.isNullOrEmpty(pubAccount.pinyinName)){
                    pubAccountName = pubAccount.pinyinName;
                }
            } else {
                if(!SystemUtil.isNullOrEmpty(pubAccount.enName)){
                    pubAccountName = pubAccount.enName;
                }else{
                    pubAccountName = pubAccount.pinyinName;
                }
            }
        }
        return pubAccountName;
    }
    public static ArrayList<PubAccountMenuItem> getPubAccMenuItemList(String uri){
        ArrayList<PubAccountMenuItem> itemList = null;
        if(publicAccountMap != null && publicAccountMap.containsKey(uri)){
            PubAccount account = publicAccountMap.get(uri);
            if(account != null){
                // Returns the account's own menu list, not a copy; the result is null when the
                // account is not cached.
                itemList = account.menuItemList;
            }
        }
        return itemList;
    }
    public static int getPubAccountListSize(){
        int size = 0;
        if(pubAccUriList != null){
            size = pubAccUriList.size();
        }
        return size;
    }

    public static boolean isMyCornerPubAccount(String uri) {
        boolean result = false;
        if(pubAccUriList != null){
            // Membership in pubAccUriList, not in publicAccountMap, decides the answer.
            result = pubAccUriList.contains(uri);
        }
        return result;
    }
    public static boolean isSubscribePubAccount(String uri){
        PubAccount pubAccount = getPubAccount(uri);
        if(pubAccount == null){
            return false;
        }else{
            return pubAccount.isSubscribeGroup();
        }
    }

    public static String getPubAccountLogo(String uri) {
        if(TextUtils.isEmpty(uri)){
            return null;
        }
        String imgPah = null;
        // Null for an empty or uncached uri; otherwise the cached logoPath, which may itself be
        // null.
        if(publicAccountMap != null && publicAccountMap.containsKey(uri)){
            PubAccount pubAccount = publicAccountMap.get(uri);
            return pubAccount.logoPath;
        }
        return imgPah;
    }

    /**
     * 获取全部公众号列表
     * @return
     */
    public static synchronized ArrayList<PubAccount> getCornerPubaccList(){
        ArrayList<PubAccount> pubAccList = new ArrayList<>();
        // An empty list gives null rather than an empty result, so callers must check for null.
        // Order follows pubAccUriList, and uris with no cached account are skipped.
        if(pubAccUriList == null || pubAccUriList.isEmpty()){
           return null;
        }

        for (String pubUri:pubAccUriList) {
            if(publicAccountMap.containsKey(pubUri)){
                pubAccList.add(publicAccountMap.get(pubUri));
            }
        }
        return pubAccList;
    }

    /**
     * 是否免打扰
     * @param groupUri
     * @return
     */
    public static boolean isMute(String groupUri){
        boolean result = false;
        if(muteSet != null){
            result = muteSet.contains(groupUri);
        }
        return result;
    }


    /**
     * Query fragments appended by appendLoginUserInfo; the appid key takes ? or & depending on
     * whether the URL already has a query.
     */
    private final static String PARAM_APP_ID_1 = "?appid=";
    private final static String PARAM_APP_ID_2 = "&appid=";
    private final static String PARAM_APP_NAME = "&appname=";
    private final static String PARAM_TOKEN = "&token=";
    private final static String PARAM_USER_NO = "&userno=";
    private final static String PARAM_USER_NAME = "&username=";
    private final static String PARAM_USER_NAME_EN = "&usernameEn=";
    private final static String PARAM_WMARK = "&wmark=0";
    private final static String PARAM_MLANG_ZH = "&mlang=zh";
    private final static String PARAM_MLANG_EN = "&mlang=en";

    /**
     * 在url后追加应用信息、token及加密后的登录用户信息
     * token为空时返回null，url为null时返回空串
     */
    public static String appendLoginUserInfo(String moaBrowserURL) {
        UcsLog.d(TAG, "appendLoginUserInfo url[" + moaBrowserURL +"]");
        // The result stays empty when the URL is null, and null is returned when there is no
        // token; in both cases no query is built.
        String result = "";
        String appID = PropertiesUtil.getAppId();
        String appName = PropertiesUtil.getAppName();
        String token = LoginUtil.getToken();
        if (moaBrowserURL != null) {
            String loginUserId = null;
            String loginUserName = null;
            String loginUserNameEn = null;
            try {
                if (SystemUtil.isNullOrEmpty(token)) {
                    UcsLog.e(TAG, "token is notfound ");
                    return null;
                }
                // The token is URL-encoded, while the user id, name and English name are
                // DES-encrypted with getEncryptKey. The name and the English name are encrypted
                // only when they are non-empty.
                token = URLEncoder.encode(token, "UTF-8");
                loginUserId = DesAlgorithmUtil.encryptDES(LoginUtil.getLoginUserId(), getEncryptKey());
                String userName = LoginUtil.getLoginUserName();
                if (!TextUtils.isEmpty(userName)) {
                    loginUserName = DesAlgorithmUtil.encryptDES(userName, getEncryptKey());
                }
                String userNameEn = LoginUtil.getLoginUserNameEn();
                if (!TextUtils.isEmpty(userNameEn)) {
                    loginUserNameEn = DesAlgorithmUtil.encryptDES(userNameEn, getEncryptKey());
                }
            } catch (Exception e) {
                UcsLog.e(TAG, "appendLoginUserInfo  Exception");
                e.printStackTrace();
            }
            String mlang = "";
            if (PreferenceUtil.checkIsCnLanguage()) {
                mlang = PARAM_MLANG_ZH;
            } else {
                mlang = PARAM_MLANG_EN;
            }
            // Example: page becomes
            // page?appid=...&appname=...&token=...&userno=...&username=...&usernameEn=...&wmark=0&mlang=en
            // in an English locale, and page?x=1 becomes page?x=1&appid=... with the same tail.
            if (moaBrowserURL.contains("?")) {
                result = moaBrowserURL + PARAM_APP_ID_2 + appID + PARAM_APP_NAME + appName + PARAM_TOKEN + token + PARAM_USER_NO + loginUserId + PARAM_USER_NAME + loginUserName + PARAM_USER_NAME_EN + loginUserNameEn + PARAM_WMARK + mlang;
            } else {
                result = moaBrowserURL + PARAM_APP_ID_1 + appID + PARAM_APP_NAME + appName + PARAM_TOKEN + token + PARAM_USER_NO + loginUserId + PARAM_USER_NAME + loginUserName + PARAM_USER_NAME_EN + loginUserNameEn + PARAM_WMARK + mlang;
            }
        }
        return result;
    }

    private static String getEncryptKey() {
        // Supplies the single key shared by every encryptDES call in appendLoginUserInfo.
        return "<DES_KEY_PLACEHOLDER>";
    }

    public static boolean isMyFriend(String uri) {
        // A friend is a uri listed in rosterUriList; a cached roster alone does not count.
        return rosterUriList != null && rosterUriList.contains(uri);
    }

    /**
     * 获取联系人集合
     * @return
     */
    public static ArrayList<Roster> getFriendRosterList() {
        UcsLog.d(TAG, "getFriendRosterList");
        ArrayList<Roster> rosterList = new ArrayList<Roster>();
        try {
            // Each result entry is a clone, so callers cannot change the cached rosters. A missing
            // pinyinName is computed first and stored on the cached object, so later calls skip
            // that step. Uris with no cached roster are skipped.
            for (String uri:rosterUriList) {
                Roster rosterTmp = getRoster(uri);
                if(rosterTmp == null){
                    continue;
                }
                if(TextUtils.isEmpty(rosterTmp.pinyinName)){
                    try {
                        UcsLog.d(TAG, "getFriendRosterList uri:" + uri +" need get pinyinName" );
                        rosterTmp.pinyinName = PSManager.getInstance().getPinyinByNameWithBlank(rosterTmp.name);
                    } catch (SdkException e) {
                        e.printStackTrace();
                    }
                }
                rosterList.add((Roster) rosterTmp.clone());
            }

            String myUri = LoginUtil.getLoginUserUri();
            /*保存与自己的会话*/
            if (PropertiesUtil.isAllowedSelfMessage()) {
                // 将自己的联系人信息放入列表中
                if (!rosterUriList.contains(myUri)) {
                    // When self-messages are allowed and the user is not already a friend, a clone
                    // of the user's own roster is appended last.
                    Roster myRoster = getRoster(myUri);
                    if (myRoster != null) {
                        UcsLog.d(TAG, "getFriendRosterList getRoster(myUri):" + myRoster);
                        rosterList.add((Roster) myRoster.clone());
                    } else {
                        UcsLog.d(TAG, "getFriendRosterList getRoster(myUri) is null");
                    }
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // A failed clone makes the whole call return null instead of a partial list.
            return null;
        }
        return rosterList;
    }
    public static void clearPsDataCache() {
        // Only the uri lists are cleared while rosterMap and publicAccountMap keep their objects,
        // so isMyFriend becomes false and getCornerPubaccList returns null, while name lookups
        // still work.
        rosterUriList.clear();
        pubAccUriList.clear();
    }
    public static HashMap<String,String> getExistIdNames() {
        HashMap<String, String> map = new HashMap<>();
        //添加联系人
        for (String uri : rosterUriList) {
            // Keys are user names derived from each friend uri; a missing name is stored as an
            // empty string.
            String roster = PsModuleDatacache.getRosterName(uri);
            if (roster == null) {
                roster = "";
            }
            map.put(SystemUtil.getUsernameFromUriNumber(uri), roster);
        }
        //添加MyUri
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            // The login user's entry is put last, so it replaces any friend entry with the same
            // key; its name follows the same Chinese or English choice as getRosterName.
            map.put(LoginUtil.getLoginUserId(), LoginUtil.getLoginUserName());
        } else {
            map.put(LoginUtil.getLoginUserId(), LoginUtil.getLoginUserNameEn());
        }
        return map;
    }


    /**
     * 根据名字返回带空格的拼音
     */
    public static String getBlankPinyinName(String name) {
        String pinyinName = "";
        try {
            // Returns an empty string if PSManager throws SdkException.
            pinyinName = PSManager.getInstance().getPinyinByNameWithBlank(name);
        } catch (SdkException e) {
            e.printStackTrace();
        }
        return pinyinName;
    }

    /**
     * 判断某个用户是否代表业务号
     */
    public static boolean isBusiness(String uri){
        boolean result = false;
        Roster roster = getRoster(uri);

        if(roster == null){
            return result;
        }else{
            result = roster.isBusiness;
        }
        return result;
    }

    /**
     * 获取一个群组允许的最大人数
     */
    public static int getMergeMaxNum(){
        // Fetched from native code once and then cached; if the native call returns 0, it is asked
        // again on every call.
        if(mergeMaxNum == 0){
            mergeMaxNum = JniNative.jniGetMergeNum();
        }
        return mergeMaxNum;
    }

    public static Set<String> getInnerUserSet() {
        // Returns the live set, so callers that add to it change the shared cache.
        return innerUserSet;
    }

    /**
     * 当前用户是否具备入会或手机呼叫能力
     * @return
     */
    public static boolean isMobileCallEnable() {
        // All three capability checks read the current account's cached roster and return false
        // when it is not cached. This check is true if either joining or mobile calling is
        // allowed.
        Roster currentRoster = getCurrentRoster();
        if(currentRoster == null){
            return false;
        }
        return currentRoster.isHasJoinCall() || currentRoster.isHasMobileCall();
    }

    /**
     * 当前用户是否具备手机呼叫能力
     * @return
     */
    public static boolean isCallGKEnable() {
        Roster currentRoster = getCurrentRoster();
        if(currentRoster == null){
            return false;
        }
        return currentRoster.isHasMobileCall();
    }

    /**
     * 当前用户是否具备入会能力
     * @return
     */
    public static boolean isJoinConfEnable() {
        Roster currentRoster = getCurrentRoster();
        if(currentRoster == null){
            return false;
        }
        return currentRoster.isHasJoinCall();
    }
}
