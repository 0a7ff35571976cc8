/*
 * Loads the app's channel configuration and serves it as typed settings. init reads the key/value
 * pairs of the bundled asset softda.properties-channel into the static map pMap, overlays a
 * sipConnectType kept by ConfigXmlManager, and derives sipEncrypt from it. Most getters read one
 * key from pMap on their first call and cache it in a static field, so init must run first or they
 * return null; the boolean getters turn "1"/"0" strings into flags. syncSoftdaParam then rewrites
 * the ini file in the app's files directory, putting current getter values and storage paths into
 * the known keys. setSipConnectType chains these steps: persist, reload, rewrite.
 */
package com.talletia.softda.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.talletia.softda.preference.ConfigXmlManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

/**
 * Every member is static, so one copy of the configuration and its caches is shared by the whole
 * process, and nothing here is synchronized.
 */
public class PropertiesUtil {
    private static final String TAG = "PropertiesUtil";

    /**
     * Looked up in the app's files directory by syncSoftdaParam; the file is only edited there if
     * it already exists.
     */
    private static final String INI_FILE_NAME = "softda.ini";

    /**
     * init overwrites this with the channel asset name before opening it, so the initial value is
     * never the one read.
     */
    private static String proFileName = "softda.properties";

    /**
     * Raw pairs from the channel asset plus the sipConnectType and sipEncrypt overrides. init adds
     * and overwrites entries but never removes any, so a key dropped from the asset keeps its
     * value from an earlier load.
     */
    private static Map<String, String> pMap = new HashMap<String, String>();

    /**
     * Each String cache below is filled from pMap on the first read that finds a non-null value. A
     * null is not cached, so the map is asked again on the next call. A cached value is not
     * refreshed by a later init, except sipConnectType and sipEncrypt, which init assigns
     * directly.
     */
    private static String versionType;

    private static String versionId;

    private static String loginType;

    private static String appId;

    private static String appName;

    private static String companyUri;

    /**
     * Not read from pMap; see getVersionNo.
     */
    private static String versionNo;                    // SoftDA版本号

    private static String workDir;

    private static String uploadLogUrl;

    private static String downloadVT100Url;

    private static String apDomainList;                 // AP域名列表

    private static String apDomainCnNameList;           // AP域名中文名称列表

    private static String apDomainEnNameList;           // AP域名英文名称列表

    private static String sipDomain;

    private static String sipUdpPort;

    private static String sipTcpPort;

    private static String sipTeaPort;

    private static String xcapDomain;

    private static String xcapPort;

    private static String userDomain;

    private static String groupDomain;

    private static String xcapEncMtd;                // XCAP协议：加密方式

    private static String logonSCSQ;

    private static String xcapEncrypt;

    private static String sipEncrypt;

    private static String sipConnectType;

    private static String encryptDeep;          //加密包深度

    private static String isGetSensWord;        // 是否展示敏感词，0：不展示；1：展示

    private static String snapChatType;         //阅后即焚，0：不支持，1：支持

    private static String isSupportVoip;        //是否支持Voip功能

    private static String dfsServerAddr;

    private static String dfsServerPort;

    private static String isSupportWithVibration;   //消息震动选项是否支持，0：不支持，1：支持

    private static String isFileEncryptEnableStr;

    private static String tcpEncryptAdd128;

    /**
     * Filled only by syncSoftdaParam from the ini's existing ConfASURI line, not from pMap.
     */
    private static String confASURI;                        //会议ASURI地址
    private static String abilitySet;                //能力集

    private static String isSupportWithShareLinks;   //分享到外部App 超链接

    private static String supportMaxSendPicSize;          //分享出去的图片最大值

    private static String isAllowedSelfMessageStr;

    private static String isAllowedDelAllTypePublicAccountStr;

    private static String isForbiddenAccountStr;

    private static String isCollection;

    private static String isDefaultMutePubAccMsgStr;

    /**
     * Boxed so that null can mean not yet computed; once it holds true or false it is never
     * recomputed.
     */
    private static Boolean isNeedShowNewFriend;


