/*
 * Holds one mail server's addresses, derives the missing ones from the main address and builds
 * request URLs with an http or https prefix chosen by the dns value. Construction calls initData,
 * which fills the mail, file, head and image addresses and the interface prefix; init also runs
 * each provider in the static serverInfos registry against the instance through handle. Providers
 * join through addServerInfoProvider, replacing any registered one that isEquals reports as the
 * same. putUrlPair records base-to-real URL pairs that getUrl serves, and getUrl reruns init when
 * a lookup comes back empty.
 */
package cn.com.talletia.lib.zm.entity;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;

import java.io.File;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class ZMailServerInfo extends AppJsonEntity implements Serializable {
    private static final long serialVersionUID = 8362664596002131757L;
    private String area = "";
    private String groupCode;
    private String id;//唯一的key
    private String dns;//0：非https 1：https
    private String isHttps;
    private String netType;//1：内网  0:外网
    private String model;
    private String MSType;

    /**
     * These prefixes are public instance fields read by getUrlPrefix and initData, so changing
     * them on one instance changes only that instance's URLs.
     */
    public String HTTP = "http://";
    public String HTTPS = "https://";
    public String PORT = "80";

    public static final String HTTP_JSON_REQUEST_PATH = "zte-zmail-calendar-manage";
    /**
     * Suffix for the default file, head and image addresses; a change takes effect only on the
     * next initData run.
     */
    public String httpFileRequestPath = "Mapi";

    /**
     * Per-instance map from base URL to real URL; copy and copyWith start with an empty one.
     */
    HashMap<String, String> urlPairsCache = new HashMap<String, String>();
    public String mainServerAddress;
    public String mailServerAddress;
    public String fileServerAddress;
    public String headServerAddress;
    private String imgServerAddress;

    /**
     * Stores the given values and derives the rest; the mailServerAddress argument is replaced
     * whenever the main address is non-empty.
     */
    public ZMailServerInfo(String id, String area, String groupCode, String mainServerAddress, String mailServerAddress, String fileServerAddress, String headServerAddress, String imgServerAddress, String netType, String dns, String isHttps) {
        this.mainServerAddress = mainServerAddress;
        this.mailServerAddress = mailServerAddress;
        this.fileServerAddress = fileServerAddress;
        this.headServerAddress = headServerAddress;
        this.imgServerAddress = imgServerAddress;
        this.area = area;
        this.groupCode = groupCode;
        this.netType = netType;
        this.id = id;
        this.dns = dns;
        this.isHttps = isHttps;
        initData();
    }

    public ZMailServerInfo() {
        this.mainServerAddress = "";
        this.mailServerAddress = "";
        this.fileServerAddress = "";
        this.headServerAddress = "";
        this.imgServerAddress = "";
        this.area = "";
        this.groupCode = "";
        this.netType = "";
        this.id = "";
        this.dns = "";
        this.isHttps = "";
        initData();

    }

    public String getArea() {
        return area;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public String getDns() {
        return dns;
    }

    /**
     * Uses the same "1" test that getUrlPrefix uses to choose https.
     */
    public boolean isDns() {
        return "1".equals(dns);
    }

    public String getIsHttps() {
        return isHttps;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMSType() {
        return MSType;
    }

    public void setMSType(String MSType) {
        this.MSType = MSType;
    }

    /**
     * Re-putting an identical non-empty URL returns early without logging; a different or empty
     * stored value is logged and then overwritten.
     */
    public void putUrlPair(String baseUrl, String realUrl) {
        if (urlPairsCache.containsKey(baseUrl)) {
            String url = urlPairsCache.get(baseUrl);
            if (!TextUtils.isEmpty(url) && url.equals(realUrl)) {
                return;
            }
            LogTools.w(TAG, "putUrlPair: %s! url: %s => %s ", baseUrl, url, realUrl);
        }
        urlPairsCache.put(baseUrl, realUrl);
    }

    final static String TAG = "ServerInfo";

    /**
     * A missing key and an empty stored value are treated alike: init reruns initData and every
     * provider, the map is read again, and an empty string is returned if still nothing is found.
     */
    public String getUrl(String baseUrl) {
        String url = "";
        if (urlPairsCache.containsKey(baseUrl)) {
            url = urlPairsCache.get(baseUrl);
        }
        LogTools.i(TAG, "getUrl: %s , %s", baseUrl, url);
        if (TextUtils.isEmpty(url)) {
            init();
            if (urlPairsCache.containsKey(baseUrl)) {
                url = urlPairsCache.get(baseUrl);
            }
            LogTools.w(TAG, "getUrl call init(): %s , %s", baseUrl, url);
        }
        return url;
    }

    public void init() {
        initData();
        transforHandle();
    }

    /**
     * Example: main "h" gives mail "h/" plus HTTP_JSON_REQUEST_PATH, and file, head and image
     * "h/Mapi" when those were empty.
     */
    public void initData() {
        // A calendar server on this machine, when the system property "calendar.server" names one,
        // stands in place of the configured main address.
        String standIn = System.getProperty("calendar.server");
        if (!TextUtils.isEmpty(standIn)) {
            mainServerAddress = standIn.replaceFirst("^https?://", "").replaceAll("/+$", "");
        }
        if (!TextUtils.isEmpty(mainServerAddress)) {
            mailServerAddress = mainServerAddress + "/" + HTTP_JSON_REQUEST_PATH;
            // The mail address is always rebuilt, but the file, head and image addresses are
            // filled only when empty, so values given to the constructor are kept.
            if (TextUtils.isEmpty(fileServerAddress))
                fileServerAddress = mainServerAddress + "/" + httpFileRequestPath;
            if (TextUtils.isEmpty(headServerAddress)) headServerAddress = mainServerAddress + "/" + httpFileRequestPath;
            if (TextUtils.isEmpty(imgServerAddress)) imgServerAddress = mainServerAddress + "/" + httpFileRequestPath;
        }
        mapiInterfaceUrlfront = HTTP + mainServerAddress + File.separator;
        LogTools.d(TAG, "handleServerInfo(%s, %s, %s, %s): %s , %s", serverInfos.size(), id, area, netType, mailServerAddress, mainServerAddress);
    }

    /**
     * Iterates over a snapshot copy, so a provider that registers or replaces providers during
     * handle does not disturb the loop.
     */
    void transforHandle() {
        List<IServerInfo> instances = new LinkedList<>(serverInfos);
        for (IServerInfo instance : instances) {
            instance.handle(this);
        }
    }

    /**
     * Shared by every instance; the synchronized wrapper guards single add, set and get calls.
     */
    static List<IServerInfo> serverInfos = Collections.synchronizedList(new LinkedList<IServerInfo>());

    /**
     * 添加扩展解析
     */
    public static void addServerInfoProvider(IServerInfo instance) {
        // Replacing in place keeps a provider's position, so handle runs in first-registration
        // order.
        int index = getServerInfoIndex(instance);
        LogTools.i(TAG, "handleServerInfo(%d): %s = %d", serverInfos.size(), instance.getClass().getSimpleName(), index);
        if (index >= 0) {
            serverInfos.set(index, instance);
        } else {
            serverInfos.add(instance);
        }
    }

    /**
     * Linear scan using the registered provider's isEquals; returns -1 when none matches.
     */
    static int getServerInfoIndex(IServerInfo instance) {
        for (int index = 0; index < serverInfos.size(); index++) {
            if (serverInfos.get(index).isEquals(instance)) {
                return index;
            }
        }
        return -1;
    }


    /**
     * Set only by initData, so it tracks the main address as it stood at the last initData run,
     * not later setMainServerAddress calls.
     */
    private String mapiInterfaceUrlfront;

    /**
     * 获取接口地址前缀
     *
     * @return 接口地址前缀
     */
    public String mapiInterfaceUrlfront() {
        return mapiInterfaceUrlfront;
    }

    /**
     * 返回服务器地址
     */
    public String getMainServerAddress() {
        return mainServerAddress;
    }

    /**
     * 设置服务器地址
     */
    public void setMainServerAddress(String mainServerAddress) {
        // Stores the address only; the derived addresses and prefix change only after initData or
        // init runs.
        this.mainServerAddress = mainServerAddress;
    }


    /**
     * 返回服务器地址
     */
    public String getMailServerAddress() {
        return mailServerAddress;
    }

    /**
     * 返回上传、下载附件的服务器地址
     */
    public String getFileServerAddress() {
        return fileServerAddress;
    }

    /**
     * 返回头像服务器地址
     */
    public String getHeadServerAddress() {
        return headServerAddress;
    }

    /**
     * 获取静态图片服务器,如果没有配置图片服务器地址,则为主服务器地址加文件请求路径
     */
    public String getImgServerAddress() {
        return imgServerAddress;
    }

    /**
     * 唯一的key
     */
    public String getId() {
        return id;
    }

    /**
     * 是否是内网
     */
    public boolean isInnerServer() {
        // Only "1" counts as inner and only "0" as outer; an empty or other netType is neither.
        return "1".equals(getNetType());
    }

    /**
     * 是否是外网
     */
    public boolean isOuterServer() {
        return "0".equals(getNetType());
    }


    /**
     * 根据dns返回协议前缀,1：https 其他：http
     */
    public String getUrlPrefix() {
        return "1".equals(dns) ? HTTPS : HTTP;
    }

    public String getUrlFromMailServerAddress(String subUrl) {
        return getUrlPrefix() + mailServerAddress + File.separator + subUrl;
    }

    public String getUrlFromMailServerAddress(String subUrl, String subUrl1) {
        return getUrlPrefix() + mailServerAddress + File.separator + subUrl + File.separator + subUrl1;
    }

    public String getUrlFromMainServerAddressWithJsonRequestPath(String subUrl) {
        // Builds from the main address directly, so it gives the same result as
        // getUrlFromMailServerAddress while the mail address is the derived one.
        return getUrlPrefix() + mainServerAddress + File.separator + HTTP_JSON_REQUEST_PATH + File.separator + subUrl;
    }

    public String getUrlFromHeadServerAddress(String subUrl) {
        return getUrlPrefix() + headServerAddress + File.separator + subUrl;
    }

    public String getUrlFromFileServerAddress(String subUrl) {
        return getUrlPrefix() + fileServerAddress + File.separator + subUrl;
    }

    public String getUrlFromMainServerAddress(String subUrl) {
        return getUrlPrefix() + mainServerAddress + File.separator + subUrl;
    }

    public String getBasisInterfaceUrl(String subUrl) {
        return getUrlPrefix() + mailServerAddress + File.separator + subUrl;
    }

    /**
     * Passes empty derived addresses so the new instance rebuilds them from the main address;
     * model, MSType and URL pairs are not carried over.
     */
    public ZMailServerInfo copy() {
        return new ZMailServerInfo(getId(),
                getArea(),
                getGroupCode(),
                getMainServerAddress(),
                "",
                "",
                "",
                "",
                getNetType(),
                getDns(),
                getIsHttps());
    }

    public ZMailServerInfo copyWith(String subUrl, String mainServerAddress) {
        // Example: subUrl "api" with address "host" gives main address "host/api", and the id is
        // the decimal hashCode of "host"; an empty subUrl adds nothing.
        String host = TextUtils.isEmpty(subUrl) ? "" : File.separator + subUrl;
        return new ZMailServerInfo("" + mainServerAddress.hashCode(),
                getArea(),
                getGroupCode(),
                mainServerAddress + host,
                "",
                "",
                "",
                "",
                getNetType(),
                getDns(),
                getIsHttps());
    }

    /**
     * Leaves out the main, file, head and image addresses.
     */
    @Override
    public String toString() {
        return "ZMailServerInfo{" +
                "area='" + area + '\'' +
                ", groupCode='" + groupCode + '\'' +
                ", id='" + id + '\'' +
                ", dns='" + dns + '\'' +
                ", isHttps='" + isHttps + '\'' +
                ", netType='" + netType + '\'' +
                ", model='" + model + '\'' +
                ", MSType='" + MSType + '\'' +
                ", mailServerAddress='" + mailServerAddress + '\'' +
                '}';
    }

    /**
     * Runs the providers only, not initData, and returns the same instance so it can be chained.
     */
    public ZMailServerInfo withInit() {
        transforHandle();
        return this;
    }
}
