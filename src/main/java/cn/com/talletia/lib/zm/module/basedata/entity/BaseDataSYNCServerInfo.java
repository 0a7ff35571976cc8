package cn.com.talletia.lib.zm.module.basedata.entity;

/**
 * The base data server of a sync: the databases and account of BaseDataServerInfo, and the URL of
 * the server's base data service.
 */
public class BaseDataSYNCServerInfo extends BaseDataServerInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