    /**
     * 加载softda.properties-channel配置
     */
    public static void init() {
        // The context must already be registered in MoaGlobalVarManager. A null context fails on
        // getAssets below, and the outer catch then turns the whole load into a logged no-op.
        Context appContext = MoaGlobalVarManager.getAppContext();
        try
        {
            Properties properties = new Properties();
            AssetManager am = appContext.getAssets();

            // Properties.load on an InputStream decodes bytes as ISO-8859-1, which is why
            // getApDomainCnNameList re-decodes its value.
            proFileName = "softda.properties-channel";
            InputStream in = am.open(proFileName);
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when parsing throws. The
                // exception still reaches the outer catch before any entry is copied, so pMap
                // stays as it was.
                in.close();
            }

            Set<Entry<Object, Object>> entrySet = properties.entrySet();

            for (Entry<Object, Object> entry : entrySet)
            {
                String key = String.valueOf(entry.getKey());
                String value = String.valueOf(entry.getValue());
                pMap.put(key, value);
            }

            // The literal "null" is the default that means no stored value. In that case the
            // asset's own sipConnectType and sipEncrypt entries, if any, stay as loaded.
            String tempValue = ConfigXmlManager.getInstance().getValueByName("sipConnectType", "null");
            if (!"null".equals(tempValue)) {
                sipConnectType = tempValue;
                pMap.put("sipConnectType", tempValue);
                // For example, a stored "0" gives sipEncrypt "1", and any other stored value, such
                // as "1", gives "0". Both the cache fields and pMap are set, so the getters and a
                // later syncSoftdaParam agree.
                if ("0".equals(tempValue)) {
                    sipEncrypt = "1";
                    pMap.put("sipEncrypt", "1");
                } else {
                    sipEncrypt = "0";
                    pMap.put("sipEncrypt", "0");
                }
            }
            UcsLog.i(TAG, "all pMap has been refresh!");
        }
        catch (Exception e)
        {
            // On failure pMap keeps whatever it held before, and callers get no signal.
            e.printStackTrace();
        }
    }

    /**
     * Returns "" rather than null when no app context is registered.
     */
    public static String getPackageName() {
        Context appContext = MoaGlobalVarManager.getAppContext();
        if (appContext != null) {
            return appContext.getPackageName();
        } else {
            return "";
        }
    }

    public static String getVersionType() {

        if (null == versionType) {

            versionType = pMap.get("versionType");
        }
        return versionType;
    }

    public static String getVersionId() {

        if (null == versionId) {

            versionId = pMap.get("versionId");
        }
        return versionId;
    }

    /**
     * Logs the value on every call, whether it is cached or still null.
     */
    public static String getLoginType() {

        if (null == loginType) {

            loginType = pMap.get("loginType");
        }
        UcsLog.d(TAG, "getLoginType loginType[" + loginType + "]");
        return loginType;
    }

    public static String getAppId() {

        if (null == appId) {

            appId = pMap.get("appId");
        }
        return appId;
    }

    public static String getAppName() {

        if (null == appName) {

            appName = pMap.get("appName");
        }
        UcsLog.i(TAG, "getAppName[" + appName + "]");
        return appName;
    }

    public static String getCompanyUri() {

        if (null == companyUri) {

            companyUri = pMap.get("companyUri");
        }
        return companyUri;
    }

    /**
     * Returns a fixed constant; pMap is never consulted for it.
     */
    public static String getVersionNo() {
        if (null == versionNo)
        {
            versionNo = "4.4.2_180419_1";
        }
        return versionNo;
    }

    public static String getWorkDir() {
        if (null == workDir)
        {
            workDir = pMap.get("workDir");
        }
        return workDir;
    }

    public static String getUploadLogUrl() {
        if (null == uploadLogUrl) {
            uploadLogUrl = pMap.get("uploadLogUrl");
        }
        return uploadLogUrl;
    }

    public static String getDownloadVT100Url() {
        if (null == downloadVT100Url) {
            downloadVT100Url = pMap.get("downloadVT100Url");
        }
        return downloadVT100Url;
    }

    /**
     * Unlike getSipDomain, a missing key yields "", and that "" is cached, so a value loaded by a
     * later init is not picked up.
     */
    public static String getApDomainList() {
        if (null == apDomainList) {
            apDomainList = pMap.get("apDomainList");
        }
        if (apDomainList == null) {
            apDomainList = "";
        }
        return apDomainList;
    }

    public static String getApDomainCnNameList() {
        if (null == apDomainCnNameList) {
            apDomainCnNameList = pMap.get("apDomainCnNameList");
            if (null != apDomainCnNameList) {
                try {
                    // Encoding the string back to ISO-8859-1 recovers the asset's raw bytes, and
                    // decoding those as UTF-8 yields the Chinese names. This runs only on the
                    // first non-null read, so the cached value is never decoded twice. If the
                    // encoding is unsupported, the undecoded string is kept.
                    apDomainCnNameList = new String(apDomainCnNameList.getBytes("ISO-8859-1"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return apDomainCnNameList;
    }

    /**
     * Same rule as getApDomainList: a missing key becomes a cached "".
     */
    public static String getApDomainEnNameList() {
        if (null == apDomainEnNameList) {
            apDomainEnNameList = pMap.get("apDomainEnNameList");
        }
        if (apDomainEnNameList == null) {
            apDomainEnNameList = "";
        }
        return apDomainEnNameList;
    }

    public static String getSipDomain() {
        if (null == sipDomain) {
            sipDomain = pMap.get("sipDomain");
        }
        return sipDomain;
    }

    public static String getSipUdpPort() {
        if (null == sipUdpPort) {
            sipUdpPort = pMap.get("sipUdpPort");
        }
        UcsLog.i(TAG, "getSipUdpPort sipUdpPort[" + sipUdpPort + "]");
        return sipUdpPort;
    }

    public static String getSipTcpPort() {
        if (null == sipTcpPort) {
            sipTcpPort = pMap.get("sipTcpPort");
        }
        UcsLog.i(TAG, "getSipTcpPort sipTcpPort[" + sipTcpPort + "]");
        return sipTcpPort;
    }

    public static String getSipTeaPort() {
        if (null == sipTeaPort) {
            sipTeaPort = pMap.get("sipTeaPort");
        }
        UcsLog.i(TAG, "getSipTeaPort sipTeaPort[" + sipTeaPort + "]");
        return sipTeaPort;
    }

    /**
     * The port is chosen by connection type. "0" uses the UDP port, falling back to "5065". Any
     * other type, including null when no type is configured, uses the TCP port, falling back to
     * "15065". For example, type "1" with no sipTcpPort key gives "15065", and an empty UDP value
     * with type "0" gives "5065".
     */
    public static String getSipPort() {
        String port;
        if ("0".equals(getSipConnectType())) {
            port = getSipUdpPort();
            if (port == null || port.length() == 0) {
                port = "5065";
            }
        } else {
            port = getSipTcpPort();
            if (port == null || port.length() == 0) {
                port = "15065";
            }
        }
        return port;
    }

    public static String getXcapDomain() {
        if (null == xcapDomain) {
            // The map key is "XCAPDomain", cased differently from the field. Lookups are
            // case-sensitive, as are the "XcapEncMtd", "EncryptDeep" and "AbilitySet" keys below.
            xcapDomain = pMap.get("XCAPDomain");
        }
        return xcapDomain;
    }

    /**
     * A missing key becomes a cached "", so syncSoftdaParam writes "HttpPort=" with an empty value
     * rather than "null".
     */
    public static String getXcapPort() {
        if (null == xcapPort) {
            xcapPort = pMap.get("xcapPort");
        }
        if (xcapPort == null) {
            xcapPort = "";
        }
        return xcapPort;
    }

    public static String getUserDomain() {
        if (null == userDomain) {
            userDomain = pMap.get("userDomain");
        }
        return userDomain;
    }

    public static String getGroupDomain() {
        if (null == groupDomain) {
            groupDomain = pMap.get("groupDomain");
        }
        return groupDomain;
    }

    public static String getXcapEncMtd() {
        if (null == xcapEncMtd) {
            xcapEncMtd = pMap.get("XcapEncMtd");
        }
        return xcapEncMtd;
    }

    public static String getLogonSCSQ() {
        if (null == logonSCSQ) {
            logonSCSQ = pMap.get("logonSCSQ");
        }
        return logonSCSQ;
    }

    public static String getXcapEncrypt() {
        if (null == xcapEncrypt) {
            xcapEncrypt = pMap.get("xcapEncrypt");
        }
        return xcapEncrypt;
    }

    /**
     * Normally assigned by init from the stored sipConnectType. The asset's own key is read only
     * when no stored type exists and the field is still null.
     */
    public static String getSipEncrypt() {
        if (null == sipEncrypt) {
            sipEncrypt = pMap.get("sipEncrypt");
        }
        return sipEncrypt;
    }

    public static String getSipConnectType() {
        if (null == sipConnectType) {
            sipConnectType = pMap.get("sipConnectType");
        }
        UcsLog.i(TAG, "getSipConnectType sipConnectType[" + sipConnectType + "]");
        return sipConnectType;
    }

    /**
     * Uses the upper-case key TCP_ENCRYPT_ADD128, the same name syncSoftdaParam looks for in the
     * ini.
     */
    public static String getTcpEncryptAdd128() {
        if (null == tcpEncryptAdd128) {
            tcpEncryptAdd128 = pMap.get("TCP_ENCRYPT_ADD128");
        }
        return tcpEncryptAdd128;
    }


    public static void setSipConnectType(String sipConnectType) {
        UcsLog.i(TAG, "Enter into setSipConnectType(type=" + sipConnectType + ")... ");
        // An empty type, or one equal to the current value, returns early without touching stored
        // config or the ini.
        if (TextUtils.isEmpty(sipConnectType)) {
            UcsLog.e(TAG, "type is empty, setSipConnectType failed.");
            return;
        }
        if (sipConnectType.equals(PropertiesUtil.getSipConnectType())) {
            UcsLog.i(TAG, "type is equal with current value, so return.");
            return;
        }
        // Persisted first because init reads the type back from ConfigXmlManager; reloading before
        // this would pick up the old type again.
        ConfigXmlManager.getInstance().setValueByName("sipConnectType", sipConnectType);
        // init must run before syncSoftdaParam so the ini receives the new sipConnectType,
        // EncryptMethod and IMSSSPort. In the reverse order, stale cached values would be written.
        init();
        syncSoftdaParam();
    }

    public static String getEncryptDeep() {
        if (null == encryptDeep) {
            encryptDeep = pMap.get("EncryptDeep");
        }
        return encryptDeep;
    }

    /**
    * 获取是否展示敏感词，0：不展示；1：展示
    */
    public static String getIsGetSensWord() {
        if (null == isGetSensWord) {
            isGetSensWord = pMap.get("isGetSensWord");
        }
        return isGetSensWord;
    }

    /**
     * 获取SD卡路径
     *
     * @return 路径的String, 出错时返回null
     */
    private static String getSdcardPath()
    {
        // Built as external storage root + workDir + separator. For example, root "/sd" and
        // workDir "W" give "/sd/W/", to which syncSoftdaParam appends ".Log/..." names. If any
        // step throws, null is returned.
        String sdcardPath = null;
        try
        {
            sdcardPath =
                    Environment.getExternalStorageDirectory().getPath()
                            + File.separator
                            + getWorkDir()
                            + File.separator;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return sdcardPath;
    }

    //公众号消息是否默认免打扰
    public static boolean isDefaultMutePubAccMsg() {

        // Only "1" gives true; "0", a missing key or any other value gives false.
        if(null == isDefaultMutePubAccMsgStr){
            isDefaultMutePubAccMsgStr = pMap.get("isDefaultMutePubAccMsg");
        }
        if ("0".equals(isDefaultMutePubAccMsgStr)) {
            return false;
        }

        if ("1".equals(isDefaultMutePubAccMsgStr)) {
            return true;
        }

        return false;
    }

    //AbilitySet
    public static String getAbilitySet(){

        if(null == abilitySet){
            abilitySet = pMap.get("AbilitySet");
        }
        return abilitySet;
    }

    //是否开启收藏功能
    public static  boolean moaStartCollection(){
        // Same mapping as isDefaultMutePubAccMsg: only "1" enables collection, and a missing key
        // means disabled.
        if(null == isCollection){
            isCollection = pMap.get("isCollection");
        }

        if("0".equals(isCollection)){
            return false;
        }
        if("1".equals(isCollection)){
            return true;
        }

        return false;
    }

    //阅后即焚类型
    public static String getSnapChatType(){
        if(null == snapChatType){

            snapChatType = pMap.get("snapChatType") ;
        }
        return  snapChatType ;
    }

    public static boolean isAllowedSelfMessage() {

        if(null == isAllowedSelfMessageStr){
            isAllowedSelfMessageStr = pMap.get("isAllowedSelfMessage");
        }
        // Only an explicit "1" allows it; every other value, null included, gives false.
        if ("1".equals(isAllowedSelfMessageStr)) {
            return true;
        }
        return false;
    }

    //DFS服务器地址
    public static String getDfsServerAddr() {

        if (null == dfsServerAddr) {
            dfsServerAddr = pMap.get("dfsServerAddr");
        }

        return dfsServerAddr;
    }

    //DFS服务器端口
    public static String getDfsServerPort() {

        if (null == dfsServerPort) {
            dfsServerPort = pMap.get("dfsServerPort");
        }

        return dfsServerPort;
    }

    /**
     * 消息是否支持震动
     */
    public static boolean isSupportWithVibration() {

        if(null == isSupportWithVibration){
            isSupportWithVibration = pMap.get("isSupportWithVibration");
        }
        if ("0".equals(isSupportWithVibration)) {
            return false;
        }

        if ("1".equals(isSupportWithVibration)) {
            return true;
        }

        return false;

    }

    public static boolean isFileEncryptEnable() {

        if(null == isFileEncryptEnableStr){
            isFileEncryptEnableStr = pMap.get("isFileEncryptEnable");
        }
        // A missing key leaves file encryption off; only "1" turns it on.
        if ("0".equals(isFileEncryptEnableStr)) {
            return false;
        }

        if ("1".equals(isFileEncryptEnableStr)) {
            return true;
        }
        return false;
    }

    public static boolean isLocalTransFileEncrypt() {

        // Not cached: pMap is read on every call. The default is enabled, since only an explicit
        // "0" gives false, so a missing key returns true.
        String isLocalTransFileEncrypt = pMap.get("isLocalTransFileEncrypt");

        if ("0".equals(isLocalTransFileEncrypt)) {
            return false;
        }
        return true;
    }

    /**
     * The ini is only edited if it already exists; otherwise nothing is written. Each line is
     * matched by key prefix in the order below, and the first match wins. A matched line is
     * replaced whole by key=current value, so anything else on it is dropped. Lines that match no
     * key are copied unchanged.
     */
    public static void syncSoftdaParam() {
        // 得到SD卡，及文件路径
        String sdcardPath = getSdcardPath();
        // This line is outside the try, so a missing app context throws to the caller instead of
        // being swallowed.
        String iniFile = MoaGlobalVarManager.getAppContext().getFilesDir().getAbsolutePath() + File.separator + INI_FILE_NAME;

        BufferedWriter bw = null;
        BufferedReader br = null;
        try
        {
            // 判断文件是否存在
            File tPath = new File(iniFile);
            if (tPath.exists())
            {
                String line = null;
                StringBuffer sb = new StringBuffer();
                br = new BufferedReader(new InputStreamReader(new FileInputStream(iniFile), "UTF-8"));

                // All values are gathered once before the loop, so every matching line gets the
                // same snapshot. A getter that returns null puts the text null after the equals
                // sign.
                String LogonSCSQ = getSipDomain();
                String SipPort = getSipPort();

                String EncryptMethod = getSipEncrypt();
                // XCAP
                String HttpAddr = getXcapDomain();
                String XcapPort = getXcapPort();
                String MoaEncrypt = getXcapEncrypt(); // XCAP服务器加密方式
                String UserDomain = getUserDomain();
                String GroupDomain = getGroupDomain();
                String TicketEncMethod = getLogonSCSQ();

                // 协议栈参数
                String xcapEncMtd = getXcapEncMtd();

                String companyUri = getCompanyUri();

                String isGetSensWord = getIsGetSensWord();

                String strSipConnectType = getSipConnectType();

                String strTcpEncryptAdd128 = getTcpEncryptAdd128();

                String strEncryptDeep = getEncryptDeep();

                UcsLog.i(TAG, "syncSoftdaParam() sipConnectType = " + strSipConnectType + ", sipPort=" + SipPort);
                String abilitySet = getAbilitySet();

                while ((line = br.readLine()) != null)
                {
                    // The p-cscf, SipAddr and SipLastAddr lines all take the SIP domain value.
                    if (line.startsWith("p-cscf"))
                    {
                        sb.append("p-cscf=" + LogonSCSQ);
                    }
                    else if (line.startsWith("SipAddr"))
                    {
                        sb.append("SipAddr=" + LogonSCSQ);
                    }
                    else if (line.startsWith("SipLastAddr"))
                    {
                        sb.append("SipLastAddr=" + LogonSCSQ);
                    }
                    else if (line.startsWith("IMSSSPort"))
                    {
                        // Follows the connection type through getSipPort; for example, type "0"
                        // with no UDP port key writes IMSSSPort=5065.
                        sb.append("IMSSSPort=" + SipPort);
                    }
                    else if (line.startsWith("EncryptMethod"))
                    {

                        sb.append("EncryptMethod=" + EncryptMethod);

                    }
                    else if (line.startsWith("XCAPDomain"))
                    {
                        sb.append("XCAPDomain=" + HttpAddr);
                    }
                    else if (line.startsWith("XCAPAddr"))
                    {
                        sb.append("XCAPAddr=" + HttpAddr);

                    }
                    else if (line.startsWith("HttpPort"))
                    {
                        sb.append("HttpPort=" + XcapPort);
                    }
                    else if (line.startsWith("MoaEncrypt"))
                    {
                        sb.append("MoaEncrypt=" + MoaEncrypt);
                    }
                    else if (line.startsWith("IMSDomain"))
                    {
                        sb.append("IMSDomain=" + UserDomain);// 用户域
                    }

                    else if (line.startsWith("groupDomain"))
                    {
                        sb.append("groupDomain=" + GroupDomain);
                    }
                    else if (line.startsWith("logonSCSQ"))
                    {
                        sb.append("logonSCSQ=" + TicketEncMethod);
                    }
                    else if (line.startsWith("companyUri"))
                    {
                        sb.append("companyUri=" + companyUri);
                    }
                    else if (line.startsWith("isGetSensWord") ) {
                        sb.append("isGetSensWord" + "=" + isGetSensWord);
                    }
                    else if (line.startsWith("XcapEncMtd"))
                    {
                        sb.append("XcapEncMtd=" + xcapEncMtd);
                    }
                    else if (line.startsWith("DFS_ServerAddr")) {
                        sb.append("DFS_ServerAddr" + "=" + getDfsServerAddr());
                    }
                    else if (line.startsWith("DFS_ServerPort")) {
                        sb.append("DFS_ServerPort" + "=" + getDfsServerPort());
                    }
                    else if (line.startsWith("LogOcxFileName"))
                    {
                        // With the getSdcardPath example, this writes
                        // "/sd/W/.Log/IMSClientLog.txt". The other log and temp entries below are
                        // built the same way under the same base.
                        sb.append("LogOcxFileName" + "=" + sdcardPath
                                + ".Log/IMSClientLog.txt");
                    }
                    else if (line.startsWith("LOG_HTTP_FILE_NAME"))
                    {
                        sb.append("LOG_HTTP_FILE_NAME" + "=" + sdcardPath
                                + ".Log/HttpLog.txt");
                    }
                    else if (line.startsWith("LogSipFileName"))
                    {
                        sb.append("LogSipFileName" + "=" + sdcardPath
                                + ".Log/SipLog.txt");
                    }
                    else if (line.startsWith("LogMsrpFileName"))
                    {
                        sb.append("LogMsrpFileName" + "=" + sdcardPath
                                + ".Log/MsrpLog.txt");
                    }
                    else if (line.startsWith("LogVoipFilename"))
                    {
                        sb.append("LogVoipFilename" + "=" + sdcardPath
                                + ".Log/VoipLog_ocx.logTmp");
                    }
                    else if (line.startsWith("sipConnectType")) {
                        sb.append("sipConnectType" + "=" + strSipConnectType);
                    }
                    else if (line.startsWith("TempFilePath"))
                    {
                        sb.append("TempFilePath" + "=" + sdcardPath
                                + ".Temp" + "/");
                    }
                    else if (line.startsWith("TCP_ENCRYPT_ADD128")) {
                        sb.append("TCP_ENCRYPT_ADD128" + "=" + strTcpEncryptAdd128);
                    }
                    else if (line.startsWith("EncryptDeep")) {
                        sb.append("EncryptDeep" + "=" + strEncryptDeep);
                    }
                    /*会议相关参数同步*/
                    else if (line.startsWith("AbilitySet"))
                    {
                        sb.append("AbilitySet" + "=" + abilitySet);
                    }
                    else if (line.startsWith("ConfASURI"))
                    {
                        // The line itself is kept unchanged; only its value is cached. "ConfASURI
                        // = x" caches "x", since the text after the first '=' is trimmed. A line
                        // with nothing after '=' has no second element, so the catch sets
                        // confASURI to "".
                        try
                        {
                            confASURI = line.split("=")[1].trim();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            confASURI = "";
                        }
                        sb.append(line);
                    }else {
                        sb.append(line);
                    }
                    // The platform line separator is appended after every line, including the
                    // last.
                    sb.append(System.getProperty("line.separator"));
                }

                // The file is rewritten only after the whole read has succeeded, so an error while
                // reading leaves it untouched.
                bw = new BufferedWriter(new FileWriter(iniFile));
                bw.write(sb.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Each close has its own try, so a failing reader close does not stop the writer
                // from being closed; close errors are ignored.
                if (br != null)
                {
                    br.close();
                }
            }
            catch (IOException e1)
            {
            }

            try
            {
                if (bw != null)
                {
                    bw.close();
                }
            }
            catch (IOException e1)
            {
            }
        }
    }

    public static boolean isSupportWithShareLinks() {

        // Only "1" enables sharing links; "0", a missing key or other values disable it.
        if(null == isSupportWithShareLinks){
            isSupportWithShareLinks = pMap.get("isSupportWithShareLinks");
        }
        if ("0".equals(isSupportWithShareLinks)) {
            return false;
        }

        if ("1".equals(isSupportWithShareLinks))
        {
            return true;
        }

        return false;
    }

    public static String getSupportMaxSendPicSize()
    {
        if(null == supportMaxSendPicSize){

            supportMaxSendPicSize = pMap.get("supportMaxSendPicSize") ;
        }
        return  supportMaxSendPicSize ;
    }

    public static boolean isNeedShowNewFriend(){
        if (null != isNeedShowNewFriend) {
            return isNeedShowNewFriend;
        }

        String showNewFriend = pMap.get("isNeedShowNewFriend");
        // Only "1" gives true. The result is cached even when it is false, including a false
        // computed before init filled the map.
        isNeedShowNewFriend = !TextUtils.isEmpty(showNewFriend) && "1".equals(showNewFriend);
        return isNeedShowNewFriend;
    }

    public static boolean isAllowedDelAllTypePublicAccount() {

        if(null == isAllowedDelAllTypePublicAccountStr){
            isAllowedDelAllTypePublicAccountStr = pMap.get("isAllowedDelAllTypePublicAccount");
        }
        // Only "1" allows deleting all public account types; anything else denies it.
        if ("0".equals(isAllowedDelAllTypePublicAccountStr)) {
            return false;
        }

        if ("1".equals(isAllowedDelAllTypePublicAccountStr))
        {
            return true;
        }
        return false;
    }

    public static boolean isForbiddenAccount(){
        if(null == isForbiddenAccountStr){
            isForbiddenAccountStr = pMap.get("isForbiddenAccount");
        }
        // Only an explicit "1" marks the account as forbidden.
        if ("1".equals(isForbiddenAccountStr))
        {
            return true;
        }
        return false;
    }

    public static boolean isForbiddenChat(){
        // Returns true on every call; no configuration key is consulted.
        boolean isForbiddenChat = true;
        return isForbiddenChat;
    }

    /**
     * 是否集成表情扩展
     */
    public static boolean isHasEmojiExt() {
        // Returns false on every call; no configuration key is consulted.
        boolean isHasEmojiExt = false;
        return isHasEmojiExt;
    }

    public static boolean isSupportVoip(){
        // Starts as false, so a missing or unrecognised value reports no VoIP; only "1" sets it to
        // true, and the result is logged before it is returned.
        boolean isSupport = false;
        if(null == isSupportVoip){
            isSupportVoip = pMap.get("isSupportVoip");
        }
        if ("0".equals(isSupportVoip)) {
            isSupport =  false;
        }

        if ("1".equals(isSupportVoip))
        {
            isSupport =  true;
        }
        UcsLog.d(TAG," isSupportVoip = ["+isSupport+"]");
        return isSupport;
    }
}
