/*
 * Resolves file-server URLs for watermark settings, log and location uploads, inline attachment
 * info and file transfer, and registers four of them under fixed keys. The static getters read the
 * registered URLs per account, and urlLogUpload also appends the account's token through
 * getFileUploadUrl. The instance getters build from this object's own fields instead. They
 * therefore return server URLs only after handle has run on the same instance; before that they
 * use the relative defaults.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.app.base.commonutils.encode.UtilMethods;
import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * <pre>
 *     desc     : 文件的初始化相关
 * </pre>
 */
public class OtherServerinfoProvider extends BaseAppServerInfo {

    /**
     * 文件水印配置请求地址
     */
    private String waterMaskInterfaceUrl = "watermask/services.jssm";
    private String wpsInterFaceUrl = "/dsmserverv2";
    /**
     * 上传用户日志地址url
     */
    private String logUploadInterfaceUrl = "/Mapi/UpLoadFileJSONService/service.ullg";
    /**
     * 上传用户位置信息地址url
     */
    private String locationFileUploadInterfaceUrl = "/Mapi/UpLoadFileJSONService/service.tllg";
    /**
     * 邮件内联附件信息请求地址
     */
    private String inlineATTInfoInterfaceUrl = "";
    private String userLastUpdateTime = "";
    /**
     * 用户文件上传与下载地址URL
     */
    private String upLoadFileInterfaceUrl = "UpLoadFileJSONService/service.dssm";
    /**
     * 用户上传的文件状态记录的URL
     */
    private String fileStatusUrl = "upLoadFile/services.jssm";
    private String fileUploadInterfaceUrl = "";

    static final String KEY_WATER_MASK = "waterMask";
    static final String KEY_LOG_UPLOAD = "logUpload";
    static final String KEY_LOCATION_UPLOAD = "locationUpload";
    static final String KEY_INLINE_ATT = "attInline";


    @Override
    public void handle(ZMailServerInfo sinfo) {
        // 初始化水印配置接口地址
        waterMaskInterfaceUrl = sinfo.getUrlFromFileServerAddress("watermask/services.jssm");

        // 用户日志信息上传地址
        logUploadInterfaceUrl = sinfo.getUrlFromFileServerAddress("UpLoadFileJSONService/service.ullg");
        // 用户位置信息上传地址
        locationFileUploadInterfaceUrl = sinfo.getUrlFromFileServerAddress("UpLoadFileJSONService/service.tllg");

        //获得邮件内联图片信息请求地址
        inlineATTInfoInterfaceUrl = sinfo.getUrlFromFileServerAddress("inlinepic/services.jssm");

        // These three transfer URLs are not registered; getFileDownloadUrl reads
        // upLoadFileInterfaceUrl from this instance.
        upLoadFileInterfaceUrl = sinfo.getUrlFromFileServerAddress("UpLoadFileJSONService/service.dssm");
        fileStatusUrl = sinfo.getUrlFromFileServerAddress("upLoadFile/services.jssm");
        fileUploadInterfaceUrl = sinfo.getUrlFromFileServerAddress("UpLoadFileJSONService/service.ussm");

        // Four keys are registered. The location-upload URL is returned by urlLocationUpload
        // without a token, unlike the log upload.
        sinfo.putUrlPair(KEY_WATER_MASK,waterMaskInterfaceUrl);
        sinfo.putUrlPair(KEY_LOG_UPLOAD,logUploadInterfaceUrl);
        sinfo.putUrlPair(KEY_LOCATION_UPLOAD,locationFileUploadInterfaceUrl);
        sinfo.putUrlPair(KEY_INLINE_ATT,inlineATTInfoInterfaceUrl);
    }

    ///////////////////////////////   获取可用引用接口    ///////////////////////////////
    public static  String urlLogUpload(EMailAccountInfo accountInfo) {
        // The log URL comes from the registered key and the token from accountInfo.getPas();
        // getFileUploadUrl encodes the token and adds it.
        String logURl=getServerInfo(accountInfo).getUrl(KEY_LOG_UPLOAD);
        return getFileUploadUrl(logURl, accountInfo.getPas());
    }
    public static String urlLocationUpload(EMailAccountInfo accountInfo) {
        return getServerInfo(accountInfo).getUrl(KEY_LOCATION_UPLOAD);
    }
    public static String urlWaterMask(EMailAccountInfo accountInfo) {
        return getServerInfo(accountInfo).getUrl(KEY_WATER_MASK);
    }
    /**
     * 为上传的URL拼接的Token
     */
    public static String getFileUploadUrl(String url, String token) {
        // Adds the encoded token and CT=1 as the query: base U and token t give U?TOKEN=<encoded
        // t>&CT=1. The base must not already carry a query, since the question mark is added every
        // time.
        return url + "?TOKEN=" + UtilMethods.urlGetEncode(token) + "&CT=1";
    }

    /**
     * 得到上传日志文件地址.
     */
    public String getLogUploadInterfaceUrl(String token) {
        // Same query as getFileUploadUrl, but built on this instance's field rather than the
        // registered value.
        return logUploadInterfaceUrl + "?TOKEN=" + UtilMethods.urlGetEncode(token) + "&CT=1";
    }

    /**
     * 得到上传位置信息文件地址
     */
    public String getLocationLogUploadInterfaceUrl(String token) {
        return locationFileUploadInterfaceUrl + "?TOKEN=" + UtilMethods.urlGetEncode(token) + "&CT=1";
    }

    /**
     * 获取文件下载的Url地址
     */
    public String getFileDownloadUrl(String token) {
        // Appends only the TOKEN parameter, without CT=1.
        return upLoadFileInterfaceUrl + "?TOKEN=" + UtilMethods.urlGetEncode(token);
    }

    /**
     * Returns null for every input.
     */
    @Override
    public String parse(String str) {
        return null;
    }
}
